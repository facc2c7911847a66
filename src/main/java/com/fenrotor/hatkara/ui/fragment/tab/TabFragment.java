/*
 * Shows a two-page pager, search and favourites, under a tab bar, with an action-bar search box
 * that drives searches on the first page. onCreate injects dependencies and attaches the
 * presenter. When the view is created, the pager is wired up and a karaoke slug is read from any
 * deep link. Once the menu exists, a found slug makes the presenter look up its keyword and call
 * showSearchQuery, which submits the name through the search box into searchVideo. Each search
 * loads videos from the data manager off the main thread and shows them, an empty state or an
 * error on the search page.
 */
package com.fenrotor.hatkara.ui.fragment.tab;

import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.fenrotor.hatkara.data.DataManager;
import com.fenrotor.hatkara.data.model.Video;
import com.fenrotor.hatkara.data.remote.dto.DataDto;
import com.fenrotor.hatkara.data.remote.dto.VideoDto;
import com.fenrotor.hatkara.ui.base.BaseActivity;
import com.fenrotor.hatkara.ui.base.BaseFragment;
import com.fenrotor.hatkara.ui.fragment.search.SearchFragment;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.hatkara.karaokeonline.R;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class TabFragment extends BaseFragment implements TabsMvpView {

    @Inject
    TabsPresenter presenter;

    @Inject
    DataManager dataManager;

    @Inject
    @Named("app")
    Tracker tracker;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    TabsAdapter adapter;
    SearchView searchView;
    /**
     * Slug from a deep link, or null. The first search clears it, and after that an emptied search
     * box reloads results again.
     */
    String karaokeSlug;

    public static Fragment newInstance() {
        return new TabFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseActivity)getActivity()).getActivityComponent().inject(this);
        // Attaching here, before any view exists, allows loadKeyword to be called from
        // onCreateOptionsMenu.
        presenter.attachView(this);

        // Without this call onCreateOptionsMenu is never invoked for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new TabsAdapter(getActivity(), getFragmentManager());
        viewPager.setAdapter(adapter);
        // The tab bar takes its tabs and titles from the adapter's pages and their page titles.
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each selected page sends one screen-view hit; the adapter has exactly these two
                // pages.
                switch (position) {
                    case 0:
                        tracker.setScreenName("Home Screen");
                        tracker.send(new HitBuilders.ScreenViewBuilder().build());
                        break;

                    case 1:
                        tracker.setScreenName("Favorite List Screen");
                        tracker.send(new HitBuilders.ScreenViewBuilder().build());
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(0);


        // Appear this activity from Deep Link that contains karaoke slug
        Uri intentUri = getActivity().getIntent().getData();
        if (intentUri != null) {
            List<String> paths = intentUri.getPathSegments();
            // For a path like /karaoke/some-slug the segment after "karaoke" is kept. The bounds
            // check leaves the slug null when "karaoke" is the last segment.
            int index = paths.indexOf("karaoke");
            if (index >= 0 && index + 1 < paths.size()) {
                karaokeSlug = paths.get(index+1);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_main, menu);

        try {
            // Any failure while wiring the search box is caught and logged, so the menu still
            // appears but the box may be left unwired.
            MenuItem searchItem = menu.findItem(R.id.menu_search);

            searchView = (SearchView) searchItem.getActionView();
            searchView.setQueryHint(getActivity().getResources().getString(R.string.menu_search));
            searchView.setOnSearchClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening the search box jumps back to the search page.
                    viewPager.setCurrentItem(0);
                }
            });
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    searchVideo(query);
                    searchView.clearFocus();
                    // Returning false leaves the SearchView's default submit handling in place.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Typing while the favourites tab is shown switches to the search page so the
                    // results are visible.
                    if (viewPager.getCurrentItem() != 0) {
                        viewPager.setCurrentItem(0);
                    }

                    // An emptied box searches with an empty query, but only when no deep-link slug
                    // is pending. searchVideo clears the slug, so this holds after the first
                    // search.
                    if (newText.equals("") && karaokeSlug == null) {
                        searchVideo("");
                    }
                    return false;
                }
            });

            // The keyword's name goes into this box, so the lookup starts once the box exists.
            if (karaokeSlug != null) {
                presenter.loadKeyword(karaokeSlug);
            }
        } catch(Exception e){
            Timber.d(e);
        }
    }


    public void searchVideo(String q) {
        // Clearing the slug marks the deep link as handled, which turns the empty-query search in
        // onQueryTextChange back on.
        karaokeSlug = null;

        adapter.getSearchFragment().setQuery(q);

        // bindUntilEvent(DESTROY) ends the subscription when this fragment is destroyed, so no
        // callback runs after that. The request runs on an IO thread and results arrive on the
        // main thread.
        dataManager.searchVideos(q, null)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // subscribeOn sits above this step, so the action runs on the thread that
                        // subscribes, here the UI thread, and the loading view appears before the
                        // request starts.
                        adapter.getSearchFragment().showLoading();
                    }
                })
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The raw Subscriber receives untyped items, so each one is cast to the
                        // search response type.
                        handleResult((DataDto<VideoDto>)o);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The search tab leaves its loading state and tells the user.
                        Timber.d(e);
                        Timber.e("searchVideo fail");
                        adapter.getSearchFragment().showLoadVideoError();
                    }

                    void handleResult(DataDto<VideoDto> res) {
                        SearchFragment fragment = adapter.getSearchFragment();
                        VideoDto videoDto = res.data;
                        List<Video> items = videoDto.videos;

                        // An empty video list shows the empty state; otherwise the videos and the
                        // next-page token go to the search page.
                        if (items.isEmpty()) {
                            fragment.showEmpty();
                        } else {
                            fragment.showVideos(items, videoDto.nextPageToken, true);
                        }
                    }
                });


        // One event is sent for each search, with the query text as its action, as soon as the
        // request is set up and whatever the request's outcome.
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Search")
                .setAction(q)
                .setValue(1L)
                .build());
    }

    @Override
    public void showSearchQuery(String query) {
        // Expands the box first; passing true submits the query, which runs onQueryTextSubmit and
        // so searchVideo with the keyword's name.
        searchView.setIconified(false);
        searchView.setQuery(query, true);
    }
}
