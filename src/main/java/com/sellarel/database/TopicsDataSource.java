/*
 * Wraps the topics table in insert, delete and list calls over one SQLiteDatabase handle. Callers
 * must call open before any other method, because the handle is null until then, and call open
 * again after close.
 */
package com.sellarel.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.sellarel.models.Topic;

import java.util.ArrayList;
import java.util.List;

public class TopicsDataSource {

    // Database fields
    private SQLiteDatabase database;
    private TopicDBHelper dbHelper;
    private String[] allColumns = { TopicDBHelper.COLUMN_TOPIC };

    public TopicsDataSource(Context context) {
        dbHelper = new TopicDBHelper(context);
    }

    public void open() throws SQLException {
        // May create the file and run the helper's onCreate or onUpgrade on first use.
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        // Closes the database the helper opened, so later calls need a fresh open.
        dbHelper.close();
    }

    public void insertTopic(String topic) {
        Log.e("TOPICSDATASOURCE","----------------insertTopic()-----------------");
        ContentValues values = new ContentValues();
        values.put(TopicDBHelper.COLUMN_TOPIC, topic);

        try {
            // insertOrThrow raises an exception instead of returning -1, so a duplicate primary
            // key can be caught below; other SQLExceptions still reach the caller.
            database.insertOrThrow(dbHelper.TABLE_TOPICS , null, values);
        } catch (SQLiteConstraintException e) {
            // The duplicate is only logged: the table is left unchanged and the caller sees no
            // error.
            Log.e("SQLite Database", "Unable to INSERT into Database, possible duplicate topic already exists.");
        }
    }

    public void deleteTopic(String topic) {
        Log.e("TOPICSDATASOURCE","----------------deleteTopic()-----------------");
        // The topic is passed as a bound argument; String.valueOf turns a null topic into the text
        // "null", and a topic that isn't stored removes zero rows without error.
        database.delete(TopicDBHelper.TABLE_TOPICS, TopicDBHelper.COLUMN_TOPIC
                + " = ?", new String[] { String.valueOf(topic) });
    }

    public List<String> getAllTopics() {
        Log.e("TOPICSDATASOURCE","----------------getAllTopics()-----------------");
        List<String> topic_names = new ArrayList<String>();

        String selectQuery = "SELECT * FROM " + TopicDBHelper.TABLE_TOPICS;

        // SELECT * returns the table's single topic column, which cursorToTopic reads at index 0.
        Cursor cursor = database.rawQuery(selectQuery, null);

        // moveToFirst is false for an empty table, so the method then returns an empty list, not
        // null.
        if (cursor.moveToFirst()) {
            do {
                Topic topic = cursorToTopic(cursor);
                topic_names.add(topic.get_topicName());
                Log.e("TOPICDATASOURCE", "TOPIC NAME: " + topic.get_topicName());
            } while (cursor.moveToNext());
        }

        cursor.close();
        return topic_names;
    }

    private Topic cursorToTopic(Cursor cursor) {
        Topic topic = new Topic();

        // Reads the column by position, which is correct only while topic is the first column
        // returned.
        topic.set_topicName(cursor.getString(0));

        return topic;
    }
}
