/*
 * Dagger factory that builds a new MainPresenter on each get() call. It takes a DataManager from
 * the provider, passes it to the constructor, then runs the members injector on the new object
 * before returning it.
 */
package com.fenrotor.hatkara.ui.activity.main;

import com.fenrotor.hatkara.data.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class MainPresenter_Factory implements Factory<MainPresenter> {
    private final MembersInjector<MainPresenter> membersInjector;
    private final Provider<DataManager> dataManagerProvider;

    public MainPresenter_Factory(MembersInjector<MainPresenter> membersInjector, Provider<DataManager> dataManagerProvider) {
        // These asserts only run when the JVM has assertions enabled; otherwise a null provider
        // fails later, at get().
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert dataManagerProvider != null;
        this.dataManagerProvider = dataManagerProvider;
    }

    @Override
    public MainPresenter get() {
        return MembersInjectors.injectMembers(membersInjector, new MainPresenter(dataManagerProvider.get()));
    }

    public static Factory<MainPresenter> create(MembersInjector<MainPresenter> membersInjector, Provider<DataManager> dataManagerProvider) {
        return new MainPresenter_Factory(membersInjector, dataManagerProvider);
    }
}
