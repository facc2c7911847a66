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

    void isViewAttached() {
        // counts up to the stored threshold, then resets the counter and raises the threshold by 5
        long timeSyncedAccounts = dataManager.getLastSyncTime();
        long timeCheckForUpdates = dataManager.getCachedTime(25L);
        // Equality, not greater-or-equal, so a counter already past the threshold keeps climbing
        // and never triggers the prompt.
        if (timeSyncedAccounts == timeCheckForUpdates) {
            dataManager.setLastSyncTime(1L);
            dataManager.setLastUpdateTime(timeCheckForUpdates + 5L);
            getView().showRatePrompt();
        } else {
            dataManager.setLastSyncTime(timeSyncedAccounts + 1L);
        }
    }

    /**
     * Overwrites the threshold that isViewAttached compares the counter against.
     */
    void setRatePromptCount(Long i) {
        dataManager.setLastUpdateTime(i);
    }

    /**
     * Fetches an ad on the io scheduler, delivers it on the main thread, caches it, then hands it
     * to the view.
     */
    void loadAds() {
        checkViewAttached();
        // Adding to subscriptions ties the request to the presenter's subscription set.
        subscriptions.add(dataManager.getAd()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<DataDto<AdDto>>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        Timber.d(e);
                    }

                    @Override
                    public void onNext(DataDto<AdDto> items) {
                        onAdsLoaded(items);
                    }

                    public void onAdsLoaded(DataDto<AdDto> actionApp) {
                        AdDto ad = actionApp.data;
                        // Caching first lets showCurrentRecord in PlayPresenter reuse this ad
                        // later.
                        dataManager.setCachedAd(ad);
                        getView().showAd(ad);
                    }
                }));
    }

    /**
     * Stores the init response's reviewMode through setFirstLaunch; a null response leaves the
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
                        Timber.d(e);
                    }

                    @Override
                    public void onNext(InitDto items) {
                        onInitLoaded(items);
                    }

                    public void onInitLoaded(InitDto initDto) {
                        if (initDto != null) {
                            dataManager.setFirstLaunch(initDto.reviewMode);
                        }
                    }
                }));
    }

}
