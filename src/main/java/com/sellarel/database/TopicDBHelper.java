/*
 * Creates and versions a local SQLite database with one table of topic strings. SQLiteOpenHelper
 * calls onCreate when the file is first opened and onUpgrade when the stored version is lower than
 * DATABASE_VERSION.
 */
package com.sellarel.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class TopicDBHelper extends SQLiteOpenHelper {

    public static final String TABLE_TOPICS = "topics";
    public static final String COLUMN_TOPIC_ID = "topic_id";
    public static final String COLUMN_TOPIC = "topic";

    private static final String DATABASE_NAME = "topics.db";
    /**
     * Raising this number makes the helper run onUpgrade on existing databases, which empties the
     * table.
     */
    private static final int DATABASE_VERSION = 1;

    // Database creation sql statement
    private static final String DATABASE_CREATE = "create table "
            + TABLE_TOPICS + "(" + COLUMN_TOPIC
            + " text primary key not null);";

    public TopicDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // The topic text is the primary key, so each topic can be stored at most once.
        database.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(TopicDBHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // Upgrading drops the table rather than migrating it, so every stored topic is lost before
        // onCreate rebuilds it empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TOPICS);
        onCreate(db);
    }

}
