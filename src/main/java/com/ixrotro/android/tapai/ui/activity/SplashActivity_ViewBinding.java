/*
 * Finds the splash root, the countdown text and the ad container in SplashActivity's layout and
 * stores them in its fields. It also gives the countdown view a debouncing click listener that
 * calls onViewClicked. unbind clears the fields, detaches that listener and forgets the view, and
 * a second call throws. Butter Knife's find and cast helpers throw when a required id is missing
 * or has a different type.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  /**
   * Kept only so that unbind can remove the click listener from the countdown view.
   */
  private View clickView;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    View view;
    target.splashRootView = Utils.findRequiredViewAsType(source, R.id.splashRootView, "field 'splashRootView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.countdownTV, "field 'countdownTV' and method 'onViewClicked'");
    target.countdownTV = Utils.castView(view, R.id.countdownTV, "field 'countdownTV'", TextView.class);
    clickView = view;
    // DebouncingOnClickListener lets through only one click in quick succession, so the jump is
    // not triggered twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.container = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'container'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.splashRootView = null;
    target.countdownTV = null;
    target.container = null;

    // The listener holds a reference to the activity, so it is detached before the view reference
    // is dropped.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
