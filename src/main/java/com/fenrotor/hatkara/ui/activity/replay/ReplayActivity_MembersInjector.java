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

    private final Provider<PreferencesHelper> preferencesHelperProvider;
    private final Provider<DataManager> dataManagerProvider;
    private final Provider<ReplayPresenter> presenterProvider;
    private final Provider<Tracker> trackerProvider;

    public ReplayActivity_MembersInjector(
            Provider<PreferencesHelper> preferencesHelperProvider
            , Provider<DataManager> dataManagerProvider
            , Provider<ReplayPresenter> presenterProvider
            , Provider<Tracker> trackerProvider) {
        // These asserts run only when assertions are enabled; otherwise a null provider is stored
        // without any check.
        assert preferencesHelperProvider != null;
        this.preferencesHelperProvider = preferencesHelperProvider;

        assert dataManagerProvider != null;
        this.dataManagerProvider = dataManagerProvider;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert trackerProvider != null;
        this.trackerProvider = trackerProvider;
    }

    public static MembersInjector<ReplayActivity> create(Provider<PreferencesHelper> preferencesHelperProvider
            , Provider<DataManager> dataManagerProvider
            , Provider<ReplayPresenter> presenterProvider
            , Provider<Tracker> trackerProvider) {
        return new ReplayActivity_MembersInjector(preferencesHelperProvider, dataManagerProvider,
                presenterProvider, trackerProvider);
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
        BaseActivity_MembersInjector.injectPreferencesHelper(instance, preferencesHelperProvider);
        BaseActivity_MembersInjector.injectDataManager(instance, dataManagerProvider);
        // get() is called on every injection, so whether the same presenter instance comes back
        // depends on the provider.
        instance.presenter = presenterProvider.get();
        instance.tracker = trackerProvider.get();

    }
}
