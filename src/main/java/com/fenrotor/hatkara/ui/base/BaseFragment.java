package com.fenrotor.hatkara.ui.base;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.trello.rxlifecycle.components.support.RxFragment;

/**
 * Base for the app's fragments: binds views once the view is created and holds the title that
 * tabs and the toolbar show.
 */
public class BaseFragment extends RxFragment {

    private String title;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subclasses call super first, so their bound views are set before they use them.
        ButterKnife.bind(this, view);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
