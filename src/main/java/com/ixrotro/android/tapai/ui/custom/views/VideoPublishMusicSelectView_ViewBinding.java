/*
 * Wires VideoPublishMusicSelectView to views found under source. The constructor looks up seven
 * views by id, stores them in the target's fields, and gives the cancel and use text views
 * debouncing click listeners that both forward to target.onViewClicked. unbind undoes this once:
 * it nulls the target's fields and detaches both listeners. A second call to unbind throws
 * IllegalStateException.
 */
package com.ixrotro.android.tapai.ui.custom.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

public class VideoPublishMusicSelectView_ViewBinding implements Unbinder {
  /**
   * Holds the view being bound until unbind clears it; null afterwards marks the bindings as
   * already released.
   */
  private VideoPublishMusicSelectView target;

  /**
   * Kept apart from target.cancelTV so that unbind can still reach the view to remove its listener
   * after the target's fields have been nulled.
   */
  private View cancelTVView;

  private View useTVView;

  @UiThread
  public VideoPublishMusicSelectView_ViewBinding(final VideoPublishMusicSelectView target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws, with the quoted field description in its message, if source has
    // no view with that id, so a layout missing one of these views fails here instead of leaving a
    // null field.
    target.titleBarLay = Utils.findRequiredView(source, R.id.titleBarLay, "field 'titleBarLay'");
    view = Utils.findRequiredView(source, R.id.cancelTV, "field 'cancelTV' and method 'onViewClicked'");
    target.cancelTV = Utils.castView(view, R.id.cancelTV, "field 'cancelTV'", TextView.class);
    cancelTVView = view;
    // The debouncing listener delivers repeated taps arriving in the same main-thread frame as a
    // single click; both views share onViewClicked, which receives the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.useTV, "field 'useTV' and method 'onViewClicked'");
    target.useTV = Utils.castView(view, R.id.useTV, "field 'useTV'", TextView.class);
    useTVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.voiceConfigLay = Utils.findRequiredView(source, R.id.voiceConfigLay, "field 'voiceConfigLay'");
    target.videoVoiceSB = Utils.findRequiredViewAsType(source, R.id.videoVoiceSB, "field 'videoVoiceSB'", AppCompatSeekBar.class);
    target.bgmSB = Utils.findRequiredViewAsType(source, R.id.bgmSB, "field 'bgmSB'", AppCompatSeekBar.class);
    target.onlineMusicListView = Utils.findRequiredViewAsType(source, R.id.onlineMusicListView, "field 'onlineMusicListView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPublishMusicSelectView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBarLay = null;
    target.cancelTV = null;
    target.useTV = null;
    target.voiceConfigLay = null;
    target.videoVoiceSB = null;
    target.bgmSB = null;
    target.onlineMusicListView = null;

    // Listeners are removed through the saved views because the target's own fields were already
    // set to null above.
    cancelTVView.setOnClickListener(null);
    cancelTVView = null;
    useTVView.setOnClickListener(null);
    useTVView = null;
  }
}
