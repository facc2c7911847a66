/*
 * Drives main-screen behaviour end to end. Each test launches through launch, which waits until
 * the search tab's list has titles, so checks start after the first page has arrived. The helpers
 * read state through the fragment manager and views. titles reads SearchFragment's adapter items,
 * shown returns the fragment in the main frame, pick fires a drawer item and idles the looper, and
 * nextStarted reads the next started intent's data. Counters, flags and language are set by
 * writing default shared preferences directly, before or during a launch. The last two tests call
 * MySearchAdapter and the presenter's rate check directly.
 */
package com.fenrotor.hatkara.ui.activity.main;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrotor.hatkara.MainApplication;
import com.fenrotor.hatkara.TestSupport;
import com.fenrotor.hatkara.data.local.PreferencesHelper;
import com.fenrotor.hatkara.data.model.Video;
import com.fenrotor.hatkara.ui.adapter.VideoAdapter;
import com.fenrotor.hatkara.ui.fragment.record.RecordFragment;
import com.fenrotor.hatkara.ui.fragment.search.SearchFragment;
import com.fenrotor.hatkara.ui.fragment.settings.SettingsFragment;
import com.fenrotor.hatkara.ui.fragment.tab.TabFragment;
import com.hatkara.karaokeonline.R;
import com.lapism.searchview.SearchItem;
import com.startapp.sdk.ads.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Main-screen jobs run from MainActivity against the API stand-in: the drawer, suggestions, the
 * karaoke link, the rate prompt, ads and init; then the suggestion filter and counter rules.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Application app;
    private SharedPreferences preferences;

    @Before
    public void setUp() {
        app = TestSupport.setUp();
        // The same default preferences the app reads, so edits here steer the app's counters and
        // flags.
        preferences = PreferenceManager.getDefaultSharedPreferences(app);
    }

    private MainActivity launch(Intent intent) {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // If no title appears within ten seconds, idleUntil returns false and the assertion fails
        // the launch.
        assertTrue(TestSupport.idleUntil(() -> !titles(activity).isEmpty()));
        return activity;
    }

    private static SearchFragment searchFragment(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // A fragment without a created view is skipped, so only a live SearchFragment is used.
            if (fragment instanceof SearchFragment && fragment.getView() != null) {
                return (SearchFragment) fragment;
            }
        }
        return null;
    }

    /** The titles in the search tab's list. */
    private static List<String> titles(MainActivity activity) {
        List<String> titles = new ArrayList<>();
        SearchFragment fragment = searchFragment(activity);
        if (fragment != null) {
            RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.recycler_view);
            // The adapter is cast to VideoAdapter; any other adapter type fails here with a
            // ClassCastException.
            for (Video video : ((VideoAdapter) list.getAdapter()).getItems()) {
                titles.add(video.getTitle());
            }
        }
        return titles;
    }

    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private static void pick(MainActivity activity, int menuId) {
        NavigationView navigation = (NavigationView) activity.findViewById(R.id.navigation_view);
        // This runs the item's action as a tap would. Idling then runs work posted to the main
        // looper, such as committed fragment transactions, before the assertions read the screen.
        navigation.getMenu().performIdentifierAction(menuId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Uri nextStarted(MainActivity activity) {
        // Each call consumes the recorded intent, so successive calls return successive starts. If
        // nothing was started, the call throws a NullPointerException.
        return shadowOf(activity).getNextStartedActivity().getData();
    }

    @Test
    public void drawerSwapsScreensAndOpensStoreAndFaqPages() {
        MainActivity activity = launch(null);
        pick(activity, R.id.menu_record_list);
        assertTrue(shown(activity) instanceof RecordFragment);
        assertEquals(activity.getString(R.string.menu_record_list), activity.getSupportActionBar().getTitle());
        pick(activity, R.id.menu_settings);
        assertTrue(shown(activity) instanceof SettingsFragment);
        assertEquals(activity.getString(R.string.menu_settings), activity.getSupportActionBar().getTitle());
        pick(activity, R.id.menu_video_list);
        assertTrue(shown(activity) instanceof TabFragment);
        assertEquals(activity.getString(R.string.menu_video_list), activity.getSupportActionBar().getTitle());

        // A browser but no store app: market links fail, so the web pages open.
        shadowOf(app).checkActivities(true);
        // With checkActivities on, starting an intent that nothing resolves throws. The market
        // scheme therefore fails, and only http and https resolve, to this fake browser.
        ComponentName browser = new ComponentName("test.browser", "test.browser.Browser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
        pick(activity, R.id.menu_rate);
        assertEquals("https://play.google.com/store/apps/details?id=com.hatkara.karaokeonline",
                nextStarted(activity).toString());
        pick(activity, R.id.menu_more_apps);
        // The comparison is on the exact string, including the unescaped space.
        assertEquals("http://play.google.com/store/search?q=pub:Sample Studio", nextStarted(activity).toString());

        // commit writes synchronously, so the FAQ item already reads "es", which becomes a path
        // segment of the page.
        preferences.edit().putString("language", "es").commit();
        pick(activity, R.id.menu_faq);
        assertEquals("https://www.karaokesite.example/es/faqs", nextStarted(activity).toString());
        // The leaving items keep the title of the shown screen.
        assertEquals(activity.getString(R.string.menu_video_list), activity.getSupportActionBar().getTitle());
    }

    @Test
    public void suggestionsShowWhileTypingAndPickingOrSubmittingSearches() {
        final MainActivity activity = launch(null);
        final EditText query = (EditText) activity.findViewById(com.lapism.searchview.R.id.search_view_edit_text);
        final RecyclerView suggestions = (RecyclerView) activity.findViewById(com.lapism.searchview.R.id.search_view_list);
        query.requestFocus();
        query.setText("si");
        // The wait is on the row count, three for "si", because the rows appear only after the
        // looper has processed the typed text. The order checked below is the order in which the
        // rows are laid out.
        assertTrue(TestSupport.idleUntil(() -> suggestions.getChildCount() == 3));
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < suggestions.getChildCount(); i++) {
            shown.add(((TextView) suggestions.getChildAt(i).findViewById(R.id.textView_item_text)).getText().toString());
        }
        assertEquals(Arrays.asList("House of the Rising Sun - Karaoke", "Silent Night - Karaoke",
                "Silent Night (Duet) - Karaoke"), shown);

        // The second row, "Silent Night - Karaoke", closes the search view and runs a search for
        // that title.
        suggestions.getChildAt(1).performClick();
        assertFalse(activity.searchView.isSearchOpen());
        assertTrue(TestSupport.idleUntil(() -> titles(activity).get(0).equals("Silent Night - Karaoke")));

        query.requestFocus();
        query.setText("danny");
        // IME_ACTION_SEARCH submits the query as the keyboard's search key would.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(TestSupport.idleUntil(() -> titles(activity).get(0).equals("Danny Boy - Karaoke")));
        assertFalse(activity.searchView.isSearchOpen());
    }

    @Test
    public void karaokeLinkPutsKeywordInSearchBoxAndSearchesIt() throws Exception {
        // The link's last segment is silent-night, but the box ends up holding the name "Silent
        // Night".
        final MainActivity activity = launch(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.karaokesite.example/karaoke/silent-night")));
        assertTrue(TestSupport.idleUntil(() -> titles(activity).size() >= 2
                && titles(activity).subList(0, 2).equals(Arrays.asList("Silent Night - Karaoke",
                "Silent Night (Duet) - Karaoke"))));
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        SearchView box = (SearchView) toolbar.getMenu().findItem(R.id.menu_search).getActionView();
        assertEquals("Silent Night", box.getQuery().toString());
        assertTrue(box.isShown());
        // Its one page is listed once.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, titles(activity).size());
        // A second link while the app runs gets a screen of its own, which reads that link.
        assertEquals(ActivityInfo.LAUNCH_MULTIPLE, app.getPackageManager()
                .getActivityInfo(new ComponentName(app, MainActivity.class), 0).launchMode);
    }

    @Test
    public void ratePromptAtThresholdResetsCounterAndRateOpensStore() {
        // The counter is preset to 25, the threshold's default, so this launch reaches the
        // threshold exactly.
        preferences.edit().putLong(PreferencesHelper.PREF_KEY_START_COUNT, 25L).commit();
        MainActivity activity = launch(null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The prompt resets the counter to 1 and moves the threshold from 25 to 30.
        assertEquals(1L, preferences.getLong(PreferencesHelper.PREF_KEY_START_COUNT, 0));
        assertEquals(30L, preferences.getLong(PreferencesHelper.PREF_KEY_RATE_THRESHOLD, 0));

        // The positive button opens the store through the market scheme and sets the threshold to
        // 100000.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.hatkara.karaokeonline", nextStarted(activity).toString());
        assertEquals(100000L, preferences.getLong(PreferencesHelper.PREF_KEY_RATE_THRESHOLD, 0));
    }

    @Test
    public void adConfigIsCachedAndBannerShownAndReviewModeStored() {
        // Presetting false shows that the launch itself writes the true reviewMode that init
        // returns.
        preferences.edit().putBoolean(PreferencesHelper.PREF_KEY_REVIEW_MODE, false).commit();
        final MainActivity activity = launch(null);
        final LinearLayout adContainer = (LinearLayout) activity.findViewById(R.id.adContainer);
        assertTrue(TestSupport.idleUntil(() -> adContainer.getVisibility() == View.VISIBLE));
        assertTrue(adContainer.getChildAt(0) instanceof Banner);
        // The frame's bottom padding is 50 dp converted to pixels and truncated by the cast, so a
        // density of 1.5 gives 75.
        assertEquals((int) (50 * activity.getResources().getDisplayMetrics().density),
                activity.findViewById(R.id.frame_container).getPaddingBottom());
        PreferencesHelper helper = MainApplication.getInstance(app).getAppComponent().preferencesHelper();
        assertTrue(helper.getCachedAd().enabled);
        assertEquals("banner-main", helper.getCachedAd().banner3.getId());
        assertTrue(helper.isReviewMode());
    }

    @Test
    public void suggestionFilterKeepsItemsLongerThanQuery() {
        // The five items have lengths 2, 3, 1, 4 and 5.
        final MySearchAdapter adapter = new MySearchAdapter(app, Arrays.asList(
                new SearchItem("ab"), new SearchItem("xyz"), new SearchItem("x"), new SearchItem("Abcd"),
                new SearchItem("uvwxy")));
        // Kept by length alone: xyz, Abcd and uvwxy.
        adapter.getFilter().filter("AB");
        // "ab" has the query's length and is dropped, so an item must be strictly longer.
        // Filtering publishes its result through the looper, which is why the test waits.
        assertTrue(TestSupport.idleUntil(() -> adapter.getItemCount() == 3));
        adapter.getFilter().filter("");
        // An empty query clears the list, even though every item is longer than it.
        assertTrue(TestSupport.idleUntil(() -> adapter.getItemCount() == 0));
    }

    @Test
    public void ratePromptOnlyAtExactlyTheThreshold() {
        MainActivity activity = launch(null);
        // A first launch from fresh preferences moves the counter from 0 to 1 without a prompt.
        assertEquals(1L, preferences.getLong(PreferencesHelper.PREF_KEY_START_COUNT, 0));
        // Past the threshold the counter keeps climbing and no prompt shows.
        preferences.edit().putLong(PreferencesHelper.PREF_KEY_START_COUNT, 26L).commit();
        // Calling the presenter directly runs one check without relaunching.
        activity.presenter.checkRatePrompt();
        // 26 passes the unset threshold of 25 without equalling it, so the counter rises to 27 and
        // no prompt is shown.
        assertEquals(27L, preferences.getLong(PreferencesHelper.PREF_KEY_START_COUNT, 0));
        // The threshold stays unset, so the default of 25 passed to getLong comes back.
        assertEquals(25L, preferences.getLong(PreferencesHelper.PREF_KEY_RATE_THRESHOLD, 25));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
