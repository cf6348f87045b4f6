/*
 * Butter Knife binder that fills AllCirclesFragment's viewPager and circleListTabs from the
 * inflated view and clears them again in unbind.
 */
package com.ixrotro.android.tapai.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class AllCirclesFragment_ViewBinding implements Unbinder {
  private AllCirclesFragment target;

  @UiThread
  public AllCirclesFragment_ViewBinding(AllCirclesFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.circleListTabs = Utils.findRequiredViewAsType(source, R.id.smartTabs, "field 'circleListTabs'", SmartTabLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    AllCirclesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.circleListTabs = null;
  }
}
