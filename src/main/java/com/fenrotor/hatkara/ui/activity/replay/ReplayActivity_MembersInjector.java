/*
 * Fills a ReplayActivity's injected fields from four providers: the two base-class fields are set
 * through BaseActivity_MembersInjector, then presenter and tracker are taken from their providers.
 * create is a static factory equivalent to the constructor, and injectMembers simply delegates to
 * injectActivity.
 */
package com.fenrotor.hatkara.ui.activity.replay;

import com.fenrotor.hatkara.data.DataManager;
import com.fenrotor.hatkara.data.local.PreferencesHelper;
import com.fenrotor.hatkara.ui.base.BaseActivity_MembersInjector;
import com.google.android.gms.analytics.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReplayActivity_MembersInjector implements MembersInjector<ReplayActivity> {

    private final Provider<PreferencesHelper> preferencesHelper;
    private final Provider<DataManager> dataManager;
    private final Provider<ReplayPresenter> presenter;
    private final Provider<Tracker> tracker;

    public ReplayActivity_MembersInjector(
            Provider<PreferencesHelper> preferencesHelper
            , Provider<DataManager> dataManager
            , Provider<ReplayPresenter> presenter
            , Provider<Tracker> tracker) {
        // These asserts run only when assertions are enabled; otherwise a null provider is stored
        // without any check.
        assert preferencesHelper != null;
        this.preferencesHelper = preferencesHelper;

        assert dataManager != null;
        this.dataManager = dataManager;
        assert presenter != null;
        this.presenter = presenter;
        assert tracker != null;
        this.tracker = tracker;
    }

    public static MembersInjector<ReplayActivity> create(Provider<PreferencesHelper> preferencesHelper
            , Provider<DataManager> dataManager
            , Provider<ReplayPresenter> presenter
            , Provider<Tracker> tracker) {
        return new ReplayActivity_MembersInjector(preferencesHelper, dataManager, presenter, tracker);
    }

    @Override
    public void injectMembers(ReplayActivity instance) {
        injectActivity(instance);
    }

    public void injectActivity(ReplayActivity instance) {
        // A null activity is rejected up front with a clear message instead of failing on the
        // first field write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        BaseActivity_MembersInjector.injectPreferencesHelper(instance, preferencesHelper);
        BaseActivity_MembersInjector.injectDataManager(instance, dataManager);
        // get() is called on every injection, so whether the same presenter instance comes back
        // depends on the provider.
        instance.presenter = presenter.get();
        instance.tracker = tracker.get();

    }
}
