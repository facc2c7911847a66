/*
 * Factory that builds a DataManager from three providers, calling each provider once per get().
 */
package com.fenrotor.hatkara.data;

import com.fenrotor.hatkara.data.local.DatabaseHelper;
import com.fenrotor.hatkara.data.local.PreferencesHelper;
import com.fenrotor.hatkara.data.remote.VideoService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataManager_Factory implements Factory<DataManager> {

    private final Provider<VideoService> videoServiceProvider;
    private final Provider<PreferencesHelper> preferencesHelperProvider;
    private final Provider<DatabaseHelper> databaseHelperProvider;

    public DataManager_Factory(Provider<VideoService> videoServiceProvider,
        Provider<PreferencesHelper> preferencesHelperProvider,
        Provider<DatabaseHelper> databaseHelperProvider) {

        // These assertions run only when the JVM has assertions enabled; otherwise a null provider
        // is stored and fails with a NullPointerException on the first get().
        assert videoServiceProvider != null;
        this.videoServiceProvider = videoServiceProvider;
        assert preferencesHelperProvider != null;
        this.preferencesHelperProvider = preferencesHelperProvider;
        assert databaseHelperProvider != null;
        this.databaseHelperProvider = databaseHelperProvider;
    }

    @Override
    public DataManager get() {
        return new DataManager(
            videoServiceProvider.get(),
            preferencesHelperProvider.get(),
            databaseHelperProvider.get()
        );
    }

    /**
     * Static shortcut equivalent to calling the constructor.
     */
    public static Factory<DataManager> create(Provider<VideoService> videoServiceProvider,
        Provider<PreferencesHelper> preferencesHelperProvider,
        Provider<DatabaseHelper> databaseHelperProvider) {
        return new DataManager_Factory(videoServiceProvider, preferencesHelperProvider, databaseHelperProvider);
    }
}
