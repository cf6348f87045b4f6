/*
 * Binds the two views of a NotSViewHolder row, the cover image and the gold text, to its fields
 * and clears them on unbind. It works the same way as the assembling binding, with only these two
 * ids.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.custom.widget.ShapeImageView;

public class FacePlusMySharedMaterialAdapter$NotSViewHolder_ViewBinding implements Unbinder {
  private FacePlusMySharedMaterialAdapter.NotSViewHolder target;

  @UiThread
  public FacePlusMySharedMaterialAdapter$NotSViewHolder_ViewBinding(
          FacePlusMySharedMaterialAdapter.NotSViewHolder target, View source) {
    this.target = target;

    // Throws if the row lacks this id or the view has another type, and names the field in the
    // message.
    target.iv_CoverIMG = Utils.findRequiredViewAsType(source, R.id.iv_CoverIMG, "field 'iv_CoverIMG'", ShapeImageView.class);
    target.tv_gold_rmb = Utils.findRequiredViewAsType(source, R.id.tv_gold_rmb, "field 'tv_gold_rmb'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FacePlusMySharedMaterialAdapter.NotSViewHolder target = this.target;
    // A repeated unbind throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.iv_CoverIMG = null;
    target.tv_gold_rmb = null;
  }
}
