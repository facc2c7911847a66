// Stand-in for the YouTube player API's player: nothing is streamed or drawn. A loaded video
// "plays" for a fixed length, timed on the main looper, and the player reports its states
// (loading, loaded, started, ended), its current time and fullscreen changes to the listeners.
package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class YouTubePlayer {

    /**
     * Every video lasts this long.
     */
    private static final int PLAY_LENGTH_MILLIS = 30000;

    public interface Provider {
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    public interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        /**
         * Not called: the stand-in shows no ads.
         */
        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        /**
         * Not called: the stand-in has no failing playback.
         */
        void onError(ErrorReason reason);
    }

    public interface OnFullscreenListener {
        void onFullscreen(boolean isFullscreen);
    }

    public enum ErrorReason {
        UNKNOWN
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable endOfVideo = new Runnable() {
        @Override
        public void run() {
            positionMillis = PLAY_LENGTH_MILLIS;
            playing = false;
            if (stateListener != null) {
                stateListener.onVideoEnded();
            }
        }
    };

    private PlayerStateChangeListener stateListener;
    private OnFullscreenListener fullscreenListener;
    private String videoId;
    private boolean playing;
    /**
     * Position when playback last paused or started, and the uptime at which it started.
     */
    private int positionMillis;
    private long startedAt;

    YouTubePlayer() {
    }

    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        stateListener = listener;
    }

    public void setOnFullscreenListener(OnFullscreenListener listener) {
        fullscreenListener = listener;
    }

    /**
     * The placeholder draws no controls, so the flags change nothing.
     */
    public void setFullscreenControlFlags(int flags) {
    }

    public void setFullscreen(boolean fullscreen) {
        if (fullscreenListener != null) {
            fullscreenListener.onFullscreen(fullscreen);
        }
    }

    /**
     * Prepares the video without playing it.
     */
    public void cueVideo(String videoId) {
        pause();
        this.videoId = videoId;
        positionMillis = 0;
        if (stateListener != null) {
            stateListener.onLoading();
            stateListener.onLoaded(videoId);
        }
    }

    /**
     * Prepares the video and plays it from the start.
     */
    public void loadVideo(String videoId) {
        cueVideo(videoId);
        play();
    }

    /**
     * Plays the prepared video; an ended video starts again from the beginning.
     */
    public void play() {
        if (videoId == null || playing) {
            return;
        }
        if (positionMillis >= PLAY_LENGTH_MILLIS) {
            positionMillis = 0;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(endOfVideo, PLAY_LENGTH_MILLIS - positionMillis);
        if (stateListener != null) {
            stateListener.onVideoStarted();
        }
    }

    public void pause() {
        if (!playing) {
            return;
        }
        positionMillis = getCurrentTimeMillis();
        playing = false;
        handler.removeCallbacks(endOfVideo);
    }

    public int getCurrentTimeMillis() {
        if (!playing) {
            return positionMillis;
        }
        return (int) Math.min(PLAY_LENGTH_MILLIS, positionMillis + SystemClock.uptimeMillis() - startedAt);
    }

    /**
     * Stops playback and drops the listeners; the player is not used afterwards.
     */
    public void release() {
        pause();
        stateListener = null;
        fullscreenListener = null;
    }
}
