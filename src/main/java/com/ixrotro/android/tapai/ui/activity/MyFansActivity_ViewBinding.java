/*
 * Binds the activity's three @BindView fields to views found by id in the source view, and sets
 * them back to null on unbind.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.custom.views.StateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyFansActivity_ViewBinding implements Unbinder {
  private MyFansActivity target;

  @UiThread
  public MyFansActivity_ViewBinding(MyFansActivity target, View source) {
    this.target = target;

    // Fails if the id is absent or the view is of another type. The quoted field name identifies
    // it in the error.
    target.myFansRv = Utils.findRequiredViewAsType(source, R.id.myFans_rv, "field 'myFansRv'", RecyclerView.class);
    target.myFansRefresh = Utils.findRequiredViewAsType(source, R.id.myFans_refresh, "field 'myFansRefresh'", SmartRefreshLayout.class);
    target.myFansStateView = Utils.findRequiredViewAsType(source, R.id.myFans_stateView, "field 'myFansStateView'", StateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFansActivity target = this.target;
    // Because target is cleared below, a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myFansRv = null;
    target.myFansRefresh = null;
    target.myFansStateView = null;
  }
}
