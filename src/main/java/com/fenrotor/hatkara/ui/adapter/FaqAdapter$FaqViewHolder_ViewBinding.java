/*
 * Connects a FAQ holder to its row. findRequiredViewAsType throws when tv_question or tv_answer is
 * missing or is not a TextView, so a broken layout fails as soon as the holder is created.
 */
package com.fenrotor.hatkara.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hatkara.karaokeonline.R;

/**
 * Finds the FAQ row's views on creation and clears them on unbind.
 */
public class FaqAdapter$FaqViewHolder_ViewBinding<T extends FaqAdapter.FaqViewHolder> implements Unbinder {
  protected T target;

  public FaqAdapter$FaqViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", TextView.class);
    target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvAnswer'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Because target is cleared at the end of this method, this check rejects a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvQuestion = null;
    target.tvAnswer = null;

    this.target = null;
  }
}
