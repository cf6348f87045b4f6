/*
 * Generated ButterKnife binding for RecUserHolder. It copies the item's subviews into the holder's
 * fields when constructed and nulls them on unbind.
 */
package com.ixrotro.android.tapai.ui.adapter.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

public class MainFindRecAttentionListAdapter$RecUserHolder_ViewBinding implements Unbinder {
  private MainFindRecAttentionListAdapter.RecUserHolder target;

  @UiThread
  public MainFindRecAttentionListAdapter$RecUserHolder_ViewBinding(MainFindRecAttentionListAdapter.RecUserHolder target, View source) {
    this.target = target;

    // Each lookup is required: if a view with that id is missing or has a different type,
    // ButterKnife throws an exception that names the field, so layout and holder must stay in
    // step.
    target.moreLay = Utils.findRequiredViewAsType(source, R.id.moreLay, "field 'moreLay'", TextView.class);
    target.userinfoLay = Utils.findRequiredViewAsType(source, R.id.userinfoLay, "field 'userinfoLay'", ViewGroup.class);
    target.userHeaderIMG = Utils.findRequiredViewAsType(source, R.id.userHeaderIMG, "field 'userHeaderIMG'", ImageView.class);
    target.darenIMG = Utils.findRequiredViewAsType(source, R.id.darenIMG, "field 'darenIMG'", ImageView.class);
    target.userNameTV = Utils.findRequiredViewAsType(source, R.id.userNameTV, "field 'userNameTV'", TextView.class);
    target.userFlagTV = Utils.findRequiredViewAsType(source, R.id.userFlagTV, "field 'userFlagTV'", TextView.class);
    target.attentTV = Utils.findRequiredViewAsType(source, R.id.attentTV, "field 'attentTV'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFindRecAttentionListAdapter.RecUserHolder target = this.target;
    // A second unbind throws, because target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the views from the holder once the binding is torn down.
    target.moreLay = null;
    target.userinfoLay = null;
    target.userHeaderIMG = null;
    target.darenIMG = null;
    target.userNameTV = null;
    target.userFlagTV = null;
    target.attentTV = null;
  }
}
