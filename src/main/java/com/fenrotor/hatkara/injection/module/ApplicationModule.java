/*
 * Supplies application-wide objects to the dependency graph: the Application itself, that same
 * instance again as a Context, a single VideoService built from that Context, and an analytics
 * Tracker tagged "app".
 */
package com.fenrotor.hatkara.injection.module;

import android.app.Application;
import android.content.Context;

import com.fenrotor.hatkara.data.remote.VideoService;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.hatkara.karaokeonline.R;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

@Module
public class ApplicationModule {

    /**
     * Held for the module's lifetime; every provider below returns or uses this one instance.
     */
    private final Application application;

    public ApplicationModule(Application application) {
        this.application = application;
    }

    @Provides
    Application provideApplication() {
        return application;
    }

    @Provides
    Context provideContext() {
        return application;
    }

    @Provides
    @Singleton
    VideoService provideVideoService(Context context) {
        return VideoService.Creator.createService(context);
    }

    @Provides
    @Named("app")
    Tracker provideTracker() {
        return GoogleAnalytics.getInstance(application).newTracker(R.xml.global_tracker);

    }

}
