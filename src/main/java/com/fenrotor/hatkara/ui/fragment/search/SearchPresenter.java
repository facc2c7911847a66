/*
 * Runs the search fragment's requests against DataManager: video search by query and page token,
 * adding and removing favorites, and reading the favorite list. Each request runs on the io
 * scheduler, delivers on the main thread and reports to the attached SearchMvpView through its
 * show methods. Every subscription joins the subscriptions set from BasePresenter. The latest
 * search is also kept in searchSubscription, so cancelSearch can stop it when the query changes.
 */
package com.fenrotor.hatkara.ui.fragment.search;

import com.fenrotor.hatkara.data.DataManager;
import com.fenrotor.hatkara.data.model.Video;
import com.fenrotor.hatkara.data.remote.dto.DataDto;
import com.fenrotor.hatkara.data.remote.dto.VideoDto;
import com.fenrotor.hatkara.ui.base.BasePresenter;

import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class SearchPresenter extends BasePresenter<SearchMvpView> {

    /**
     * The latest search request; cancelSearch drops it when a new query starts.
     */
    private Subscription searchSubscription;

    @Inject
    SearchPresenter(DataManager dataManager) {
        super(dataManager);
    }

    void addFavorite(Video video) {
        checkViewAttached();
        // The save is subscribed on the io scheduler and its Boolean result is observed on the
        // main thread, where the view is updated.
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
                        getView().showAddFavoriteError();
                    }

                    @Override
                    public void onNext(Boolean isSaved) {
                        onAddFavoriteResult(isSaved);
                    }

                    public void onAddFavoriteResult(Boolean isSaved) {
                        // A true result means the video was saved; false shows the same error as a
                        // thrown failure.
                        if (isSaved) {
                            getView().showAddFavoriteSuccess();
                        } else {
                            getView().showAddFavoriteError();
                        }
                    }
                }));
    }

    void removeFavorite(Video video) {
        checkViewAttached();
        subscriptions.add(dataManager.removeFavoriteVideo(video)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.d(e);
                        getView().showRemoveFavoriteError();
                    }

                    @Override
                    public void onNext(Boolean isRemoved) {
                        onRemoveFavoriteResult(isRemoved);
                    }

                    public void onRemoveFavoriteResult(Boolean isRemoved) {
                        // The fragment shows nothing on success; false or a failure shows the
                        // remove error.
                        if (isRemoved) {
                            getView().showRemoveFavoriteSuccess();
                        } else {
                            getView().showRemoveFavoriteError();
                        }
                    }
                }));
    }


    void searchVideos(String query, String pageToken) {
        checkViewAttached();
        // Each call replaces searchSubscription, so after two quick calls cancelSearch stops only
        // the second, while both stay in subscriptions.
        subscriptions.add(searchSubscription = dataManager.searchVideos(query, pageToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<DataDto<VideoDto>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.d(e, "searchVideo fail");
                        Timber.d(e);
                        // The result can arrive after the view has been detached, so each callback
                        // here checks getView first.
                        if (getView() != null) {
                            getView().showLoadVideoError();
                        }
                    }

                    @Override
                    public void onNext(DataDto<VideoDto> data) {
                        onSearchResult(data);
                    }

                    public void onSearchResult(DataDto<VideoDto> data) {
                        if (getView() != null) {
                            VideoDto videoDto = data.data;
                            List<Video> videos = videoDto.videos;
                            // An empty page goes to showEmpty, which gets no token and leaves the
                            // fragment's stored pageToken as it was.
                            if (videos.isEmpty()) {
                                getView().showEmpty();
                            } else {
                                // Search results are always passed with isFavorite false.
                                getView().showVideos(videos, videoDto.nextPageToken, false);
                            }
                        }
                    }
                }));
    }

    /**
     * A page still loading for the last query is not shown once a new query has started.
     */
    void cancelSearch() {
        if (searchSubscription != null) {
            // Unsubscribing stops any further delivery to the callbacks above; the subscription
            // stays in subscriptions.
            searchSubscription.unsubscribe();
        }
    }

    List<Video> getFavoriteVideos() {
        checkViewAttached();
        // Reads the favorites directly on the caller's thread, without the io scheduler.
        return dataManager.getFavoriteVideos();
    }
}
