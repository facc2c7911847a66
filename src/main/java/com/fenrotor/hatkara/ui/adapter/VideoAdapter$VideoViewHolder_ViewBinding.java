/*
 * Binds the video row's thumbnail, title, duration and heart icon to its holder. The heart view is
 * looked up once, cast to ImageView for the field, and given a debounced listener that forwards to
 * onFavoriteClick. unbind nulls the four fields, removes that listener from the retained heart
 * view, then clears target so that only one unbind succeeds.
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
 * Binds the video row's views and sends debounced heart taps to onFavoriteClick.
 */
public class VideoAdapter$VideoViewHolder_ViewBinding<T extends VideoAdapter.VideoViewHolder> implements Unbinder {
  protected T target;

  private View viewIvFavorite;

  public VideoAdapter$VideoViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.ivThumbnail = Utils.findRequiredViewAsType(source, R.id.iv_thumbnail, "field 'ivThumbnail'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_favorite, "field 'ivFavorite' and method 'onFavoriteClick'");
    target.ivFavorite = Utils.castView(view, R.id.iv_favorite, "field 'ivFavorite'", ImageView.class);
    viewIvFavorite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFavoriteClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivThumbnail = null;
    target.tvTitle = null;
    target.tvDuration = null;
    target.ivFavorite = null;

    // This runs after the holder fields are cleared but before viewIvFavorite is dropped, because
    // this field is the last handle on the view.
    viewIvFavorite.setOnClickListener(null);
    viewIvFavorite = null;

    this.target = null;
  }
}
