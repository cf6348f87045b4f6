package com.ixrotro.android.tapai.ui.activity.postdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.custom.views.StateView;
import com.ixrotro.android.tapai.ui.custom.views.VoiceTubeWidget;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class PostDetailBaseActitvity_ViewBinding implements Unbinder {
  private PostDetailBaseActitvity target;
  private View allCommentLayView;
  private View emoticonSendBtnView;
  private View followBarTVView;
  private View loveBarCBView;
  private View moreBarIMGView;
  private View placeholderViewView;
  private View seeOwnerLayView;
  private View shareBarIMGView;
  private View userHeaderBarImView;

  @UiThread
  public PostDetailBaseActitvity_ViewBinding(final PostDetailBaseActitvity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.allCommentLay, "field 'allCommentLay' and method 'onAllCommentBtnClicked'");
    target.allCommentLay = Utils.castView(view, R.id.allCommentLay, "field 'allCommentLay'", View.class);
    allCommentLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAllCommentBtnClicked(v);
      }
    });
    target.commentCountTV = Utils.findRequiredViewAsType(source, R.id.commentCountTV, "field 'commentCountTV'", TextView.class);
    target.commentOperateFloatBar = Utils.findRequiredViewAsType(source, R.id.commentOperateFloatBar, "field 'commentOperateFloatBar'", View.class);
    view = Utils.findRequiredView(source, R.id.emoticonSendBtn, "field 'emoticonSendBtn' and method 'onViewClicked'");
    target.emoticonSendBtn = Utils.castView(view, R.id.emoticonSendBtn, "field 'emoticonSendBtn'", RoundTextView.class);
    emoticonSendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.emoticonTab = Utils.findRequiredViewAsType(source, R.id.emoticonTab, "field 'emoticonTab'", SmartTabLayout.class);
    target.emoticonViewPager = Utils.findRequiredViewAsType(source, R.id.emoticonViewPager, "field 'emoticonViewPager'", ViewPager.class);
    target.faceStateView = Utils.findRequiredViewAsType(source, R.id.faceStateView, "field 'faceStateView'", StateView.class);
    view = Utils.findRequiredView(source, R.id.followBarTV, "field 'followBarTV' and method 'onViewClicked'");
    target.followBarTV = Utils.castView(view, R.id.followBarTV, "field 'followBarTV'", RoundTextView.class);
    followBarTVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.loadMoreProgressIMG = Utils.findRequiredViewAsType(source, R.id.loadMoreProgressIMG, "field 'loadMoreProgressIMG'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.loveBarCB, "field 'loveBarCB' and method 'onViewClicked'");
    target.loveBarCB = Utils.castView(view, R.id.loveBarCB, "field 'loveBarCB'", CheckBox.class);
    loveBarCBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.moreBarIMG, "field 'moreBarIMG' and method 'onViewClicked'");
    target.moreBarIMG = Utils.castView(view, R.id.moreBarIMG, "field 'moreBarIMG'", ImageView.class);
    moreBarIMGView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_view_placeholder, "field 'placeholderView' and method 'onViewClicked'");
    target.placeholderView = Utils.castView(view, R.id.detail_view_placeholder, "field 'placeholderView'", View.class);
    placeholderViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.recylerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recylerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.seeOwnerLay, "field 'seeOwnerLay' and method 'onSeeOwnerBtnClicked'");
    target.seeOwnerLay = Utils.castView(view, R.id.seeOwnerLay, "field 'seeOwnerLay'", View.class);
    seeOwnerLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSeeOwnerBtnClicked(v);
      }
    });
    target.selectedDemoticonImg = Utils.findRequiredViewAsType(source, R.id.selectedDemoticonImg, "field 'selectedDemoticonImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.shareBarIMG, "field 'shareBarIMG' and method 'onViewClicked'");
    target.shareBarIMG = Utils.castView(view, R.id.shareBarIMG, "field 'shareBarIMG'", ImageView.class);
    shareBarIMGView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.shareGuide = Utils.findRequiredViewAsType(source, R.id.shareGuide, "field 'shareGuide'", ImageView.class);
    target.sortCB = Utils.findRequiredViewAsType(source, R.id.sortCB, "field 'sortCB'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.userHeaderBarIm, "field 'userHeaderBarIm' and method 'onViewClicked'");
    target.userHeaderBarIm = Utils.castView(view, R.id.userHeaderBarIm, "field 'userHeaderBarIm'", ImageView.class);
    userHeaderBarImView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.voiceTubeWidget = Utils.findRequiredViewAsType(source, R.id.voiceTubeWidget, "field 'voiceTubeWidget'", VoiceTubeWidget.class);
    target.voicetubeRecyclerview = Utils.findRequiredViewAsType(source, R.id.voicetube_recyclerview, "field 'voicetubeRecyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostDetailBaseActitvity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.allCommentLay = null;
    target.commentCountTV = null;
    target.commentOperateFloatBar = null;
    target.emoticonSendBtn = null;
    target.emoticonTab = null;
    target.emoticonViewPager = null;
    target.faceStateView = null;
    target.followBarTV = null;
    target.loadMoreProgressIMG = null;
    target.loveBarCB = null;
    target.moreBarIMG = null;
    target.placeholderView = null;
    target.recylerView = null;
    target.seeOwnerLay = null;
    target.selectedDemoticonImg = null;
    target.shareBarIMG = null;
    target.shareGuide = null;
    target.sortCB = null;
    target.userHeaderBarIm = null;
    target.voiceTubeWidget = null;
    target.voicetubeRecyclerview = null;

    allCommentLayView.setOnClickListener(null);
    allCommentLayView = null;
    emoticonSendBtnView.setOnClickListener(null);
    emoticonSendBtnView = null;
    followBarTVView.setOnClickListener(null);
    followBarTVView = null;
    loveBarCBView.setOnClickListener(null);
    loveBarCBView = null;
    moreBarIMGView.setOnClickListener(null);
    moreBarIMGView = null;
    placeholderViewView.setOnClickListener(null);
    placeholderViewView = null;
    seeOwnerLayView.setOnClickListener(null);
    seeOwnerLayView = null;
    shareBarIMGView.setOnClickListener(null);
    shareBarIMGView = null;
    userHeaderBarImView.setOnClickListener(null);
    userHeaderBarImView = null;
  }
}
