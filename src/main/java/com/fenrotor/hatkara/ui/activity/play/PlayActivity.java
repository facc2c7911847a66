/*
 * Plays a karaoke video in an embedded YouTube player while recording the singer's voice from the
 * microphone, then hands the take to the presenter to merge with the video and save. onCreate
 * wires the views, reads either a playlist, a single video or a deep-link URI from the intent, and
 * asks the presenter for related videos, which come back through the PlayMvpView callbacks and
 * fill a horizontal list that also drives autoplay. The recording flags, the headset state from a
 * broadcast receiver, and the replay MediaPlayer all share this activity's fields. Recording
 * starts only through the permissions dispatcher, and stops when the user taps again, when
 * playback reaches the listener's onVideoEnded callback, or when another video is picked.
 */
package com.fenrotor.hatkara.ui.activity.play;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.fenrotor.hatkara.data.model.Record;
import com.fenrotor.hatkara.data.model.Video;
import com.fenrotor.hatkara.data.remote.dto.AdDto;
import com.fenrotor.hatkara.ui.activity.settings.SettingsActivity;
import com.fenrotor.hatkara.ui.adapter.RelatedAdapter;
import com.fenrotor.hatkara.ui.base.BaseActivity;
import com.fenrotor.hatkara.ui.base.BaseViewHolder;
import com.fenrotor.hatkara.util.MessageUtil;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.hatkara.karaokeonline.R;
import com.jakewharton.rxbinding.support.v7.widget.RxRecyclerView;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.inject.Inject;
import javax.inject.Named;

import timber.log.Timber;

public class PlayActivity extends BaseActivity implements PlayMvpView, BaseViewHolder.OnItemRecyclerClick,
        YouTubePlayer.OnInitializedListener {

    /**
     * Presenter that loads videos and records and merges audio. It is attached in onCreate and
     * detached in onDestroy, and several branches below ask it for the stored settings.
     */
    @Inject PlayPresenter presenter;
    @Inject
    @Named("app") Tracker tracker;

    @BindView(R.id.switch_autoplay) Switch switchAutoplay;
    @BindView(R.id.tv_record) TextView tvRecord;
    @BindView(R.id.iv_gif1) ImageView ivGif1;
    @BindView(R.id.iv_gif2) ImageView ivGif2;
    @BindView(R.id.iv_replay_record) ImageView ivReplayRecord;
    @BindView(R.id.iv_remove_record) ImageView ivRemoveRecord;
    @BindView(R.id.tv_suggest_list) TextView tvSuggestList;
    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.layout_suggest_list) LinearLayout layoutSuggestList;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.adContainer) LinearLayout adContainer;
    @BindView(R.id.toolbar) Toolbar toolbar;

    /**
     * Horizontal manager for the related list; the scroll stream below reads its item count and
     * last visible position.
     */
    LinearLayoutManager layoutManager;
    RelatedAdapter relatedAdapter;
    ActionBar actionBar;
    ObjectAnimator textColorAnimator;
    /**
     * Video currently shown and loaded into the player; onItemClick, showVideo and onCreate
     * replace it, and recording and sharing read its id.
     */
    Video video;
    /**
     * Playlist passed in the intent; when it is non-empty the related list is fixed to it and no
     * related videos are fetched.
     */
    ArrayList<Video> videoList;
    /**
     * File path of the latest microphone take, set by startRecording and read by stopRecording to
     * build the Record.
     */
    String voicePath;
    YouTubePlayerSupportFragment youtubeFragment;
    YouTubePlayer youtubePlayer;
    MediaRecorder recorder;
    MusicIntentReceiver headsetReceiver;
    ProgressDialog progressDialog;
    /**
     * Paging token from the last related-videos response, passed back to the presenter to fetch
     * the next page.
     */
    String nextPageToken;
    /**
     * Last saved take; replay, delete and merge act on it, and it is kept from an earlier take
     * when no new voice file exists.
     */
    Record record;
    boolean isRecording;
    boolean headsetConnected;
    /**
     * True while a saved take plays through mediaPlayer; toggleRecording then stops playback
     * instead of recording.
     */
    boolean isReplay;
    boolean isFullscreen;
    long startTime;
    /**
     * Guards the scroll stream so only one page request is in flight; it is cleared by
     * showRelatedVideos or resetLoadingMore.
     */
    boolean isLoadingMore;
    /**
     * Index in the related list of the video now playing, or -1 when the screen was opened for a
     * single video; autoplay steps from it.
     */
    int selectedPosition;
    AudioManager audioManager;
    MediaPlayer mediaPlayer;
    Menu optionsMenu;
    /**
     * Set once the player reports success or failure; until then back presses are ignored.
     */
    boolean playerReady;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);

        // Passes the screen label to the tracker before any view is built.
        tracker.setScreenName("Video");

        setContentView(R.layout.activity_play);
        presenter.attachView(this);

        youtubeFragment = (YouTubePlayerSupportFragment) getSupportFragmentManager()
                .findFragmentById(R.id.youtube_player_fragment);
        // The fragment is initialized with a decoded Base64 string and this activity as the
        // listener. Any exception is only logged, so the screen still opens without a player.
        try {
            youtubeFragment.initialize(new String(Base64.decode("QUl6YVN5RHVXbVVITC05V0JnZV93N3FDVlBKcDBGUHhVTEt1a3pn".getBytes(),
                    Base64.DEFAULT)), this);
        } catch (Exception ex) {
            Timber.d(ex);
        }
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // The action bar can be absent for some themes, so it is only configured when present.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setElevation(0.0F);
        }

        // Pulses the record label between the two colours every second, reversing forever once
        // started; resetRecordingState cancels it and restores the start colour.
        textColorAnimator = ObjectAnimator.ofInt(tvRecord, "textColor",
                Color.parseColor("#FBE9E7"),
                Color.parseColor("#FF8A65"));
        textColorAnimator.setDuration(1000);
        textColorAnimator.setEvaluator(new ArgbEvaluator());
        textColorAnimator.setRepeatCount(ValueAnimator.INFINITE);
        textColorAnimator.setRepeatMode(ValueAnimator.REVERSE);

        // The listener is attached before setChecked, so restoring the saved value writes the same
        // value straight back to preferences.
        switchAutoplay.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            preferencesHelper.setAutoplayEnabled(isChecked);
        });

        switchAutoplay.setChecked(preferencesHelper.isAutoplayEnabled());

        relatedAdapter = new RelatedAdapter(this);
        relatedAdapter.setOnItemClickListener(this);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(relatedAdapter);

        // Infinite scroll: each scroll event checks whether the last visible row is within five of
        // the end. With 20 items and row 15 visible, 15 >= 15 passes. The filter drops events
        // while a page is already loading or after the last page, which gives no token. Only
        // lists not supplied by the intent are paged.
        RxRecyclerView.scrollEvents(recyclerView)
                .compose(bindToLifecycle())
                .map(event -> (layoutManager.getItemCount() - 5)
                        <= layoutManager.findLastVisibleItemPosition())
                .filter(aBoolean -> aBoolean && !isLoadingMore && nextPageToken != null)
                .subscribe(aBoolean -> {
                    if (videoList == null || videoList.isEmpty()) {
                        presenter.loadRelatedVideos(video.getId(), nextPageToken);
                        isLoadingMore = true;
                    }
                });

        mediaPlayer = new MediaPlayer();
        // When a replayed take finishes, the UI returns to its idle state and replay mode ends, so
        // the next tap records again.
        mediaPlayer.setOnCompletionListener(player -> {
            resetRecordingState();
            isReplay = false;
        });

        // A playlist extra wins over a single-video extra. The first entry plays and the playlist
        // itself becomes the related list without a fetch.
        videoList = getIntent().getParcelableArrayListExtra(EXTRA_VIDEOS);
        if (videoList != null && !videoList.isEmpty()) {
            video = videoList.get(0);
            selectedPosition = 0;
            showRelatedVideos(videoList, null, true);
        } else {
            video = getIntent().getParcelableExtra(EXTRA_VIDEO);
            selectedPosition = -1;
        }

        // With no video in the intent, the screen was opened from a link. The record button is
        // hidden until showVideo has loaded the details, and the video id is taken from the second
        // path segment of the URI.
        if (video != null) {
            actionBar.setTitle(video.getTitle());
            tvTitle.setText(video.getTitle());
            if (videoList == null || videoList.isEmpty()) {
                presenter.loadRelatedVideos(video.getId(), null);
            }
        } else {
            Uri uri = getIntent().getData();
            if (uri != null) {
                tvRecord.setVisibility(View.INVISIBLE);
                presenter.loadVideoDetail(uri.getPathSegments().get(1));
            }
        }

        // Picks the title line count from the screen aspect. A 1920x1080 screen gives 1.78 and
        // gets two lines. A 1024x768 screen gives 1.33, which is below 1.6, and gets one.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        float screenRatio = height * 1f / width;
        tvTitle.setMaxLines(screenRatio < ((float) 16 / 10) ? 1 : 2);

        // The receiver is only created here; onResume registers it and onPause unregisters it, so
        // the two calls must stay paired.
        headsetReceiver = new MusicIntentReceiver();
        // Asks the presenter to show the ad config cached by the main screen.
        presenter.showCachedAd();
    }

    @Override
    protected void onPause() {
        // Unregistering before super keeps the receiver from leaking. Any exception thrown by
        // super.onPause is logged rather than allowed to crash the screen.
        unregisterReceiver(headsetReceiver);
        try {
            super.onPause();
        } catch (Exception ex) {
            Timber.d(ex);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the replay player, any unfinished recorder and the YouTube player so the
        // microphone and media resources are freed with the activity.
        super.onDestroy();
        presenter.detachView();

        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (recorder != null) {
            recorder.release();
        }
        if (youtubePlayer != null) {
            youtubePlayer.release();
        }
    }

    @Override
    protected void onResume() {
        // Headset plug broadcasts keep headsetConnected current, which record() and the merge step
        // depend on.
        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetReceiver, filter);
        super.onResume();
        // Once an ad config has arrived it is re-applied on every resume; before that the cached
        // one is asked for again.
        if (adDto == null)
            presenter.showCachedAd();
        else
            showAd(adDto);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Does not save instance state.
    }

    @Override
    protected void onStop() {
        super.onStop();
        Glide.get(this).clearMemory();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_play, menu);
        optionsMenu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true. Sharing is skipped when the share dialog cannot show
        // link content or no video is loaded yet.
        switch (item.getItemId()) {
            case R.id.menu_share:
                if (ShareDialog.canShow(ShareLinkContent.class) && video != null) {
                    ShareLinkContent content = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse("https://www.songshare.example/videos/" + video.getId()))
                            .setShareHashtag(new ShareHashtag.Builder().setHashtag(getString(R.string.app_name)).build())
                            .build();
                    ShareDialog dialog = new ShareDialog(this);
                    dialog.show(content, ShareDialog.Mode.AUTOMATIC);
                }
                return true;
            case R.id.menu_record:
                // The menu record item shares the same flow as tapping the record label, including
                // the one-time microphone dialog.
                record();
                return true;
            case R.id.menu_settings:
                startActivity(new Intent(PlayActivity.this, SettingsActivity.class));
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Player ready: it stores the player, installs the state and fullscreen listeners, and loads
     * the current video unless the player restored its own state.
     */
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        // Set before the null check, so back presses work even if no player object arrives.
        playerReady = true;
        youtubePlayer = youTubePlayer;
        if (youtubePlayer == null)
            return;

        youtubePlayer.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onAdStarted() {

            }

            // Sends a "Video" event labelled with the current title to the tracker. The catch
            // covers a null video.
            @Override
            public void onVideoStarted() {
                try {
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Video")
                            .setAction(video.getTitle())
                            .setValue(1L)
                            .build());
                } catch (Exception ex) {
                    Timber.d(ex);
                }
            }

            // Ends any running recording and saves it, then, if autoplay is on, moves to the next
            // related video. The index wraps around: with 5 items at position 4 it goes to 0, and
            // from -1 it goes to 0.
            @Override
            public void onVideoEnded() {
                if (presenter.isSaveAtVideoEnd() && isRecording) {
                    stopRecording(true);
                }

                if (switchAutoplay.isChecked()) {
                    int itemCount = relatedAdapter.getItemCount();
                    if (itemCount > 0)
                        onItemClick(null, (selectedPosition + 1) % itemCount);
                }
            }

            @Override
            public void onError(YouTubePlayer.ErrorReason errorReason) {

            }

            @Override
            public void onLoaded(String s) {

            }
        });

        // Fullscreen control flags
        youtubePlayer.setFullscreenControlFlags(8);
        // Mirrors the player's fullscreen state onto the window flag and into isFullscreen, which
        // onBackPressed reads.
        youtubePlayer.setOnFullscreenListener(isFullScreen -> {
            if (isFullScreen) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            isFullscreen = isFullScreen;
        });
        // Which player call loads the video depends on whether the presenter reports review
        // mode. Failures are logged without telling the user.
        if (!wasRestored && video != null) {
            try {
                if (presenter.isReviewMode()) {
                    youtubePlayer.loadVideo(video.getId());
                }
                else {
                    youtubePlayer.cueVideo(video.getId());
                }
            } catch (Exception e) {
                Timber.e("Error: youtubePlayer.loadVideo()");
                Timber.d(e);
            }
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        // The flag is set on failure too, so the user is never stuck unable to leave. Recoverable
        // errors get the library's own dialog; others show a message.
        playerReady = true;
        if (youTubeInitializationResult.isUserRecoverableError()) {
            youTubeInitializationResult.getErrorDialog(this, 1).show();
        } else {
            MessageUtil.showMessage(findViewById(android.R.id.content), getString(R.string.toast_can_not_play_video));
        }
    }

    @Override
    public void onBackPressed() {
        // In fullscreen, back calls setFullscreen(false) instead of finishing the activity.
        if (!playerReady)
            return;
        try {
            if (isFullscreen) {
                if (youtubePlayer != null) {
                    youtubePlayer.setFullscreen(false);
                }
            } else {
                super.onBackPressed();
            }
        } catch (Exception ex) {
            Timber.d(ex);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets the generated dispatcher run startRecording once the permission is granted.
        PlayActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnClick(R.id.tv_record)
    void record() {
        // Without a headset, the microphone dialog is shown once per activity instance and
        // recording toggles only after the user confirms. Later taps toggle at once.
        if (!headsetConnected && !micDialogShown) {
            SweetAlertDialog sweetAlertDialog =
                    new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                            .setTitleText(getString(R.string.dialog_use_mic_title))
                            .setContentText(getString(R.string.dialog_use_mic_message))
                            .setConfirmText(getString(R.string.msg_ok))
                            .showCancelButton(false)
                            .setConfirmClickListener(dialog -> {
                                dialog.dismissWithAnimation();
                                toggleRecording();
                            });
            sweetAlertDialog.show();
            micDialogShown = true;
        } else {
            toggleRecording();
        }
    }

    /**
     * Records that the microphone dialog has been shown, so it only appears once.
     */
    boolean micDialogShown;

    /**
     * One tap means one of three things. If a replay is running, it stops and resets. If a
     * recording is running, it stops and saves. Otherwise a new recording starts through the
     * permission check.
     */
    final void toggleRecording() {
        if (isReplay && mediaPlayer != null) {
            isReplay = false;

            mediaPlayer.stop();
            mediaPlayer.reset();

            resetRecordingState();
            return;
        }

        if (isRecording) {
            stopRecording(true);
        } else {
            // With a headset plugged in and the music download not skipped, the presenter is asked
            // to download the video first.
            if (headsetConnected && !presenter.isSkipMusicDownload()) {
                presenter.downloadVideo(this, video.getId());
            }
            PlayActivityPermissionsDispatcher.startRecordingWithPermissionCheck(this);
        }
    }

    /**
     * Ends the current take. saveRecord is false when switching videos, so the partial take is
     * dropped and only the recorder and UI are reset, while the new video plays on.
     */
    void stopRecording(boolean saveRecord) {
        try {
            // A saved take pauses the player before the recorder is stopped.
            if (youtubePlayer != null && saveRecord) {
                youtubePlayer.pause();
            }

            isRecording = false;
            // recorder.stop throws if nothing was captured. The finally block still releases the
            // recorder and clears it, so a broken take never leaves the microphone held.
            if (recorder != null) {
                try {
                    recorder.stop();
                } catch (Exception ex) {
                    Timber.d(ex);
                } finally {
                    recorder.release();
                    recorder = null;
                }
            }
            resetRecordingState();

            if (saveRecord) {
                // Duration in whole seconds since startRecording set startTime.
                int length = (int) ((System.currentTimeMillis() - startTime) / 1000);

                if (voicePath != null) {
                    // A new Record is built only when a voice file exists; otherwise the previous
                    // record is passed on to the merge.
                    record = Record.create(video, voicePath, length);
                }
                // The merge receives the headset state and the player's current time, or 0
                // when there is no player.
                presenter.mergeAudioWithVideo(this, record, headsetConnected,
                        youtubePlayer != null ? youtubePlayer.getCurrentTimeMillis() : 0);

                // The score starts at 60 and gains 5 to 14 for every full 10 seconds beyond one
                // minute. It is then pulled into range. For a 95-second take, steps = 3, giving 75
                // to 102. A result over 100 becomes 86 to 100, and a result under 70 gains 0 to
                // 19. A 30-second take gives negative steps, so the loop is skipped and the score
                // lands between 60 and 79.
                if (presenter.isShowScore()) {
                    int steps = (length - 60) / 10;
                    int lengthScore = 60;
                    for (int step = 0; step < steps; step++) {
                        lengthScore += new Random(System.currentTimeMillis()).nextInt(10) + 5;
                    }
                    if (lengthScore > 100) {
                        lengthScore = 100 - new Random(System.currentTimeMillis()).nextInt(15);
                    } else if (lengthScore < 70) {
                        lengthScore += new Random(System.currentTimeMillis()).nextInt(20);
                    }
                    final int score = lengthScore;
                    String message = getString(R.string.dialog_result_record_message, lengthScore);

                    SweetAlertDialog sDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText(getString(R.string.dialog_result_record_title))
                            .setContentText(message)
                            .setCancelText(getString(R.string.dialog_result_record_button_close))
                            .setConfirmText(getString(R.string.dialog_result_record_button_share))
                            .showCancelButton(true)
                            .setCancelClickListener(sweetAlertDialog -> sweetAlertDialog.dismissWithAnimation())
                            .setConfirmClickListener(sweetAlertDialog -> {
                                sweetAlertDialog.dismissWithAnimation();

                                // The share link for a result includes the saved language
                                // preference, and the quote carries the score and app name.
                                SharedPreferences preferences
                                        = PreferenceManager.getDefaultSharedPreferences(this);

                                if (ShareDialog.canShow(ShareLinkContent.class)) {
                                    ShareLinkContent content = new ShareLinkContent.Builder()
                                            .setContentUrl(Uri.parse("https://www.songshare.example/"
                                                    + preferences.getString("language", "")
                                                    + "/videos/" + video.getId()))
                                            .setShareHashtag(new ShareHashtag.Builder().setHashtag(getString(R.string.app_name)).build())
                                            .setQuote(getString(R.string.dialog_share_result_record, score, getString(R.string.app_name)))
                                            .build();
                                    ShareDialog dialog = new ShareDialog(this);
                                    dialog.show(content, ShareDialog.Mode.AUTOMATIC);
                                }
                            });
                    sDialog.show();
                }
            }
        } catch (Exception ex) {
            Timber.d(ex);
        }
    }

    /**
     * Runs only through the permissions dispatcher. It writes the take into an app-named folder on
     * external storage, creating the folder when missing.
     */
    void startRecording() {
        File folder = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name));
        if (folder.exists() || folder.mkdir()) {
            isRecording = true;
            voicePath = folder + File.separator + "record_" + System.currentTimeMillis() + ".wav";
            try {
                recorder = new MediaRecorder();
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                // Records AAC in an MPEG-4 container at 128 kbps and 44.1 kHz.
                recorder.setAudioEncodingBitRate(128000);
                recorder.setAudioSamplingRate(44100);
                recorder.setOutputFile(voicePath);
                recorder.prepare();
                recorder.start();

            } catch (Exception e) {
                // If preparing or starting fails, the flag is cleared and the UI stays idle, so
                // the next tap tries again.
                Timber.d(e);
                isRecording = false;
                return;
            }
            // The start time is taken only after the recorder is running, so the score's duration
            // excludes setup time.
            startTime = System.currentTimeMillis();
            showRecordingState(getString(R.string.text_recording));
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Clicks are ignored until the player exists or when the position is outside the list.
        // Autoplay calls this with a null view.
        if (youtubePlayer != null && position < relatedAdapter.getItemCount()) {
            video = relatedAdapter.getItem(position);
            actionBar.setTitle(video.getTitle());
            tvTitle.setText(video.getTitle());
            try {
                youtubePlayer.loadVideo(video.getId());
                youtubePlayer.play();
            } catch (Exception e) {
                Timber.d(e);
                Timber.e("Error: youtubePlayer.loadVideo()");
            }
            // A running take is dropped without saving and a fresh one starts for the new video.
            if (isRecording) {
                stopRecording(false);
                PlayActivityPermissionsDispatcher.startRecordingWithPermissionCheck(this);
            }
            selectedPosition = position;
        }
    }

    @OnClick(R.id.iv_remove_record)
    void removeRecord() {
        // On success the presenter calls back showRecordRemoved.
        presenter.deleteRecord(record);
    }

    /**
     * Plays the saved take through mediaPlayer after pausing the player. The replay flag is set
     * only when the take's file exists, and any failure, including no record or no player, clears
     * it; the completion listener resets the UI.
     */
    @OnClick(R.id.iv_replay_record)
    void replayRecord() {
        try {
            youtubePlayer.pause();

            // reset is called before setDataSource because the player may still hold a previous
            // take.
            mediaPlayer.reset();

            File file = new File(record.getAvailablePath());
            if (file.exists()) {
                isReplay = true;
                mediaPlayer.setDataSource(record.getAvailablePath());
                mediaPlayer.prepare();
                mediaPlayer.start();
                showRecordingState(getString(R.string.text_playing));
            }

        } catch (Exception ex) {
            isReplay = false;
            Timber.d(ex);
        }
    }

    @Override
    public void showRelatedVideos(List<Video> videos, String nextPageToken, boolean first) {
        // A response, even an empty one, ends the loading state so scrolling can request the next
        // page.
        this.isLoadingMore = false;
        this.nextPageToken = nextPageToken;

        // When a banner occupies the ad container, list rows get two title lines instead of three
        // to leave room.
        if (adContainer.getChildCount() > 0) {
            adContainer.setVisibility(View.VISIBLE);
            relatedAdapter.setMaxLines(2);
        } else {
            relatedAdapter.setMaxLines(3);
        }

        layoutSuggestList.setVisibility(View.VISIBLE);

        // first tells the adapter whether these videos start the list or are appended to it.
        relatedAdapter.addVideos(videos, first);
    }

    @Override
    public void showVideoDetail(Video video) {
        // Result of loadVideoDetail for a deep link. progressDialog must have been created by
        // showProgress before this runs.
        this.video = video;

        progressDialog.dismiss();

        try {
            if (presenter.isReviewMode()) {
                youtubePlayer.loadVideo(video.getId());
            }
            else {
                youtubePlayer.cueVideo(video.getId());
            }
        } catch (Exception e) {
            Timber.e("Error: youtubePlayer.loadVideo()");
            Timber.d(e);
        }

        // Related videos are fetched only when no playlist was passed in.
        if (videoList == null || videoList.isEmpty())
            presenter.loadRelatedVideos(video.getId(), null);
        actionBar.setTitle(video.getTitle());
        tvTitle.setText(video.getTitle());

        // Recording was hidden while the link was resolving and is allowed again now.
        tvRecord.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        // The dialog is created once and reused on later calls.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.com_facebook_loading));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        progressDialog.show();
    }

    @Override
    public void showNoRelatedVideos() {
        isLoadingMore = false;
    }

    /**
     * Same link handling as onCreate, exposed so the presenter can trigger it again.
     */
    @Override
    public void showVideoDetailError() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            tvRecord.setVisibility(View.INVISIBLE);
            presenter.loadVideoDetail(uri.getPathSegments().get(1));
        }
    }

    @Override
    public void onRecordNotSaved() {
        MessageUtil.showMessage(findViewById(android.R.id.content), getString(R.string.toast_save_record_fail));
    }

    @Override
    public void onRecordSaved() {
        // When the score dialog is enabled it already confirms the save, so the message is shown
        // only otherwise.
        if (!presenter.isShowScore())
            MessageUtil.showMessage(findViewById(android.R.id.content), getString(R.string.toast_save_record_successful));
    }

    @Override
    public void onRecordDeleted() {
        ivRemoveRecord.setVisibility(View.GONE);
        ivReplayRecord.setVisibility(View.GONE);
        MessageUtil.showMessage(findViewById(android.R.id.content), getString(R.string.toast_remove_record_successful));
    }

    /**
     * Last ad config received; onResume re-applies it.
     */
    AdDto adDto;

    @Override
    public void showAd(AdDto adDto) {
        try {
            this.adDto = adDto;
            if (adDto != null)
                relatedAdapter.setAdConfig(adDto);
            if (adDto != null && adDto.enabled && adDto.banner6.isEnabled() && banner == null) {
                banner = new Banner(this, new BannerListener() {
                    @Override
                    public void onReceiveAd(View view) {

                    }

                    @Override
                    public void onFailedToReceiveAd(View view) {
                        try {
                            adContainer.setVisibility(View.GONE);
                        } catch (Exception ex) {
                            Timber.d(ex);
                        }
                    }

                    @Override
                    public void onClick(View view) {

                    }

                    @Override
                    public void onImpression(View view) {

                    }
                });
                // A view can have only one parent, so any existing parent is detached before
                // adding.
                if (banner.getParent() != null) {
                    ((ViewGroup) banner.getParent()).removeView(banner);
                }
                adContainer.addView(banner);
            }
        } catch (Exception ex) {
            Timber.d(ex);
        }
    }

    /**
     * Created at most once, by showAd; its presence also marks the container as used.
     */
    Banner banner;

    /**
     * Busy state shared by recording and replay. It shows the animated bars, hides the replay and
     * delete buttons, and swaps the record icons to stop.
     */
    void showRecordingState(String message) {
        ivGif1.setVisibility(View.VISIBLE);
        ivGif2.setVisibility(View.VISIBLE);
        ivRemoveRecord.setVisibility(View.GONE);
        ivReplayRecord.setVisibility(View.GONE);

        try {
            RequestManager requestManager = Glide.with(this);
            requestManager.load(R.drawable.music_bar_animation)
                    .into(ivGif1);

            // The second animation starts 300 ms later, so the two bars move out of step.
            ivGif2.postDelayed(() ->
                    requestManager.load(R.drawable.music_bar_animation)
                            .into(ivGif2), 300);

        } catch (IllegalArgumentException ex) {
            Timber.d(ex);
        }
        tvRecord.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_stop_red_50_36dp, 0, 0, 0);
        tvRecord.setText(message);
        textColorAnimator.start();
        try {
            // optionsMenu is null until the menu has been created, so the icon swap is allowed to
            // fail.
            optionsMenu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_stop_white_24dp));
        } catch (Exception ex) {
            Timber.d(ex);
        }
    }

    /**
     * Idle state after recording or replay. It hides the bars, offers replay and delete, and
     * restores the label, icon and colour to match the animator's starting colour.
     */
    void resetRecordingState() {
        ivGif1.setVisibility(View.GONE);
        ivGif2.setVisibility(View.GONE);
        ivRemoveRecord.setVisibility(View.VISIBLE);
        ivReplayRecord.setVisibility(View.VISIBLE);
        if (textColorAnimator != null) {
            textColorAnimator.cancel();
        }
        tvRecord.setText(getString(R.string.text_click_to_record));
        tvRecord.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_keyboard_voice_deep_orange_50_36dp, 0, 0, 0);
        tvRecord.setTextColor(Color.parseColor("#FBE9E7"));
        try {
            optionsMenu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_keyboard_voice_deep_orange_50_36dp));
        } catch (Exception ex) {
            Timber.d(ex);
        }
    }

    /**
     * Tracks the headset plug broadcast. State 0 means unplugged and 1 means plugged; any other
     * value, including the -1 default, leaves the flag unchanged.
     */
    private class MusicIntentReceiver extends android.content.BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
                    int state = intent.getIntExtra("state", -1);
                    switch (state) {
                        case 0:
                            headsetConnected = false;
                            break;
                        case 1:
                            headsetConnected = true;
                            break;
                        default:

                    }
                }
            }
        }
    }

    /**
     * Builds an intent for one video. That video plays, and related videos are fetched for it.
     */
    public static Intent createIntent(Context context, Video video) {
        Intent intent = new Intent(context, PlayActivity.class);
        intent.putExtra(EXTRA_VIDEO, video);
        return intent;
    }

    /**
     * Builds an intent for a playlist. The first entry plays, and the list is used as the related
     * list without paging.
     */
    public static Intent createPlaylistIntent(Context context, ArrayList<Video> videoArrayList) {
        Intent intent = new Intent(context, PlayActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_VIDEOS, videoArrayList);
        return intent;
    }

    public static final String EXTRA_VIDEO = "EXTRA_VIDEO";
    public static final String EXTRA_VIDEOS = "EXTRA_VIDEOS";
}
