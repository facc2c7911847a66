/*
 * Main screen: a navigation drawer that swaps content fragments, a search bar inherited from
 * BaseSearchActivity that forwards chosen queries to the video tab, and ad display driven by an
 * AdDto from MainPresenter. onCreate injects dependencies, configures the ad SDK, attaches itself
 * as the presenter's view, wires the toolbar, drawer and search, then shows the video list and
 * asks the presenter for initial data and a rate prompt. The presenter calls back through
 * MainMvpView methods such as showAd and showRatePrompt. onResume reuses a cached AdDto or
 * requests one, and onDestroy detaches the view.
 */
package com.fenrotor.hatkara.ui.activity.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.fenrotor.hatkara.data.remote.dto.AdDto;
import com.fenrotor.hatkara.ui.fragment.record.RecordFragment;
import com.fenrotor.hatkara.ui.fragment.settings.SettingsFragment;
import com.fenrotor.hatkara.ui.fragment.tab.TabFragment;
import com.hatkara.karaokeonline.R;
import com.lapism.searchview.SearchView;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;
import com.startapp.sdk.adsbase.AutoInterstitialPreferences;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.util.Locale;

import javax.inject.Inject;

import timber.log.Timber;

public class MainActivity extends BaseSearchActivity implements MainMvpView {

    /**
     * Last AdDto passed to showAd; while it is null, every onResume asks the presenter for ads
     * again.
     */
    private AdDto adDto;

    @Inject
    MainPresenter presenter;

    @BindView(R.id.navigation_view)
    NavigationView navigationView;

    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;


    /**
     * Kept so the navigation listener can set the title; may be null if no support action bar was
     * set.
     */
    ActionBar actionBar;

    /**
     * Set only when the video list is shown, and kept after another screen replaces it, so
     * onSearchItemSelected can tell from isAdded() whether it is still on screen.
     */
    TabFragment tabFragment;

    @BindView(com.lapism.searchview.R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.adContainer)
    LinearLayout adContainer;
    /**
     * Created at most once, on the first AdDto with banner3 enabled; later showAd calls reuse it.
     */
    Banner banner;

    /**
     * Kept from onCreate for the splash call in showAd, which may run after onCreate has returned.
     */
    Bundle savedInstanceState;
    /**
     * Guards the splash so it shows once per activity instance, even though showAd runs again on
     * every onResume.
     */
    boolean splashShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        // Injection must come before any use of presenter, preferencesHelper or dataManager below.
        getActivityComponent().inject(this);
        StartAppSDK.setTestAdsEnabled(false);
        StartAppSDK.setUserConsent(this, "pas", System.currentTimeMillis(), true);
        // Asks the ad SDK to leave three activities between automatic interstitials; they only
        // start once showAd enables them.
        StartAppAd.setAutoInterstitialPreferences(new AutoInterstitialPreferences().setActivitiesBetweenAds(3));
        setContentView(R.layout.activity_main);
        presenter.attachView(this);
        toolbar.setTitle(R.string.menu_video_list);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_white_24dp);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setElevation(0.0F);
        }

        // A null tint list keeps the menu icons' own colours instead of a uniform tint.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // Store, more-apps and FAQ entries open outside the app, so they neither check the
                // item nor change the title; every other entry does both.
                switch (menuItem.getItemId()) {
                    case R.id.menu_more_apps:
                    case R.id.menu_rate:
                    case R.id.menu_faq: {
                        navigateTo(menuItem.getItemId());
                    }
                    break;
                    default: {
                        navigateTo(menuItem.getItemId());
                        menuItem.setChecked(true);
                        if (actionBar != null) {
                            actionBar.setTitle(menuItem.getTitle());
                        }
                    }
                    break;
                }

                drawerLayout.closeDrawers();
                return true;
            }
        });


        //we need a drawer slide listener so we can close the search input on open drawer
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                if (searchView != null && searchView.isSearchOpen()) {
                    searchView.close(true);
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        // This toggle is local, so the inherited drawerToggle stays null and the base onPostCreate
        // skips its sync; the syncState call below is the only one it gets.
        final ActionBarDrawerToggle actionBarDrawerToggle =
                new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                        R.string.drawer_open, R.string.drawer_close);

        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        setupSearchView();
        searchView.setOnMenuClickListener(new SearchView.OnMenuClickListener() {
            @Override
            public void onMenuClick() {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });


        // The video list is the opening screen; this also sets tabFragment.
        navigateTo(R.id.menu_video_list);

        // Records the launch time and resets the ad-open counter on every creation, including
        // re-creation after a configuration change.
        preferencesHelper.put("time_start_app", System.currentTimeMillis());
        preferencesHelper.put("times_open_ad", 0);

        presenter.loadInitData();
        presenter.checkRatePrompt();
    }

    /**
     * Clears the whole back stack, then either replaces the content frame with the fragment for
     * menuItemId, or, for the store, more-apps and FAQ entries, starts an external view intent and
     * returns without touching fragments. An unknown id only clears the back stack. Any exception,
     * including a failed startActivity in a fallback branch, is logged and swallowed.
     */
    void navigateTo(int menuItemId) {

        try {
            FragmentManager fragmentManager = getSupportFragmentManager();

            // Pop the back stack until back stack count is 0
            while (fragmentManager.getBackStackEntryCount() != 0) {
                fragmentManager.popBackStackImmediate();
            }

            Fragment fragment = null;
            switch (menuItemId) {
                case R.id.menu_video_list: {
                    fragment = TabFragment.newInstance();
                    if (fragment instanceof TabFragment) {
                        tabFragment = (TabFragment) fragment;
                    }
                }
                break;
                case R.id.menu_record_list: {
                    fragment = RecordFragment.newInstance(getString(R.string.menu_record_list));
                }
                break;
                case R.id.menu_settings: {
                    fragment = new SettingsFragment();
                }
                break;
                case R.id.menu_rate: {
                    final String appPackageName = getPackageName();
                    try {
                        // The market: scheme opens the store app; if nothing handles it, the web
                        // page for the same package is opened instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                    return;
                }
                case R.id.menu_more_apps: {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://search?q=pub:Sample Studio")));
                    } catch (android.content.ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/search?q=pub:Sample Studio")));
                    }
                    return;
                }
                case R.id.menu_faq: {
                    // The FAQ page language comes from the "language" preference, falling back to
                    // the device locale's language code, e.g. "de" on a German device.
                    String preferredLanguage = PreferenceManager.getDefaultSharedPreferences(this)
                            .getString("language", Locale.getDefault().getLanguage());
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://www.karaokesite.example/" + preferredLanguage + "/faqs"));
                    startActivity(intent);
                    return;
                }
            }

            if (fragment != null) {
                // commit() is asynchronous, so the fragment is attached on a later pass; this is
                // why onSearchItemSelected forces pending transactions.
                fragmentManager
                        .beginTransaction()
                        .replace(R.id.frame_container, fragment)
                        .commit();
            }
        } catch (Exception ex) {
            Timber.d(ex);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's home button opens the drawer rather than navigating up.
        switch (item.getItemId()) {
            case android.R.id.home:
                drawerLayout.openDrawer(GravityCompat.START);

                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {

        // Exceptions from teardown or detachView are logged instead of crashing the finishing
        // activity.
        try {
            super.onDestroy();
            presenter.detachView();
        } catch (Exception ex) {
            Timber.d(ex);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no config yet, ask the presenter; otherwise reapply the cached one, which only
        // re-enables interstitials once the splash and banner already exist.
        if (adDto == null) {
            presenter.loadAds();
        } else {
            showAd(adDto);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Frees Glide's in-memory image cache whenever the screen is no longer visible.
        Glide.get(this).clearMemory();
    }

    @Override
    public void showRatePrompt() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setIcon(R.drawable.ic_star_yellow_400_24dp);
        dialogBuilder.setTitle(R.string.dialog_rate_title);
        dialogBuilder.setMessage(R.string.dialog_rate_message);
        dialogBuilder.setPositiveButton(R.string.dialog_rate_button_positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // A positive answer pushes the presenter's rate-prompt threshold to 100000 before
                // opening the store page.
                presenter.setRatePromptThreshold(100000L);
                final String appPackageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

        dialogBuilder.setNegativeButton(R.string.dialog_rate_button_negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        AlertDialog dialog = dialogBuilder.create();
        // The dialog can only be closed by one of its two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Logs and ignores any failure to start the intent, such as no matching activity.
     */
    public void startActivitySafely(Intent intent) {
        try {
            startActivity(intent);
        } catch (Exception ex) {
            Timber.d(ex);
        }
    }

    @Override
    public void showAd(AdDto ad) {
        try {
            // Stored first; a non-null config stops onResume from requesting ads again, even when
            // it is disabled.
            this.adDto = ad;
            // A null or disabled config shows nothing new but leaves any banner already added in
            // place.
            if (ad != null && ad.enabled) {
                if (!splashShown) {
                    StartAppAd.showSplash(this, savedInstanceState);
                    splashShown = true;
                }

                if (ad.banner3.isEnabled() && banner == null) {
                    banner = new Banner(this, new BannerListener() {
                        @Override
                        public void onReceiveAd(View view) {
                            try {
                                adContainer.setVisibility(View.VISIBLE);
                                // Banner height is 50 dp converted to pixels; at density 2.0 that
                                // is 100 px, reserved as bottom padding on the content frame so
                                // the ad does not cover it.
                                int adHeight = (int) (50 * getResources().getDisplayMetrics().density);
                                View frameContainer = findViewById(R.id.frame_container);
                                frameContainer.setPadding(0, 0, 0, adHeight);
                            } catch (Exception ex) {
                                Timber.d(ex);
                            }
                        }

                        @Override
                        public void onFailedToReceiveAd(View view) {
                            try {
                                // On failure the container is hidden and the padding removed,
                                // giving the content its full height again.
                                adContainer.setVisibility(View.GONE);
                                View frameContainer = findViewById(R.id.frame_container);
                                frameContainer.setPadding(0, 0, 0, 0);
                            } catch (Exception ex) {
                                Timber.d(ex);
                            }
                        }

                        @Override
                        public void onImpression(View view) {

                        }

                        @Override
                        public void onClick(View view) {

                        }
                    });

                    // Detaches the banner from any previous parent so addView below does not
                    // throw.
                    if (banner.getParent() != null) {
                        ((ViewGroup) banner.getParent()).removeView(banner);
                    }
                    adContainer.addView(banner);
                }

                // Auto interstitials, spaced as set in onCreate, begin only when the config
                // enables them.
                if (ad.interstitial1.isEnabled()) {
                    StartAppAd.enableAutoInterstitial();
                }
            }
        } catch (Exception ex) {
            Timber.d(ex);
        }
    }

    @Override
    protected void onSearchItemSelected(String query, int position) {
        // Nothing happens if no video tab was ever created.
        if (tabFragment != null) {
            // Another screen replaced the video tab: the drawer brings a new one back, and the
            // search runs once its pages are laid out.
            if (!tabFragment.isAdded()) {
                navigationView.getMenu().performIdentifierAction(R.id.menu_video_list, 0);
                // performIdentifierAction runs the drawer listener, which calls navigateTo and
                // reassigns tabFragment; executing pending transactions attaches that new instance
                // right away.
                getSupportFragmentManager().executePendingTransactions();
                drawerLayout.post(() -> tabFragment.searchVideo(query));
                return;
            }
            tabFragment.searchVideo(query);
        }
    }

    /**
     * Returns the last config passed to showAd, or null before any.
     */
    public AdDto getAdDto() {
        return adDto;
    }
}
