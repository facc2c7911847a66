/*
 * Attaches a record list row's title, duration and menu icon to its holder. Menu-icon clicks go
 * through a debouncing listener, which drops rapid repeat clicks, to onMenuClick. unbind clears
 * the fields and the listener and can run only once.
 */
package com.fenrotor.hatkara.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hatkara.karaokeonline.R;

/**
 * Binds the record row's views and sends debounced menu-icon taps to onMenuClick.
 */
public class RecordListAdapter$RecordViewHolder_ViewBinding<T extends RecordListAdapter.RecordViewHolder> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the listener from this exact view after the holder's own field has
   * been nulled.
   */
  private View viewIvMenu;

  public RecordListAdapter$RecordViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_menu, "field 'ivMenu' and method 'onMenuClick'");
    target.ivMenu = Utils.castView(view, R.id.iv_menu, "field 'ivMenu'", ImageView.class);
    viewIvMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvDuration = null;
    target.ivMenu = null;

    // The listener captures target, so removing it stops the view from holding on to the old
    // holder after unbind.
    viewIvMenu.setOnClickListener(null);
    viewIvMenu = null;

    this.target = null;
  }
}
