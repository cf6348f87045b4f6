/*
 * Wires the three text views of an assets list row into MyAssetsAdapter.AssetsListHolder and
 * releases them again. The constructor looks up each view by id in the row's root view and throws
 * if one is missing or is not a TextView. unbind clears the holder's fields.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

public class MyAssetsAdapter$AssetsListHolder_ViewBinding implements Unbinder {
  private MyAssetsAdapter.AssetsListHolder target;

  @UiThread
  public MyAssetsAdapter$AssetsListHolder_ViewBinding(MyAssetsAdapter.AssetsListHolder target,
      View source) {
    this.target = target;

    target.descText = Utils.findRequiredViewAsType(source, R.id.gold_mess, "field 'descText'", TextView.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.gold_time, "field 'timeText'", TextView.class);
    target.nubText = Utils.findRequiredViewAsType(source, R.id.gold_nub, "field 'nubText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAssetsAdapter.AssetsListHolder target = this.target;
    // target is cleared before the fields, so a second unbind finds it null and throws instead of
    // running on a released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.descText = null;
    target.timeText = null;
    target.nubText = null;
  }
}
