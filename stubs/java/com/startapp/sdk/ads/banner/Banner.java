// Stand-in for the ad service's banner (StartApp, not served): a grey full-width 50dp placeholder
// saying "Ad" that reports a received ad once it is first attached to a window.
package com.startapp.sdk.ads.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class Banner extends TextView {

    private final BannerListener listener;
    private boolean reported;

    public Banner(Activity activity, BannerListener listener) {
        super(activity);
        this.listener = listener;
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.GRAY);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (50 * activity.getResources().getDisplayMetrics().density)));
    }

    /**
     * Reported after the attach has finished, as a real ad arrives later.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!reported) {
            reported = true;
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onReceiveAd(Banner.this);
                }
            });
        }
    }
}
