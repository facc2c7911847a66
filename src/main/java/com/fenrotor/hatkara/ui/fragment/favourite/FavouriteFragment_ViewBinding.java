/*
 * Binds FavouriteFragment's RecyclerView and play-all TextView by id and routes clicks on that
 * text to onPlayAllClick. unbind clears both fields, removes the click listener, and may be called
 * only once.
 */
package com.fenrotor.hatkara.ui.fragment.favourite;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hatkara.karaokeonline.R;

public class FavouriteFragment_ViewBinding<T extends FavouriteFragment> implements Unbinder {
  protected T target;

  private View viewTvPlayAll;

  public FavouriteFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    View view;
    // The play-all view is looked up once and used both for the field and as the click source. The
    // message names both uses, so a missing id reports each of them.
    view = Utils.findRequiredView(source, R.id.tv_play_all, "field 'tvPlayAll' and method 'onPlayAllClick'");
    target.tvPlayAll = Utils.castView(view, R.id.tv_play_all, "field 'tvPlayAll'", TextView.class);
    // Kept so unbind can remove the listener without going through the target.
    viewTvPlayAll = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a double
    // tap calls onPlayAllClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayAllClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.tvPlayAll = null;

    // Clearing the listener drops the anonymous listener's reference to the fragment.
    viewTvPlayAll.setOnClickListener(null);
    viewTvPlayAll = null;

    this.target = null;
  }
}
