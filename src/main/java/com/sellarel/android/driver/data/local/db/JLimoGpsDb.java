/*
 * Declares the Room database for GpsLocObj rows at version 1 and gives access to its DAO.
 * getInstance builds one shared instance with double-checked locking, and the builder registers a
 * migration that takes a file left at version 2 down to version 1.
 */
package com.sellarel.android.driver.data.local.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.sellarel.android.driver.data.local.dao.GpsLocationDao;
import com.sellarel.android.driver.gps.obj.GpsLocObj;

@Database(entities = {GpsLocObj.class}, version = 1, exportSchema = false)
public abstract class JLimoGpsDb extends RoomDatabase {

    // File name on disk; a different name would open a separate, empty database instead of the
    // existing file.
    private static final String JLIMO_GPS_DB_NAME = "GPS_DB_V2";


    public abstract GpsLocationDao getGpsLocationDao();


    // volatile so a thread that reads a non-null value outside the lock also sees a fully built
    // database.
    private static volatile JLimoGpsDb instance;

    // Only the first call's context is used; later calls return the cached instance whatever
    // context they pass.
    public static JLimoGpsDb getInstance(final Context context) {
        if (instance == null) {
            synchronized (JLimoGpsDb.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(
                            context,
                            JLimoGpsDb.class,
                            JLIMO_GPS_DB_NAME)
                            .addMigrations(BACKWARD_COMPATIBILITY_MIGRATION_2_1)
                            .build();
                }
            }
        }
        return instance;
    }


    // Runs only when Room opens a file recorded at version 2; it creates LOCATION_POINT_NEW if
    // absent and touches no other table.
    private static final Migration BACKWARD_COMPATIBILITY_MIGRATION_2_1 = new Migration(2, 1) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Downgrade path from version 2: ensure the LOCATION_POINT_NEW table exists
            database.execSQL("CREATE TABlE IF NOT EXISTS LOCATION_POINT_NEW(" +
                    "id TEXT NOT NULL, " +
                    "ACCURACY REAL, " +
                    "LATITUDE REAL, " +
                    "LONGITUDE REAL, " +
                    "ALTITUDE REAL, " +
                    "SPEED REAL, " +
                    "BEARING REAL, " +
                    "PROVIDER TEXT, " +
                    "GMTTIMESTAMP TEXT, " +
                    "is_uploaded INTEGER NOT NULL, " +
                    "TIME_MS REAL NOT NULL, " +
                    "PRIMARY KEY(id))");
        }
    };
}
