/*
 * Fills a PlayActivity's injected fields from four providers. The preferences helper and data
 * manager declared on the base activity go through BaseActivity_MembersInjector's static helpers,
 * then the presenter and analytics tracker are assigned directly.
 */
package com.fenrotor.hatkara.ui.activity.play;

import com.fenrotor.hatkara.data.DataManager;
import com.fenrotor.hatkara.data.local.PreferencesHelper;
import com.fenrotor.hatkara.ui.base.BaseActivity_MembersInjector;
import com.google.android.gms.analytics.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlayActivity_MembersInjector implements MembersInjector<PlayActivity> {

    /**
     * Each provider is queried on every injectFields call. Whether two activities receive the same
     * instance depends on the provider, not on this class.
     */
    private final Provider<PreferencesHelper> preferencesHelperProvider;
    private final Provider<DataManager> dataManagerProvider;
    private final Provider<PlayPresenter> playPresenterProvider;
    private final Provider<Tracker> trackerProvider;

    public PlayActivity_MembersInjector(Provider<PreferencesHelper> preferencesHelperProvider,
                                        Provider<DataManager> dataManagerProvider,
                                        Provider<PlayPresenter> playPresenterProvider,
                                        Provider<Tracker> trackerProvider) {
        // These asserts only run when assertions are enabled; otherwise a null provider surfaces
        // later, during injection.
        assert preferencesHelperProvider != null;
        this.preferencesHelperProvider = preferencesHelperProvider;
        assert dataManagerProvider != null;
        this.dataManagerProvider = dataManagerProvider;
        assert playPresenterProvider != null;
        this.playPresenterProvider = playPresenterProvider;
        assert trackerProvider != null;
        this.trackerProvider = trackerProvider;
    }

    public static MembersInjector<PlayActivity> create(Provider<PreferencesHelper> preferencesHelperProvider,
                                                       Provider<DataManager> dataManagerProvider,
                                                       Provider<PlayPresenter> playPresenterProvider,
                                                       Provider<Tracker> trackerProvider) {
        return new PlayActivity_MembersInjector(preferencesHelperProvider,
                dataManagerProvider, playPresenterProvider, trackerProvider);
    }

    @Override
    public void injectMembers(PlayActivity instance) {
        // Field injection is the only kind done here, so injectMembers simply delegates.
        injectFields(instance);
    }

    public void injectFields(PlayActivity instance) {
        // A null activity fails at once with a NullPointerException, before any provider is
        // queried.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Base-class fields are set first. The static helpers take the provider itself and
            // query it.
            BaseActivity_MembersInjector.injectPreferencesHelper(instance, preferencesHelperProvider);
            BaseActivity_MembersInjector.injectDataManager(instance, dataManagerProvider);
            // get() is called at injection time, so the presenter and tracker are fixed for this
            // activity instance until it is injected again.
            instance.presenter = playPresenterProvider.get();
            instance.tracker = trackerProvider.get();
        }
    }

}
