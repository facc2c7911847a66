// Stand-in for the ad service's interstitial settings (StartApp, not served): no interstitial is
// shown, so the setting changes nothing.
package com.startapp.sdk.adsbase;

public class AutoInterstitialPreferences {

    public AutoInterstitialPreferences setActivitiesBetweenAds(int activitiesBetweenAds) {
        return this;
    }
}
