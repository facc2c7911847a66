/*
 * Single entry point the rest of the app uses for settings, saved favorites and recordings, and
 * remote video data. Most methods forward straight to the preferences helper, the database helper
 * or the remote service. The exceptions are the search and related-video calls, which add the
 * stored locale parameters, the suggestion call, which adds the stored suggestion URL, and
 * deleteRecord, which touches the file system as well as the database. Database writes come back
 * as Observables that do their work only when subscribed.
 */
package com.fenrotor.hatkara.data;

import com.fenrotor.hatkara.data.local.DatabaseHelper;
import com.fenrotor.hatkara.data.local.PreferencesHelper;
import com.fenrotor.hatkara.data.model.Keyword;
import com.fenrotor.hatkara.data.model.Record;
import com.fenrotor.hatkara.data.model.Video;
import com.fenrotor.hatkara.data.remote.VideoService;
import com.fenrotor.hatkara.data.remote.dto.AdDto;
import com.fenrotor.hatkara.data.remote.dto.AudioDto;
import com.fenrotor.hatkara.data.remote.dto.DataDto;
import com.fenrotor.hatkara.data.remote.dto.InitDto;
import com.fenrotor.hatkara.data.remote.dto.VideoDto;

import java.io.File;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;

import timber.log.Timber;

/**
 * Marked as a singleton, so within one component all callers share this instance and its three
 * collaborators.
 */
@Singleton
public class DataManager {

    private final VideoService videoService;
    private final PreferencesHelper preferencesHelper;
    private final DatabaseHelper databaseHelper;

    @Inject
    public DataManager(
            VideoService videoService,
            PreferencesHelper preferencesHelper,
            DatabaseHelper databaseHelper) {
        this.videoService = videoService;
        this.preferencesHelper = preferencesHelper;
        this.databaseHelper = databaseHelper;
    }

    public boolean isReviewMode() {
        return preferencesHelper.isReviewMode();
    }

    public void setReviewMode(boolean reviewMode) {
        preferencesHelper.setReviewMode(reviewMode);
    }

    public boolean isSkipMusicDownload() {
        return preferencesHelper.isSkipMusicDownload();
    }

    public boolean isDarkTheme() {
        return preferencesHelper.isDarkTheme();
    }

    public boolean isSaveAtVideoEnd() {
        return preferencesHelper.isSaveAtVideoEnd();
    }

    public boolean isShowScore() {
        return preferencesHelper.isShowScore();
    }

    public long getStartCount() {
        return preferencesHelper.getStartCount();
    }

    public void setStartCount(long startCount) {
        preferencesHelper.setStartCount(startCount);
    }

    public void setRateThreshold(long threshold) {
        preferencesHelper.setRateThreshold(threshold);
    }

    public long getRateThreshold(Long defaultThreshold) {
        return preferencesHelper.getRateThreshold(defaultThreshold);
    }

    public int getMusicVolume() {
        return preferencesHelper.getMusicVolume();
    }

    public AdDto getCachedAd() {
        return preferencesHelper.getCachedAd();
    }

    public void setCachedAd(AdDto ad) {
        preferencesHelper.setCachedAd(ad);
    }

    public Observable<Boolean> saveFavoriteVideo(Video favorite) {
        return databaseHelper.saveFavoriteVideo(favorite);
    }

    public Observable<Boolean> removeFavoriteVideo(Video unfavorite) {
        return databaseHelper.removeFavoriteVideo(unfavorite);
    }

    public List<Video> getFavoriteVideos() {
        return databaseHelper.getFavoriteVideos();
    }

    public Observable<Boolean> saveRecord(Record record) {
        return databaseHelper.saveRecord(record);
    }

    /**
     * The recording file is deleted at call time, but the row is removed only when the returned
     * Observable is subscribed, so a caller that never subscribes keeps the row while the file is
     * gone. A null path skips the file step, and the boolean from File.delete is not checked. Any
     * exception thrown here, for example from a null record, yields an Observable that emits
     * false.
     */
    public Observable<Boolean> deleteRecord(Record record) {
        try {
            String path = record.getPath();
            if (path != null) {
                File file = new File(path);
                file.delete();
            }
            return databaseHelper.removeRecord(record);
        } catch (Exception e) {
            return Observable.just(false);
        }
    }

    public Observable<Boolean> updateRecord(Record record, String newTitle) {
        return databaseHelper.updateRecord(record, newTitle);
    }

    public Observable<List<Record>> getRecords() {
        return databaseHelper.getRecords();
    }

    public Observable<DataDto<VideoDto>> getRelatedVideos(
        String videoId,
        String pageToken) {

        // getLocaleParams must return at least two entries; the first and second become the
        // service call's last two arguments.
        final String[] localeParams = preferencesHelper.getLocaleParams();
        return videoService.getRelatedVideo(videoId, pageToken, localeParams[0], localeParams[1]);
    }

    public Observable<DataDto<Video>> getVideoDetail(String id) {
        return videoService.getVideoDetail(id);
    }

    public Observable<DataDto<VideoDto>> searchVideos(String query, String pageToken) {
        Timber.d("Call search with query=%s; token=%s", query, pageToken);

        // The locale parameters are read again on each call, so a changed setting applies to the
        // next search.
        final String[] localeParams = preferencesHelper.getLocaleParams();
        return videoService.searchVideo(query, pageToken, localeParams[0], localeParams[1]);
    }

    public Observable<DataDto<AdDto>> getAd() {
        return videoService.getAd();
    }

    public Observable<InitDto> getInit() {
        return videoService.getInit();
    }

    public Observable<DataDto<Keyword>> getKeywords(String slug) {
        return videoService.getKeyword(slug);
    }

    public Observable<AudioDto> getAudioUrl(String videoId) {
        return videoService.getAudioUrl(videoId);
    }

    public Observable<Object[]> getSuggestions(String query) {
        // The stored suggestion URL is passed as the endpoint, together with three fixed arguments
        // and the query; the result is a raw Object array left for the caller to interpret.
        return videoService.getSuggestion(preferencesHelper.getSuggestionUrl(), "firefox", "yt", "json", query);
    }
}
