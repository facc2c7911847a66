/*
 * Saves records through DataManager, each pointing at a real WAV file in external storage. It then
 * opens the record list from MainActivity's drawer and checks that RecordFragment's grid follows
 * the stored records: newest first, updated on save, rename and delete, and kept across a
 * rotation. titles() reads either the stored list or the grid's rows as "|"-joined titles, and the
 * test polls them with TestSupport.idleUntil until they match. clickPopupItem, rename and
 * assertSharesFile drive the row popup, the rename dialog and the share chooser.
 */
package com.fenrotor.hatkara.ui.fragment.record;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.support.design.widget.NavigationView;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrotor.hatkara.MainApplication;
import com.fenrotor.hatkara.TestSupport;
import com.fenrotor.hatkara.data.DataManager;
import com.fenrotor.hatkara.data.model.Record;
import com.fenrotor.hatkara.data.model.Video;
import com.fenrotor.hatkara.ui.activity.main.MainActivity;
import com.fenrotor.hatkara.ui.activity.replay.ReplayActivity;
import com.hatkara.karaokeonline.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The record list reached from the drawer, with its tap and popup actions. Its static helpers
 * (saving a record with a real WAV file, the popup and rename dialog) serve ReplayActivityTest too.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordFragmentTest {

    /**
     * Counts the files saved in this JVM and is never reset, so each record gets a new file name
     * and id, even across tests; the first is record_1.wav with "song01".
     */
    private static int fileCount;

    @Test
    public void recordListShowsLiveRecordsAndActsOnThem() throws Exception {
        Application app = TestSupport.setUp();
        // Saved before the activity starts. B is saved after A, so the list shows B first.
        saveRecord("Song A - Karaoke", 2);
        final Record recordB = saveRecord("Song B - Karaoke", 3);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity activity = controller.get();
        NavigationView navigationView = activity.findViewById(R.id.navigation_view);
        // Selecting the drawer item opens RecordFragment in frame_container.
        navigationView.getMenu().performIdentifierAction(R.id.menu_record_list, 0);

        assertTrue(TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // grid() returns null until RecordFragment is shown, and titles(null) gives "", so
                // the poll keeps waiting instead of throwing.
                return titles(grid(activity)).equals("Song B - Karaoke|Song A - Karaoke");
            }
        }));
        assertEquals(activity.getString(R.string.menu_record_list), activity.getSupportActionBar().getTitle());

        // A record saved while the list shows comes in on top.
        saveRecord("Song C - Karaoke", 4);
        assertTrue(TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return titles(grid(activity)).equals("Song C - Karaoke|Song B - Karaoke|Song A - Karaoke");
            }
        }));

        // Child 1 is Song B, and tapping it starts ReplayActivity with the row position, 1.
        grid(activity).getChildAt(1).performClick();
        Intent replay = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReplayActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals(1, replay.getIntExtra("EXTRA_POSITION_RECORD", -1));

        // The rename goes through the row's popup; the wait checks both the store and the grid.
        clickPopupItem(grid(activity).getChildAt(1), R.id.menu_edit_name);
        rename("My take");
        assertTrue(TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return titles(storedRecords()).equals("Song C - Karaoke|My take|Song A - Karaoke")
                        && titles(grid(activity)).equals("Song C - Karaoke|My take|Song A - Karaoke");
            }
        }));

        clickPopupItem(grid(activity).getChildAt(1), R.id.menu_share_record);
        // Renaming changed only the title, so B's original file path is the one that is shared.
        assertSharesFile(shadowOf(activity).getNextStartedActivity(), recordB.getPath());

        clickPopupItem(grid(activity).getChildAt(1), R.id.menu_remove_record);
        // The file is checked at once, with no wait, while the list update is polled.
        assertFalse(new File(recordB.getPath()).exists());
        assertTrue(TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return titles(storedRecords()).equals("Song C - Karaoke|Song A - Karaoke")
                        && titles(grid(activity)).equals("Song C - Karaoke|Song A - Karaoke");
            }
        }));
        assertEquals(2, grid(activity).getAdapter().getItemCount());

        // Rotated, the same screen goes on with the list.
        RuntimeEnvironment.setQualifiers("+land");
        // The controller still holds the same activity, as assertSame shows, and the grid still
        // has both records.
        controller.configurationChange();
        assertSame(activity, controller.get());
        assertEquals(2, grid(activity).getAdapter().getItemCount());

        // Records removed on the replay screen leave the list, the last one too.
        for (Record record : storedRecords()) {
            // Each delete blocks until it completes; the grid must then reach zero items, so
            // removing the last record also reaches the list.
            dataManager().deleteRecord(record).toBlocking().single();
        }
        assertTrue(TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid(activity).getAdapter().getItemCount() == 0;
            }
        }));
    }

    private static RecyclerView grid(MainActivity activity) {
        Object fragment = activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // Null when frame_container holds another fragment or nothing.
        return fragment instanceof RecordFragment ? ((RecordFragment) fragment).recyclerView : null;
    }

    /** Saves a record of a short WAV tone in the folder where the play screen saves takes. */
    public static Record saveRecord(String title, int seconds) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // Each test has its own storage folder, while FileProvider keeps the roots it read first
        // in a static cache that outlives the test.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        File folder = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name));
        folder.mkdirs();
        File file = new File(folder, "record_" + (++fileCount) + ".wav");
        int rate = 8000;
        // 16-bit mono samples take 2 bytes each after a 44-byte header. For 2 seconds at 8000 Hz
        // that is 32000 data bytes and a 32044-byte buffer, written little-endian as WAV requires.
        ByteBuffer wav = ByteBuffer.allocate(44 + rate * seconds * 2).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is the file length minus 8, that is 36 plus the data length. The fmt chunk
        // gives PCM format 1, one channel, the rate, a byte rate of rate*2, a block align of 2 and
        // 16 bits, followed by the data chunk's length.
        wav.put("RIFF".getBytes()).putInt(36 + rate * seconds * 2).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(rate * seconds * 2);
        for (int i = 0; i < rate * seconds; i++) {
            // A 440 Hz sine with amplitude 8000 stays inside the 16-bit range.
            wav.putShort((short) (Math.sin(2 * Math.PI * 440 * i / rate) * 8000));
        }
        FileOutputStream out = new FileOutputStream(file);
        out.write(wav.array());
        out.close();
        // Gives "song01", "song02" and so on; the thumbnail URL is built from the API base URL and
        // this id.
        String id = String.format("song%02d", fileCount);
        Video video = Video.create("2018-01-01T10:00:00Z", "sing-along-classics", title, "", null,
                app.getString(R.string.api_base_url) + "thumbnails/" + id + "/medium.jpg",
                "Sing-Along Classics", "none", null, id);
        Record record = Record.create(video, file.getAbsolutePath(), seconds);
        // toBlocking waits for the save, so the record is stored when this method returns.
        assertTrue(dataManager().saveRecord(record).toBlocking().single());
        return record;
    }

    public static List<Record> storedRecords() {
        // first() takes the first list that getRecords emits.
        return dataManager().getRecords().toBlocking().first();
    }

    private static DataManager dataManager() {
        // Looked up from the current test's application on every call.
        return MainApplication.getInstance(RuntimeEnvironment.getApplication()).getAppComponent().dataManager();
    }

    /** The titles of the records, or of the title views of the list's rows, joined by "|". */
    public static String titles(Object recordsOrList) {
        StringBuilder builder = new StringBuilder();
        // A List is read as records, and a RecyclerView by its laid-out child rows in child order;
        // anything else, null included, gives "".
        if (recordsOrList instanceof List) {
            for (Object record : (List) recordsOrList) {
                builder.append(builder.length() > 0 ? "|" : "").append(((Record) record).getVideo().getTitle());
            }
        } else if (recordsOrList instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) recordsOrList;
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
                builder.append(builder.length() > 0 ? "|" : "").append(title.getText());
            }
        }
        return builder.toString();
    }

    /** Taps the row's menu icon and the item of the popup shown for it. */
    public static void clickPopupItem(View row, int itemId) {
        // ButterKnife drops a click until the main looper has run after the previous one.
        shadowOf(Looper.getMainLooper()).idle();
        // The popup then shown is the application's latest popup window, and its ListView holds
        // the menu items.
        row.findViewById(R.id.iv_menu).performClick();
        ListView list = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) {
                // The item is matched by menu id rather than by position, and clicked with no
                // view.
                list.performItemClick(null, i, i);
                return;
            }
        }
        // Thrown when the popup has no item with that id.
        throw new AssertionError("no popup item " + itemId);
    }

    /** Types the name into the shown rename dialog and confirms it. */
    public static void rename(String name) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The name goes into the first EditText among the dialog's views; the positive button
        // confirms it, and the idle runs what the button posted.
        find(dialog.getWindow().getDecorView(), EditText.class).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent is a chooser sending the file as audio through the app's FileProvider. */
    public static void assertSharesFile(Intent chooser, String path) throws IOException {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.hatkara.karaokeonline.fileprovider", uri.getAuthority());
        // The provider resolves the URI to the record's file.
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        // The provider's display name and size must equal the name and length of the file at path.
        assertEquals(new File(path).getName(), cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertEquals(new File(path).length(), cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        cursor.close();
    }

    /**
     * Depth-first: returns the view itself if it matches, otherwise the first match among its
     * descendants in child order, or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
