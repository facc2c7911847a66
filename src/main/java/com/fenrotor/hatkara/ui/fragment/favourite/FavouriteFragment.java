/*
 * Lists the user's favourite videos and lets each row be played, or removed from and added back to
 * favourites through an icon on the row. onCreate injects the presenter and tracker from the host
 * BaseActivity's component, attaches itself to the presenter, and fills a VideoAdapter from
 * getFavouriteVideos. The list is reloaded each time the fragment becomes visible to the user.
 * Favourite changes go through the presenter, which reports back through the FavouriteMvpView
 * callbacks, while the video's selected flag is flipped on the UI side right away. Playing needs
 * the host to be a MainActivity.
 */
package com.fenrotor.hatkara.ui.fragment.favourite;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrotor.hatkara.data.model.Video;
import com.fenrotor.hatkara.ui.activity.main.MainActivity;
import com.fenrotor.hatkara.ui.activity.play.PlayActivity;
import com.fenrotor.hatkara.ui.adapter.VideoAdapter;
import com.fenrotor.hatkara.ui.base.BaseActivity;
import com.fenrotor.hatkara.ui.base.BaseFragment;
import com.fenrotor.hatkara.ui.base.BaseViewHolder;
import com.fenrotor.hatkara.util.MessageUtil;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.hatkara.karaokeonline.R;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Named;

public class FavouriteFragment extends BaseFragment implements VideoAdapter.OnPopupMenuClick,
        BaseViewHolder.OnItemRecyclerClick, FavouriteMvpView {

    @Inject
    FavouritePresenter presenter;
    @Inject
    @Named("app")
    Tracker tracker;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_play_all)
    TextView tvPlayAll;

    VideoAdapter adapter;

    public static FavouriteFragment newInstance(String title) {
        FavouriteFragment fragment = new FavouriteFragment();
        fragment.setTitle(title);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // inject fragment
        ((BaseActivity) getActivity()).getActivityComponent().injectFavouriteFragment(this);

        tracker.setScreenName("favourite screen");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Attach must come before setItems below, since getFavouriteVideos throws when no view is
        // attached.
        presenter.attachView(this);
        adapter = new VideoAdapter(getContext());
        adapter.setOnItemClickListener(this);
        adapter.setOnPopupMenuClick(this);
        // This first load is synchronous on the main thread, because the presenter returns the
        // list directly.
        adapter.setItems(presenter.getFavouriteVideos());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        // The play-all text is hidden when the list is empty.
        tvPlayAll.setVisibility(adapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favorite, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching unsubscribes any add or remove still in progress, so its result is not
        // delivered to this fragment once it is destroyed.
        presenter.detachView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // setUserVisibleHint can be called before onCreate, while the adapter is still null,
            // so the reload is skipped then.
            if (adapter != null) {
                // Passing true replaces the list, so favourites changed elsewhere show up; for
                // example, a shown list of 4 becomes the 3 now stored.
                adapter.setItems(presenter.getFavouriteVideos(), true);
                tvPlayAll.setVisibility(adapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    @OnClick(R.id.tv_play_all)
    public void onPlayAllClick() {
        ArrayList<Video> selectedVideos = new ArrayList<Video>();
        for (Video v : adapter.getItems()) {
            // Only rows whose selected flag is set are queued. selectedVideos keeps adapter order,
            // and nothing starts when no row is selected.
            if (v.selected) {
                selectedVideos.add(v);
            }
        }
        if (!selectedVideos.isEmpty()) {
            Intent intent = PlayActivity.createPlaylistIntent(getActivity(), selectedVideos);
            ((MainActivity) getActivity()).startActivitySafely(intent);
        }
    }

    @Override
    public void onItemClick(View v, int adapterPosition) {
        // The position comes from BaseViewHolder, which never passes NO_POSITION.
        Video video = adapter.getItem(adapterPosition);
        Intent intent = PlayActivity.createIntent(getActivity(), video);
        ((MainActivity) getActivity()).startActivitySafely(intent);
    }

    @Override
    public void onPopupMenuClick(View v, int adapterPosition) {
        Video video = adapter.getItem(adapterPosition);
        // selected is read as the current favourite state: a set flag means this tap removes the
        // video, an unset one adds it. The icon is swapped before the presenter's result arrives.
        if (video.selected) {
            ((ImageView) v).setImageResource(R.drawable.ic_favorite_black_24dp);
            presenter.removeFavourite(video);
        } else {
            ((ImageView) v).setImageResource(R.drawable.ic_favorite_red_24dp);
            presenter.addFavourite(video);
        }
        // The flag flips at once whatever the presenter call returns; the failure callbacks only
        // show a message.
        video.selected = !video.selected;
    }

    @Override
    public void onAddFavouriteFailed() {
        MessageUtil.showMessage(getActivity(), getString(R.string.toast_add_favorite_fail));
    }

    @Override
    public void onAddFavouriteSuccess() {
        MessageUtil.showMessage(getActivity(), getString(R.string.toast_add_favorite_successful));
    }

    @Override
    public void onRemoveFavouriteFailed() {
        // This message is shown with the fragment's root view, while the add messages are shown
        // with the activity.
        MessageUtil.showMessage(getView(), getString(R.string.toast_remove_favorite_fail));
    }

    @Override
    public void onRemoveFavouriteSuccess() {

    }
}
