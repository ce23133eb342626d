/*
 * Supplies the concrete Room implementation of JLimoGpsDb for schema version 1. createOpenHelper
 * builds the callback Room uses to create the LOCATION_POINT table, record the schema identity
 * hash, run the open and migration hooks, and check the on-disk table against the entity's
 * columns. The invalidation tracker watches LOCATION_POINT so observers learn of changes.
 * clearAllTables empties that table, and getGpsLocationDao lazily creates one DAO per database
 * object. mCallbacks and mDatabase are inherited RoomDatabase state that these hooks read or set.
 */
package com.sellarel.android.driver.data.local.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.sellarel.android.driver.data.local.dao.GpsLocationDao;
import com.sellarel.android.driver.data.local.dao.GpsLocationDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class JLimoGpsDb_Impl extends JLimoGpsDb {
  private volatile GpsLocationDao _gpsLocationDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 must match the @Database version. The two hashes passed after the
    // delegate are compared with the value stored in room_master_table on open, so a file built
    // for a different schema is rejected rather than read.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // TIME_MS is INTEGER NOT NULL here; onValidateSchema expects exactly these eleven columns
        // with these types and null rules.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LOCATION_POINT` (`id` TEXT NOT NULL, `ACCURACY` REAL, `LATITUDE` REAL, `LONGITUDE` REAL, `ALTITUDE` REAL, `SPEED` REAL, `BEARING` REAL, `PROVIDER` TEXT, `GMTTIMESTAMP` TEXT, `is_uploaded` INTEGER NOT NULL, `TIME_MS` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the identity hash that RoomOpenHelper reads back on each later open to
        // confirm the file matches this schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '09678d26e232b5a2fa300e636411fe10')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `LOCATION_POINT`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // mDatabase is assigned first so the database is usable by the time the invalidation tracker
      // is set up and the registered callbacks run.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any full-text-search sync triggers before migrations run; this schema declares
        // no FTS tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Builds the expected TableInfo and compares it with what SQLite reports. The fourth Column
      // argument is the primary-key position, so id gets 1 and every other column gets 0 to mark
      // it as outside the key; the boolean is NOT NULL.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsLOCATIONPOINT = new HashMap<String, TableInfo.Column>(11);
        _columnsLOCATIONPOINT.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLOCATIONPOINT.put("ACCURACY", new TableInfo.Column("ACCURACY", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLOCATIONPOINT.put("LATITUDE", new TableInfo.Column("LATITUDE", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLOCATIONPOINT.put("LONGITUDE", new TableInfo.Column("LONGITUDE", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLOCATIONPOINT.put("ALTITUDE", new TableInfo.Column("ALTITUDE", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLOCATIONPOINT.put("SPEED", new TableInfo.Column("SPEED", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLOCATIONPOINT.put("BEARING", new TableInfo.Column("BEARING", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLOCATIONPOINT.put("PROVIDER", new TableInfo.Column("PROVIDER", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLOCATIONPOINT.put("GMTTIMESTAMP", new TableInfo.Column("GMTTIMESTAMP", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLOCATIONPOINT.put("is_uploaded", new TableInfo.Column("is_uploaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLOCATIONPOINT.put("TIME_MS", new TableInfo.Column("TIME_MS", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLOCATIONPOINT = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLOCATIONPOINT = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLOCATIONPOINT = new TableInfo("LOCATION_POINT", _columnsLOCATIONPOINT, _foreignKeysLOCATIONPOINT, _indicesLOCATIONPOINT);
        final TableInfo _existingLOCATIONPOINT = TableInfo.read(_db, "LOCATION_POINT");
        // Any difference in columns, types, null rules, keys or indices fails validation, and the
        // message shows both the expected and the found table.
        if (! _infoLOCATIONPOINT.equals(_existingLOCATIONPOINT)) {
          return new RoomOpenHelper.ValidationResult(false, "LOCATION_POINT(com.sellarel.android.driver.gps.obj.GpsLocObj).\n"
                  + " Expected:\n" + _infoLOCATIONPOINT + "\n"
                  + " Found:\n" + _existingLOCATIONPOINT);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "09678d26e232b5a2fa300e636411fe10", "1bbb70cb483f8a18db8d1abed7c2a7da");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables or views exist, so the tracker watches only LOCATION_POINT.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "LOCATION_POINT");
  }

  @Override
  public void clearAllTables() {
    // Must not run on the main thread. Rows are deleted inside a transaction. After it ends, the
    // WAL is checkpointed so the deletion reaches the main file, and VACUUM runs only when no
    // outer transaction is still open, because SQLite refuses VACUUM inside one.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `LOCATION_POINT`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO to the converter classes its implementation declares, so Room can match them
    // against the converters given to the builder.
    _typeConvertersMap.put(GpsLocationDao.class, GpsLocationDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migrations or specs are declared, so this set and the list below are empty and only
    // the builder's manual migration applies.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  @Override
  public GpsLocationDao getGpsLocationDao() {
    // The volatile field lets the fast path skip the lock, and the second null check inside the
    // lock ensures only one DAO is built for this database object.
    if (_gpsLocationDao != null) {
      return _gpsLocationDao;
    } else {
      synchronized(this) {
        if(_gpsLocationDao == null) {
          _gpsLocationDao = new GpsLocationDao_Impl(this);
        }
        return _gpsLocationDao;
      }
    }
  }
}
