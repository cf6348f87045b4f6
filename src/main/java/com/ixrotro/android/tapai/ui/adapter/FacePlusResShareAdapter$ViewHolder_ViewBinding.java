/*
 * Connects each view field of a share-list row holder to the view with the matching id inside the
 * row, and clears those fields again on unbind. The constructor runs when ButterKnife.bind is
 * called on the holder. unbind must come after it and may be called only once.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class FacePlusResShareAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FacePlusResShareAdapter.ViewHolder target;

  @UiThread
  public FacePlusResShareAdapter$ViewHolder_ViewBinding(FacePlusResShareAdapter.ViewHolder target,
      View source) {
    // Kept so unbind can reach the holder; setting it to null afterwards marks the bindings as
    // cleared.
    this.target = target;

    // Each lookup searches source for the id and casts the view to the given class. A missing view
    // makes ButterKnife throw, with the quoted field text in the message, so the row layout must
    // contain all six ids.
    target.iv_face_plus_image_res = Utils.findRequiredViewAsType(source, R.id.iv_face_plus_image_res, "field 'iv_face_plus_image_res'", ImageView.class);
    target.tv_gold_coin_income = Utils.findRequiredViewAsType(source, R.id.tv_gold_coin_income, "field 'tv_gold_coin_income'", TextView.class);
    target.tv_people_num = Utils.findRequiredViewAsType(source, R.id.tv_people_num, "field 'tv_people_num'", TextView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.iv_user_pic = Utils.findRequiredViewAsType(source, R.id.iv_user_pic, "field 'iv_user_pic'", CircleImageView.class);
    target.lt_share_user = Utils.findRequiredViewAsType(source, R.id.lt_share_user, "field 'lt_share_user'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FacePlusResShareAdapter.ViewHolder target = this.target;
    // A second unbind call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_face_plus_image_res = null;
    target.tv_gold_coin_income = null;
    target.tv_people_num = null;
    target.tv_user_name = null;
    target.iv_user_pic = null;
    target.lt_share_user = null;
  }
}
