/*
 * Looks up the related row's thumbnail, title and duration views by id and stores them on the
 * holder; a missing or mistyped view makes the constructor throw with the field's name. unbind
 * nulls the three fields and then target, which lets the check at its start reject a second call.
 */
package com.fenrotor.hatkara.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hatkara.karaokeonline.R;

/**
 * Finds the related row's views on creation and clears them on unbind.
 */
public class RelatedAdapter$RelatedViewHolder_ViewBinding<T extends RelatedAdapter.RelatedViewHolder> implements Unbinder {
  protected T target;

  public RelatedAdapter$RelatedViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivThumbnail = Utils.findRequiredViewAsType(source, R.id.iv_thumbnail, "field 'ivThumbnail'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivThumbnail = null;
    target.tvTitle = null;
    target.tvDuration = null;

    this.target = null;
  }
}
