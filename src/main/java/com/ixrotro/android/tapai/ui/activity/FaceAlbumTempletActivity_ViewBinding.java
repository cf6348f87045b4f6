/*
 * Connects FaceAlbumTempletActivity's view fields to views looked up by id in a source view, and
 * later disconnects them. The constructor fills nine fields on the target and attaches debounced
 * click listeners to two of those views, each forwarding to the target's onClick. unbind nulls
 * those fields and detaches the listeners. unbind may run only once per binding, because it throws
 * when the target has already been cleared.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.custom.views.StateView;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FaceAlbumTempletActivity_ViewBinding implements Unbinder {
  private FaceAlbumTempletActivity target;

  /**
   * Kept so unbind can still reach these two views to remove their click listeners after the
   * target's fields have been nulled.
   */
  private View topCardInfoView;
  private View doTaskView;

  @UiThread
  public FaceAlbumTempletActivity_ViewBinding(FaceAlbumTempletActivity target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.sv_state_view, "field 'mStateView'", StateView.class);
    target.vipInfoTv = Utils.findRequiredViewAsType(source, R.id.templet_tv_vip_info, "field 'vipInfoTv'", TextView.class);
    target.openVipBtn = Utils.findRequiredViewAsType(source, R.id.templet_tv_open_vip, "field 'openVipBtn'", RoundTextView.class);
    target.tagFlowLayout = Utils.findRequiredViewAsType(source, R.id.temple_fl_content, "field 'tagFlowLayout'", TagFlowLayout.class);
    target.discountMarkIv = Utils.findRequiredViewAsType(source, R.id.templet_iv_discount_mark, "field 'discountMarkIv'", ImageView.class);
    View view;
    // The view is fetched untyped first so the same instance can be cast into the target field and
    // also stored for listener removal. A missing id throws, and the quoted text names the field
    // and method involved.
    view = Utils.findRequiredView(source, R.id.templet_ll_open_vip, "field 'topCardInfoLayout' and method 'onClick'");
    target.topCardInfoLayout = Utils.castView(view, R.id.templet_ll_open_vip, "field 'topCardInfoLayout'", RelativeLayout.class);
    topCardInfoView = view;
    // Both listeners route to the same target.onClick, so the target has to tell the two views
    // apart by the View argument it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.temple_iv_do_task, "field 'doTaskIv' and method 'onClick'");
    target.doTaskIv = Utils.castView(view, R.id.temple_iv_do_task, "field 'doTaskIv'", ImageView.class);
    doTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FaceAlbumTempletActivity target = this.target;
    // Clearing this.target first makes a second unbind call fail here instead of touching fields
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mStateView = null;
    target.vipInfoTv = null;
    target.openVipBtn = null;
    target.tagFlowLayout = null;
    target.discountMarkIv = null;
    target.topCardInfoLayout = null;
    target.doTaskIv = null;

    // Detaching the listeners drops the anonymous classes' hold on target, which they captured
    // from the constructor parameter.
    topCardInfoView.setOnClickListener(null);
    topCardInfoView = null;
    doTaskView.setOnClickListener(null);
    doTaskView = null;
  }
}
