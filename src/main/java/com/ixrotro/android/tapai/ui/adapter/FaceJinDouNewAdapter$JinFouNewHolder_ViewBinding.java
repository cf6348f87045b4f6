/*
 * Looks up the four TextViews of a JinFouNewHolder by id in the row view and assigns them to its
 * fields; unbind sets them back to null.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

public class FaceJinDouNewAdapter$JinFouNewHolder_ViewBinding implements Unbinder {
  private FaceJinDouNewAdapter.JinFouNewHolder target;

  @UiThread
  public FaceJinDouNewAdapter$JinFouNewHolder_ViewBinding(FaceJinDouNewAdapter.JinFouNewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has another type. The quoted field
    // name is used in that error message.
    target.itemFaceGoldTvTitle = Utils.findRequiredViewAsType(source, R.id.itemFaceGold_tvTitle, "field 'itemFaceGoldTvTitle'", TextView.class);
    target.itemFaceGoldTvDesc = Utils.findRequiredViewAsType(source, R.id.itemFaceGold_tvDesc, "field 'itemFaceGoldTvDesc'", TextView.class);
    target.itemFaceGoldTvGoldNum = Utils.findRequiredViewAsType(source, R.id.itemFaceGold_tvGoldNum, "field 'itemFaceGoldTvGoldNum'", TextView.class);
    target.itemFaceGoldTvBtn = Utils.findRequiredViewAsType(source, R.id.itemFaceGold_tvBtn, "field 'itemFaceGoldTvBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FaceJinDouNewAdapter.JinFouNewHolder target = this.target;
    // Because target is cleared below, a second unbind call throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemFaceGoldTvTitle = null;
    target.itemFaceGoldTvDesc = null;
    target.itemFaceGoldTvGoldNum = null;
    target.itemFaceGoldTvBtn = null;
  }
}
