/*
 * Binds the play screen's views into FaceMoviePlayActivity's fields and wires three clicks. The
 * video surface and the play overlay both call onPlayCtrlBtnClicked, and the share text calls
 * onShareBtnClicked with the clicked view. Every lookup is required, so a missing or mistyped id
 * fails in the constructor. unbind() clears the fields, detaches the three listeners and nulls the
 * activity reference, after which a second call throws IllegalStateException.
 */
package com.ixrotro.android.tapai.ui.activity;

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

public class FaceMoviePlayActivity_ViewBinding implements Unbinder {

  private FaceMoviePlayActivity activity;
  /**
   * Views carrying listeners, kept so unbind() can detach each one.
   */
  private View videoViewClick;
  private View playCtrlClick;
  private View shareClick;

  @UiThread
  public FaceMoviePlayActivity_ViewBinding(final FaceMoviePlayActivity activity, View source) {
    this.activity = activity;

    // The video view is both a field and a click target, so it is fetched once and cast. The field
    // and the listener therefore share the same instance.
    View v1 = Utils.findRequiredView(source, R.id.videoView, "field 'videoView' and method 'onPlayCtrlBtnClicked'");
    activity.videoView = Utils.castView(v1, R.id.videoView, "field 'videoView'", TextureView.class);
    videoViewClick = v1;
    v1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onPlayCtrlBtnClicked();
      }
    });

    activity.videoShowIMG = Utils.findRequiredViewAsType(source, R.id.videoShowIMG, "field 'videoShowIMG'", ImageView.class);
    activity.videoBg = Utils.findRequiredViewAsType(source, R.id.preview_iv_cover_bg, "field 'videoBg'", ImageView.class);
    activity.seekBar = Utils.findRequiredViewAsType(source, R.id.seeBar, "field 'seekBar'", SeekBar.class);

    // The overlay image is bound the same way and triggers the same handler as the video surface.
    View v4 = Utils.findRequiredView(source, R.id.palyCtrIMG, "field 'playCtrIMG' and method 'onPlayCtrlBtnClicked'");
    activity.playCtrIMG = Utils.castView(v4, R.id.palyCtrIMG, "field 'playCtrIMG'", ImageView.class);
    playCtrlClick = v4;
    v4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onPlayCtrlBtnClicked();
      }
    });

    activity.userHeaderIMG = Utils.findRequiredViewAsType(source, R.id.userHeaderIMG, "field 'userHeaderIMG'", ImageView.class);
    activity.userNameTV = Utils.findRequiredViewAsType(source, R.id.userNameTV, "field 'userNameTV'", TextView.class);
    activity.userInstroTV = Utils.findRequiredViewAsType(source, R.id.userInstroTV, "field 'userInstroTV'", TextView.class);

    View v6 = Utils.findRequiredView(source, R.id.shareTV, "field 'shareTV' and method 'onShareBtnClicked'");
    activity.shareTV = Utils.castView(v6, R.id.shareTV, "field 'shareTV'", TextView.class);
    shareClick = v6;
    v6.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onShareBtnClicked(v);
      }
    });

  }

  @Override
  @CallSuper
  public void unbind() {
    FaceMoviePlayActivity target = this.activity;
    // Copies the activity into a local so the fields can still be cleared after the reference is
    // nulled. A second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.activity = null;
    target.videoView = null;
    target.videoShowIMG = null;
    target.videoBg = null;
    target.seekBar = null;
    target.playCtrIMG = null;
    target.userHeaderIMG = null;
    target.userNameTV = null;
    target.userInstroTV = null;
    target.shareTV = null;
    // Listeners are removed before the references are dropped, so the views no longer hold
    // closures that capture the activity.
    videoViewClick.setOnClickListener(null);
    videoViewClick = null;
    playCtrlClick.setOnClickListener(null);
    playCtrlClick = null;
    shareClick.setOnClickListener(null);
    shareClick = null;

  }
}
