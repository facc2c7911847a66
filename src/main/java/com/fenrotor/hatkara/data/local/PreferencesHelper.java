package com.fenrotor.hatkara.data.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;

import com.fenrotor.hatkara.data.remote.ModelTypeAdapterFactory;
import com.fenrotor.hatkara.data.remote.dto.AdDto;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hatkara.karaokeonline.R;

import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Reads and writes the default shared preferences, the same store the settings screen writes, so
 * the switches of xml/preferences are read here under their keys.
 */
@Singleton
public class PreferencesHelper {

    // Keys of the settings screen (xml/preferences).
    public static final String PREF_KEY_LANGUAGE = "language";
    public static final String PREF_KEY_MUSIC_VOLUME = "music_volume";
    public static final String PREF_KEY_SHOW_SCORE = "show_score";
    public static final String PREF_KEY_SAVE_AT_VIDEO_END = "save_at_video_end";
    public static final String PREF_KEY_SKIP_MUSIC_DOWNLOAD = "skip_music_download";

    // Keys the settings screen does not show.
    public static final String PREF_KEY_DARK_THEME = "dark_theme";
    public static final String PREF_KEY_REVIEW_MODE = "review_mode";
    public static final String PREF_KEY_AUTOPLAY = "autoplay";
    public static final String PREF_KEY_START_COUNT = "start_count";
    public static final String PREF_KEY_RATE_THRESHOLD = "rate_threshold";
    public static final String PREF_KEY_CACHED_AD = "cached_ad";

    private final Context context;
    private final SharedPreferences preferences;
    private final Gson gson;

    @Inject
    PreferencesHelper(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        gson = new GsonBuilder().registerTypeAdapterFactory(new ModelTypeAdapterFactory()).create();
    }

    /**
     * The review mode flag the init call stores.
     */
    public boolean isReviewMode() {
        return preferences.getBoolean(PREF_KEY_REVIEW_MODE, true);
    }

    public void setReviewMode(boolean reviewMode) {
        preferences.edit().putBoolean(PREF_KEY_REVIEW_MODE, reviewMode).apply();
    }

    public boolean isSkipMusicDownload() {
        return preferences.getBoolean(PREF_KEY_SKIP_MUSIC_DOWNLOAD, false);
    }

    public boolean isDarkTheme() {
        return preferences.getBoolean(PREF_KEY_DARK_THEME, false);
    }

    public boolean isSaveAtVideoEnd() {
        return preferences.getBoolean(PREF_KEY_SAVE_AT_VIDEO_END, true);
    }

    public boolean isShowScore() {
        return preferences.getBoolean(PREF_KEY_SHOW_SCORE, true);
    }

    /**
     * The start counter of the rate prompt.
     */
    public long getStartCount() {
        return preferences.getLong(PREF_KEY_START_COUNT, 0L);
    }

    public void setStartCount(long startCount) {
        preferences.edit().putLong(PREF_KEY_START_COUNT, startCount).apply();
    }

    /**
     * The start count at which the rate prompt shows.
     */
    public long getRateThreshold(Long defaultThreshold) {
        return preferences.getLong(PREF_KEY_RATE_THRESHOLD, defaultThreshold);
    }

    public void setRateThreshold(long threshold) {
        preferences.edit().putLong(PREF_KEY_RATE_THRESHOLD, threshold).apply();
    }

    /**
     * The music volume of the mix, 0 to 100.
     */
    public int getMusicVolume() {
        return preferences.getInt(PREF_KEY_MUSIC_VOLUME, 60);
    }

    /**
     * Null until an ad config was cached.
     */
    public AdDto getCachedAd() {
        return gson.fromJson(preferences.getString(PREF_KEY_CACHED_AD, null), AdDto.class);
    }

    public void setCachedAd(AdDto ad) {
        preferences.edit().putString(PREF_KEY_CACHED_AD, gson.toJson(ad)).apply();
    }

    /**
     * Region and language: from the saved language (a value such as "vi_VN" gives both), else from
     * the default locale.
     */
    public String[] getLocaleParams() {
        Locale locale = Locale.getDefault();
        String[] parts = preferences.getString(PREF_KEY_LANGUAGE, "").split("_");
        String language = parts[0].isEmpty() ? locale.getLanguage() : parts[0];
        String region = parts.length > 1 ? parts[1] : locale.getCountry();
        return new String[]{region, language};
    }

    public void put(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void put(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public boolean isAutoplayEnabled() {
        return preferences.getBoolean(PREF_KEY_AUTOPLAY, true);
    }

    public void setAutoplayEnabled(boolean enabled) {
        preferences.edit().putBoolean(PREF_KEY_AUTOPLAY, enabled).apply();
    }

    public String getSuggestionUrl() {
        return context.getString(R.string.suggestion_url);
    }
}
