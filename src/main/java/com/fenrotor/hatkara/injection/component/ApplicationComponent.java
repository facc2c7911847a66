/*
 * Singleton-scoped Dagger component built from ApplicationModule. Its provision methods are all
 * that dependent components such as ActivityComponent can obtain from it. A type not listed here
 * cannot be injected into the activities.
 */
package com.fenrotor.hatkara.injection.component;

import android.app.Application;
import android.content.Context;

import com.fenrotor.hatkara.data.DataManager;
import com.fenrotor.hatkara.data.local.DatabaseHelper;
import com.fenrotor.hatkara.data.local.PreferencesHelper;
import com.fenrotor.hatkara.data.remote.VideoService;
import com.fenrotor.hatkara.injection.module.ApplicationModule;
import com.google.android.gms.analytics.Tracker;

import dagger.Component;

import javax.inject.Named;
import javax.inject.Singleton;

/**
 * App-wide graph; its provision methods are what the activity component reads from it.
 */
@Singleton
@Component(modules = ApplicationModule.class)
public interface ApplicationComponent {

    Context context();

    Application application();

    VideoService videoService();

    PreferencesHelper preferencesHelper();

    DatabaseHelper databaseHelper();

    DataManager dataManager();

    @Named("app")
    Tracker tracker();
}
