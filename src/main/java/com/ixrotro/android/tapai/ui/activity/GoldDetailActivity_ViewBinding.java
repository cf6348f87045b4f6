/*
 * Connects GoldDetailActivity's annotated fields to views found in the given source view and
 * routes clicks on howGetGold and nextTv to onViewClicked. Each required lookup fails if its id is
 * missing or has the wrong type. unbind reverses this: it nulls the fields, detaches both
 * listeners, and throws if called a second time.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class GoldDetailActivity_ViewBinding implements Unbinder {
  private GoldDetailActivity target;

  private View howGetGoldView;

  private View nextTvView;

  @UiThread
  public GoldDetailActivity_ViewBinding(final GoldDetailActivity target, View source) {
    this.target = target;

    View view;
    target.goldCountNub = Utils.findRequiredViewAsType(source, R.id.gold_count_nub, "field 'goldCountNub'", TextView.class);
    // One lookup serves both the field and the click listener, and the view is kept so unbind can
    // detach the listener.
    view = Utils.findRequiredView(source, R.id.howGetGold, "field 'howGetGold' and method 'onViewClicked'");
    target.howGetGold = Utils.castView(view, R.id.howGetGold, "field 'howGetGold'", TextView.class);
    howGetGoldView = view;
    // DebouncingOnClickListener filters out repeated taps that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.goldDetailLay = Utils.findRequiredViewAsType(source, R.id.gold_detail_bottom_lay, "field 'goldDetailLay'", LinearLayout.class);
    target.goldCountToday = Utils.findRequiredViewAsType(source, R.id.today_count, "field 'goldCountToday'", TextView.class);
    target.goldRecyclerView = Utils.findRequiredViewAsType(source, R.id.goldRecyclerView, "field 'goldRecyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.goldRefreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // nextTv has no field in the activity, so only its listener is bound.
    view = Utils.findRequiredView(source, R.id.nextTv, "method 'onViewClicked'");
    nextTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GoldDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the exception above.
    this.target = null;

    target.goldCountNub = null;
    target.howGetGold = null;
    target.goldDetailLay = null;
    target.goldCountToday = null;
    target.goldRecyclerView = null;
    target.refreshLayout = null;

    howGetGoldView.setOnClickListener(null);
    howGetGoldView = null;
    nextTvView.setOnClickListener(null);
    nextTvView = null;
  }
}
