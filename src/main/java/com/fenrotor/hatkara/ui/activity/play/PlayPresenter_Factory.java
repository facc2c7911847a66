/*
 * Dagger factory that builds a new PlayPresenter on each get() call. It takes a DataManager from
 * the provider, passes it to the constructor, then runs the members injector on the new object
 * before returning it.
 */
package com.fenrotor.hatkara.ui.activity.play;

import com.fenrotor.hatkara.data.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class PlayPresenter_Factory implements Factory<PlayPresenter> {
    private final MembersInjector<PlayPresenter> membersInjector;
    private final Provider<DataManager> dataManagerProvider;

    public PlayPresenter_Factory(MembersInjector<PlayPresenter> membersInjector, Provider<DataManager> dataManagerProvider) {
        // These asserts only run when the JVM has assertions enabled; otherwise a null provider
        // fails later, at get().
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert dataManagerProvider != null;
        this.dataManagerProvider = dataManagerProvider;
    }

    @Override
    public PlayPresenter get() {
        return MembersInjectors.injectMembers(membersInjector, new PlayPresenter(dataManagerProvider.get()));
    }

    public static Factory<PlayPresenter> create(MembersInjector<PlayPresenter> membersInjector, Provider<DataManager> dataManagerProvider) {
        return new PlayPresenter_Factory(membersInjector, dataManagerProvider);
    }
}
