// Stand-in for the ad service's full-screen ads (StartApp, not served): splash and interstitial
// calls show nothing.
package com.startapp.sdk.adsbase;

import android.app.Activity;
import android.os.Bundle;

public class StartAppAd {

    private StartAppAd() {
    }

    public static void setAutoInterstitialPreferences(AutoInterstitialPreferences preferences) {
    }

    public static void showSplash(Activity activity, Bundle savedInstanceState) {
    }

    public static void enableAutoInterstitial() {
    }
}
