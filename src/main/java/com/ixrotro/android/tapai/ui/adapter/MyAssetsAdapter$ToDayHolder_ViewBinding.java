/*
 * Connects the header row's type label and amount view to MyAssetsAdapter.ToDayHolder by id lookup
 * in the constructor, and nulls both fields in unbind, which refuses to run twice because target
 * is cleared first.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

public class MyAssetsAdapter$ToDayHolder_ViewBinding implements Unbinder {
  private MyAssetsAdapter.ToDayHolder target;

  @UiThread
  public MyAssetsAdapter$ToDayHolder_ViewBinding(MyAssetsAdapter.ToDayHolder target, View source) {
    this.target = target;

    // Both views are required, so a missing id or a view that is not a TextView makes the lookup
    // throw rather than leave a null field.
    target.assetsType = Utils.findRequiredViewAsType(source, R.id.assetsType, "field 'assetsType'", TextView.class);
    target.assetsNub = Utils.findRequiredViewAsType(source, R.id.assetsNub, "field 'assetsNub'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAssetsAdapter.ToDayHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.assetsType = null;
    target.assetsNub = null;
  }
}
