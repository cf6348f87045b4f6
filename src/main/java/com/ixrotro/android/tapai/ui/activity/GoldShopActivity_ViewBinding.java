/*
 * Fills GoldShopActivity's view fields from its layout using ButterKnife lookups that throw when a
 * required id is missing or has the wrong type. No listeners are attached here; the activity adds
 * them in initViews. unbind nulls every field and works only once per binding.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.custom.webview.IWebView;

public class GoldShopActivity_ViewBinding implements Unbinder {
  private GoldShopActivity target;

  @UiThread
  public GoldShopActivity_ViewBinding(GoldShopActivity target, View source) {
    this.target = target;

    target.iWebView = Utils.findRequiredViewAsType(source, R.id.fragm_webview, "field 'iWebView'", IWebView.class);
    // errLay is declared as a plain View, so it is looked up without a type cast.
    target.errLay = Utils.findRequiredView(source, R.id.webview_err_lay, "field 'errLay'");
    target.errCodeTV = Utils.findRequiredViewAsType(source, R.id.webview_err_img, "field 'errCodeTV'", TextView.class);
    target.errTipTV = Utils.findRequiredViewAsType(source, R.id.webview_err_txt, "field 'errTipTV'", TextView.class);
    target.closeTV = Utils.findRequiredViewAsType(source, R.id.webView_close, "field 'closeTV'", TextView.class);
    target.reloadBtn = Utils.findRequiredViewAsType(source, R.id.reloadBtn, "field 'reloadBtn'", Button.class);
    target.nextTv = Utils.findRequiredViewAsType(source, R.id.nextTv, "field 'nextTv'", TextView.class);
    target.mViewFlipper = Utils.findRequiredViewAsType(source, R.id.vf, "field 'mViewFlipper'", ViewFlipper.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoldShopActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point, any activity code that touches these fields sees null.
    target.iWebView = null;
    target.errLay = null;
    target.errCodeTV = null;
    target.errTipTV = null;
    target.closeTV = null;
    target.reloadBtn = null;
    target.nextTv = null;
    target.mViewFlipper = null;
  }
}
