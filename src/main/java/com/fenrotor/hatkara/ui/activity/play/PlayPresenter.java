/*
 * Presenter for the play screen that saves, deletes and mixes recordings, loads video detail and
 * related videos, and downloads a video's audio into the app's files directory as the video id
 * plus ".webm". Most calls go through DataManager on the IO scheduler and report to the view on
 * the main thread, and each subscription is added to the inherited subscriptions. downloadVideo
 * and mergeAudioWithVideo share that file path, because the file downloadVideo writes is the
 * second input of the mix command. The settings getters and showCachedAd read stored values,
 * including the ad that MainPresenter caches.
 */
package com.fenrotor.hatkara.ui.activity.play;

import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

import android.content.Context;
import android.text.TextUtils;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.fenrotor.hatkara.data.DataManager;
import com.fenrotor.hatkara.data.model.Record;
import com.fenrotor.hatkara.data.model.Video;
import com.fenrotor.hatkara.data.remote.dto.AudioDto;
import com.fenrotor.hatkara.data.remote.dto.DataDto;
import com.fenrotor.hatkara.data.remote.dto.VideoDto;
import com.fenrotor.hatkara.ui.base.BasePresenter;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class PlayPresenter extends BasePresenter<PlayMvpView> {

    @Inject
    PlayPresenter(DataManager dataManager) {
        super(dataManager);
    }

    /**
     * Saves the record and reports whether it was saved; only when headsetConnected is set and
     * the downloaded audio file exists does it also mix that file into the recording.
     */
    void mergeAudioWithVideo(Context context, Record record, boolean headsetConnected, int playerTimeMillis) {
        // The view must be attached because saveRecord reports its outcome through getView().
        checkViewAttached();
        // The save runs even when headsetConnected is false or the audio file is missing.
        saveRecord(record);

        // This is the same path downloadVideo writes to, so mixing can only happen once that
        // download has produced the file.
        File videoFile = new File(context.getFilesDir(), record.getVideo().getId() + ".webm");
        if (headsetConnected && videoFile.exists()) {
            try {
                String recordPath = record.getPath();
                String videoPath = videoFile.getPath();
                // The volume setting is read at merge time, so a change applies to the next merge.
                int volume = getVolume();
                String savePath = record.getFullPath();
                // playerTimeMillis is cut to whole seconds, so 2500 gives "-ss 2". A volume of 80
                // scales the second input by 0.8, while the first stays at 1.
                // duration=first makes the output as long as the first input.
                String[] commands = new String[]{"-i", recordPath, "-ss", String.valueOf(playerTimeMillis / 1000), "-i", videoPath, "-filter_complex", "volume=1[f];volume=" + volume * 1.0f / 100f + "[s];[f][s]amix=inputs=2:duration=first", savePath};
                // The joined string is logged and then passed to EpEditor as one command line.
                Timber.d(TextUtils.join(" ", commands));
                // saveRecord has only subscribed at this point, so the mix starts without waiting
                // for the save result. onSuccess does nothing, and a failed command is only
                // logged, so the view never hears about the mix outcome.
                EpEditor.execCmd(TextUtils.join(" ", commands), 0L, new OnEditorListener() {
                            @Override
                            public void onSuccess() {}

                            @Override
                            public void onFailure() {
                                Timber.e("execCmd fail");
                            }

                            @Override
                            public void onProgress(float progress) {}
                        }
                );
            } catch (Exception e) {
                // Any exception while building or starting the command is only logged. The save
                // already started above is not affected.
                Timber.d(e);
            }
        }
    }

    /**
     * Saves the record. The Boolean result picks between the view's saved
     * and not-saved callbacks.
     */
    private void saveRecord(Record record) {
        // There is no checkViewAttached here because the only caller, mergeAudioWithVideo, checks
        // first.
        subscriptions.add(dataManager.saveRecord(record)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        Timber.d(e);
                        // An error and a false result both end in onRecordNotSaved, so the view
                        // has a single failure path.
                        getView().onRecordNotSaved();
                    }

                    @Override
                    public void onNext(Boolean isSaved) {
                        onRecordSaved(isSaved);
                    }

                    public void onRecordSaved(boolean isSaved) {
                        if (isSaved) {
                            getView().onRecordSaved();
                        } else {
                            getView().onRecordNotSaved();
                        }
                    }
                }));
    }

    void deleteRecord(Record record) {
        checkViewAttached();
        subscriptions.add(dataManager.deleteRecord(record)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged, and a false result calls nothing, so the view
                        // hears only of a successful delete.
                        Timber.d(e);
                    }

                    @Override
                    public void onNext(Boolean isDeleted) {
                        onRecordDeleted(isDeleted);
                    }

                    public void onRecordDeleted(boolean isDeleted) {
                        if (isDeleted) {
                            getView().onRecordDeleted();
                        }
                    }
                }));
    }

    void loadRelatedVideos(String videoId, final String token) {
        checkViewAttached();
        // token is passed to DataManager as given. The response's nextPageToken is handed to the
        // view for fetching the next page.
        subscriptions.add(dataManager.getRelatedVideos(videoId, token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<DataDto<VideoDto>>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        Timber.d(e, "loadRelatedVideo fail");
                        Timber.d(e);
                        // Request failures share the empty-result path, so the view cannot tell an
                        // error from a page with no videos.
                        getView().showNoRelatedVideos();
                    }

                    @Override
                    public void onNext(DataDto<VideoDto> items) {
                        // An exception thrown while handling the response, such as from a null
                        // data field, is routed by RxJava's SafeSubscriber to onError above.
                        onRelatedLoaded(items);
                    }

                    public void onRelatedLoaded(DataDto<VideoDto> response) {
                        VideoDto videoDto = response.data;
                        List<Video> videos = videoDto.videos;
                        if (videos.isEmpty()) {
                            getView().showNoRelatedVideos();
                        } else {
                            getView().showRelatedVideos(videos, videoDto.nextPageToken, false);
                        }
                    }
                }));
    }

    void loadVideoDetail(final String videoId) {
        checkViewAttached();
        // showLoading is called synchronously before the request starts. The response then ends in
        // either showVideoDetail or showVideoDetailError.
        getView().showLoading();
        subscriptions.add(dataManager.getVideoDetail(videoId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<DataDto<Video>>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        Timber.d(e, "loadVideoDetail fail");
                        Timber.d(e);
                        getView().showVideoDetailError();
                    }

                    @Override
                    public void onNext(DataDto<Video> items) {
                        onDetailLoaded(items);
                    }

                    public void onDetailLoaded(DataDto<Video> response) {
                        getView().showVideoDetail(response.data);
                    }
                }));
    }

    void downloadVideo(Context context, final String videoId) {
        checkViewAttached();

        // The file is built before the check so that the callback below can test the same file
        // again.
        final File file = new File(context.getFilesDir(), videoId + ".webm");
        // When the file already exists, even the URL request is skipped.
        if (!file.exists()) {
            subscriptions.add(dataManager.getAudioUrl(videoId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<AudioDto>() {
                        @Override
                        public void onCompleted() {}

                        @Override
                        public void onError(Throwable e) {
                            Timber.d(e);
                        }

                        @Override
                        public void onNext(AudioDto items) {
                            downloadAudio(items);
                        }

                        public void downloadAudio(AudioDto response) {
                            // The check is repeated because the file may have appeared, or a
                            // download with this tag may have started, while the URL was being
                            // fetched. isRequestRunning matches on the videoId tag, so repeated
                            // calls for the same id start a single download.
                            if (!file.exists() && !AndroidNetworking.isRequestRunning(videoId)) {
                                // The 50 percent threshold makes the library ignore a cancel once
                                // half the bytes have arrived. HIGH priority places this request
                                // ahead of lower-priority ones in the library's queue.
                                AndroidNetworking.download(response.url, file.getParent(), file.getName())
                                        .setTag(videoId)
                                        .setPriority(Priority.HIGH)
                                        .setPercentageThresholdForCancelling(50)
                                        .build()
                                        .setAnalyticsListener((timeTaken, bytesSent, bytesReceived, isFromCache) -> {
                                            // timeTaken is in milliseconds and is cut by integer
                                            // division, so 2500 logs 2 seconds.
                                            Timber.d("Video " + videoId + ": timeTakenInSeconds -> " + timeTaken / 1000);
                                            Timber.d("Video " + videoId + ": bytesSent -> " + bytesSent);
                                            Timber.d("Video " + videoId + ": bytesReceived -> " + bytesReceived);
                                            Timber.d("Video " + videoId + ": isFromCache -> " + isFromCache);
                                        })
                                        .setDownloadProgressListener((bytesDownloaded, totalBytes) -> {
                                            // The guard skips the percentage when totalBytes is 0
                                            // or negative, which avoids a division by zero. For
                                            // example, 512 of 2048 bytes logs 25.0%.
                                            if (totalBytes > 0) {
                                                Timber.d("Video " + videoId + ": downloaded -> " + bytesDownloaded * 100F / totalBytes + "%");
                                            }
                                        })
                                        .startDownload(new DownloadListener() {
                                            @Override
                                            public void onDownloadComplete() {
                                                Timber.d("Video " + videoId + ": download complete");
                                            }

                                            @Override
                                            public void onError(ANError anError) {
                                                // A failed download is only logged; the view is not
                                                // informed.
                                                Timber.e("Video " + videoId + ": download fail");
                                            }
                                        });
                            }
                        }
                    }));
        }
    }

    /**
     * These getters return the stored settings.
     */
    boolean isReviewMode() {
        return dataManager.isReviewMode();
    }

    boolean isSaveAtVideoEnd() {
        return dataManager.isSaveAtVideoEnd();
    }

    boolean isShowScore() {
        return dataManager.isShowScore();
    }

    boolean isSkipMusicDownload() {
        return dataManager.isSkipMusicDownload();
    }

    int getVolume() {
        // mergeAudioWithVideo divides this value by 100 to get the gain for its second input.
        return dataManager.getMusicVolume();
    }

    void showCachedAd() {
        // Shows whatever MainPresenter.loadAds last cached, without checking that a view is
        // attached first.
        getView().showAd(dataManager.getCachedAd());
    }

}
