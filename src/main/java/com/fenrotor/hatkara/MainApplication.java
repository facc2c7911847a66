/*
 * Application subclass that sets up process-wide services at startup and hands out a lazily built
 * dependency graph. onCreate starts crash and analytics reporting and the Facebook SDK, applies a
 * saved language override to the base resources, then initializes the networking library.
 * getAppComponent builds the graph on its first call and returns the same instance afterwards.
 */
package com.fenrotor.hatkara;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.support.multidex.MultiDexApplication;
import android.support.v7.preference.PreferenceManager;

import com.androidnetworking.AndroidNetworking;
import com.fenrotor.hatkara.injection.component.ApplicationComponent;
import com.fenrotor.hatkara.injection.component.DaggerApplicationComponent;
import com.fenrotor.hatkara.injection.module.ApplicationModule;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.core.CrashlyticsCore;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import io.fabric.sdk.android.Fabric;

import java.util.Locale;

public class MainApplication extends MultiDexApplication {

    ApplicationComponent component;
    Locale locale;

    /**
     * Casts the application context, so the context passed in must belong to this app's process.
     */
    public static MainApplication getInstance(Context context) {
        return (MainApplication) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Answers is registered together with Crashlytics, whose core is built with
        // disabled(false), so crash reporting stays on.
        Fabric.with(
            this,
            new Answers(),
            new Crashlytics
                .Builder()
                .core(new CrashlyticsCore
                    .Builder()
                    .disabled(false)
                    .build())
                .build());

        // The SDK is initialized before activateApp logs the app activation.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        Configuration config = getBaseContext().getResources().getConfiguration();

        // The empty default means no override is stored. Example: a stored "de" on a device whose
        // configuration language is "en" sets the default Locale and the base resources to German,
        // while a stored "en" on that device changes nothing and leaves locale null.
        String lang = preferences.getString("language", "");
        if (!"".equals(lang) && !config.locale.getLanguage().equals(lang)) {
            locale = new Locale(lang);
            Locale.setDefault(locale);
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        }

        AndroidNetworking.initialize(getApplicationContext());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public ApplicationComponent getAppComponent() {
        // Built once with a module that receives this application, then cached, so later calls
        // return the same component.
        if(component == null) {
            component = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();
        }

        return component;
    }
}
