/*
 * Fills MainCircleTabFragment's four @BindView fields from the inflated view and clears them on
 * unbind. findRequiredViewAsType throws if a view is missing or has another type, so binding fails
 * fast.
 */
package com.ixrotro.android.tapai.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.custom.views.StateView;
import com.ixrotro.android.tapai.ui.dialoglayout.ReturnTopBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MainCircleTabFragment_ViewBinding implements Unbinder {
  private MainCircleTabFragment target;

  @UiThread
  public MainCircleTabFragment_ViewBinding(MainCircleTabFragment target, View source) {
    this.target = target;

    target.swipRefreshLay = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'swipRefreshLay'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.sv_state_view, "field 'stateView'", StateView.class);
    target.returnTopBar = Utils.findRequiredViewAsType(source, R.id.rtv_return_top, "field 'returnTopBar'", ReturnTopBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainCircleTabFragment target = this.target;
    // A second unbind throws. target is cleared before the fields so the binding keeps no
    // reference to the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipRefreshLay = null;
    target.recyclerView = null;
    target.stateView = null;
    target.returnTopBar = null;
  }
}
