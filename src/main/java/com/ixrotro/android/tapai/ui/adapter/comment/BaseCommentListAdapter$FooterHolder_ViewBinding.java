/*
 * Connects a FooterHolder to its row. The constructor assigns noMoreTipTV through Utils.findRequiredViewAsType and the
 * layout container through Utils.findRequiredView, each with a description of the field it fills.
 * unbind nulls both fields and the stored holder, and a second call throws IllegalStateException
 * because the holder reference is already gone.
 */
package com.ixrotro.android.tapai.ui.adapter.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

public class BaseCommentListAdapter$FooterHolder_ViewBinding implements Unbinder {
  private BaseCommentListAdapter.FooterHolder target;

  @UiThread
  public BaseCommentListAdapter$FooterHolder_ViewBinding(BaseCommentListAdapter.FooterHolder target,
      View source) {
    this.target = target;

    target.noMoreTipTV = Utils.findRequiredViewAsType(source, R.id.noMoreTipTV, "field 'noMoreTipTV'", TextView.class);
    // noMoreTipLay is typed as a plain View because FooterHolder only changes its layout height.
    target.noMoreTipLay = Utils.findRequiredView(source, R.id.noMoreTipLay, "field 'noMoreTipLay'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseCommentListAdapter.FooterHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noMoreTipTV = null;
    target.noMoreTipLay = null;
  }
}
