package com.ixrotro.android.tapai.ui.adapter.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.custom.widget.ShapeImageView;

@SuppressWarnings("all")
public class RecentBrowseCircleListAdapter$RecUserHolder_ViewBinding implements Unbinder {
  private RecentBrowseCircleListAdapter.RecUserHolder target;

  @UiThread
  public RecentBrowseCircleListAdapter$RecUserHolder_ViewBinding(
      RecentBrowseCircleListAdapter.RecUserHolder target, View source) {
    this.target = target;

    target.coverIMG = Utils.findRequiredViewAsType(source, R.id.coverIMG, "field 'coverIMG'", ShapeImageView.class);
    target.circleNameTV = Utils.findRequiredViewAsType(source, R.id.circleNameTV, "field 'circleNameTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentBrowseCircleListAdapter.RecUserHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverIMG = null;
    target.circleNameTV = null;
  }
}
