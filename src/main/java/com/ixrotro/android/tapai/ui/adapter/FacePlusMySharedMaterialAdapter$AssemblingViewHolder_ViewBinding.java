/*
 * Binds the nine views of an AssemblingViewHolder row to that holder's public fields and releases
 * them again. The constructor looks up each view by id in the row's root view and fills the
 * fields. unbind may run only once, because the nulled target is how a repeated call is detected.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.custom.widget.ShapeImageView;

public class FacePlusMySharedMaterialAdapter$AssemblingViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; unbind sets it to null to mark the binding as spent.
   */
  private FacePlusMySharedMaterialAdapter.AssemblingViewHolder target;

  @UiThread
  public FacePlusMySharedMaterialAdapter$AssemblingViewHolder_ViewBinding(
          FacePlusMySharedMaterialAdapter.AssemblingViewHolder target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing from the row or the view has another type. The quoted
    // field name is passed so the failure message names the field. All nine ids come from the
    // assemble_ing layout that the adapter inflates for statuses 1 and 5.
    target.iv_CoverIMG = Utils.findRequiredViewAsType(source, R.id.iv_CoverIMG, "field 'iv_CoverIMG'", ShapeImageView.class);
    target.tv_style_title = Utils.findRequiredViewAsType(source, R.id.tv_style_title, "field 'tv_style_title'", TextView.class);
    target.tv_gold_rmb = Utils.findRequiredViewAsType(source, R.id.tv_gold_rmb, "field 'tv_gold_rmb'", TextView.class);
    target.tv_people_num = Utils.findRequiredViewAsType(source, R.id.tv_people_num, "field 'tv_people_num'", TextView.class);
    target.tv_style_context = Utils.findRequiredViewAsType(source, R.id.tv_style_context, "field 'tv_style_context'", TextView.class);
    target.btn_down_poster = Utils.findRequiredViewAsType(source, R.id.btn_down_poster, "field 'btn_down_poster'", RoundTextView.class);
    target.rtv_copy_sharing = Utils.findRequiredViewAsType(source, R.id.rtv_copy_sharing, "field 'rtv_copy_sharing'", RoundTextView.class);
    target.open_wx_sharing = Utils.findRequiredViewAsType(source, R.id.open_wx_sharing, "field 'open_wx_sharing'", RoundTextView.class);
    target.open_wx_image = Utils.findRequiredViewAsType(source, R.id.open_wx_image, "field 'open_wx_image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FacePlusMySharedMaterialAdapter.AssemblingViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of quietly succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    // Nulling every field stops the holder from referencing the views of the row it was bound to.
    target.iv_CoverIMG = null;
    target.tv_style_title = null;
    target.tv_gold_rmb = null;
    target.tv_people_num = null;
    target.tv_style_context = null;
    target.btn_down_poster = null;
    target.rtv_copy_sharing = null;
    target.open_wx_sharing = null;
    target.open_wx_image = null;
  }
}
