/*
 * Declares the Room statements the repository runs on Location_table: an insert that replaces on
 * key conflict, deletes by one id, by an id list, by an inclusive timestamp cutoff or of all rows,
 * reads of the newest row and of all rows oldest first, an update by primary key, and an
 * observable row count.
 */
package com.sellarel.android.driver.data.local.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.sellarel.android.driver.gps.obj.GpsLocObj;

import io.reactivex.Flowable;

import java.util.List;

@Dao
public interface GpsLocationDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertGpsLoc(GpsLocObj gpsLocObj);

    @Query("DELETE FROM Location_table WHERE 1=1")
    void deleteAll();

    @Query("DELETE FROM Location_table WHERE id =:id")
    void deleteGpsLoc(String id);

    @Query("DELETE FROM Location_table WHERE id IN (:ids)")
    void deleteItemsById(List<String> ids);


    @Query("DELETE FROM Location_table WHERE TIMESTAMP <=:expireTillDate")
    void deleteExpiredDate(long expireTillDate);

    @Query("SELECT * FROM Location_Table ORDER BY TIMESTAMP DESC LIMIT 1")
    GpsLocObj getLatestLocationByTimeStamp();

    @Query("SELECT * FROM location_table ORDER BY timestamp ASC")
    List<GpsLocObj> getAllGpsLocObj();

    @Update
    void updateGpsLoc(GpsLocObj gpsLocObj);

    /**
     * Room re-emits the count each time the table changes; count(id) leaves out rows whose id is
     * null.
     */
    @Query("SELECT count(id) from Location_table")
    Flowable<Integer> getCount();

}
