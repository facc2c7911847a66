/*
 * Hosts the settings screen in its own activity: it inflates the layout, makes the toolbar the
 * action bar with an up arrow, and places a new SettingsFragment in the frame container.
 */
package com.fenrotor.hatkara.ui.activity.settings;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.fenrotor.hatkara.ui.base.BaseActivity;
import com.fenrotor.hatkara.ui.fragment.settings.SettingsFragment;
import com.hatkara.karaokeonline.R;

/**
 * Settings opened from the play screen: the same SettingsFragment the drawer shows, under a
 * toolbar whose home button goes back.
 */
public class SettingsActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        toolbar.setTitle(R.string.menu_settings);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Using replace rather than add removes any fragment the container already holds. After
        // the activity is recreated, onCreate runs again and still ends with a single
        // SettingsFragment instead of two stacked copies.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_container, new SettingsFragment())
                .commit();
    }
}
