/*
 * Drives MainActivity under Robolectric against the ApiServer at the app's api_base_url, and reads
 * results back through the adapters' items, DataManager and the shadows of toasts, dialogs and
 * started activities. Each test starts from setUp's fresh TestSupport state, and launch() waits
 * until the search fragment's first list stops growing before anything else is done. The helpers
 * keep no state between calls. fragment, list and row find views; settle and awaitFavourites poll
 * through TestSupport.idleUntil; tapHeart, openSettings and pickLanguage idle the main looper
 * after acting, so posted clicks and fragment commits have run before the next step.
 */
package com.fenrotor.hatkara.ui.fragment;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.PreferenceGroup;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.preference.SeekBarPreference;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrotor.hatkara.MainApplication;
import com.fenrotor.hatkara.TestSupport;
import com.fenrotor.hatkara.data.DataManager;
import com.fenrotor.hatkara.data.model.Video;
import com.fenrotor.hatkara.ui.activity.main.MainActivity;
import com.fenrotor.hatkara.ui.activity.play.PlayActivity;
import com.fenrotor.hatkara.ui.adapter.VideoAdapter;
import com.fenrotor.hatkara.ui.fragment.faq.FaqFragment;
import com.fenrotor.hatkara.ui.fragment.favourite.FavouriteFragment;
import com.fenrotor.hatkara.ui.fragment.search.SearchFragment;
import com.fenrotor.hatkara.ui.fragment.settings.SettingsFragment;
import com.hatkara.karaokeonline.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's fragments in MainActivity against the API stand-in: search, favourites,
 * settings, FAQ; then the rules of the settings screen and the favourite marks.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenFragmentsTest {

    /**
     * The application returned by TestSupport.setUp, used for string resources and the default
     * shared preferences.
     */
    private Application app;
    /**
     * Taken from the app component after setUp, so the tests read the same favourites and settings
     * that the screens write.
     */
    private DataManager dataManager;

    @Before
    public void setUp() {
        app = TestSupport.setUp();
        dataManager = MainApplication.getInstance(app).getAppComponent().dataManager();
    }

    /** Launches MainActivity and waits until its first video list has stopped growing. */
    private MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(list(fragment(activity, SearchFragment.class)));
        return activity;
    }

    /**
     * Returns the first attached fragment of the type whose view exists and skips any without a
     * view; throws AssertionError when there is none, so a screen that is not open fails the test
     * at once.
     */
    private static <T extends Fragment> T fragment(MainActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static RecyclerView list(Fragment fragment) {
        return (RecyclerView) fragment.getView().findViewById(R.id.recycler_view);
    }

    /**
     * Reads the adapter's items in order, so rows that are not laid out still count, unlike the
     * list's child views.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (Video video : ((VideoAdapter) list.getAdapter()).getItems()) {
            titles.add(video.getTitle());
        }
        return titles;
    }

    private static void settle(final RecyclerView list) {
        // count[0] is the item count last seen, starting at -1 so the first poll always records
        // one; count[1] is the time it last changed.
        final long[] count = {-1, 0};
        assertTrue(TestSupport.idleUntil(() -> {
            long now = System.currentTimeMillis();
            if (list.getAdapter().getItemCount() != count[0]) {
                count[0] = list.getAdapter().getItemCount();
                count[1] = now;
            }
            // True once the list is non-empty and its count has held for over 500 ms. For example,
            // 10 items first seen at t=1000 ms pass at the first poll after t=1500 ms that still
            // sees 10. An empty list never settles, so this also waits for a first page.
            return count[0] > 0 && now - count[1] > 500;
        }));
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, such as posted clicks and fragment
        // transactions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row's heart; the click debouncing of the row waits for the main looper. */
    private static void tapHeart(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for an unbound row, so the position must be
        // laid out.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_favorite).performClick();
        idle();
    }

    /** Idles until the stored favourites, newest first, have these ids. */
    private void awaitFavourites(final String... ids) {
        // Polls because the write finishes after the click returns; the lists compare in order, so
        // both the ids and the newest-first order must match.
        assertTrue(TestSupport.idleUntil(() -> {
            List<String> stored = new ArrayList<>();
            for (Video video : dataManager.getFavoriteVideos()) {
                stored.add(video.getId());
            }
            return stored.equals(Arrays.asList(ids));
        }));
        // Lets the screens run whatever the write's completion posted to the main looper.
        idle();
    }

    /** Ends a pull-to-refresh gesture: the layout calls its refresh listener. */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        // A disabled layout would not let a user pull, so this is checked before the gesture is
        // faked.
        assertTrue(layout.isEnabled());
        // The listener is a private field of SwipeRefreshLayout, so it is read by reflection and
        // called directly, as the layout would at the end of a pull; renaming the field breaks
        // this with NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /**
     * Selecting the drawer item runs the navigation listener. The idle lets the transaction commit
     * before frame_container is read, and the cast fails if another fragment is shown there.
     */
    private static SettingsFragment openSettings(MainActivity activity) {
        ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu()
                .performIdentifierAction(R.id.menu_settings, 0);
        idle();
        return (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private static View row(SettingsFragment settings, String key) {
        RecyclerView list = settings.getListView();
        // The preference adapter maps the key to a row position; scrolling there and idling binds
        // the row, so its holder is not null.
        int position = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter()).getPreferenceAdapterPosition(key);
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the language list and picks the entry at the index. */
    private static void pickLanguage(SettingsFragment settings, int index) {
        row(settings, "language").performClick();
        idle();
        // The language chooser is the latest dialog; getChildAt(index) relies on the list being
        // unscrolled, so that the child index equals the entry index.
        ListView languages = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        languages.performItemClick(languages.getChildAt(index), index, index);
        idle();
    }

    @Test
    public void searchShowsResultsNextPagesEmptyResultAndErrors() throws Exception {
        MainActivity activity = launch();
        SearchFragment fragment = fragment(activity, SearchFragment.class);
        final RecyclerView list = list(fragment);
        // The search box is the toolbar item's action view, so the item is expanded before its
        // SearchView is used.
        MenuItem searchItem = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_search);
        searchItem.expandActionView();
        SearchView box = (SearchView) searchItem.getActionView();

        // The first page starts the list anew; scrolling to its end appends the next pages.
        box.setQuery("s", true);
        // Each poll scrolls to the last row, which asks for the next page, until 12 titles are
        // held; the first 12 are then compared in the order the pages arrived.
        assertTrue(TestSupport.idleUntil(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return titles(list).size() >= 12;
        }));
        assertEquals(Arrays.asList("Auld Lang Syne - Karaoke", "Greensleeves - Karaoke",
                "House of the Rising Sun - Karaoke", "Jingle Bells - Karaoke", "Oh! Susanna - Karaoke",
                "Scarborough Fair - Karaoke", "Shenandoah - Karaoke", "Silent Night - Karaoke",
                "Swing Low, Sweet Chariot - Karaoke", "Twinkle, Twinkle, Little Star - Karaoke",
                "When the Saints Go Marching In - Karaoke", "Silent Night (Duet) - Karaoke"),
                titles(list).subList(0, 12));
        // Waits for any page that is still loading after the first 12 titles.
        settle(list);
        // The last page gave no token, so scrolling to the end asks for no more.
        list.scrollToPosition(11);
        settle(list);
        assertEquals(12, titles(list).size());

        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) fragment.getView().findViewById(R.id.swipe_refresh_layout);
        // While results are shown, pull-to-refresh is off; after the query "zzz" it must be on and
        // not spinning.
        assertFalse(swipe.isEnabled());
        box.setQuery("zzz", true);
        assertTrue(TestSupport.idleUntil(() -> swipe.isEnabled() && !swipe.isRefreshing()));

        // With the server gone, a search and pulling to refresh tell the user and leave the gesture on.
        ApiServer.ensureStarted(Uri.parse(app.getString(R.string.api_base_url)).getPort()).stop();
        try {
            box.setQuery("danny", true);
            // Waits for the spinner to stop and for the exact failure text, not just any toast.
            assertTrue(TestSupport.idleUntil(() -> !swipe.isRefreshing()
                    && app.getString(R.string.toast_load_video_fail).equals(ShadowToast.getTextOfLatestToast())));
            // Clears the toast, so the next wait needs a new toast from the refresh rather than
            // the one left by the search.
            ShadowToast.reset();
            pull(swipe);
            assertTrue(TestSupport.idleUntil(() ->
                    app.getString(R.string.toast_load_video_fail).equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            // Runs whether or not the checks above pass.
            TestSupport.setUp();
        }
        // With TestSupport set up again, a pull that loads results turns the gesture off and stops
        // the spinner.
        pull(swipe);
        assertTrue(TestSupport.idleUntil(() -> !swipe.isEnabled() && !swipe.isRefreshing()));
    }

    @Test
    public void heartsKeepFavouritesThatTheTabListsAndPlays() {
        final MainActivity activity = launch();
        RecyclerView results = list(fragment(activity, SearchFragment.class));
        List<Video> shown = ((VideoAdapter) results.getAdapter()).getItems();
        final Video first = shown.get(0);
        final Video second = shown.get(1);
        final Video third = shown.get(2);
        // Each tap waits for its write, as a user's taps are far apart.
        tapHeart(results, 0);
        // Newest first: tapping row 1 after row 0 gives [second, first]. Tapping row 0 again
        // removes first and leaves [second], and then row 2 gives [third, second].
        awaitFavourites(first.getId());
        tapHeart(results, 1);
        awaitFavourites(second.getId(), first.getId());
        // Adding a favourite shows the success toast.
        assertEquals(app.getString(R.string.toast_add_favorite_successful), ShadowToast.getTextOfLatestToast());
        tapHeart(results, 0);
        awaitFavourites(second.getId());
        tapHeart(results, 2);
        awaitFavourites(third.getId(), second.getId());

        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Tab 1 shows the favourites; fragment() finds it once its view exists.
        FavouriteFragment favourites = fragment(activity, FavouriteFragment.class);
        final RecyclerView list = list(favourites);
        // Waits until both stored favourites are laid out, then checks that they keep the
        // newest-first order.
        assertTrue(TestSupport.idleUntil(() -> list.getChildCount() == 2));
        assertEquals(Arrays.asList(third.getTitle(), second.getTitle()), titles(list));
        View playAll = favourites.getView().findViewById(R.id.tv_play_all);
        // With two favourites listed, the play-all control is visible.
        assertEquals(View.VISIBLE, playAll.getVisibility());

        // Tapping a row starts PlayActivity with that single video in EXTRA_VIDEO.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(third.getId(), ((Video) play.getParcelableExtra(PlayActivity.EXTRA_VIDEO)).getId());

        // In this tab the heart selects a favourite for "play all"; the row, read back without
        // Thumbnails, is saved again with its stored thumbnail URL.
        ShadowToast.reset();
        tapHeart(list, 1);
        // Waits for a toast rather than for a change in storage, since the set of favourite ids
        // stays the same here.
        assertTrue(TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(app.getString(R.string.toast_add_favorite_successful), ShadowToast.getTextOfLatestToast());
        List<String> rows = new ArrayList<>();
        // Collects each stored favourite as "id thumbnail"; the row for second must carry the URL
        // of its medium thumbnail.
        for (Video stored : dataManager.getFavoriteVideos()) {
            rows.add(stored.getId() + " " + stored.getThumbnail());
        }
        assertTrue(rows.contains(second.getId() + " " + second.getThumbnails().getMediumThumbnail().getUrl()));
        // Play all sends only the selected favourites, here just second.
        playAll.performClick();
        idle();
        List<Video> playlist = shadowOf(activity).getNextStartedActivity()
                .getParcelableArrayListExtra(PlayActivity.EXTRA_VIDEOS);
        assertEquals(1, playlist.size());
        assertEquals(second.getId(), playlist.get(0).getId());
    }

    @Test
    public void settingsChangeLanguageVolumeAndSwitchesTheAppReads() {
        MainActivity activity = launch();
        SettingsFragment settings = openSettings(activity);

        // 60 is both the preference's value and what DataManager reads when nothing is stored.
        assertEquals(60, ((SeekBarPreference) settings.findPreference("music_volume")).getValue());
        assertEquals(60, dataManager.getMusicVolume());
        // One step to the right on the focused volume bar.
        View volume = row(settings, "music_volume");
        volume.requestFocus();
        volume.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        // One right key moves the bar from 60 to 65, a step of 5, and DataManager reads the new
        // value without any idling.
        assertEquals(65, dataManager.getMusicVolume());

        assertTrue(dataManager.isShowScore());
        assertTrue(dataManager.isSaveAtVideoEnd());
        assertFalse(dataManager.isSkipMusicDownload());
        row(settings, "show_score").performClick();
        row(settings, "save_at_video_end").performClick();
        row(settings, "skip_music_download").performClick();
        // Each row click flips its switch, and DataManager reads the new value at once.
        assertFalse(dataManager.isShowScore());
        assertFalse(dataManager.isSaveAtVideoEnd());
        assertTrue(dataManager.isSkipMusicDownload());

        // Entry 1 stores "vi" and restarts MainActivity.
        pickLanguage(settings, 1);
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // Only the two task flags are compared; the mask drops any other flags on the intent.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                restart.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertEquals("vi", PreferenceManager.getDefaultSharedPreferences(app).getString("language", null));
        // An activity built from the restart intent has the stored language in its resources'
        // locale.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals("vi", restarted.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void faqFragmentListsQuestionsWithTheirAnswers() {
        // Built without launch(), because nothing here needs the search list to settle.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FaqFragment faq = new FaqFragment();
        // commitNow runs the transaction at once, so the fragment's view exists for list().
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, faq).commitNow();
        final RecyclerView list = list(faq);
        // Waits for at least two laid-out rows, so that rows 0 and 1 have holders.
        assertTrue(TestSupport.idleUntil(() -> list.getChildCount() > 1));
        String[] questions = app.getResources().getStringArray(R.array.faq_questions);
        String[] answers = app.getResources().getStringArray(R.array.faq_answers);
        // There is one row per question; only the texts of the first two rows are checked.
        assertEquals(questions.length, list.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(questions[i], ((TextView) row.findViewById(R.id.tv_question)).getText().toString());
            assertEquals(answers[i], ((TextView) row.findViewById(R.id.tv_answer)).getText().toString());
        }
    }

    @Test
    public void settingsResetZeroVolumeAndIgnoreTheSameLanguage() {
        // Stored before launch, so the app starts with volume 0 and language "es" already saved.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt("music_volume", 0).putString("language", "es").commit();
        MainActivity activity = launch();
        SettingsFragment settings = openSettings(activity);
        // A stored volume of 0 reads back as 60.
        assertEquals(60, dataManager.getMusicVolume());
        assertEquals("Español", settings.findPreference("language").getSummary().toString());
        // Picking entry 2 starts no activity and leaves "es" stored.
        pickLanguage(settings, 2);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("es", PreferenceManager.getDefaultSharedPreferences(app).getString("language", null));
    }

    /**
     * The id fills both the title argument and the id argument, which are the third and last
     * arguments as in RecordFragmentTest.saveRecord; the other arguments are empty or null.
     */
    private static Video video(String id) {
        return Video.create("", "", id, "", null, null, "", "", null, id);
    }

    @Test
    public void favouriteMarksFollowTheStoredIds() {
        // Uses the adapter on its own, with no activity.
        VideoAdapter adapter = new VideoAdapter(app);
        Video a = video("a");
        Video b = video("b");
        a.selected = true;
        adapter.addItems(Arrays.asList(a, b), true);
        // b is matched by id, since the favourite is a different Video object; a was marked before
        // the call and is cleared because its id is not among the favourites.
        adapter.setFavoriteVideos(Arrays.asList(video("b")));
        assertFalse(a.selected);
        assertTrue(b.selected);
    }
}
