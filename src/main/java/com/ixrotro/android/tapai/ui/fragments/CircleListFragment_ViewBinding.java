/*
 * Butter Knife binder that fills CircleListFragment's smartRefreshLay and recyclerView from the
 * inflated view and clears them in unbind.
 */
package com.ixrotro.android.tapai.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CircleListFragment_ViewBinding implements Unbinder {
  private CircleListFragment target;

  @UiThread
  public CircleListFragment_ViewBinding(CircleListFragment target, View source) {
    this.target = target;

    target.smartRefreshLay = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLay'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recylerView, "field 'recyclerView'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    CircleListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLay = null;
    target.recyclerView = null;
  }
}
