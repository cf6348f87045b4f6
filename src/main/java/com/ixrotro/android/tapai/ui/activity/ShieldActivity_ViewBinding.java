/*
 * Finds the three views of ShieldActivity's layout by id and stores them in its fields, then
 * clears them again on unbind. Butter Knife's findRequiredViewAsType throws if a view is missing
 * or has a different type, so the layout must contain all three ids.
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

public class ShieldActivity_ViewBinding implements Unbinder {
  private ShieldActivity target;

  @UiThread
  public ShieldActivity_ViewBinding(ShieldActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.my_refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.my_stateView, "field 'mStateView'", StateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShieldActivity target = this.target;
    // A second unbind call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mStateView = null;
  }
}
