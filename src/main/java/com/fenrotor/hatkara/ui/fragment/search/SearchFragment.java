/*
 * Shows video search results in a scrolling list and lets the user open a video or mark it as a
 * favorite. The host calls setQuery, and onViewCreated starts the first search through
 * SearchPresenter. The presenter answers through the show methods, which store the next page token
 * and clear the loading flag. Scrolling near the end of the list asks for the next page with that
 * token, and pull to refresh is enabled only after an empty result or an error. The host must be a
 * MainActivity, which the fragment casts to when it starts playback and reads the ad.
 */
package com.fenrotor.hatkara.ui.fragment.search;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.fenrotor.hatkara.data.model.Video;
import com.fenrotor.hatkara.data.remote.dto.AdDto;
import com.fenrotor.hatkara.ui.activity.main.MainActivity;
import com.fenrotor.hatkara.ui.activity.play.PlayActivity;
import com.fenrotor.hatkara.ui.adapter.VideoAdapter;
import com.fenrotor.hatkara.ui.base.BaseActivity;
import com.fenrotor.hatkara.ui.base.BaseFragment;
import com.fenrotor.hatkara.ui.base.BaseViewHolder;
import com.fenrotor.hatkara.util.MessageUtil;
import com.hatkara.karaokeonline.R;
import com.jakewharton.rxbinding.support.v7.widget.RxRecyclerView;

import java.util.List;

import javax.inject.Inject;

public class SearchFragment extends BaseFragment
        implements VideoAdapter.OnPopupMenuClick, BaseViewHolder.OnItemRecyclerClick, SearchMvpView {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    LinearLayoutManager layoutManager;
    VideoAdapter adapter;

    /**
     * Search text sent with every request; setQuery may set it before onCreate, and onViewCreated
     * turns null into an empty string.
     */
    String query;
    String pageToken;
    /**
     * True from a scroll-triggered request until showVideos, showEmpty or showLoadVideoError
     * clears it, so repeated scroll events near the end send one request per page.
     */
    boolean loading;

    @Inject
    SearchPresenter presenter;

    public static SearchFragment newInstance(String title) {
        SearchFragment fragment = new SearchFragment();
        fragment.setTitle(title);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseActivity) getActivity()).getActivityComponent().inject(this);
        presenter.attachView(this);

        // The layout manager and adapter are built once per fragment instance, and onViewCreated
        // attaches them to the list.
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        adapter = new VideoAdapter(getContext());
        adapter.setOnItemClickListener(this);
        adapter.setOnPopupMenuClick(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The spinner shows during the first load while the pull gesture stays off.
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#9C27B0"), Color.parseColor("#009925"), Color.parseColor("#3369E8"));
        // Pull to refresh sends the current query and a null page token. The listener only fires
        // after showEmpty or showLoadVideoError has enabled the gesture.
        swipeRefreshLayout.setOnRefreshListener(() -> presenter.searchVideos(query, null));

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Load the next page once the list is scrolled near its end, while the last page gave a
        // token
        RxRecyclerView.scrollEvents(recyclerView)
                .compose(bindToLifecycle())
                .map(event -> layoutManager.getItemCount() - 5 <= layoutManager.findLastVisibleItemPosition())
                .filter(result -> result && !loading && pageToken != null)
                .subscribe(find -> {
                    // With 20 items the filter above passes once position 15 is the last visible
                    // one (20 - 5 <= 15). The spinner appears only while the list is still empty.
                    if (adapter.getItemCount() == 0) {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                    presenter.searchVideos(query, pageToken);
                    // loading stays true until a show method runs, which keeps the filter closed
                    // to further scroll events.
                    loading = true;
                });

        // The first search runs with the query that setQuery stored before the view was created,
        // or with an empty one.
        if (query == null) {
            query = "";
        }
        // While pageToken is still null, this asks for the first page.
        presenter.searchVideos(query, pageToken);
    }

    public void setQuery(String query) {
        this.query = query;
        // The tab loads the new query's first page, which brings the next token; the last query's
        // token and a page still loading for it are dropped.
        pageToken = null;
        // presenter is null until onCreate injects it, so a query set right after newInstance only
        // stores the text and clears the token.
        if (presenter != null) {
            presenter.cancelSearch();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_top, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in onCreate.
        presenter.detachView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The favorite marks are reloaded each time the tab becomes visible; adapter is null
            // if this runs before onCreate.
            if (adapter != null) {
                adapter.setFavoriteVideos(presenter.getFavoriteVideos());
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Video video = adapter.getItem(position);
        // The video at the clicked position goes to the play screen through MainActivity.
        Intent intent = PlayActivity.createIntent(getActivity(), video);
        ((MainActivity) getActivity()).startActivitySafely(intent);
    }

    @Override
    public void onPopupMenuClick(View view, int position) {
        final Video video = adapter.getItem(position);
        // selected marks a favorite. The icon and the flag change at once; the presenter's result
        // only decides which message appears.
        if (video.selected) {
            ((ImageView) view).setImageResource(R.drawable.ic_favorite_black_24dp);
            presenter.removeFavorite(video);
        } else {
            ((ImageView) view).setImageResource(R.drawable.ic_favorite_red_24dp);
            presenter.addFavorite(video);
        }
        video.selected = !video.selected;
    }

    public void showLoading() {
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void showVideos(List<Video> videos, String pageToken, boolean isFavorite) {
        loading = false;
        // This token goes with the next scroll-triggered request. A null token means the last page
        // was shown, so scrolling asks for no more.
        this.pageToken = pageToken;

        adapter.addItems(videos, isFavorite);
        // The pull gesture is turned off again once results are shown, so refreshing is offered
        // only after an empty result or an error.
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setRefreshing(false);

        // The ad is read from MainActivity after each page and set only when it exists.
        AdDto adDto = ((MainActivity) getActivity()).getAdDto();
        if (adDto != null) {
            adapter.setAd(adDto);
        }
    }

    @Override
    public void showEmpty() {
        loading = false;
        // Turning the gesture on lets the user retry the current query through the refresh
        // listener.
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showLoadVideoError() {
        loading = false;
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setRefreshing(false);

        MessageUtil.showMessage(getActivity(), getString(R.string.toast_load_video_fail));
    }

    @Override
    public void showAddFavoriteError() {
        MessageUtil.showMessage(getActivity(), getString(R.string.toast_add_favorite_fail));
    }

    @Override
    public void showAddFavoriteSuccess() {
        MessageUtil.showMessage(getActivity(), getString(R.string.toast_add_favorite_successful));
    }

    @Override
    public void showRemoveFavoriteError() {
        MessageUtil.showMessage(getView(), getString(R.string.toast_remove_favorite_fail));
    }

    @Override
    public void showRemoveFavoriteSuccess() {
        // Nothing is shown on success
    }
}
