/*
 * Connects ReplayActivity's layout to its fields and click handlers: the constructor finds each
 * required view by id in the source view, casts it to the field's type, and attaches debouncing
 * click listeners that call playPause, playPrevious, playNext and onClickFab. The clickable views
 * are kept in private fields so unbind can detach their listeners. unbind nulls every bound field
 * on the activity and throws if it is called a second time, since target is cleared at its end.
 */
package com.fenrotor.hatkara.ui.activity.replay;

import android.support.percent.PercentFrameLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrotor.hatkara.ui.view.PlayPauseButton;
import com.hatkara.karaokeonline.R;

public class ReplayActivity_ViewBinding<T extends ReplayActivity> implements Unbinder {
  protected T target;

  private View viewBtnPlayPause;

  private View viewBtnPrevious;

  private View viewBtnNext;

  private View viewFab;

  public ReplayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, naming the quoted field in the message.
    target.viewHeader = Utils.findRequiredViewAsType(source, R.id.view_header, "field 'viewHeader'", PercentFrameLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, com.lapism.searchview.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.layoutButton = Utils.findRequiredView(source, R.id.layout_button, "field 'layoutButton'");
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", SeekBar.class);
    // The play/pause view is both a field and a click target, so it is found untyped first and
    // cast separately.
    view = Utils.findRequiredView(source, R.id.btn_play_pause, "field 'btnPlayPause' and method 'playPause'");
    target.btnPlayPause = Utils.castView(view, R.id.btn_play_pause, "field 'btnPlayPause'", PlayPauseButton.class);
    viewBtnPlayPause = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap doesn't toggle
    // playback twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.playPause();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvElapsedTime = Utils.findRequiredViewAsType(source, R.id.tv_elapsed_time, "field 'tvElapsedTime'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.adContainer, "field 'adContainer'", LinearLayout.class);
    // Previous, next and the fab are bound only for clicks, so just the view reference is kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.btn_previous, "method 'playPrevious'");
    viewBtnPrevious = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.playPrevious();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'playNext'");
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.playNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab, "method 'onClickFab'");
    viewFab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickFab();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the already-unbound flag.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewHeader = null;
    target.toolbar = null;
    target.layoutButton = null;
    target.seekBar = null;
    target.btnPlayPause = null;
    target.tvTitle = null;
    target.tvElapsedTime = null;
    target.tvDuration = null;
    target.recyclerView = null;
    target.adContainer = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    viewBtnPlayPause.setOnClickListener(null);
    viewBtnPlayPause = null;
    viewBtnPrevious.setOnClickListener(null);
    viewBtnPrevious = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewFab.setOnClickListener(null);
    viewFab = null;

    this.target = null;
  }
}
