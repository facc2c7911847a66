/*
 * Presenter for the main screen that keeps a launch counter for the rate prompt and fetches ad and
 * init data through DataManager. Both loads run on the IO scheduler and deliver on the main
 * thread, and each subscription is added to the inherited subscriptions collection. The ad it
 * receives is cached in DataManager, which is where PlayPresenter.showCachedAd reads it from.
 */
package com.fenrotor.hatkara.ui.activity.main;

import com.fenrotor.hatkara.data.DataManager;
import com.fenrotor.hatkara.data.remote.dto.AdDto;
import com.fenrotor.hatkara.data.remote.dto.DataDto;
import com.fenrotor.hatkara.data.remote.dto.InitDto;
import com.fenrotor.hatkara.ui.base.BasePresenter;

import javax.inject.Inject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class MainPresenter extends BasePresenter<MainMvpView> {

    @Inject
    MainPresenter(DataManager dataManager) {
        super(dataManager);
    }

    void checkRatePrompt() {
        // counts up to the stored threshold, then resets the counter and raises the threshold by 5
        long startCount = dataManager.getStartCount();
        // Worked example, if getRateThreshold yields 25: when the stored count reaches 25 the
        // prompt shows, the count becomes 1 and the threshold 30. The next prompt therefore comes
        // 29 calls later.
        long rateThreshold = dataManager.getRateThreshold(25L);
        if (startCount == rateThreshold) {
            dataManager.setStartCount(1L);
            dataManager.setRateThreshold(rateThreshold + 5L);
            getView().showRatePrompt();
        } else {
            dataManager.setStartCount(startCount + 1L);
        }
    }

    /**
     * Overwrites the threshold that checkRatePrompt compares the counter against.
     */
    void setRatePromptThreshold(Long threshold) {
        dataManager.setRateThreshold(threshold);
    }

    void loadAds() {
        // The view is checked once here. showAd is later called through getView() directly, on the
        // main thread because of observeOn.
        checkViewAttached();
        subscriptions.add(dataManager.getAd()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<DataDto<AdDto>>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        // A failed ad request is only logged. The view is not told and nothing is
                        // cached.
                        Timber.d(e);
                    }

                    @Override
                    public void onNext(DataDto<AdDto> items) {
                        onAdsLoaded(items);
                    }

                    public void onAdsLoaded(DataDto<AdDto> response) {
                        AdDto ad = response.data;
                        // Caching first lets showCachedAd in PlayPresenter reuse this ad
                        // later.
                        dataManager.setCachedAd(ad);
                        getView().showAd(ad);
                    }
                }));
    }

    /**
     * Stores the init response's reviewMode through setReviewMode; a null response leaves the
     * stored value unchanged.
     */
    void loadInitData() {
        checkViewAttached();
        subscriptions.add(dataManager.getInit()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<InitDto>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        // A failed init request is only logged, so the stored review mode stays as
                        // it was.
                        Timber.d(e);
                    }

                    @Override
                    public void onNext(InitDto items) {
                        onInitLoaded(items);
                    }

                    public void onInitLoaded(InitDto initDto) {
                        if (initDto != null) {
                            dataManager.setReviewMode(initDto.reviewMode);
                        }
                    }
                }));
    }

}
