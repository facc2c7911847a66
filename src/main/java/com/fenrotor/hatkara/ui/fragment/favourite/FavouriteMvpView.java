/*
 * Callbacks through which FavouritePresenter reports whether adding or removing a favourite video
 * succeeded.
 */
package com.fenrotor.hatkara.ui.fragment.favourite;

import com.fenrotor.hatkara.ui.base.MvpView;

interface FavouriteMvpView extends MvpView {

    void onAddFavouriteFailed();

    void onAddFavouriteSuccess();

    void onRemoveFavouriteFailed();

    void onRemoveFavouriteSuccess();
}
