package com.ixrotro.android.tapai.ui.adapter.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.utils.CustomTopAdRecyclerView;

@SuppressWarnings("all")
public class RecomAttentionItemHolder_ViewBinding implements Unbinder {
  private RecomAttentionItemHolder target;

  @UiThread
  public RecomAttentionItemHolder_ViewBinding(RecomAttentionItemHolder target, View source) {
    this.target = target;

    target.itemTopAdRV = Utils.findRequiredViewAsType(source, R.id.itemTopAd_RV, "field 'itemTopAdRV'", CustomTopAdRecyclerView.class);
    target.seeAllLay = Utils.findRequiredView(source, R.id.seeAllLay, "field 'seeAllLay'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RecomAttentionItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTopAdRV = null;
    target.seeAllLay = null;
  }
}
