/*
 * Connects FacePlusMySharedMaterialActivity to its layout. The constructor looks up the refresh
 * layout, the list and the state view by id in the given root and stores them in the activity's
 * fields, failing if any is absent or of the wrong type; unbind clears those fields again.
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

public class FacePlusMySharedMaterialActivity_ViewBinding implements Unbinder {
  private FacePlusMySharedMaterialActivity target;

  @UiThread
  public FacePlusMySharedMaterialActivity_ViewBinding(FacePlusMySharedMaterialActivity target,
      View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.sv_state_view, "field 'mStateView'", StateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FacePlusMySharedMaterialActivity target = this.target;
    // The first unbind sets target to null, so a second call is rejected here instead of clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mStateView = null;
  }
}
