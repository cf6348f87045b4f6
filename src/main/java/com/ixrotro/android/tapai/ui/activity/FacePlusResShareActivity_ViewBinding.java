/*
 * Binds the activity's four ButterKnife fields by looking up each view id in the source view and
 * assigning it to the matching field. unbind nulls those fields and clears the stored target.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.custom.FacePlusResShareSmartRefreshLayout;
import com.ixrotro.android.tapai.ui.custom.views.StateView;

public class FacePlusResShareActivity_ViewBinding implements Unbinder {
  private FacePlusResShareActivity target;

  @UiThread
  public FacePlusResShareActivity_ViewBinding(FacePlusResShareActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or has another type; the quoted text names
    // the field in that error.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", FacePlusResShareSmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.uploadImage = Utils.findRequiredViewAsType(source, R.id.uploadImage, "field 'uploadImage'", TextView.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.sv_state_view, "field 'mStateView'", StateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FacePlusResShareActivity target = this.target;
    // A second unbind throws, because the target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.uploadImage = null;
    target.mStateView = null;
  }
}
