/*
 * Binds the four annotated view fields of MainVideoListFragment from the inflated view by id and
 * type, and unbind clears them again.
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

public class MainVideoListFragment_ViewBinding implements Unbinder {
  private MainVideoListFragment target;

  @UiThread
  public MainVideoListFragment_ViewBinding(MainVideoListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails during construction if an id is missing or its view has another
    // type.
    target.smartRefreshLay = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLay'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recylerView, "field 'recyclerView'", RecyclerView.class);
    target.returnTopBar = Utils.findRequiredViewAsType(source, R.id.rtv_return_top, "field 'returnTopBar'", ReturnTopBar.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.sv_state_view, "field 'stateView'", StateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainVideoListFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the old view tree.
    target.smartRefreshLay = null;
    target.recyclerView = null;
    target.returnTopBar = null;
    target.stateView = null;
  }
}
