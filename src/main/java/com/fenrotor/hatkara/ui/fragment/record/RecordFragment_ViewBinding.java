/*
 * Binds RecordFragment's RecyclerView with ButterKnife: the constructor finds recycler_view in the
 * source view and fails if it is missing or of the wrong type. unbind clears both the field and
 * the target, so a second unbind throws.
 */
package com.fenrotor.hatkara.ui.fragment.record;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hatkara.karaokeonline.R;

public class RecordFragment_ViewBinding<T extends RecordFragment> implements Unbinder {
  protected T target;

  public RecordFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;

    this.target = null;
  }
}
