/*
 * Looks up the fragment's refresh layout, grid and empty view by id in the given root view and
 * assigns them to the fragment's fields; unbind later sets those fields back to null.
 */
package com.ixrotro.android.tapai.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.utils.CustomEmoticonRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class EmoticonListFragment_ViewBinding implements Unbinder {
  private EmoticonListFragment target;

  @UiThread
  public EmoticonListFragment_ViewBinding(EmoticonListFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted text
    // names the field in that message.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", CustomEmoticonRecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_llayout, "field 'mEmptyView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmoticonListFragment target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
  }
}
