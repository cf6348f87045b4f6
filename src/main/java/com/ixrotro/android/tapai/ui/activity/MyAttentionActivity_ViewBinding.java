/*
 * Binds the list, refresh layout and state view of a MyAttentionActivity from its inflated layout;
 * unbind clears the three fields and throws if called again.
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

public class MyAttentionActivity_ViewBinding implements Unbinder {
  private MyAttentionActivity target;

  @UiThread
  public MyAttentionActivity_ViewBinding(MyAttentionActivity target, View source) {
    this.target = target;

    target.myAttentionRv = Utils.findRequiredViewAsType(source, R.id.myAttention_rv, "field 'myAttentionRv'", RecyclerView.class);
    target.myAttentionRefresh = Utils.findRequiredViewAsType(source, R.id.myAttention_refresh, "field 'myAttentionRefresh'", SmartRefreshLayout.class);
    target.myAttentionStateView = Utils.findRequiredViewAsType(source, R.id.myAttention_stateView, "field 'myAttentionStateView'", StateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAttentionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind finds it null and throws.
    this.target = null;

    target.myAttentionRv = null;
    target.myAttentionRefresh = null;
    target.myAttentionStateView = null;
  }
}
