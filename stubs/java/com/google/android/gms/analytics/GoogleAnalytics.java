// Stand-in for the Google Analytics service: its implementation is not served here. It hands out
// trackers that keep their hits on this machine.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * The tracker configuration resource is not read: the stand-in tracker has no settings.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
