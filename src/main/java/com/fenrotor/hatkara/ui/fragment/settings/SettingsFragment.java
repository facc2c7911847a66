/*
 * Builds the settings screen from the preferences XML after injecting the analytics tracker and
 * reporting a screen view. Choosing a new language applies that locale to the activity's resources
 * and restarts the main activity in a cleared task. A music volume that reads zero is replaced
 * with a default.
 */
package com.fenrotor.hatkara.ui.fragment.settings;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.SeekBarPreference;

import com.fenrotor.hatkara.ui.activity.main.MainActivity;
import com.fenrotor.hatkara.ui.base.BaseActivity;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.hatkara.karaokeonline.R;

import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Named;

import timber.log.Timber;

public class SettingsFragment extends PreferenceFragmentCompat {

    @Inject
    @Named("app")
    Tracker tracker;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        ((BaseActivity)getActivity()).getActivityComponent().inject(this);

        tracker.setScreenName("Settings Screen");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        setPreferencesFromResource(R.xml.preferences, rootKey);

        ListPreference languageSetting = (ListPreference) findPreference("language");
        // With no stored value the summary keeps whatever the XML gives it.
        if (languageSetting.getValue() != null) {
            languageSetting.setSummary(languageSetting.getEntry());
        }
        languageSetting.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String oldValue = ((ListPreference)preference).getValue();
                // Returning false rejects the change, so picking the current language again
                // neither saves nor restarts anything.
                if (oldValue != null && oldValue.equals(newValue)) return false;

                // Set the selected language to the configuration locale.
                String[] parts = newValue.toString().split("_");
                Configuration config = new Configuration();
                // A value such as "pt_BR" splits into language "pt" and country "BR"; a value with
                // no underscore, such as "en", gives a language-only locale.
                if (parts.length > 1) {
                    config.locale = new Locale(parts[0], parts[1]);
                } else {
                    config.locale = new Locale(parts[0]);
                }
                try {
                    // A failure here is only logged, and the restart below still goes ahead.
                    getActivity().getResources().updateConfiguration(config, null);
                } catch (Exception e) {
                    Timber.d(e);
                }

                // Restart the main activity in a fresh task so the new locale is applied.
                Intent intent = new Intent(getActivity(), MainActivity.class);
                // CLEAR_TASK together with NEW_TASK removes the existing activities, this settings
                // screen included, so every screen is created again under the new configuration.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

                // Returning true lets the new value be stored.
                return true;
            }
        });

        SeekBarPreference musicSetting = (SeekBarPreference) findPreference("music_volume");
        // Zero counts as unset and becomes 60, so a slider dragged to zero shows 60 the next time
        // this screen is built.
        if (musicSetting.getValue() == 0) musicSetting.setValue(60);
    }

}
