/*
 * Builds RecordPresenter instances for Dagger, creating a new one on every get call. Each build
 * takes a DataManager from its provider, passes it to the injected constructor, and then runs the
 * members injector on the new presenter. create is the static way to build the factory from the
 * injector and the provider.
 */
package com.fenrotor.hatkara.ui.fragment.record;

import com.fenrotor.hatkara.data.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class RecordPresenter_Factory implements Factory<RecordPresenter> {
    private final MembersInjector<RecordPresenter> membersInjector;

    private final Provider<DataManager> dataManagerProvider;

    public RecordPresenter_Factory(MembersInjector<RecordPresenter> membersInjector, Provider<DataManager> dataManagerProvider) {
        // Assertions run only with -ea enabled; otherwise a null argument shows up later at first
        // use.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert dataManagerProvider != null;
        this.dataManagerProvider = dataManagerProvider;
    }

    public RecordPresenter createPresenter() {
        // Members injection runs after the constructor, so any injected fields are set only after
        // super(dataManager) has already run.
        return MembersInjectors.injectMembers(membersInjector, new RecordPresenter(dataManagerProvider.get()));
    }

    public static Factory<RecordPresenter> create(MembersInjector<RecordPresenter> membersInjector,
                                                  Provider<DataManager> dataManagerProvider) {
        return new RecordPresenter_Factory(membersInjector, dataManagerProvider);
    }

    @Override
    public RecordPresenter get() {
        return createPresenter();
    }
}
