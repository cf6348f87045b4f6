/*
 * Connects FaceMoviePreviewDialog to its layout. The TextureView and the play icon are each stored
 * as a field and wired to onViewClicked through debounced listeners; the cover image, seek bar and
 * count text are plain fields. The two clickable views are kept here so unbind can remove their
 * listeners. Binding happens once per instance, and unbinding may also happen only once.
 */
package com.ixrotro.android.tapai.ui.dialoglayout.flycodialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

public class FaceMoviePreviewDialog_ViewBinding implements Unbinder {
  private FaceMoviePreviewDialog target;

  private View viewVideoView;

  private View viewPlayCtrIMG;

  @UiThread
  public FaceMoviePreviewDialog_ViewBinding(FaceMoviePreviewDialog target, View source) {
    this.target = target;

    View view;
    // The view is found once and then cast, because the same view serves as both a typed field and
    // a click target.
    view = Utils.findRequiredView(source, R.id.videoView, "field 'videoView' and method 'onViewClicked'");
    target.videoView = Utils.castView(view, R.id.videoView, "field 'videoView'", TextureView.class);
    viewVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.palyCtrIMG, "field 'playCtrIMG' and method 'onViewClicked'");
    target.playCtrIMG = Utils.castView(view, R.id.palyCtrIMG, "field 'playCtrIMG'", ImageView.class);
    viewPlayCtrIMG = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three views take no clicks, so only their typed lookup is needed.
    target.videoShowIMG = Utils.findRequiredViewAsType(source, R.id.videoShowIMG, "field 'videoShowIMG'", ImageView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.supportPicCountTV = Utils.findRequiredViewAsType(source, R.id.supportPicCountTV, "field 'supportPicCountTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FaceMoviePreviewDialog target = this.target;
    // A second unbind call fails here because target was already nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.playCtrIMG = null;
    target.videoShowIMG = null;
    target.seekBar = null;
    target.supportPicCountTV = null;

    // Detaching the listeners stops the views from keeping the dialog reachable through the
    // anonymous listeners.
    viewVideoView.setOnClickListener(null);
    viewVideoView = null;
    viewPlayCtrIMG.setOnClickListener(null);
    viewPlayCtrIMG = null;
  }
}
