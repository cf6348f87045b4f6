/*
 * Binds RecAttentionActivity's recycler view, refresh layout and state view by id; unbind clears
 * them so the activity holds no views after teardown.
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

public class RecAttentionActivity_ViewBinding implements Unbinder {

  private RecAttentionActivity activity;

  @UiThread
  public RecAttentionActivity_ViewBinding(RecAttentionActivity target, View source) {
    this.activity = target;

    // Each findRequiredViewAsType throws if the id is missing or has another type, so a layout
    // mismatch fails here rather than later.
    target.myAttentionRv = Utils.findRequiredViewAsType(source, R.id.myAttention_rv, "field 'myAttentionRv'", RecyclerView.class);
    target.myAttentionRefresh = Utils.findRequiredViewAsType(source, R.id.myAttention_refresh, "field 'myAttentionRefresh'", SmartRefreshLayout.class);
    target.myAttentionStateView = Utils.findRequiredViewAsType(source, R.id.myAttention_stateView, "field 'myAttentionStateView'", StateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecAttentionActivity target = this.activity;
    // A second unbind throws because activity is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.myAttentionRv = null;
    target.myAttentionRefresh = null;
    target.myAttentionStateView = null;
  }
}
