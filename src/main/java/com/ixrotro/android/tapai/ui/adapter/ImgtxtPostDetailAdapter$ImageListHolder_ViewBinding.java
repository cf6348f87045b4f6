/*
 * Looks up the single required group view of the image-list holder and stores it on the holder;
 * unbind clears that field again.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

public class ImgtxtPostDetailAdapter$ImageListHolder_ViewBinding implements Unbinder {
  private ImgtxtPostDetailAdapter.ImageListHolder target;

  @UiThread
  public ImgtxtPostDetailAdapter$ImageListHolder_ViewBinding(ImgtxtPostDetailAdapter.ImageListHolder target,
      View source) {
    this.target = target;

    // Fails at bind time when the layout lacks this id or the view is not a ViewGroup.
    target.paiSameStyleLay = Utils.findRequiredViewAsType(source, R.id.paiSameStyleLay, "field 'paiSameStyleLay'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImgtxtPostDetailAdapter.ImageListHolder target = this.target;
    // Throws if called a second time, since the first call already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.paiSameStyleLay = null;
  }
}
