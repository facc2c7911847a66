/*
 * Holds the column names of the two local tables and converts between model objects and table
 * rows. RecordTable and VideoTable each turn a model into ContentValues for inserts and updates,
 * and rebuild a model from the current cursor row. Both read columns through the shared getString
 * and getInt helpers, which look up each column by name.
 */
package com.fenrotor.hatkara.data.local;

import android.content.ContentValues;
import android.database.Cursor;

import com.fenrotor.hatkara.data.model.Record;
import com.fenrotor.hatkara.data.model.Thumbnails;
import com.fenrotor.hatkara.data.model.Video;

class Db {

    /**
     * Throws on construction, so the class serves only as a holder for its static members and
     * nested tables.
     */
    public Db() {
        throw new AssertionError("No instances Db");
    }

    private static String getString(Cursor cursor, String key) {
        // getColumnIndexOrThrow makes a missing column fail with IllegalArgumentException instead
        // of reading at index -1.
        return cursor.getString(cursor.getColumnIndexOrThrow(key));
    }

    private static int getInt(Cursor cursor, String key) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(key));
    }

    abstract static class RecordTable {

        /**
         * A null title keeps the video's own title, which is what saveRecord passes; a non-null
         * title overrides only that column, which is how updateRecord renames. The record's video
         * must be non-null, because every other column except path and length is read from it.
         */
        static ContentValues toContentValues(Record record, String title) {
            ContentValues values = new ContentValues();
            values.put(PATH, record.getPath());
            values.put(PUBLISHED_AT, record.getVideo().getPublishedAt());
            values.put(CHANNEL_ID, record.getVideo().getChannelId());
            values.put(TITLE, title == null ? record.getVideo().getTitle() : title);
            values.put(DESCRIPTION, record.getVideo().getDescription());

            Thumbnails thumbnail = record.getVideo().getThumbnails();
            // Prefers the medium thumbnail's URL when a Thumbnails object is present, and
            // getMediumThumbnail must then be non-null; otherwise the flat thumbnail string is
            // stored.
            values.put(THUMBNAIL, thumbnail != null ? thumbnail.getMediumThumbnail().getUrl() : record.getVideo().getThumbnail());

            values.put(CHANNEL_TITLE, record.getVideo().getChannelTitle());
            values.put(LIVE_BROADCAST_CONTENT, record.getVideo().getLiveBroadcastContent());
            // The record length goes to the column named duration, which the schema declares
            // INTEGER for this table, and is read back with getInt.
            values.put(LENGTH, record.getLength());
            values.put(ID, record.getVideo().getId());
            return values;
        }

        static Record fromCursor(Cursor cursor) {
            final Video video = Video.create(
                getString(cursor, PUBLISHED_AT),
                getString(cursor, CHANNEL_ID),
                getString(cursor, TITLE),
                getString(cursor, DESCRIPTION),
                null,
                getString(cursor, THUMBNAIL),
                getString(cursor, CHANNEL_TITLE),
                getString(cursor, LIVE_BROADCAST_CONTENT),
                null,
                getString(cursor, ID)
            );
            // The video is rebuilt with null as its fifth and ninth arguments; the ninth is where
            // VideoTable.fromCursor passes duration, and here the length is kept on the Record
            // instead.
            return Record.create(video, getString(cursor, PATH), getInt(cursor, LENGTH));
        }

        /**
         * LENGTH and the video table's DURATION share the column name duration but belong to
         * different tables.
         */
        public static final String TABLE_RECORD = "TABLE_RECORD";
        public static final String PATH = "file_path";
        public static final String PUBLISHED_AT = "published_at";
        public static final String CHANNEL_ID = "channel_id";
        public static final String TITLE = "title";
        public static final String DESCRIPTION = "description";
        public static final String THUMBNAIL = "thumbnail";
        public static final String CHANNEL_TITLE = "channel_title";
        public static final String LIVE_BROADCAST_CONTENT = "live_broadcast_content";
        public static final String LENGTH = "duration";
        public static final String ID = "id";
    }

    abstract static class VideoTable {

        static ContentValues toContentValues(Video video) {
            ContentValues values = new ContentValues();
            values.put(PUBLISHED_AT, video.getPublishedAt());
            values.put(CHANNEL_ID, video.getChannelId());
            values.put(TITLE, video.getTitle());
            values.put(DESCRIPTION, video.getDescription());
            Thumbnails thumbnail = video.getThumbnails();
            // As in RecordTable, the stored thumbnail string is used for videos rebuilt from a cursor.
            values.put(THUMBNAIL, thumbnail != null ? thumbnail.getMediumThumbnail().getUrl() : video.getThumbnail());
            values.put(CHANNEL_TITLE, video.getChannelTitle());
            values.put(LIVE_BROADCAST_CONTENT, video.getLiveBroadcastContent());
            // Unlike in RecordTable, duration is a video field here and is stored as text,
            // matching the TEXT column in the schema.
            values.put(DURATION, video.getDuration());
            values.put(ID, video.getId());
            return values;
        }

        static Video fromCursor(Cursor cursor) {
            return Video.create(
                getString(cursor, PUBLISHED_AT),
                getString(cursor, CHANNEL_ID),
                getString(cursor, TITLE),
                getString(cursor, DESCRIPTION),
                null,
                getString(cursor, THUMBNAIL),
                getString(cursor, CHANNEL_TITLE),
                getString(cursor, LIVE_BROADCAST_CONTENT),
                getString(cursor, DURATION),
                getString(cursor, ID));
        }

        public static final String TABLE_VIDEO = "TABLE_VIDEO";
        public static final String PUBLISHED_AT = "published_at";
        public static final String CHANNEL_ID = "channel_id";
        public static final String TITLE = "title";
        public static final String DESCRIPTION = "description";
        public static final String THUMBNAIL = "thumbnail";
        public static final String CHANNEL_TITLE = "channel_title";
        public static final String LIVE_BROADCAST_CONTENT = "live_broadcast_content";
        public static final String DURATION = "duration";
        public static final String ID = "id";
    }

}
