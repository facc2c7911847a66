/*
 * SQLite open helper that names the database file after the app_name string resource and creates
 * the favorite-video and recording tables on first open.
 */
package com.fenrotor.hatkara.data.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.hatkara.karaokeonline.R;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DbOpenHelper extends SQLiteOpenHelper {

    /**
     * Recorded in the database file; raising it makes SQLiteOpenHelper call onUpgrade on devices
     * that already have the file.
     */
    public static final int DATABASE_VERSION = 51;

    @Inject
    DbOpenHelper(Context context) {
        // Changing the app_name resource changes the file name, so a new empty database would be
        // created under the new name.
        super(context, context.getString(R.string.app_name) + ".db", null, DATABASE_VERSION);
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both tables are created in one transaction, so a failure in either statement leaves
        // neither table behind.
        db.beginTransaction();
        try {

            // Keyed by video id, with every other column NOT NULL, so a Video with any null field
            // cannot be inserted.
            db.execSQL("CREATE TABLE " + Db.VideoTable.TABLE_VIDEO + " ("
                + Db.VideoTable.PUBLISHED_AT + " TEXT NOT NULL, "
                + Db.VideoTable.CHANNEL_ID + " TEXT NOT NULL, "
                + Db.VideoTable.TITLE + " TEXT NOT NULL, "
                + Db.VideoTable.DESCRIPTION + " TEXT NOT NULL, "
                + Db.VideoTable.THUMBNAIL + " TEXT NOT NULL, "
                + Db.VideoTable.CHANNEL_TITLE + " TEXT NOT NULL, "
                + Db.VideoTable.LIVE_BROADCAST_CONTENT + " TEXT NOT NULL, "
                + Db.VideoTable.DURATION + " TEXT NOT NULL, "
                + Db.VideoTable.ID + " TEXT PRIMARY KEY "
                + "); ");


            // Keyed by file path, so one video may have many recordings; the video id here is a
            // plain NOT NULL column.
            db.execSQL("CREATE TABLE " + Db.RecordTable.TABLE_RECORD + " ("
                + Db.RecordTable.PATH + " TEXT PRIMARY KEY, "
                + Db.RecordTable.ID + " TEXT NOT NULL, "
                + Db.RecordTable.PUBLISHED_AT + " TEXT NOT NULL, "
                + Db.RecordTable.CHANNEL_ID + " TEXT NOT NULL, "
                + Db.RecordTable.TITLE + " TEXT NOT NULL, "
                + Db.RecordTable.DESCRIPTION + " TEXT NOT NULL, "
                + Db.RecordTable.THUMBNAIL + " TEXT NOT NULL, "
                + Db.RecordTable.CHANNEL_TITLE + " TEXT NOT NULL, "
                + Db.RecordTable.LIVE_BROADCAST_CONTENT + " TEXT NOT NULL, "
                + Db.RecordTable.LENGTH + " INTEGER NOT NULL "
                + "); ");

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
