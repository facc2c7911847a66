/*
 * Reads and writes the favorite-video and recording tables through a SqlBrite wrapper around the
 * SQLite open helper. Every write method returns a cold Observable whose subscription performs one
 * insert, delete or update inside a transaction, emits true when the returned row id or count is
 * not negative, then completes. getFavoriteVideos reads synchronously, while getRecords returns a
 * live query that emits the whole list again whenever the record table changes through this
 * wrapper. Both read paths reverse the order the rows come back in.
 */
package com.fenrotor.hatkara.data.local;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenrotor.hatkara.data.model.Record;
import com.fenrotor.hatkara.data.model.Video;
import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

import timber.log.Timber;

@Singleton
public class DatabaseHelper {

    private final BriteDatabase database;

    @Inject
    DatabaseHelper(DbOpenHelper dbOpenHelper) {
        // Query notifications from the wrapper are delivered on the io scheduler, so getRecords
        // emits off the main thread.
        database = SqlBrite.create().wrapDatabaseHelper(dbOpenHelper, Schedulers.io());
    }

    public Observable<Boolean> saveFavoriteVideo(Video video) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // A subscriber that has already unsubscribed triggers no database work.
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                // The work runs on the subscribing thread, and each new subscription repeats it.
                // end() in the finally block commits only after markSuccessful and otherwise rolls
                // back, so an exception from the insert leaves no write.
                BriteDatabase.Transaction transaction = database.newTransaction();
                try {
                    // With CONFLICT_REPLACE, saving a video whose id already exists overwrites
                    // that row instead of failing.
                    long result = database.insert(Db.VideoTable.TABLE_VIDEO, Db.VideoTable.toContentValues(video), SQLiteDatabase.CONFLICT_REPLACE);
                    // A negative row id emits no value, so the subscriber sees only completion.
                    if (result >= 0) {
                        subscriber.onNext(true);
                        Timber.d("saveFavoriteVideo successful");
                    } else {
                        Timber.e("saveFavoriteVideo fail");
                    }

                    transaction.markSuccessful();
                    subscriber.onCompleted();
                } finally {
                    transaction.end();
                }
            }
        });
    }

    public Observable<Boolean> removeFavoriteVideo(Video video) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                BriteDatabase.Transaction transaction = database.newTransaction();
                try {
                    // Deletes by video id. The result is a row count, so a video that was never
                    // saved gives 0 and still emits true.
                    long result = database.delete(Db.VideoTable.TABLE_VIDEO, Db.VideoTable.ID + " = ?", video.getId());
                    if (result >= 0) {
                        subscriber.onNext(true);
                        Timber.d("removeFavoriteVideo successful");
                    } else {
                        Timber.e("removeFavoriteVideo fail");
                    }

                    transaction.markSuccessful();
                    subscriber.onCompleted();
                } finally {
                    transaction.end();
                }
            }
        });
    }

    public List<Video> getFavoriteVideos() {
        final List<Video> favorites = new ArrayList<>();
        // Runs a blocking query on the calling thread and closes the cursor once it is read.
        Cursor cursor = database.query("SELECT * FROM " + Db.VideoTable.TABLE_VIDEO);
        try {
            // On an empty table moveToFirst leaves the cursor after the last row, so the loop is
            // skipped and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                favorites.add(Db.VideoTable.fromCursor(cursor));

                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }

        Collections.reverse(favorites);

        return favorites;
    }

    public Observable<Boolean> saveRecord(Record record) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                BriteDatabase.Transaction transaction = database.newTransaction();
                try {
                    // A null title stores the video's own title. Because the file path is the
                    // primary key, saving a second record with the same path replaces the first.
                    long result = database.insert(Db.RecordTable.TABLE_RECORD, Db.RecordTable.toContentValues(record, null), SQLiteDatabase.CONFLICT_REPLACE);
                    if (result >= 0) {
                        subscriber.onNext(true);
                        Timber.d("saveRecord successful");
                    } else {
                        Timber.e("saveRecord fail");
                    }

                    transaction.markSuccessful();
                    subscriber.onCompleted();
                } finally {
                    transaction.end();
                }
            }
        });
    }

    public Observable<Boolean> removeRecord(Record record) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                BriteDatabase.Transaction transaction = database.newTransaction();
                try {
                    // Rows are matched by file path, not by video id, so several recordings of one
                    // video are removed one at a time.
                    long result = database.delete(Db.RecordTable.TABLE_RECORD, Db.RecordTable.PATH + " = ?", record.getPath());
                    if (result >= 0) {
                        subscriber.onNext(true);
                        Timber.d("removeRecord successful");
                    } else {
                        Timber.e("removeRecord fail");
                    }

                    transaction.markSuccessful();
                    subscriber.onCompleted();
                } finally {
                    transaction.end();
                }
            }
        });
    }

    public Observable<Boolean> updateRecord(Record record, String title) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                BriteDatabase.Transaction transaction = database.newTransaction();
                try {
                    // Every column is rewritten from the record, with only the title taken from
                    // the new value. A path with no stored row matches nothing and still emits
                    // true with a count of 0.
                    long result = database.update(Db.RecordTable.TABLE_RECORD,
                        Db.RecordTable.toContentValues(record, title),
                        Db.RecordTable.PATH + " = ?", record.getPath());
                    if (result >= 0) {
                        subscriber.onNext(true);
                        Timber.d("updateRecord successful");
                    } else {
                        Timber.e("updateRecord fail");
                    }

                    transaction.markSuccessful();
                    subscriber.onCompleted();
                } finally {
                    transaction.end();
                }
            }
        });
    }

    public Observable<List<Record>> getRecords() {
        // The query is tied to the record table, so each write made through this wrapper,
        // including those above, makes it emit a fresh list; inside a transaction the emission
        // waits until the transaction ends.
        return database.createQuery(Db.RecordTable.TABLE_RECORD,
            "SELECT * FROM " + Db.RecordTable.TABLE_RECORD)
            .mapToList(Db.RecordTable::fromCursor)
            .map(list -> {
                Collections.reverse(list);
                return list;
            });
    }
}
