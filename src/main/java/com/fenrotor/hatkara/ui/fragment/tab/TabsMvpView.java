/*
 * Lets the tabs presenter ask the screen to show a search query.
 */
package com.fenrotor.hatkara.ui.fragment.tab;

import com.fenrotor.hatkara.ui.base.MvpView;

interface TabsMvpView extends MvpView {
    void showSearchQuery(String query);
}
