package com.fenrotor.hatkara.util;

import android.view.View;

/**
 * Hook every screen's content view and every list row passes through right after its views are
 * bound.
 */
public class ViewUtil {

    /**
     * Nothing on the app's screens or rows needs setting beyond their layouts, so the views are
     * left as inflated.
     */
    public static void setupViews(View view) {
    }
}
