package com.fenrotor.hatkara.ui.activity.play;

import com.fenrotor.hatkara.data.model.Video;
import com.fenrotor.hatkara.data.remote.dto.AdDto;
import com.fenrotor.hatkara.ui.base.MvpView;

import java.util.List;

/**
 * Callbacks the play presenter drives: save and delete outcomes, related videos, the linked
 * video's details and the ad settings.
 */
interface PlayMvpView extends MvpView {

    void onRecordSaved();

    void onRecordNotSaved();

    void onRecordDeleted();

    void showRelatedVideos(List<Video> videos, String nextPageToken, boolean first);

    void showNoRelatedVideos();

    void showLoading();

    void showVideoDetail(Video video);

    void showVideoDetailError();

    void showAd(AdDto adDto);
}
