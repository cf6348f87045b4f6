/*
 * Wires a CircleListHolder to its inflated row. The constructor looks up seven views by id inside
 * the source view and stores them in the holder's fields, and unbind clears those fields again.
 * Each lookup is a required one, so a layout that lacks any of these ids fails at bind time with
 * an error naming the field. unbind may run only once per instance, because a second call finds
 * target already null and throws.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.custom.widget.ShapeImageView;

public class MainCircleTabItemFragmAdapter$CircleListHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and held until unbind, which nulls it; null afterwards marks the
   * bindings as cleared.
   */
  private MainCircleTabItemFragmAdapter.CircleListHolder target;

  @UiThread
  public MainCircleTabItemFragmAdapter$CircleListHolder_ViewBinding(
      MainCircleTabItemFragmAdapter.CircleListHolder target, View source) {
    this.target = target;

    target.circleTitleTV = Utils.findRequiredViewAsType(source, R.id.circleTitleTV, "field 'circleTitleTV'", TextView.class);
    target.circleCoverIMG = Utils.findRequiredViewAsType(source, R.id.circleCoverIMG, "field 'circleCoverIMG'", ShapeImageView.class);
    target.cirvleNameTV = Utils.findRequiredViewAsType(source, R.id.cirvleNameTV, "field 'cirvleNameTV'", TextView.class);
    target.todayVideoCountTV = Utils.findRequiredViewAsType(source, R.id.todayVideoCountTV, "field 'todayVideoCountTV'", TextView.class);
    target.circleDesTV = Utils.findRequiredViewAsType(source, R.id.circleDesTV, "field 'circleDesTV'", TextView.class);
    // changedCircleLay is stored as a plain View, so no type check is made for it, unlike the
    // other lookups.
    target.changedCircleLay = Utils.findRequiredView(source, R.id.changedCircleLay, "field 'changedCircleLay'");
    target.moreTV = Utils.findRequiredViewAsType(source, R.id.moreTV, "field 'moreTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainCircleTabItemFragmAdapter.CircleListHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled so that any later unbind call stops at the guard above.
    this.target = null;

    target.circleTitleTV = null;
    target.circleCoverIMG = null;
    target.cirvleNameTV = null;
    target.todayVideoCountTV = null;
    target.circleDesTV = null;
    target.changedCircleLay = null;
    target.moreTV = null;
  }
}
