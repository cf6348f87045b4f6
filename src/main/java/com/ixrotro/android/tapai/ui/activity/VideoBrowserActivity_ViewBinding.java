/*
 * Binds VideoBrowserActivity's annotated fields and click handler to views in its layout, and
 * undoes that binding on unbind. The constructor looks up viewPager and createTimeTV by id and
 * fails if a required view is missing. It routes clicks on the publish and delete images to
 * onViewClicked through debouncing listeners, which drop rapid repeat taps.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

public class VideoBrowserActivity_ViewBinding implements Unbinder {
  private VideoBrowserActivity target;

  /**
   * The clicked views are kept so unbind can detach their listeners.
   */
  private View goPubVideoView;

  private View deleteView;

  @UiThread
  public VideoBrowserActivity_ViewBinding(final VideoBrowserActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.createTimeTV = Utils.findRequiredViewAsType(source, R.id.createTimeTV, "field 'createTimeTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.goPubVideoIMG, "method 'onViewClicked'");
    goPubVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.deleteIMG, "method 'onViewClicked'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoBrowserActivity target = this.target;
    // unbind may run only once: target is cleared first, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.createTimeTV = null;

    goPubVideoView.setOnClickListener(null);
    goPubVideoView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
