/*
 * Stores and reads GPS points in the LOCATION_POINT table of a Room database, mapping each row of
 * eleven columns to a GpsLocObj. Writes use an insert-or-replace adapter, an update-by-id adapter
 * and three reusable delete statements. One more delete builds its SQL on each call to fit a list
 * of ids of any length. Each database method, reads included, runs inside its own transaction,
 * which commits only when no exception escapes. getCount is the only reactive query: it re-runs
 * when the table changes, while the other reads return one snapshot.
 */
package com.sellarel.android.driver.data.local.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sellarel.android.driver.gps.obj.GpsLocObj;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GpsLocationDao_Impl implements GpsLocationDao {
  // Database that every statement is compiled against and whose transactions wrap each call.
  private final RoomDatabase __db;

  // Binds a GpsLocObj to the insert; because of OR REPLACE, a row that breaks a uniqueness
  // constraint is replaced rather than making the insert fail.
  private final EntityInsertionAdapter<GpsLocObj> __insertionAdapterOfGpsLocObj;

  // Updates the row whose id equals the object's id; OR ABORT makes a constraint violation undo
  // the statement and throw.
  private final EntityDeletionOrUpdateAdapter<GpsLocObj> __updateAdapterOfGpsLocObj;

  // The three delete statements are shared: each caller acquires one, binds it, runs it and
  // releases it, so later calls can reuse the compiled statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteGpsLoc;

  private final SharedSQLiteStatement __preparedStmtOfDeleteExpiredDate;

  public GpsLocationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGpsLocObj = new EntityInsertionAdapter<GpsLocObj>(__db) {
      @Override
      public String createQuery() {
        // The placeholder order fixes the bind indices below, from index 1 for id to index 11 for
        // TIME_MS, so adding a column means changing the query and the binds together.
        return "INSERT OR REPLACE INTO `LOCATION_POINT` (`id`,`ACCURACY`,`LATITUDE`,`LONGITUDE`,`ALTITUDE`,`SPEED`,`BEARING`,`PROVIDER`,`GMTTIMESTAMP`,`is_uploaded`,`TIME_MS`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GpsLocObj value) {
        // The boxed fields may be null and are stored as SQL NULL; only the boolean and the long
        // TIME_MS are always bound with a value.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getAccuracy() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindDouble(2, value.getAccuracy());
        }
        if (value.getLatitude() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindDouble(3, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.getLongitude());
        }
        if (value.getAltitude() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.getAltitude());
        }
        if (value.getSpeed() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getSpeed());
        }
        if (value.getBearing() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getBearing());
        }
        if (value.getProvider() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getProvider());
        }
        if (value.getTimeStamp() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTimeStamp());
        }
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 or 0 and read back as true for
        // any nonzero value.
        _tmp = value.getIsUploaded() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        stmt.bindLong(11, value.getTimeMs());
      }
    };
    this.__updateAdapterOfGpsLocObj = new EntityDeletionOrUpdateAdapter<GpsLocObj>(__db) {
      @Override
      public String createQuery() {
        // The twelfth placeholder is the WHERE key; with a null id the condition id = NULL is
        // never true, so nothing is updated and no error is raised.
        return "UPDATE OR ABORT `LOCATION_POINT` SET `id` = ?,`ACCURACY` = ?,`LATITUDE` = ?,`LONGITUDE` = ?,`ALTITUDE` = ?,`SPEED` = ?,`BEARING` = ?,`PROVIDER` = ?,`GMTTIMESTAMP` = ?,`is_uploaded` = ?,`TIME_MS` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GpsLocObj value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getAccuracy() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindDouble(2, value.getAccuracy());
        }
        if (value.getLatitude() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindDouble(3, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.getLongitude());
        }
        if (value.getAltitude() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.getAltitude());
        }
        if (value.getSpeed() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getSpeed());
        }
        if (value.getBearing() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getBearing());
        }
        if (value.getProvider() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getProvider());
        }
        if (value.getTimeStamp() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTimeStamp());
        }
        final int _tmp;
        _tmp = value.getIsUploaded() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        stmt.bindLong(11, value.getTimeMs());
        // Parameter 12 repeats the id from parameter 1, so this update can never move a row to a
        // different id.
        if (value.getId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from LOCATION_POINT";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteGpsLoc = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A null id bound here matches nothing, since equality with NULL is never true in SQL.
        final String _query = "delete from LOCATION_POINT where id= ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteExpiredDate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The bound is inclusive: with expiredTime 1000, rows with TIME_MS 999 or 1000 are deleted
        // and a row with 1001 stays.
        final String _query = "delete from LOCATION_POINT where TIME_MS <= ?";
        return _query;
      }
    };
  }

  @Override
  public void insertGpsLoc(final GpsLocObj gpsLocObj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the insert
      // back.
      __insertionAdapterOfGpsLocObj.insert(gpsLocObj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateGpsLoc(final GpsLocObj gpsLocObj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns how many rows matched, but the count is dropped, so updating an id that is
      // not stored changes nothing and reports nothing.
      __updateAdapterOfGpsLocObj.handle(gpsLocObj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released in the finally block
    // after it ends, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteGpsLoc(final String id) {
    __db.assertNotSuspendingTransaction();
    // Binding happens outside the transaction; only the execution runs inside it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGpsLoc.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteGpsLoc.release(_stmt);
    }
  }

  @Override
  public void deleteExpiredDate(final long expiredTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteExpiredDate.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, expiredTime);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteExpiredDate.release(_stmt);
    }
  }

  @Override
  public GpsLocObj getLatestLocationByTimeStamp() {
    // The sort is descending on the GMTTIMESTAMP text, so this returns the row with the highest
    // value. In SQLite, NULL timestamps sort last. An empty table gives null.
    final String _sql = "select * from LOCATION_POINT order by GMTTIMESTAMP desc limit 1";
    // No arguments are bound, so the query is acquired with zero slots; it is released only after
    // the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Running the read in a transaction means the row is taken from one consistent state of the
    // table.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Columns are looked up by name in the select * result; a missing column throws
        // IllegalArgumentException rather than reading the wrong index.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfACCURACY = CursorUtil.getColumnIndexOrThrow(_cursor, "ACCURACY");
        final int _cursorIndexOfLATITUDE = CursorUtil.getColumnIndexOrThrow(_cursor, "LATITUDE");
        final int _cursorIndexOfLONGITUDE = CursorUtil.getColumnIndexOrThrow(_cursor, "LONGITUDE");
        final int _cursorIndexOfALTITUDE = CursorUtil.getColumnIndexOrThrow(_cursor, "ALTITUDE");
        final int _cursorIndexOfSPEED = CursorUtil.getColumnIndexOrThrow(_cursor, "SPEED");
        final int _cursorIndexOfBEARING = CursorUtil.getColumnIndexOrThrow(_cursor, "BEARING");
        final int _cursorIndexOfPROVIDER = CursorUtil.getColumnIndexOrThrow(_cursor, "PROVIDER");
        final int _cursorIndexOfGMTTIMESTAMP = CursorUtil.getColumnIndexOrThrow(_cursor, "GMTTIMESTAMP");
        final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_uploaded");
        final int _cursorIndexOfTIMEMS = CursorUtil.getColumnIndexOrThrow(_cursor, "TIME_MS");
        final GpsLocObj _result;
        if (_cursor.moveToFirst()) {
          final String _tmpId;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getString(_cursorIndexOfId);
          }
          final Double _tmpAccuracy;
          if (_cursor.isNull(_cursorIndexOfACCURACY)) {
            _tmpAccuracy = null;
          } else {
            _tmpAccuracy = _cursor.getDouble(_cursorIndexOfACCURACY);
          }
          final Double _tmpLatitude;
          if (_cursor.isNull(_cursorIndexOfLATITUDE)) {
            _tmpLatitude = null;
          } else {
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLATITUDE);
          }
          final Double _tmpLongitude;
          if (_cursor.isNull(_cursorIndexOfLONGITUDE)) {
            _tmpLongitude = null;
          } else {
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLONGITUDE);
          }
          final Double _tmpAltitude;
          if (_cursor.isNull(_cursorIndexOfALTITUDE)) {
            _tmpAltitude = null;
          } else {
            _tmpAltitude = _cursor.getDouble(_cursorIndexOfALTITUDE);
          }
          final Double _tmpSpeed;
          if (_cursor.isNull(_cursorIndexOfSPEED)) {
            _tmpSpeed = null;
          } else {
            _tmpSpeed = _cursor.getDouble(_cursorIndexOfSPEED);
          }
          final Double _tmpBearing;
          if (_cursor.isNull(_cursorIndexOfBEARING)) {
            _tmpBearing = null;
          } else {
            _tmpBearing = _cursor.getDouble(_cursorIndexOfBEARING);
          }
          final String _tmpProvider;
          if (_cursor.isNull(_cursorIndexOfPROVIDER)) {
            _tmpProvider = null;
          } else {
            _tmpProvider = _cursor.getString(_cursorIndexOfPROVIDER);
          }
          final String _tmpTimeStamp;
          if (_cursor.isNull(_cursorIndexOfGMTTIMESTAMP)) {
            _tmpTimeStamp = null;
          } else {
            _tmpTimeStamp = _cursor.getString(_cursorIndexOfGMTTIMESTAMP);
          }
          final boolean _tmpIsUploaded;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsUploaded);
          _tmpIsUploaded = _tmp != 0;
          final long _tmpTimeMs;
          _tmpTimeMs = _cursor.getLong(_cursorIndexOfTIMEMS);
          _result = new GpsLocObj(_tmpId,_tmpAccuracy,_tmpLatitude,_tmpLongitude,_tmpAltitude,_tmpSpeed,_tmpBearing,_tmpProvider,_tmpTimeStamp,_tmpIsUploaded,_tmpTimeMs);
        } else {
          _result = null;
        }
        // Marking success before returning lets the transaction end normally; the inner finally
        // closes the cursor before the outer one ends the transaction.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<Integer> getCount() {
    // count(*) always yields exactly one non-null row, even on an empty table, where the value is
    // 0.
    final String _sql = "select count (*) from LOCATION_POINT";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The flowable observes LOCATION_POINT and calls the callable again each time a write
    // invalidates that table, emitting the new count; true asks Room to run the query in a
    // transaction.
    return RxRoom.createFlowable(__db, true, new String[]{"LOCATION_POINT"}, new Callable<Integer>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final Integer _result;
            // The null branch covers an empty cursor or a null first column; with count(*) neither
            // case occurs.
            if((_cursor.moveToFirst()) && (!_cursor.isNull(0))) {
              _result = _cursor.getInt(0);
            } else {
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public List<GpsLocObj> getAllGpsLocObj() {
    // Sorting compares GMTTIMESTAMP as text, so the 100 rows returned are the newest only when the
    // stored timestamp strings sort in time order.
    final String _sql = "select * from LOCATION_POINT order by GMTTIMESTAMP desc LIMIT 100";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfACCURACY = CursorUtil.getColumnIndexOrThrow(_cursor, "ACCURACY");
        final int _cursorIndexOfLATITUDE = CursorUtil.getColumnIndexOrThrow(_cursor, "LATITUDE");
        final int _cursorIndexOfLONGITUDE = CursorUtil.getColumnIndexOrThrow(_cursor, "LONGITUDE");
        final int _cursorIndexOfALTITUDE = CursorUtil.getColumnIndexOrThrow(_cursor, "ALTITUDE");
        final int _cursorIndexOfSPEED = CursorUtil.getColumnIndexOrThrow(_cursor, "SPEED");
        final int _cursorIndexOfBEARING = CursorUtil.getColumnIndexOrThrow(_cursor, "BEARING");
        final int _cursorIndexOfPROVIDER = CursorUtil.getColumnIndexOrThrow(_cursor, "PROVIDER");
        final int _cursorIndexOfGMTTIMESTAMP = CursorUtil.getColumnIndexOrThrow(_cursor, "GMTTIMESTAMP");
        final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_uploaded");
        final int _cursorIndexOfTIMEMS = CursorUtil.getColumnIndexOrThrow(_cursor, "TIME_MS");
        // The list is sized from the cursor count, which the limit keeps at 100 or fewer.
        final List<GpsLocObj> _result = new ArrayList<GpsLocObj>(_cursor.getCount());
        // On an empty table the loop ends at once and an empty list is returned, never null.
        while(_cursor.moveToNext()) {
          final GpsLocObj _item;
          final String _tmpId;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getString(_cursorIndexOfId);
          }
          final Double _tmpAccuracy;
          if (_cursor.isNull(_cursorIndexOfACCURACY)) {
            _tmpAccuracy = null;
          } else {
            _tmpAccuracy = _cursor.getDouble(_cursorIndexOfACCURACY);
          }
          final Double _tmpLatitude;
          if (_cursor.isNull(_cursorIndexOfLATITUDE)) {
            _tmpLatitude = null;
          } else {
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLATITUDE);
          }
          final Double _tmpLongitude;
          if (_cursor.isNull(_cursorIndexOfLONGITUDE)) {
            _tmpLongitude = null;
          } else {
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLONGITUDE);
          }
          final Double _tmpAltitude;
          if (_cursor.isNull(_cursorIndexOfALTITUDE)) {
            _tmpAltitude = null;
          } else {
            _tmpAltitude = _cursor.getDouble(_cursorIndexOfALTITUDE);
          }
          final Double _tmpSpeed;
          if (_cursor.isNull(_cursorIndexOfSPEED)) {
            _tmpSpeed = null;
          } else {
            _tmpSpeed = _cursor.getDouble(_cursorIndexOfSPEED);
          }
          final Double _tmpBearing;
          if (_cursor.isNull(_cursorIndexOfBEARING)) {
            _tmpBearing = null;
          } else {
            _tmpBearing = _cursor.getDouble(_cursorIndexOfBEARING);
          }
          final String _tmpProvider;
          if (_cursor.isNull(_cursorIndexOfPROVIDER)) {
            _tmpProvider = null;
          } else {
            _tmpProvider = _cursor.getString(_cursorIndexOfPROVIDER);
          }
          final String _tmpTimeStamp;
          if (_cursor.isNull(_cursorIndexOfGMTTIMESTAMP)) {
            _tmpTimeStamp = null;
          } else {
            _tmpTimeStamp = _cursor.getString(_cursorIndexOfGMTTIMESTAMP);
          }
          final boolean _tmpIsUploaded;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsUploaded);
          _tmpIsUploaded = _tmp != 0;
          final long _tmpTimeMs;
          _tmpTimeMs = _cursor.getLong(_cursorIndexOfTIMEMS);
          _item = new GpsLocObj(_tmpId,_tmpAccuracy,_tmpLatitude,_tmpLongitude,_tmpAltitude,_tmpSpeed,_tmpBearing,_tmpProvider,_tmpTimeStamp,_tmpIsUploaded,_tmpTimeMs);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteItemsById(final List<String> listOfId) {
    __db.assertNotSuspendingTransaction();
    // The IN list gets one placeholder per id, so three ids give in (?,?,?); the SQL differs with
    // list size, so it is compiled on each call instead of being a shared statement.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from LOCATION_POINT where id in (");
    // listOfId must not be null, since size() is called on it.
    StringUtil.appendPlaceholders(_stringBuilder, listOfId.size());
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Ids are bound in list order starting at index 1; null entries bind NULL and match no row,
    // and a repeated id simply fills another placeholder.
    for (String _item : listOfId) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Only the execution runs inside the transaction; if it throws, the delete is rolled back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Every column maps to a String, a boxed Double, a boolean or a long, so no type converters are
  // needed and the list is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
