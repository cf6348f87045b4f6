package com.ixrotro.android.tapai.ui.adapter.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.custom.views.VotePercentLayout;

public class VoteItemHolder_ViewBinding implements Unbinder {
  private VoteItemHolder target;

  @UiThread
  public VoteItemHolder_ViewBinding(VoteItemHolder target, View source) {
    this.target = target;

    target.desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'desc'", TextView.class);
    target.voteNum = Utils.findRequiredViewAsType(source, R.id.tv_vote_num, "field 'voteNum'", TextView.class);
    target.imgLeft = Utils.findRequiredViewAsType(source, R.id.iv_pic_lft, "field 'imgLeft'", ImageView.class);
    target.leftCenter = Utils.findRequiredViewAsType(source, R.id.tv_center_lft, "field 'leftCenter'", TextView.class);
    target.leftBottom = Utils.findRequiredViewAsType(source, R.id.tv_bottom_lft, "field 'leftBottom'", TextView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.iv_pic_rt, "field 'imgRight'", ImageView.class);
    target.rightCenter = Utils.findRequiredViewAsType(source, R.id.tv_center_rt, "field 'rightCenter'", TextView.class);
    target.rightBottom = Utils.findRequiredViewAsType(source, R.id.tv_bottom_rt, "field 'rightBottom'", TextView.class);
    target.voteLayout = Utils.findRequiredViewAsType(source, R.id.layout_vote, "field 'voteLayout'", RelativeLayout.class);
    target.leftClick = Utils.findRequiredViewAsType(source, R.id.layout_left_click, "field 'leftClick'", RelativeLayout.class);
    target.rightClick = Utils.findRequiredViewAsType(source, R.id.layout_right_click, "field 'rightClick'", RelativeLayout.class);
    target.votePercentLayout = Utils.findRequiredViewAsType(source, R.id.layout_vote_percent, "field 'votePercentLayout'", VotePercentLayout.class);
    target.guideLay = Utils.findRequiredViewAsType(source, R.id.layout_guideing, "field 'guideLay'", RelativeLayout.class);
    target.mLottieAnimationView = Utils.findRequiredViewAsType(source, R.id.feed_vote_animation_view, "field 'mLottieAnimationView'", LottieAnimationView.class);
    target.feedVoteGuideIm = Utils.findRequiredViewAsType(source, R.id.feed_vote_guide, "field 'feedVoteGuideIm'", ImageView.class);
    target.circleLay = Utils.findRequiredViewAsType(source, R.id.circleLay, "field 'circleLay'", ViewGroup.class);
    target.circleNameTV = Utils.findRequiredViewAsType(source, R.id.circleNameTV, "field 'circleNameTV'", TextView.class);
    target.circleIMG = Utils.findRequiredViewAsType(source, R.id.circleIMG, "field 'circleIMG'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoteItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.desc = null;
    target.voteNum = null;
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
    target.guideLay = null;
    target.mLottieAnimationView = null;
    target.feedVoteGuideIm = null;
    target.circleLay = null;
    target.circleNameTV = null;
    target.circleIMG = null;
  }
}
