/*
 * Shows a FaqAdapter in a vertical RecyclerView inside a SwipeRefreshLayout with the pull gesture
 * turned off. onCreate injects the analytics tracker through the host activity's component,
 * reports a screen view and builds the adapter. onViewCreated then wires that adapter to the bound
 * views. The host must be a BaseActivity because of the cast in onCreate.
 */
package com.fenrotor.hatkara.ui.fragment.faq;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.fenrotor.hatkara.ui.adapter.FaqAdapter;
import com.fenrotor.hatkara.ui.base.BaseActivity;
import com.fenrotor.hatkara.ui.base.BaseFragment;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.hatkara.karaokeonline.R;

import javax.inject.Inject;
import javax.inject.Named;

public class FaqFragment extends BaseFragment {
    @Inject
    @Named("app")
    Tracker tracker;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    FaqAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // inject fragment
        ((BaseActivity) getActivity()).getActivityComponent().injectFaqFragment(this);

        // Running in onCreate, the screen view is reported once per fragment creation, not each
        // time the page is shown.
        tracker.setScreenName("faq screen");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Built in onCreate, so the adapter already exists when onViewCreated attaches it, and it
        // outlives a recreated view while the fragment instance is kept.
        adapter = new FaqAdapter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Disabled so pulling down does not start a refresh.
        swipeRefreshLayout.setEnabled(false);
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip
        // relayout of itself on such changes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_top, container, false);
    }
}
