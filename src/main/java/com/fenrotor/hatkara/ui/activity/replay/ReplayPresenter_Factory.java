/*
 * Builds ReplayPresenter instances for Dagger. get() takes a DataManager from the provider,
 * constructs the presenter with it, then passes it to the members injector so any injected fields
 * are filled before the caller receives it. The static create() wraps both dependencies in a new
 * factory.
 */
package com.fenrotor.hatkara.ui.activity.replay;

import com.fenrotor.hatkara.data.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Creates ReplayPresenter with a DataManager from its provider, then runs members injection on it.
 */
public final class ReplayPresenter_Factory implements Factory<ReplayPresenter> {
    private final MembersInjector<ReplayPresenter> membersInjector;
    private final Provider<DataManager> dataManagerProvider;

    public ReplayPresenter_Factory(MembersInjector<ReplayPresenter> membersInjector, Provider<DataManager> dataManagerProvider) {
        // Assertions run only when the runtime enables them, so by default a null argument is
        // stored without complaint.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert dataManagerProvider != null;
        this.dataManagerProvider = dataManagerProvider;
    }

    @Override
    public ReplayPresenter get() {
        // A new presenter on every get(); nothing is cached here.
        return MembersInjectors.injectMembers(membersInjector, new ReplayPresenter(dataManagerProvider.get()));
    }

    public static Factory<ReplayPresenter> create(MembersInjector<ReplayPresenter> membersInjector, Provider<DataManager> dataManagerProvider) {
        return new ReplayPresenter_Factory(membersInjector, dataManagerProvider);
    }
}
