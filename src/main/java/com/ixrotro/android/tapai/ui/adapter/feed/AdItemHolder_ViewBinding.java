/*
 * Butter Knife binding for AdItemHolder. The constructor passes each view id to Utils.findRequiredViewAsType and stores
 * the results in the holder's adContainer and adContainerIv fields. unbind nulls those fields and
 * drops the holder reference.
 */
package com.ixrotro.android.tapai.ui.adapter.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

public class AdItemHolder_ViewBinding implements Unbinder {
  private AdItemHolder target;

  @UiThread
  public AdItemHolder_ViewBinding(AdItemHolder target, View source) {
    this.target = target;

    target.adContainer = Utils.findRequiredViewAsType(source, R.id.express_ad_container, "field 'adContainer'", ViewGroup.class);
    target.adContainerIv = Utils.findRequiredViewAsType(source, R.id.express_iv_ad_container, "field 'adContainerIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdItemHolder target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adContainer = null;
    target.adContainerIv = null;
  }
}
