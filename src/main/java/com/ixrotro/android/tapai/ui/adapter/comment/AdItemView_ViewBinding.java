/*
 * Connects an AdItemView to its layout. The ad image is looked up as a required view, assigned to
 * adContainerIv through Utils.castView, and given a DebouncingOnClickListener that calls the view's
 * onclick. The container is assigned through Utils.findRequiredViewAsType. unbind clears the fields, removes the click
 * listener and forgets the view.
 */
package com.ixrotro.android.tapai.ui.adapter.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

public class AdItemView_ViewBinding implements Unbinder {
  private AdItemView target;

  /**
   * Kept only so unbind can detach the listener installed on it.
   */
  private View clickView;

  @UiThread
  public AdItemView_ViewBinding(final AdItemView target, View source) {
    this.target = target;

    // The description names both the field and the method, since this one view serves both
    // bindings.
    View view = Utils.findRequiredView(source, R.id.express_iv_ad_container, "field 'adContainerIv' and method 'onclick'");
    target.adContainerIv = Utils.castView(view, R.id.express_iv_ad_container, "field 'adContainerIv'", ImageView.class);
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick();
      }
    });

    target.adContainer = Utils.findRequiredViewAsType(source, R.id.express_ad_container, "field 'adContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdItemView target = this.target;
    // A second unbind throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adContainerIv = null;
    target.adContainer = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
