/*
 * Runs record queries and changes through DataManager on the io scheduler and delivers their
 * results on the main thread to the attached RecordMvpView. Each method checks that a view is
 * attached and then adds its subscription to the inherited subscriptions collection. Loaded lists
 * are sent to showEmptyView or showRecords depending on whether they are empty. A delete result of
 * true shows the success message, while false or an error shows the failure message. Rename
 * results are received but nothing on screen is updated.
 */
package com.fenrotor.hatkara.ui.fragment.record;

import com.fenrotor.hatkara.data.DataManager;
import com.fenrotor.hatkara.data.model.Record;
import com.fenrotor.hatkara.ui.base.BasePresenter;

import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class RecordPresenter extends BasePresenter<RecordMvpView> {
    @Inject
    RecordPresenter(DataManager dataManager) {
        super(dataManager);
    }

    void loadRecords() {
        // Requires attachView to have run first; the fragment attaches in onCreate right before
        // calling this.
        checkViewAttached();

        // subscribeOn applies to the source wherever it appears in the chain, so the query runs on
        // io while observeOn moves the callbacks to the main thread.
        subscriptions.add(dataManager.getRecords()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load is only logged; the view is not notified and keeps
                        // whatever it showed before.
                        Timber.d(e, "loadRecord fail");
                        Timber.d(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        // The Subscriber is raw, so the emission is cast here; getRecords has to
                        // emit a List of Record, or this throws ClassCastException.
                        handleRecords((List<Record>) o);
                    }

                    public void handleRecords(List<Record> records) {
                        // For example, zero stored records lead to showEmptyView, which sets an
                        // empty list on the adapter, while three records go to showRecords
                        // unchanged.
                        if (records.isEmpty()) {
                            // An empty list goes to showEmptyView instead of showRecords.
                            getView().showEmptyView();
                        } else {
                            getView().showRecords(records);
                        }
                    }
                }));
    }

    void deleteRecord(Record record) {
        checkViewAttached();

        // The delete observable emits a Boolean that reports whether the record was removed.
        subscriptions.add(dataManager.deleteRecord(record)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.d(e);
                        // An error ends with the same failure message as a false result.
                        getView().showRemoveRecordFail();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleDeleteResult((Boolean) o);
                    }

                    public void handleDeleteResult(Boolean result) {
                        if (result) {
                            getView().showRemoveRecordSuccess();
                        } else {
                            getView().showRemoveRecordFail();
                        }
                    }
                }));
    }

    void renameRecord(Record record, String name) {
        checkViewAttached();

        // The update observable emits a Boolean, but the handler below ignores it.
        subscriptions.add(dataManager.updateRecord(record, name)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.d(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleRenameResult((Boolean) o);
                    }

                    public void handleRenameResult(Boolean result) {

                    }
                }));
    }
}
