package com.ixrotro.android.tapai.ui.adapter.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.custom.widget.CornerImage;

@SuppressWarnings("all")
public class MultiPicItemHolder_ViewBinding implements Unbinder {
  private MultiPicItemHolder target;

  @UiThread
  public MultiPicItemHolder_ViewBinding(MultiPicItemHolder target, View source) {
    this.target = target;

    target.desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'desc'", TextView.class);
    target.voiceLayout = Utils.findRequiredViewAsType(source, R.id.layout_voice, "field 'voiceLayout'", LinearLayout.class);
    target.voiceDuration = Utils.findRequiredViewAsType(source, R.id.tv_voice_duration, "field 'voiceDuration'", TextView.class);
    target.pic1 = Utils.findRequiredViewAsType(source, R.id.siv_img_1, "field 'pic1'", CornerImage.class);
    target.pic2 = Utils.findRequiredViewAsType(source, R.id.siv_img_2, "field 'pic2'", CornerImage.class);
    target.pic3 = Utils.findRequiredViewAsType(source, R.id.siv_img_3, "field 'pic3'", CornerImage.class);
    target.picNum = Utils.findRequiredViewAsType(source, R.id.tv_pic_num, "field 'picNum'", TextView.class);
    target.circleLay = Utils.findRequiredViewAsType(source, R.id.circleLay, "field 'circleLay'", ViewGroup.class);
    target.circleNameTV = Utils.findRequiredViewAsType(source, R.id.circleNameTV, "field 'circleNameTV'", TextView.class);
    target.circleIMG = Utils.findRequiredViewAsType(source, R.id.circleIMG, "field 'circleIMG'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiPicItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.desc = null;
    target.voiceLayout = null;
    target.voiceDuration = null;
    target.pic1 = null;
    target.pic2 = null;
    target.pic3 = null;
    target.picNum = null;
    target.circleLay = null;
    target.circleNameTV = null;
    target.circleIMG = null;
  }
}
