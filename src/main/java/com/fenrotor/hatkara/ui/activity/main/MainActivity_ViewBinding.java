/*
 * Binds the main screen's toolbar, drawer layout, navigation view and ad container into a
 * MainActivity, after the base search-activity binding has run. unbind clears those same four
 * fields. Each lookup throws if the layout lacks the view or the view has another type, so the
 * layout must contain all four ids.
 */
package com.fenrotor.hatkara.ui.activity.main;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.lapism.searchview.R;

public class MainActivity_ViewBinding<T extends MainActivity> extends BaseSearchActivity_ViewBinding<T> {

    public MainActivity_ViewBinding(T target, View source) {
        super(target, source);

        // The toolbar id comes from the search view library's R class, while the other three ids
        // come from the app's R class.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.drawerLayout = Utils.findRequiredViewAsType(source, com.hatkara.karaokeonline.R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
        target.navigationView = Utils.findRequiredViewAsType(source, com.hatkara.karaokeonline.R.id.navigation_view, "field 'navigationView'", NavigationView.class);
        target.adContainer = Utils.findRequiredViewAsType(source, com.hatkara.karaokeonline.R.id.adContainer, "field 'adContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // The target is read into a local before super.unbind(), so the nulling below does not
        // depend on the field after the base unbind runs.
        T target = this.target;

        super.unbind();

        target.toolbar = null;
        target.drawerLayout = null;
        target.navigationView = null;
        target.adContainer = null;
    }

}
