/*
 * Binds PlayActivity's views and three click handlers from its layout in the constructor, and
 * undoes all of it in unbind. Each required view must exist with the expected type, or the lookup
 * throws. The three clickable views are kept in private fields so unbind can detach their
 * listeners. Clearing target marks the binding as released, so a second unbind throws.
 */
package com.fenrotor.hatkara.ui.activity.play;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hatkara.karaokeonline.R;

public class PlayActivity_ViewBinding<T extends PlayActivity> implements Unbinder {

    /**
     * Set in the constructor and cleared last in unbind. A null value means the bindings were
     * already released.
     */
    protected T target;
    /**
     * These three are kept only so unbind can remove the click listener from the same view it was
     * set on.
     */
    private View viewIvRemoveRecord;
    private View viewIvReplayRecord;
    private View viewTvRecord;

    public PlayActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.layoutSuggestList = Utils.findRequiredViewAsType(source, R.id.layout_suggest_list, "field 'layoutSuggestList'", LinearLayout.class);
        // The toolbar id comes from the search view library's R class; every other id comes from
        // the app's R class.
        target.toolbar = Utils.findRequiredViewAsType(source, com.lapism.searchview.R.id.toolbar, "field 'toolbar'", Toolbar.class);

        target.ivGif1 = Utils.findRequiredViewAsType(source, R.id.iv_gif1, "field 'ivGif1'", ImageView.class);
        target.ivGif2 = Utils.findRequiredViewAsType(source, R.id.iv_gif2, "field 'ivGif2'", ImageView.class);

        // findRequiredView and castView are split so the untyped view can be stored for the
        // listener. The description names both the field and the method for the exception message
        // if the view is missing.
        View view3 = Utils.findRequiredView(source, R.id.iv_remove_record, "field 'ivRemoveRecord' and method 'removeRecord'");
        target.ivRemoveRecord = Utils.castView(view3, R.id.iv_remove_record, "field 'ivRemoveRecord'", ImageView.class);
        viewIvRemoveRecord = view3;
        // DebouncingOnClickListener drops further clicks until the re-enable runnable it posts on
        // the view has run, then forwards the click to removeRecord on the activity.
        viewIvRemoveRecord.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.removeRecord();
            }
        });

        // Same pattern as the remove button, forwarding clicks to replayRecord.
        View view2 = Utils.findRequiredView(source, R.id.iv_replay_record, "field 'ivReplayRecord' and method 'replayRecord'");
        target.ivReplayRecord = Utils.castView(view2, R.id.iv_replay_record, "field 'ivReplayRecord'", ImageView.class);
        viewIvReplayRecord = view2;
        viewIvReplayRecord.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.replayRecord();
            }
        });

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);

        // Same pattern again, forwarding clicks on the record text to record.
        View view = Utils.findRequiredView(source, R.id.tv_record, "field 'tvRecord' and method 'record'");
        target.tvRecord = Utils.castView(view, R.id.tv_record, "field 'tvRecord'", TextView.class);
        viewTvRecord = view;
        viewTvRecord.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.record();
            }
        });

        target.tvSuggestList = Utils.findRequiredViewAsType(source, R.id.tv_suggest_list, "field 'tvSuggestList'", TextView.class);
        target.switchAutoplay = Utils.findRequiredViewAsType(source, R.id.switch_autoplay, "field 'switchAutoplay'", Switch.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.adContainer = Utils.findRequiredViewAsType(source, R.id.adContainer, "field 'adContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws here instead of touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.layoutSuggestList = null;
        target.toolbar = null;

        target.ivGif1 = null;
        target.ivGif2 = null;

        target.ivRemoveRecord = null;
        target.ivReplayRecord = null;
        target.tvTitle = null;
        target.tvRecord = null;
        target.tvSuggestList = null;
        target.switchAutoplay = null;
        target.recyclerView = null;
        target.adContainer = null;

        // Removing the listeners drops the views' references to the anonymous listeners, which
        // hold the activity.
        viewIvRemoveRecord.setOnClickListener(null);
        viewIvRemoveRecord = null;
        viewIvReplayRecord.setOnClickListener(null);
        viewIvReplayRecord = null;
        viewTvRecord.setOnClickListener(null);
        viewTvRecord = null;
        this.target = null;
    }

}
