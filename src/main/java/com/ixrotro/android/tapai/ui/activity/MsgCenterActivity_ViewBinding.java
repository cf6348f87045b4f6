/*
 * Binds MsgCenterActivity's four @BindView fields from the inflated layout with Butter Knife, and
 * the constructor throws if an id is missing or has the wrong type. No click listeners are set
 * here, because the activity wires its own in initViews.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class MsgCenterActivity_ViewBinding implements Unbinder {
  private MsgCenterActivity target;

  @UiThread
  public MsgCenterActivity_ViewBinding(MsgCenterActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.smartTabs = Utils.findRequiredViewAsType(source, R.id.smartTabs, "field 'smartTabs'", SmartTabLayout.class);
    target.customBackBtn = Utils.findRequiredViewAsType(source, R.id.customBackBtn, "field 'customBackBtn'", ImageView.class);
    target.messageDel = Utils.findRequiredViewAsType(source, R.id.messageDel, "field 'messageDel'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgCenterActivity target = this.target;
    // unbind nulls the fields so the activity releases its views, and a second call throws because
    // target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.smartTabs = null;
    target.customBackBtn = null;
    target.messageDel = null;
  }
}
