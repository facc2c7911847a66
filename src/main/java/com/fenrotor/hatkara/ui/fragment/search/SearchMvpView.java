package com.fenrotor.hatkara.ui.fragment.search;

import com.fenrotor.hatkara.data.model.Video;
import com.fenrotor.hatkara.ui.base.MvpView;

import java.util.List;

/**
 * Callbacks for search results and for adding or removing a favourite.
 */
interface SearchMvpView extends MvpView {

    void showVideos(List<Video> videos, String pageToken, boolean isFavorite);

    void showEmpty();

    void showLoadVideoError();

    void showAddFavoriteSuccess();

    void showAddFavoriteError();

    void showRemoveFavoriteSuccess();

    void showRemoveFavoriteError();
}
