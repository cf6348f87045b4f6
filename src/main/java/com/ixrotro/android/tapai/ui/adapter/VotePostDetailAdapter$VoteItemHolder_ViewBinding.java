/*
 * Binds the twenty child views of a vote item row into VotePostDetailAdapter.VoteItemHolder and
 * nulls them again in unbind. Every lookup is required, so the layout must contain each id; a
 * missing id or a view of another type throws with the field named in the message. This binding
 * attaches no listeners, so unbind only clears fields, and it may run once per binding.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.custom.views.VotePercentLayout;
import com.ixrotro.android.tapai.ui.custom.widget.AutoHeightGridView;

public class VotePostDetailAdapter$VoteItemHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and reset to null by unbind; null means the bindings are gone.
   */
  private VotePostDetailAdapter.VoteItemHolder target;

  @UiThread
  public VotePostDetailAdapter$VoteItemHolder_ViewBinding(
      VotePostDetailAdapter.VoteItemHolder target, View source) {
    this.target = target;

    // Each side gets a picture and two text lines; the layout ids end in _lft and _rt while the
    // fields are named Left and Right.
    target.imgLeft = Utils.findRequiredViewAsType(source, R.id.iv_pic_lft, "field 'imgLeft'", ImageView.class);
    target.leftCenter = Utils.findRequiredViewAsType(source, R.id.tv_center_lft, "field 'leftCenter'", TextView.class);
    target.leftBottom = Utils.findRequiredViewAsType(source, R.id.tv_bottom_lft, "field 'leftBottom'", TextView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.iv_pic_rt, "field 'imgRight'", ImageView.class);
    target.rightCenter = Utils.findRequiredViewAsType(source, R.id.tv_center_rt, "field 'rightCenter'", TextView.class);
    target.rightBottom = Utils.findRequiredViewAsType(source, R.id.tv_bottom_rt, "field 'rightBottom'", TextView.class);
    // The vote area and both tap areas are bound as plain RelativeLayouts, and this binding
    // attaches no click handling to them.
    target.voteLayout = Utils.findRequiredViewAsType(source, R.id.layout_vote, "field 'voteLayout'", RelativeLayout.class);
    target.leftClick = Utils.findRequiredViewAsType(source, R.id.layout_left_click, "field 'leftClick'", RelativeLayout.class);
    target.rightClick = Utils.findRequiredViewAsType(source, R.id.layout_right_click, "field 'rightClick'", RelativeLayout.class);
    // VotePercentLayout is the app's own widget; the type check fails if the layout declares
    // another class at layout_vote_percent.
    target.votePercentLayout = Utils.findRequiredViewAsType(source, R.id.layout_vote_percent, "field 'votePercentLayout'", VotePercentLayout.class);
    // voteUserListLay and moreUserLay are held as untyped View, so their lookups skip the cast.
    target.voteUserListLay = Utils.findRequiredView(source, R.id.voteUserListLay, "field 'voteUserListLay'");
    target.redUserCountTV = Utils.findRequiredViewAsType(source, R.id.redUserCountTV, "field 'redUserCountTV'", TextView.class);
    target.blueUserCountTV = Utils.findRequiredViewAsType(source, R.id.blueUserCountTV, "field 'blueUserCountTV'", TextView.class);
    // Both voter lists are checked against AutoHeightGridView, so a plain GridView in the layout
    // would fail here.
    target.leftVoteUserListView = Utils.findRequiredViewAsType(source, R.id.leftVoteUserListView, "field 'leftVoteUserListView'", AutoHeightGridView.class);
    target.rightVoteUserListView = Utils.findRequiredViewAsType(source, R.id.rightVoteUserListView, "field 'rightVoteUserListView'", AutoHeightGridView.class);
    target.userListTipTV = Utils.findRequiredViewAsType(source, R.id.userListTipTV, "field 'userListTipTV'", TextView.class);
    target.moreUserLay = Utils.findRequiredView(source, R.id.moreUserLay, "field 'moreUserLay'");
    target.moreUserTV = Utils.findRequiredViewAsType(source, R.id.moreUserTV, "field 'moreUserTV'", TextView.class);
    target.shrinkIMG = Utils.findRequiredViewAsType(source, R.id.shrinkIMG, "field 'shrinkIMG'", ImageView.class);
    target.showVoteResultTV = Utils.findRequiredViewAsType(source, R.id.showVoteResultTV, "field 'showVoteResultTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VotePostDetailAdapter.VoteItemHolder target = this.target;
    // Throws on a second unbind; the holder reference is cleared before the fields so this check
    // works.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All twenty fields are reset, so the holder no longer references any view of the row.
    target.imgLeft = null;
    target.leftCenter = null;
    target.leftBottom = null;
    target.imgRight = null;
    target.rightCenter = null;
    target.rightBottom = null;
    target.voteLayout = null;
    target.leftClick = null;
    target.rightClick = null;
    target.votePercentLayout = null;
    target.voteUserListLay = null;
    target.redUserCountTV = null;
    target.blueUserCountTV = null;
    target.leftVoteUserListView = null;
    target.rightVoteUserListView = null;
    target.userListTipTV = null;
    target.moreUserLay = null;
    target.moreUserTV = null;
    target.shrinkIMG = null;
    target.showVoteResultTV = null;
  }
}
