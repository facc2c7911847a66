/*
 * Presenter for the favourites list. It reads the stored favourite videos synchronously, and runs
 * add and remove as RxJava observables on the io scheduler with results delivered on the main
 * thread. Each subscription goes into the base class's CompositeSubscription, so detachView
 * cancels it. A true result maps to the view's success callback; a false result or an error maps
 * to the matching failure callback. All three methods need an attached view.
 */
package com.fenrotor.hatkara.ui.fragment.favourite;

import com.fenrotor.hatkara.data.DataManager;
import com.fenrotor.hatkara.data.model.Video;
import com.fenrotor.hatkara.ui.base.BasePresenter;

import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class FavouritePresenter extends BasePresenter<FavouriteMvpView> {

    @Inject
    FavouritePresenter(DataManager dataManager) {
        super(dataManager);
    }

    /**
     * Not scheduled, unlike add and remove, so the data read runs on whatever thread calls this.
     */
    List<Video> getFavouriteVideos() {
        checkViewAttached();
        return dataManager.getFavoriteVideos();
    }

    void removeFavourite(Video video) {
        checkViewAttached();
        // subscribeOn moves the data work to io wherever it sits in the chain, and observeOn moves
        // the callbacks below it to the main thread.
        subscriptions.add(dataManager.removeFavoriteVideo(video)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error is logged at debug level and reported as a failed removal, the
                        // same as a false result.
                        Timber.d(e);
                        getView().onRemoveFavouriteFailed();
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        onResult(aBoolean);
                    }

                    public void onResult(Boolean result) {
                        // Each emitted value produces exactly one callback: true gives success,
                        // false gives failure.
                        if (result) {
                            getView().onRemoveFavouriteSuccess();
                        } else {
                            getView().onRemoveFavouriteFailed();
                        }
                    }
                }));
    }

    void addFavourite(Video video) {
        checkViewAttached();
        // Same threading, cancellation and error handling as removeFavourite, but with the add
        // callbacks.
        subscriptions.add(dataManager.saveFavoriteVideo(video)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.d(e);
                        getView().onAddFavouriteFailed();
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        onResult(aBoolean);
                    }

                    public void onResult(Boolean result) {
                        if (result) {
                            getView().onAddFavouriteSuccess();
                        } else {
                            getView().onAddFavouriteFailed();
                        }
                    }
                }));
    }
}
