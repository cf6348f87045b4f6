/*
 * Attaches the six views of a fan row to MyFansAdapter.MyFansHolder: avatar, name, description,
 * follow button, flag label and badge image. Each is looked up by id in the row's root view and
 * must exist with the stated class, or the constructor throws. unbind nulls every field and can
 * run only once.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyFansAdapter$MyFansHolder_ViewBinding implements Unbinder {
  private MyFansAdapter.MyFansHolder target;

  @UiThread
  public MyFansAdapter$MyFansHolder_ViewBinding(MyFansAdapter.MyFansHolder target, View source) {
    this.target = target;

    target.itemMyFansIvPic = Utils.findRequiredViewAsType(source, R.id.itemMyFans_ivPic, "field 'itemMyFansIvPic'", CircleImageView.class);
    target.itemMyFansTvName = Utils.findRequiredViewAsType(source, R.id.itemMyFans_tvName, "field 'itemMyFansTvName'", TextView.class);
    target.itemMyFansTvDes = Utils.findRequiredViewAsType(source, R.id.itemMyFans_tvDes, "field 'itemMyFansTvDes'", TextView.class);
    target.itemMyFansBtnAttention = Utils.findRequiredViewAsType(source, R.id.itemMyFans_btnAttention, "field 'itemMyFansBtnAttention'", Button.class);
    // Beyond the five views the followed-user row binds, this row also needs the itemMyFans_tvFlug
    // label, so the shared item_my_fans layout must provide it.
    target.itemMyFanstvFlug = Utils.findRequiredViewAsType(source, R.id.itemMyFans_tvFlug, "field 'itemMyFanstvFlug'", TextView.class);
    target.ivDaRen = Utils.findRequiredViewAsType(source, R.id.itemMyFans_ivDaRen, "field 'ivDaRen'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFansAdapter.MyFansHolder target = this.target;
    // The null check turns a repeated unbind into an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemMyFansIvPic = null;
    target.itemMyFansTvName = null;
    target.itemMyFansTvDes = null;
    target.itemMyFansBtnAttention = null;
    target.itemMyFanstvFlug = null;
    target.ivDaRen = null;
  }
}
