package com.ixrotro.android.tapai.ui.adapter.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

@SuppressWarnings("all")
public class RecCirclesHolder_ViewBinding implements Unbinder {
  private RecCirclesHolder target;

  @UiThread
  public RecCirclesHolder_ViewBinding(RecCirclesHolder target, View source) {
    this.target = target;

    target.itemTopAdRV = Utils.findRequiredViewAsType(source, R.id.itemTopAd_RV, "field 'itemTopAdRV'", RecyclerView.class);
    target.refreshTV = Utils.findRequiredViewAsType(source, R.id.refreshTV, "field 'refreshTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecCirclesHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTopAdRV = null;
    target.refreshTV = null;
  }
}
