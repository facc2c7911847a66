/*
 * Binds the searchView field of a BaseSearchActivity subclass from its layout, failing at
 * construction if the view is missing or of another type, and clears it again on unbind.
 */
package com.fenrotor.hatkara.ui.activity.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hatkara.karaokeonline.R;
import com.lapism.searchview.SearchView;

public class BaseSearchActivity_ViewBinding<T extends BaseSearchActivity> implements Unbinder {
  protected T target;

  public BaseSearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() throws, since target is nulled after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchView = null;

    this.target = null;
  }
}
