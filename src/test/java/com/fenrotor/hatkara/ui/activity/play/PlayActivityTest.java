package com.fenrotor.hatkara.ui.activity.play;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.fenrotor.hatkara.MainApplication;
import com.fenrotor.hatkara.TestSupport;
import com.fenrotor.hatkara.data.DataManager;
import com.fenrotor.hatkara.data.model.Record;
import com.fenrotor.hatkara.data.model.Video;
import com.fenrotor.hatkara.ui.activity.settings.SettingsActivity;
import com.hatkara.karaokeonline.R;
import com.startapp.sdk.ads.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Playing a video, recording a take and replaying or removing it, on PlayActivity with the API
 * stand-in, the player stand-in (each video plays 30 s) and Debian's ffmpeg for the mix.
 * Robolectric's MediaRecorder writes no file, so where a take's sound matters the test writes it
 * with ffmpeg at the path the app chose, as the microphone would. robolectric.properties
 * instruments the play package, so its System.currentTimeMillis (take length, score) follows the
 * looper clock that idleFor moves.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {

    private Application app;
    private DataManager dataManager;

    @Before
    public void setUp() {
        app = TestSupport.setUp();
        dataManager = MainApplication.getInstance(app).getAppComponent().dataManager();
    }

    // One video plays, related videos are listed and paged on scrolling, autoplay steps on.
    @Test
    public void playsVideoListsAndPagesRelatedAndAutoplaysNext() throws Exception {
        final PlayActivity activity = launch(PlayActivity.createIntent(app, video("song01")));
        assertEquals("Amazing Grace - Karaoke", activity.tvTitle.getText().toString());
        assertEquals("Amazing Grace - Karaoke", activity.getSupportActionBar().getTitle());
        // The first page, and the second that the short list asks for at once.
        assertTrue(TestSupport.idleUntil(() -> activity.relatedAdapter.getItemCount() == 10));
        assertEquals(View.VISIBLE, activity.layoutSuggestList.getVisibility());
        assertEquals("song02", activity.relatedAdapter.getItem(0).getId());
        playsFor(activity, 5000);
        assertEquals(10, activity.relatedAdapter.getItemCount());

        activity.recyclerView.scrollToPosition(9);
        assertTrue(TestSupport.idleUntil(() -> activity.relatedAdapter.getItemCount() == 15));
        // The last page gave no token, so scrolling to the end asks for no more.
        activity.recyclerView.scrollToPosition(14);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(15, activity.relatedAdapter.getItemCount());

        idleFor(25000);
        assertEquals(activity.relatedAdapter.getItem(0).getTitle(), activity.tvTitle.getText().toString());
        assertEquals(0, activity.selectedPosition);
        playsFor(activity, 5000);
    }

    // A playlist plays its first video and is the related list, nothing is fetched; the
    // banner of the ad config that the main screen cached shows below.
    @Test
    public void playlistPlaysFirstAndListsItWithoutFetching() throws Exception {
        dataManager.setCachedAd(dataManager.getAd().toBlocking().first().data);
        ArrayList<Video> playlist = new ArrayList<>(Arrays.asList(video("song05"), video("song06"), video("song07")));
        PlayActivity activity = launch(PlayActivity.createPlaylistIntent(app, playlist));
        assertEquals("Home on the Range - Karaoke", activity.tvTitle.getText().toString());
        activity.recyclerView.scrollBy(1, 0);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, activity.relatedAdapter.getItemCount());
        assertEquals(View.VISIBLE, activity.adContainer.getVisibility());
        assertTrue(activity.adContainer.getChildAt(0) instanceof Banner);
        playsFor(activity, 5000);
    }

    // A /x/<videoId> link fetches the video's detail, then plays it and lists related ones.
    @Test
    public void deepLinkFetchesDetailThenPlays() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.test/x/song03"))
                .setClass(app, PlayActivity.class);
        final PlayActivity activity = launch(intent);
        assertTrue(TestSupport.idleUntil(() -> activity.relatedAdapter.getItemCount() > 0));
        assertEquals("Danny Boy - Karaoke", activity.tvTitle.getText().toString());
        assertEquals("song03", activity.video.getId());
        assertEquals(View.VISIBLE, activity.tvRecord.getVisibility());
        assertFalse(activity.progressDialog.isShowing());
        assertFalse(activity.relatedAdapter.getItems().contains(activity.video));
        playsFor(activity, 5000);
    }

    // The menu's share starts Facebook's share dialog, settings opens SettingsActivity.
    @Test
    public void menuSharesAndOpensSettings() {
        PlayActivity activity = launch(PlayActivity.createIntent(app, video("song01")));
        ShadowActivity shadow = shadowOf(activity);
        shadow.clickMenuItem(R.id.menu_share);
        assertEquals("https://www.songshare.example/videos/song01", sharedLink(shadow.getNextStartedActivity()));
        shadow.clickMenuItem(R.id.menu_settings);
        assertEquals(SettingsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    // Mic dialog once, permission asked, a second tap and the video's end each save a take,
    // the score dialog shows a score in range and shares it.
    @Test
    public void recordsAndSavesAtSecondTapAndAtVideoEnd() {
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        final PlayActivity activity = launch(PlayActivity.createIntent(app, video("song01")));
        click(activity.tvRecord);
        SweetAlertDialog mic = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.dialog_use_mic_title), mic.getTitleText());
        click(mic.getButton(SweetAlertDialog.BUTTON_CONFIRM));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.RECORD_AUDIO));
        assertFalse(activity.isRecording);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(activity.isRecording);
        assertEquals(app.getString(R.string.text_recording), activity.tvRecord.getText().toString());
        final String firstTake = activity.voicePath;
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(activity.recorder).getState());
        assertEquals(firstTake, shadowOf(activity.recorder).getOutputPath());

        idleFor(10000);
        // The music bars move while the take is recorded.
        assertTrue(TestSupport.idleUntil(() -> activity.ivGif1.getDrawable() != null
                && activity.ivGif2.getDrawable() != null));
        click(activity.tvRecord);
        assertFalse(activity.isRecording);
        SweetAlertDialog score = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        int value = score(score);
        assertTrue("score " + value, value >= 60 && value <= 100);
        assertTrue(TestSupport.idleUntil(() -> records().size() == 1));
        assertEquals(firstTake, records().get(0).getPath());
        assertEquals(10, records().get(0).getLength());

        click(score.getButton(SweetAlertDialog.BUTTON_CONFIRM));
        assertTrue(sharedLink(shadowOf(activity).getNextStartedActivity()).endsWith("/videos/song01"));

        // The player paused at the stop; the singer plays it on and records again to the end.
        activity.youtubePlayer.play();
        click(activity.tvRecord);
        assertTrue(activity.isRecording);
        assertEquals(score, ShadowDialog.getLatestDialog());
        idleFor(20000);
        assertFalse(activity.isRecording);
        assertTrue(TestSupport.idleUntil(() -> records().size() == 2));
        assertEquals(activity.voicePath, records().get(0).getPath());

        // Picking another video while recording drops the take and records anew while it plays.
        click(activity.tvRecord);
        String dropped = activity.voicePath;
        View row = activity.recyclerView.getChildAt(0);
        int picked = activity.recyclerView.getChildAdapterPosition(row);
        click(row);
        assertEquals(activity.relatedAdapter.getItem(picked).getTitle(), activity.tvTitle.getText().toString());
        assertTrue(activity.isRecording);
        assertFalse(dropped.equals(activity.voicePath));
        playsFor(activity, 5000);
        assertEquals(2, records().size());
    }

    // With a headset the song's audio is downloaded and mixed with the take at the music
    // volume, from the player's position; replay then plays the mix.
    @Test
    public void withHeadsetDownloadsSongAndMixesItWithTheTake() throws Exception {
        // Animations off: the label's pulse would move the looper clock while the download is awaited.
        ValueAnimator.setDurationScale(0f);
        final PlayActivity activity = launch(PlayActivity.createIntent(app, video("song01")));
        plugHeadset();
        click(activity.tvRecord);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(activity.isRecording);
        final File song = new File(app.getFilesDir(), "song01.webm");
        assertTrue(TestSupport.idleUntil(song::exists));
        writeTake(activity.voicePath, "anullsrc=r=44100:cl=mono", 4);

        // The video started with the screen, so the stop comes at 2 s into it.
        idleFor(2000);
        click(activity.tvRecord);
        final File full = new File(activity.record.getFullPath());
        assertTrue(full.getName().endsWith("_full.wav"));
        assertTrue(TestSupport.idleUntil(() -> samples(full) != null));
        short[] mix = samples(full);
        int rate = sampleRate(full);
        // The 3 s tone from 2 s on, at 60 % and halved by the two-input mix, then the silent take.
        assertEquals(4 * rate, mix.length, rate / 10);
        assertEquals(2400, peak(mix, rate, 0.0, 0.9), 100);
        assertEquals(0, peak(mix, rate, 1.1, 3.9));

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(full.getPath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
        dismissLatestDialog();
        click(activity.ivReplayRecord);
        assertEquals(DataSource.toDataSource(full.getPath()), shadowOf(activity.mediaPlayer).getDataSource());
    }

    // Replay plays the take until its end, a tap stops a replay, remove deletes file and row.
    @Test
    public void replaysTheTakeAndRemovesIt() throws Exception {
        final PlayActivity activity = launch(PlayActivity.createIntent(app, video("song01")));
        click(activity.tvRecord);
        click(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getButton(SweetAlertDialog.BUTTON_CONFIRM));
        final String take = activity.voicePath;
        writeTake(take, "sine=frequency=440:sample_rate=44100", 3);
        idleFor(3000);
        click(activity.tvRecord);
        dismissLatestDialog();
        assertTrue(TestSupport.idleUntil(() -> records().size() == 1));
        assertEquals(View.VISIBLE, activity.ivReplayRecord.getVisibility());

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(take), new ShadowMediaPlayer.MediaInfo(3000, 0));
        click(activity.ivReplayRecord);
        ShadowMediaPlayer player = shadowOf(activity.mediaPlayer);
        assertEquals(DataSource.toDataSource(take), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(app.getString(R.string.text_playing), activity.tvRecord.getText().toString());
        idleFor(3000);
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, player.getState());
        assertEquals(app.getString(R.string.text_click_to_record), activity.tvRecord.getText().toString());

        click(activity.ivReplayRecord);
        click(activity.tvRecord);
        assertEquals(ShadowMediaPlayer.State.IDLE, player.getState());
        assertFalse(activity.isRecording);

        click(activity.ivRemoveRecord);
        assertTrue(TestSupport.idleUntil(() -> shows(activity.getWindow().getDecorView(),
                app.getString(R.string.toast_remove_record_successful))));
        assertEquals(View.GONE, activity.ivRemoveRecord.getVisibility());
        assertEquals(View.GONE, activity.ivReplayRecord.getVisibility());
        assertTrue(records().isEmpty());
        assertFalse(new File(take).exists());
    }

    // The full path swaps ".wav" for "_full.wav"; the available path is the mix once it exists.
    @Test
    public void recordPathsPreferTheFullMix() throws Exception {
        File take = new File(app.getCacheDir(), "record_1.wav");
        Record record = Record.create(video("song01"), take.getPath(), 5);
        assertEquals(new File(app.getCacheDir(), "record_1_full.wav").getPath(), record.getFullPath());
        assertEquals(take.getPath(), record.getAvailablePath());
        assertTrue(new File(record.getFullPath()).createNewFile());
        assertEquals(record.getFullPath(), record.getAvailablePath());
        assertEquals("", Record.create(video("song01"), null, 5).getFullPath());
    }

    // The dispatcher starts recording only on request code 0 with every permission granted.
    @Test
    public void permissionResultStartsRecordingOnlyWhenGranted() {
        PlayActivity activity = launch(PlayActivity.createIntent(app, video("song01")));
        String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int granted = PackageManager.PERMISSION_GRANTED;
        activity.onRequestPermissionsResult(0, permissions, new int[]{granted, PackageManager.PERMISSION_DENIED});
        activity.onRequestPermissionsResult(0, permissions, new int[0]);
        activity.onRequestPermissionsResult(1, permissions, new int[]{granted, granted});
        assertFalse(activity.isRecording);
        activity.onRequestPermissionsResult(0, permissions, new int[]{granted, granted});
        assertTrue(activity.isRecording);
    }

    // With "skip music download" on, a headset take is saved without a download or a mix; with
    // "show score" off the save is told by a message instead of the score dialog.
    @Test
    public void skipDownloadAndNoScoreSettingsAtTheStop() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("skip_music_download", true)
                .putBoolean("show_score", false).commit();
        final PlayActivity activity = launch(PlayActivity.createIntent(app, video("song01")));
        plugHeadset();
        click(activity.tvRecord);
        writeTake(activity.voicePath, "anullsrc=r=44100:cl=mono", 2);
        idleFor(2000);
        click(activity.tvRecord);
        assertTrue(TestSupport.idleUntil(() -> shows(activity.getWindow().getDecorView(),
                app.getString(R.string.toast_save_record_successful))));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, records().size());
        Thread.sleep(1000);
        assertFalse(new File(app.getFilesDir(), "song01.webm").exists());
        assertFalse(new File(activity.record.getFullPath()).exists());
    }

    // With "save at video end" off and autoplay off, a take runs on past the video's end; a take
    // over a minute still scores within 60..100.
    @Test
    public void longTakeRunsPastVideoEndAndScoresInRange() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("save_at_video_end", false).commit();
        final PlayActivity activity = launch(PlayActivity.createIntent(app, video("song01")));
        activity.switchAutoplay.setChecked(false);
        click(activity.tvRecord);
        click(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getButton(SweetAlertDialog.BUTTON_CONFIRM));
        idleFor(125000);
        assertTrue(activity.isRecording);
        assertEquals("Amazing Grace - Karaoke", activity.tvTitle.getText().toString());
        click(activity.tvRecord);
        int value = score((SweetAlertDialog) ShadowDialog.getLatestDialog());
        assertTrue("score " + value, value >= 60 && value <= 100);
    }

    /** Clicks and lets ButterKnife's one-click-per-frame guard open again. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PlayActivity launch(Intent intent) {
        final PlayActivity activity = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
        assertTrue(TestSupport.idleUntil(() -> activity.youtubePlayer != null));
        return activity;
    }

    private Video video(String id) {
        return dataManager.getVideoDetail(id).toBlocking().first().data;
    }

    private List<Record> records() {
        return dataManager.getRecords().toBlocking().first();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The player's position moves on by the given time, so a video is playing. */
    private static void playsFor(PlayActivity activity, int millis) {
        int start = activity.youtubePlayer.getCurrentTimeMillis();
        idleFor(millis);
        assertEquals(start + millis, activity.youtubePlayer.getCurrentTimeMillis());
    }

    /** The system's broadcast when a wired headset is plugged in. */
    private void plugHeadset() {
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void dismissLatestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** The link a Facebook share dialog hands to FacebookActivity (the web feed dialog here). */
    private static String sharedLink(Intent intent) {
        assertEquals(FacebookActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getBundle("params").getString("link");
    }

    /** Whether a TextView under the view shows the text. */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static int score(SweetAlertDialog dialog) {
        Matcher matcher = Pattern.compile("(\\d+)$").matcher(dialog.getContentText());
        assertTrue(dialog.getContentText(), matcher.find());
        return Integer.parseInt(matcher.group(1));
    }

    /** What the microphone would have written: seconds of the lavfi source as a WAV file. */
    private static void writeTake(String path, String source, int seconds) throws Exception {
        Process process = new ProcessBuilder("ffmpeg", "-loglevel", "error", "-y", "-f", "lavfi", "-i", source,
                "-t", String.valueOf(seconds), path).inheritIO().start();
        assertEquals(0, process.waitFor());
    }

    /** The 16-bit samples of a complete WAV file, or null while it is missing or being written. */
    private static short[] samples(File file) {
        ByteBuffer wav = wav(file);
        if (wav == null) {
            return null;
        }
        int offset = 12;
        while (offset + 8 <= wav.limit()) {
            String id = new String(wav.array(), offset, 4);
            int size = wav.getInt(offset + 4);
            if (id.equals("data")) {
                if (size <= 0 || offset + 8 + size != wav.limit()) {
                    return null;
                }
                short[] samples = new short[size / 2];
                ((ByteBuffer) wav.position(offset + 8)).slice().order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
                return samples;
            }
            offset += 8 + size;
        }
        return null;
    }

    private static int sampleRate(File file) {
        return wav(file).getInt(24);
    }

    private static ByteBuffer wav(File file) {
        try {
            return file.exists() ? ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN) : null;
        } catch (java.io.IOException e) {
            return null;
        }
    }

    private static int peak(short[] samples, int rate, double from, double to) {
        int peak = 0;
        for (int i = (int) (from * rate); i < (int) (to * rate) && i < samples.length; i++) {
            peak = Math.max(peak, Math.abs(samples[i]));
        }
        return peak;
    }
}
