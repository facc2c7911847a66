/*
 * Each action checks that the view is attached, subscribes to a DataManager Observable on the io
 * scheduler and reports the result to the view on the main thread. Every Subscription goes into
 * the subscriptions collection inherited from BasePresenter. The two remaining methods read stored
 * values synchronously through DataManager.
 */
package com.fenrotor.hatkara.ui.activity.replay;

import com.fenrotor.hatkara.data.DataManager;
import com.fenrotor.hatkara.data.model.Record;
import com.fenrotor.hatkara.ui.base.BasePresenter;

import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Drives the replay screen: loads the saved records, deletes and renames them, and re-applies the
 * cached ad settings.
 */
public class ReplayPresenter extends BasePresenter<ReplayMvpView> {

    @Inject
    ReplayPresenter(DataManager dataManager) {
        super(dataManager);
    }

    /**
     * On success, progress is hidden before the list is shown; on error the failure is only logged
     * and the view gets no call.
     */
    void loadRecords() {
        checkViewAttached();
        // subscribeOn acts on the source wherever it sits in the chain, so the query runs on io
        // even though observeOn comes first; observeOn moves the callbacks to the main thread.
        subscriptions.add(dataManager.getRecords()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<List<Record>>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        Timber.d(e, "loadRecord fail");
                    }

                    @Override
                    public void onNext(List<Record> records) {
                        getView().hideProgress();
                        getView().showRecords(records);
                    }
                }));
    }

    void deleteRecord(Record record) {
        checkViewAttached();
        subscriptions.add(dataManager.deleteRecord(record)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        // An error and a false result lead to the same callback, so the view
                        // cannot tell them apart.
                        Timber.d(e);
                        getView().onRemoveRecordFailed();
                    }

                    @Override
                    public void onNext(Boolean isDeleted) {
                        if (isDeleted) {
                            getView().onRemoveRecordSucceeded();
                        } else {
                            getView().onRemoveRecordFailed();
                        }
                    }
                }));
    }

    void renameRecord(Record record, String name) {
        checkViewAttached();
        // The outcome is not passed to the view: onNext ignores the result and onError only logs.
        subscriptions.add(dataManager.updateRecord(record, name)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        Timber.d(e);
                    }

                    @Override
                    public void onNext(Boolean isRenamed) {}
                }));
    }

    /**
     * The same stored preference the play screen reads; when set, the requested record starts as
     * soon as the list arrives.
     */
    boolean isSaveAtVideoEnd() {
        // Read straight from the stored preference on the calling thread; no Observable is
        // involved.
        return dataManager.isSaveAtVideoEnd();
    }

    /**
     * Shows the ad cached by MainPresenter.loadAds, whatever was stored last.
     */
    void showCachedAd() {
        // Reads the ad synchronously from preferences. If nothing has been cached, getCachedAd
        // returns null and showAd receives null.
        getView().showAd(dataManager.getCachedAd());
    }

}
