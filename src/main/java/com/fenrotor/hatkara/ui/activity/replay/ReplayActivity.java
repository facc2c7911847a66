/*
 * Plays back saved audio recordings: the records fill a RecyclerView, and picking one resets a
 * single shared MediaPlayer, loads that record's file, starts it and restarts a one-second Timer
 * that moves the seek bar and elapsed-time label. The presenter is attached in onCreate and then
 * asked for the records and the cached ad, and its callbacks (showRecords, showAd and
 * the removal results) drive the view. currentPosition and playing are the shared state that every
 * control reads: previous, next, play/pause, share, rename and remove all work from them. A banner
 * ad is added once when the ad settings allow it, and onDestroy releases the player and stops the
 * timer.
 */
package com.fenrotor.hatkara.ui.activity.replay;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.percent.PercentFrameLayout;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuPopupHelper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrotor.hatkara.data.model.Record;
import com.fenrotor.hatkara.data.remote.dto.AdDto;
import com.fenrotor.hatkara.ui.adapter.RecordListAdapter;
import com.fenrotor.hatkara.ui.base.BaseActivity;
import com.fenrotor.hatkara.ui.base.BaseViewHolder;
import com.fenrotor.hatkara.ui.view.PlayPauseButton;
import com.fenrotor.hatkara.util.MessageUtil;
import com.fenrotor.hatkara.util.TextUtil;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.hatkara.karaokeonline.R;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;
import javax.inject.Named;

import timber.log.Timber;

public class ReplayActivity extends BaseActivity implements ReplayMvpView,
        RecordListAdapter.OnPopupMenuClick, BaseViewHolder.OnItemRecyclerClick {

    /**
     * Intent extra key carrying the index of the record to play first; newIntent writes it and
     * onCreate reads it with -1 as the fallback.
     */
    private static final String EXTRA_POSITION_RECORD = "EXTRA_POSITION_RECORD";

    @BindView(R.id.adContainer)
    LinearLayout adContainer;

    @Inject
    @Named("app")
    Tracker tracker;

    @BindView(R.id.view_header)
    PercentFrameLayout viewHeader;

    @BindView(com.lapism.searchview.R.id.toolbar)
    Toolbar toolbar;

    ActionBar actionBar;

    @BindView(R.id.layout_button)
    View layoutButton;

    @BindView(R.id.seek_bar)
    SeekBar seekBar;

    @BindView(R.id.btn_play_pause)
    PlayPauseButton btnPlayPause;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_elapsed_time)
    TextView tvElapsedTime;

    @BindView(R.id.tv_duration)
    TextView tvDuration;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @Inject
    ReplayPresenter presenter;

    /**
     * Holds the record list and the playing-row highlight; positions used throughout this class
     * are indexes into it.
     */
    RecordListAdapter adapter;

    MediaPlayer mediaPlayer;

    /**
     * One repeating task per played record; playRecord cancels the previous one first so two
     * tickers never add to the seek bar at once.
     */
    Timer timer;

    /**
     * Index into the adapter of the selected record, or -1 when none; playRecord sets it and
     * record removal shifts it so it keeps pointing at a valid row.
     */
    int currentPosition;

    /**
     * True only after playRecord got the player started, or after resumePlayback ran; the seek bar
     * listener and the timer tick do nothing while it is false.
     */
    boolean playing;

    /**
     * Created at most once; showAd checks for null before building another.
     */
    Banner banner;

    /**
     * Last ad settings received; onResume re-applies them, and while this is still null onResume
     * asks the presenter for the cached ad instead.
     */
    AdDto adDto;

    public static Intent newIntent(Context context, int positionRecord) {
        Intent intent = new Intent(context, ReplayActivity.class);
        intent.putExtra(EXTRA_POSITION_RECORD, positionRecord);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run first, because tracker and presenter are used on the next lines.
        getActivityComponent().inject(this);
        tracker.setScreenName("Record");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        setContentView(R.layout.activity_replay);
        presenter.attachView(this);

        // -1 means no record was requested; playPause then ignores taps and showRecords starts
        // nothing.
        currentPosition = getIntent().getIntExtra(EXTRA_POSITION_RECORD, -1);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#013e44"));
        }

        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setElevation(0.0F);
            actionBar.setTitle(null);
        }

        adapter = new RecordListAdapter(this);
        adapter.setOnItemClickListener(this);
        adapter.setOnPopupMenuClick(this);

        // Change animations are turned off so the notifyItemChanged calls that move the playing
        // highlight redraw rows without the change animation.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        mediaPlayer = new MediaPlayer();

        // When a record finishes, it is played again from the start
        mediaPlayer.setOnCompletionListener(mp -> onItemClick(null, currentPosition));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Seek bar units are seconds (the timer adds one per tick and max is the record
                // length), while seekTo takes milliseconds: dragging to 42 seeks to 42000 ms. Only
                // user drags made while playing move the player, so the timer's own setProgress
                // calls never trigger a seek.
                if (playing) {
                    if (fromUser)
                        mediaPlayer.seekTo(progress * 1000);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Applies the portrait or landscape header and button row for the orientation the activity
        // starts in.
        updateLayoutForOrientation();

        // The records come back through showRecords, which starts the requested record.
        presenter.loadRecords();
        presenter.showCachedAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        // Releasing frees the player's resources; the timer is cancelled as well so no tick
        // touches the views of a destroyed activity.
        if (mediaPlayer != null)
            mediaPlayer.release();

        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adDto == null) {
            presenter.showCachedAd();
        } else {
            showAd(adDto);
        }
    }

    @OnClick({R.id.btn_previous})
    void playPrevious() {
        // Bounds check against the list size: at index 0 the previous button does nothing, and
        // with nothing selected (-1) next plays index 0.
        int newPosition = currentPosition - 1;
        if (newPosition >= 0 && newPosition < adapter.getItemCount())
            onItemClick(null, newPosition);
    }

    @OnClick({R.id.btn_next})
    void playNext() {
        int newPosition = currentPosition + 1;
        if (newPosition >= 0 && newPosition < adapter.getItemCount())
            onItemClick(null, newPosition);
    }

    @OnClick({R.id.btn_play_pause})
    void playPause() {
        // Nothing happens until a record has been selected. The button's played state is set to
        // match the new playback state before it animates.
        if (currentPosition != -1) {
            if (playing) {
                pausePlayback();
                btnPlayPause.setPlayed(false);
            } else {
                resumePlayback();
                btnPlayPause.setPlayed(true);
            }
            btnPlayPause.animateStateChange();
        }
    }

    @OnClick({R.id.fab})
    void onClickFab() {
        // Out-of-range positions, including -1, are ignored inside shareRecord.
        shareRecord(currentPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutForOrientation();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void showRecords(List<Record> records) {
        adapter.setRecords(records);

        // The requested record plays automatically only when the presenter reports the save at
        // video end setting on and a position was passed in.
        if (presenter.isSaveAtVideoEnd()) {
            if (currentPosition != -1)
                onItemClick(null, currentPosition);
        }
    }

    @Override
    public void onRemoveRecordFailed() {
        MessageUtil.showMessage(findViewById(android.R.id.content),
                getString(R.string.toast_remove_record_fail));
    }

    @Override
    public void onRemoveRecordSucceeded() {
        MessageUtil.showMessage(findViewById(android.R.id.content),
                getString(R.string.toast_remove_record_successful));
    }

    @Override
    public void showAd(AdDto ad) {
        try {
            // The settings are kept even when ads are disabled, so onResume can run this check
            // again.
            adDto = ad;
            if (ad != null && ad.enabled) {
                // The banner is built only once; later calls with ad settings leave the existing
                // one in place.
                if (ad.banner3.isEnabled() && banner == null) {
                    banner = new Banner(this, new BannerListener() {
                        @Override
                        public void onReceiveAd(View view) {
                            try {
                                // The container is shown only after an ad actually arrives, and
                                // hidden again when loading fails.
                                adContainer.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                Timber.d(e);
                            }
                        }

                        @Override
                        public void onFailedToReceiveAd(View view) {
                            try {
                                adContainer.setVisibility(View.GONE);
                            } catch (Exception e) {
                                Timber.d(e);
                            }
                        }

                        @Override
                        public void onImpression(View view) {

                        }

                        @Override
                        public void onClick(View view) {
                        }
                    });

                    // A view can have only one parent, so the banner is detached from any earlier
                    // parent before addView, which would otherwise throw.
                    if (banner.getParent() != null) {
                        ViewGroup viewGroup = (ViewGroup) banner.getParent();
                        viewGroup.removeView(banner);
                    }

                    adContainer.addView(banner);
                }
            }
        } catch (Exception e) {
            // Any failure while setting up the ad is only logged, and the screen stays without a
            // banner.
            Timber.d(e);
        }
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void onItemClick(View view, int position) {
        // view may be null: the navigation buttons, the completion listener and showRecords call
        // this directly with only a position.
        playRecord(position);
    }

    @Override
    public void onPopupMenuClick(View view, int position) {
        try {
            PopupMenu popup = new PopupMenu(this, view);
            popup.inflate(R.menu.popup_replay);
            popup.setOnMenuItemClickListener(item -> {
                switch (item.getItemId()) {
                    case R.id.menu_edit_name:
                        // Captured when the menu item is tapped, so the dialog renames that record
                        // whatever happens to the list while it is open.
                        final Record record = adapter.getItem(position);
                        AlertDialog.Builder builder = new AlertDialog.Builder(ReplayActivity.this);
                        builder.setMessage(R.string.menu_rename_record);
                        final EditText input = new EditText(ReplayActivity.this);
                        input.setInputType(InputType.TYPE_CLASS_TEXT);
                        input.setText(record.getVideo().getTitle());
                        input.setSelectAllOnFocus(true);
                        builder.setView(input);

                        builder.setPositiveButton(R.string.dialog_rename_button_positive,
                                (dialog, which) -> {
                                    String newName = input.getText().toString();
                                    presenter.renameRecord(record, newName);
                                    // The header title is refreshed only when the renamed record
                                    // is the one shown in the header.
                                    if (position == currentPosition) {
                                        tvTitle.setText(newName);
                                    }
                                });
                        builder.setNegativeButton(R.string.dialog_rename_button_negative,
                                (dialog, which) -> dialog.cancel());
                        builder.show();
                        return true;
                    case R.id.menu_share_record:
                        shareRecord(position);
                        return true;
                    case R.id.menu_remove_record:
                        // Keeps currentPosition on the same record after the row is removed. With
                        // current 3, removing row 1 gives offset -2, so it drops to 2, where that
                        // record now sits; removing row 5 leaves it at 3. Removing the current row
                        // keeps 3 (now the next record) unless it was the last row, e.g. row 3 of
                        // 4, where it drops to 2 so it stays in range.
                        int offset = position - currentPosition;
                        if (offset < 0 || (offset == 0 && position == adapter.getItemCount() - 1)) {
                            currentPosition--;
                        }
                        // The record is fetched before removeItem so the presenter deletes the
                        // right one.
                        presenter.deleteRecord(adapter.getItem(position));
                        adapter.removeItem(position);
                        return true;
                    default:
                        return false;
                }
            });

            MenuPopupHelper menuHelper = new MenuPopupHelper(this, (MenuBuilder) popup.getMenu(),
                    view);
            menuHelper.setForceShowIcon(true);
            menuHelper.show();
        } catch (Exception e) {
            Timber.d(e);
        }
    }

    /**
     * Sends the record's file to another app through the system chooser. FileProvider turns the
     * file path into a content Uri that other apps can read; positions outside the list or a null
     * path send nothing, and any exception, such as a path outside the provider's configured
     * folders, is only logged.
     */
    void shareRecord(int position) {
        try {
            if (position >= 0 && position < adapter.getItemCount()) {
                final Record record = adapter.getItem(position);
                String filePath = record.getPath();
                if (filePath != null) {
                    Uri recordUri = FileProvider.getUriForFile(this,
                            "com.hatkara.karaokeonline.fileprovider",
                            new File(filePath));

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("audio/*");
                    intent.putExtra(Intent.EXTRA_STREAM, recordUri);
                    startActivity(Intent.createChooser(intent, getString(R.string.msg_share_record)));
                }
            }
        } catch (Exception e) {
            Timber.d(e);
        }
    }

    /**
     * Switches the selection and starts the chosen record from the beginning. The previous and new
     * rows are both notified so the highlight moves, and the player is reset first because
     * MediaPlayer accepts a data source only in its idle state. A missing file makes it return
     * after the reset as paused, with the highlight already moved and the labels unchanged;
     * prepare() runs synchronously on the UI thread.
     */
    private void playRecord(final int position) {
        try {
            recyclerView.scrollToPosition(position);
            adapter.setPlayingPosition(position);
            if (currentPosition != -1)
                adapter.notifyItemChanged(currentPosition);

            adapter.notifyItemChanged(position);
            currentPosition = position;
            final Record record = adapter.getItem(currentPosition);

            mediaPlayer.reset();
            String currentPath = record.getAvailablePath();
            if (!new File(currentPath).exists()) {
                if (playing) {
                    btnPlayPause.setPlayed(false);
                    btnPlayPause.animateStateChange();
                }
                playing = false;
                return;
            }
            mediaPlayer.setDataSource(currentPath);
            mediaPlayer.prepare();
            mediaPlayer.start();

            // The button animates only when starting from paused or stopped, so moving between
            // records during playback doesn't flip it.
            if (!playing) {
                btnPlayPause.setPlayed(true);
                btnPlayPause.animateStateChange();
            }

            // The length uses the same seconds unit as the seek bar and formatDuration; progress
            // restarts at 0.
            final int length = record.getLength();
            tvTitle.setText(record.getVideo().getTitle());
            tvDuration.setText(TextUtil.formatDuration(length));
            tvElapsedTime.setText(TextUtil.formatDuration(0));
            seekBar.setProgress(0);
            seekBar.setMax(length);

            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }

            // Advances the seek bar and elapsed time once per second while playing
            timer = new Timer();
            // The first tick comes one second after start. Each tick is posted to the UI thread
            // because Timer runs its tasks on its own background thread and views may only be
            // touched on the UI thread. Progress stops at length, so a record of 180 reaches 180
            // and stays there until completion restarts it.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (playing) {
                                int newProgress = seekBar.getProgress() + 1;
                                if (newProgress <= length) {
                                    tvElapsedTime.setText(TextUtil.formatDuration(newProgress));
                                    seekBar.setProgress(newProgress);
                                }
                            }
                        }
                    });
                }
            }, 1000, 1000);

            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Record")
                    .setAction(record.getVideo().getTitle())
                    .setValue(1L)
                    .build());

            // Set last so that a failure anywhere above leaves playing false through the catch.
            playing = true;
        } catch (Exception e) {
            playing = false;
            Timber.d(e);
        }
    }

    private void pausePlayback() {
        // Clearing the adapter's playing position and notifying the row removes the highlight
        // while paused; resumePlayback restores it.
        playing = false;
        adapter.setPlayingPosition(-1);
        adapter.notifyItemChanged(currentPosition);
        mediaPlayer.pause();
    }

    private void resumePlayback() {
        playing = true;
        adapter.setPlayingPosition(currentPosition);
        adapter.notifyItemChanged(currentPosition);
        mediaPlayer.start();
    }

    /**
     * Any orientation other than portrait, including undefined, counts as landscape: the button
     * row is hidden and the header gets a flat colour instead of the drawable.
     */
    private void updateLayoutForOrientation() {

        int orientation = getResources().getConfiguration().orientation;
        boolean isOrientationLand = orientation != Configuration.ORIENTATION_PORTRAIT;
        layoutButton.setVisibility(isOrientationLand ? View.GONE : View.VISIBLE);

        if (!isOrientationLand) {
            viewHeader.setBackgroundResource(R.drawable.background_replay);
        } else {
            viewHeader.setBackgroundColor(Color.parseColor("#02ADBE"));
        }
    }
}
