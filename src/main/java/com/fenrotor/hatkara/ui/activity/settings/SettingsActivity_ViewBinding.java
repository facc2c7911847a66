/*
 * Sets the activity's toolbar field from the source view at construction; unbind nulls that field
 * and then the stored target, so a repeated unbind is caught.
 */
package com.fenrotor.hatkara.ui.activity.settings;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hatkara.karaokeonline.R;

/**
 * ButterKnife binding for SettingsActivity; binding fails if the layout has no toolbar.
 */
public class SettingsActivity_ViewBinding<T extends SettingsActivity> implements Unbinder {
  protected T target;

  public SettingsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;

    // Clearing the target makes any later unbind fail the null check above and throw.
    this.target = null;
  }
}
