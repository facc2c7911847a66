/*
 * Robolectric tests that drive ReplayActivity through its controller and check the player, header,
 * seek bar and list rows. Each test calls TestSupport.setUp, stores records with save, opens the
 * screen with open, then clicks buttons or popup items. The checks read the player's shadow state,
 * the header text and which row is bold, mostly through assertPlaying. The seek bar ticks on real
 * seconds, so the tests poll with idleUntil or sleep instead of idling once. Every opened
 * controller is kept in a list so tearDown can wind it down.
 */
package com.fenrotor.hatkara.ui.activity.replay;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenrotor.hatkara.TestSupport;
import com.fenrotor.hatkara.data.model.Record;
import com.fenrotor.hatkara.util.TextUtil;
import com.hatkara.karaokeonline.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static com.fenrotor.hatkara.ui.fragment.record.RecordFragmentTest.assertSharesFile;
import static com.fenrotor.hatkara.ui.fragment.record.RecordFragmentTest.clickPopupItem;
import static com.fenrotor.hatkara.ui.fragment.record.RecordFragmentTest.rename;
import static com.fenrotor.hatkara.ui.fragment.record.RecordFragmentTest.saveRecord;
import static com.fenrotor.hatkara.ui.fragment.record.RecordFragmentTest.storedRecords;
import static com.fenrotor.hatkara.ui.fragment.record.RecordFragmentTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The replay screen plays the chosen record, ticks, steps through the list and acts on its
 * records.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplayActivityTest {

    /**
     * Filled by open, one entry per screen, so tearDown reaches every screen a test built, even
     * after a failed assertion.
     */
    private final List<ActivityController<ReplayActivity>> controllers = new ArrayList<>();

    /** Destroying the screens stops their timers and releases their players. */
    @After
    public void tearDown() {
        for (ActivityController<ReplayActivity> controller : controllers) {
            // The calls follow the lifecycle order pause, stop, destroy, as a real screen would
            // leave.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void playsRequestedRecordAndTicksEachSecondUpToItsLength() throws Exception {
        TestSupport.setUp();
        // Records are saved A then B, and the list shows the newest first ("Song B|Song A"), so
        // position 1 requested below is Song A.
        Record recordA = save("Song A - Karaoke", 2);
        save("Song B - Karaoke", 4);
        final ReplayActivity activity = open(ReplayActivity.newIntent(RuntimeEnvironment.getApplication(), 1),
                "Song B - Karaoke|Song A - Karaoke");

        assertPlaying(activity, recordA, "Song A - Karaoke");
        final SeekBar seekBar = activity.findViewById(R.id.seek_bar);
        // The maximum is the length in seconds: save registers 2 seconds as 2000 ms, and the bar
        // shows 2.
        assertEquals(2, seekBar.getMax());
        assertEquals("0:02", text(activity, R.id.tv_duration));
        assertEquals("0:00", text(activity, R.id.tv_elapsed_time));

        // The ticks come each real second from the screen's timer and stop at the length.
        for (final int second : new int[]{1, 2}) {
            // Polled rather than idled once, because the next tick only arrives after a real
            // second passes.
            assertTrue(TestSupport.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return seekBar.getProgress() == second;
                }
            }));
            assertEquals(TextUtil.formatDuration(second), text(activity, R.id.tv_elapsed_time));
        }
        // Waits a real 1.5 s past the last tick, long enough for a third tick to show if the timer
        // did not stop at the length.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, seekBar.getProgress());
        assertEquals("0:02", text(activity, R.id.tv_elapsed_time));

        // At the end of the file the record plays again from the start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, seekBar.getProgress());
        assertPlaying(activity, recordA, "Song A - Karaoke");
    }

    @Test
    public void previousNextAndPlayPauseStopAtTheListEnds() throws Exception {
        TestSupport.setUp();
        Record recordA = save("Song A - Karaoke", 2);
        Record recordB = save("Song B - Karaoke", 3);
        // A plain intent carries no position, unlike newIntent.
        ReplayActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), ReplayActivity.class),
                "Song B - Karaoke|Song A - Karaoke");

        // With no record requested nothing plays and only next starts the first record.
        click(activity, R.id.btn_play_pause);
        click(activity, R.id.btn_previous);
        // IDLE shows that neither click gave the player a file.
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(activity.mediaPlayer).getState());
        // From no record, next goes to position 0, the newest record, Song B.
        click(activity, R.id.btn_next);
        assertPlaying(activity, recordB, "Song B - Karaoke");
        // Previous at position 0 has nowhere to go and keeps Song B playing.
        click(activity, R.id.btn_previous);
        assertPlaying(activity, recordB, "Song B - Karaoke");
        click(activity, R.id.btn_next);
        // The first next moves to position 1, Song A; the second is at the last row and stays
        // there.
        click(activity, R.id.btn_next);
        assertPlaying(activity, recordA, "Song A - Karaoke");

        click(activity, R.id.btn_play_pause);
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(activity.mediaPlayer).getState());
        // A paused record's row loses its bold title.
        assertFalse(isBold(activity, 1));
        click(activity, R.id.btn_play_pause);
        assertPlaying(activity, recordA, "Song A - Karaoke");
    }

    @Test
    public void shareButtonSharesAndRenameUpdatesHeaderOfCurrentRecord() throws Exception {
        TestSupport.setUp();
        save("Song A - Karaoke", 2);
        Record recordB = save("Song B - Karaoke", 3);
        final ReplayActivity activity = open(ReplayActivity.newIntent(RuntimeEnvironment.getApplication(), 0),
                "Song B - Karaoke|Song A - Karaoke");

        click(activity, R.id.fab);
        // Position 0 is the newest record, so the shared file is recordB's.
        assertSharesFile(shadowOf(activity).getNextStartedActivity(), recordB.getPath());

        // Row 1 is Song A, not the one playing, so its new name must leave the header alone.
        clickPopupItem(row(activity, 1), R.id.menu_edit_name);
        rename("Other take");
        awaitRecords(activity, "Song B - Karaoke|Other take");
        assertEquals("Song B - Karaoke", text(activity, R.id.tv_title));

        clickPopupItem(row(activity, 0), R.id.menu_edit_name);
        rename("My take");
        // Checked right after rename and before awaitRecords, so the header must not wait for the
        // list to reload.
        assertEquals("My take", text(activity, R.id.tv_title));
        awaitRecords(activity, "My take|Other take");
        // Renaming the playing record keeps the player on the same file.
        assertPlaying(activity, recordB, "My take");
    }

    @Test
    public void removeKeepsCurrentPositionOnTheSameRecord() throws Exception {
        TestSupport.setUp();
        save("A", 2);
        Record recordB = save("B", 2);
        Record recordC = save("C", 2);
        save("D", 2);
        save("E", 2);
        ReplayActivity activity = open(ReplayActivity.newIntent(RuntimeEnvironment.getApplication(), 2),
                "E|D|C|B|A");
        // With E newest the positions run E 0, D 1, C 2, B 3, A 4, so position 2 is C.
        assertPlaying(activity, recordC, "C");

        // A row before the current one.
        clickPopupItem(row(activity, 0), R.id.menu_remove_record);
        awaitRecords(activity, "D|C|B|A");
        // Removing E moves C from position 2 to 1, yet it keeps playing.
        assertPlaying(activity, recordC, "C");
        // A row after it.
        clickPopupItem(row(activity, 3), R.id.menu_remove_record);
        awaitRecords(activity, "D|C|B");
        // Removing A at row 3 leaves C at row 1.
        assertPlaying(activity, recordC, "C");
        // The current row goes on with the next record.
        clickPopupItem(row(activity, 1), R.id.menu_remove_record);
        awaitRecords(activity, "D|B");
        // Removing C at row 1 leaves "D|B", where row 1 is now B, which starts playing.
        assertPlaying(activity, recordB, "B");
        // The current row at the end goes back to the one before.
        clickPopupItem(row(activity, 1), R.id.menu_remove_record);
        awaitRecords(activity, "D");
        // Removing B, the last row, drops the position from 1 to 0, which is D.
        assertEquals(0, activity.currentPosition);
        assertEquals("D", text(activity, R.id.tv_title));
    }

    @Test
    public void rotationHidesButtonRowAndKeepsPlaying() throws Exception {
        TestSupport.setUp();
        Record recordA = save("Song A - Karaoke", 2);
        save("Song B - Karaoke", 2);
        ReplayActivity activity = open(ReplayActivity.newIntent(RuntimeEnvironment.getApplication(), 0),
                "Song B - Karaoke|Song A - Karaoke");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_button).getVisibility());
        // Moves from Song B at 0 to Song A at 1.
        click(activity, R.id.btn_next);

        // The same screen turns and plays on with the record it had reached.
        RuntimeEnvironment.setQualifiers("+land");
        controllers.get(0).configurationChange();
        // The same instance shows the controller kept the screen instead of recreating it.
        assertSame(activity, controllers.get(0).get());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_button).getVisibility());
        assertPlaying(activity, recordA, "Song A - Karaoke");
    }

    private static Record save(String title, int seconds) throws Exception {
        // Stores the record through RecordFragmentTest, then gives the shadow player a length for
        // that file, seconds times 1000 ms with no preparation delay; 2 seconds becomes 2000 ms.
        Record record = saveRecord(title, seconds);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(record.getPath()),
                new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        return record;
    }

    private ReplayActivity open(Intent intent, final String titles) {
        // setup runs the screen through create, start and resume before the list is checked.
        ActivityController<ReplayActivity> controller = Robolectric.buildActivity(ReplayActivity.class, intent).setup();
        controllers.add(controller);
        final ReplayActivity activity = controller.get();
        // Polls until the adapter's titles, joined with "|", match the expected order, since the
        // list may still fill after setup returns.
        assertTrue(TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return titles(activity.adapter.getItems()).equals(titles);
            }
        }));
        return activity;
    }

    /** Waits until the database and the screen's list hold these records. */
    private static void awaitRecords(final ReplayActivity activity, final String titles) {
        assertTrue(TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both the database and the adapter must match, so the wait does not end while one
                // still lags behind the other.
                return titles(storedRecords()).equals(titles) && titles(activity.adapter.getItems()).equals(titles);
            }
        }));
    }

    /** The player plays the record's file, and the header and the bold row show it. */
    private static void assertPlaying(ReplayActivity activity, Record record, String title) {
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.mediaPlayer).getState());
        assertEquals(DataSource.toDataSource(record.getPath()), shadowOf(activity.mediaPlayer).getDataSource());
        assertEquals(title, text(activity, R.id.tv_title));
        // Ties the header to the list: the adapter item at currentPosition must carry the same
        // title.
        assertEquals(title, activity.adapter.getItem(activity.currentPosition).getVideo().getTitle());
        assertTrue(isBold(activity, activity.currentPosition));
    }

    private static void click(ReplayActivity activity, int id) {
        // ButterKnife drops a click until the main looper has run after the previous one.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
        // Idles again so work posted by the click runs before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(ReplayActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Scrolls first so the RecyclerView binds a holder for the row; for a row off screen
        // findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean isBold(ReplayActivity activity, int position) {
        Typeface typeface = ((TextView) row(activity, position).findViewById(R.id.tv_title)).getTypeface();
        // A null typeface counts as not bold, and only a style of exactly BOLD counts.
        return typeface != null && typeface.getStyle() == Typeface.BOLD;
    }

    private static String text(ReplayActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
