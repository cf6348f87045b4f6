package com.ixrotro.android.tapai.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.custom.views.StateView;
import com.ixrotro.android.tapai.ui.custom.views.VoiceTubeWidget;
import com.ixrotro.android.tapai.ui.dialoglayout.ReturnTopBar;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class InteractiveFragment_ViewBinding implements Unbinder {
  private InteractiveFragment target;

  @UiThread
  public InteractiveFragment_ViewBinding(InteractiveFragment target, View source) {
    this.target = target;

    target.emoticonTab = Utils.findRequiredViewAsType(source, R.id.emoticon_tab, "field 'emoticonTab'", SmartTabLayout.class);
    target.emoticonViewPager = Utils.findRequiredViewAsType(source, R.id.emoticon_viewpager, "field 'emoticonViewPager'", ViewPager.class);
    target.emoticonSendBtn = Utils.findRequiredViewAsType(source, R.id.emoticonSendBtn, "field 'emoticonSendBtn'", RoundTextView.class);
    target.faceStateView = Utils.findRequiredViewAsType(source, R.id.faceStateView, "field 'faceStateView'", StateView.class);
    target.selectedDemoticonImg = Utils.findRequiredViewAsType(source, R.id.selected_demotion_img, "field 'selectedDemoticonImg'", ImageView.class);
    target.voicetubeRecyclerview = Utils.findRequiredViewAsType(source, R.id.voicetube_recyclerview, "field 'voicetubeRecyclerview'", RecyclerView.class);
    target.voiceTubeWidget = Utils.findRequiredViewAsType(source, R.id.voiceTubeWidget, "field 'voiceTubeWidget'", VoiceTubeWidget.class);
    target.recycleview_notice = Utils.findRequiredViewAsType(source, R.id.recycleview_notice, "field 'recycleview_notice'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.returnTopBar = Utils.findRequiredViewAsType(source, R.id.returnTopBar, "field 'returnTopBar'", ReturnTopBar.class);
    target.noDataLay = Utils.findRequiredView(source, R.id.noDataLay, "field 'noDataLay'");
    target.nodataTipTV = Utils.findRequiredViewAsType(source, R.id.nodata_tip_tv, "field 'nodataTipTV'", TextView.class);
    target.noDataRefreshBtn = Utils.findRequiredViewAsType(source, R.id.no_data_refresh_btn, "field 'noDataRefreshBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InteractiveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emoticonTab = null;
    target.emoticonViewPager = null;
    target.emoticonSendBtn = null;
    target.faceStateView = null;
    target.selectedDemoticonImg = null;
    target.voicetubeRecyclerview = null;
    target.voiceTubeWidget = null;
    target.recycleview_notice = null;
    target.refreshLayout = null;
    target.returnTopBar = null;
    target.noDataLay = null;
    target.nodataTipTV = null;
    target.noDataRefreshBtn = null;
  }
}
