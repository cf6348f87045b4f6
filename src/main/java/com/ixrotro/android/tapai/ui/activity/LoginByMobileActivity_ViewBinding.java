/*
 * Binds LoginByMobileActivity's two input fields and its login button, and routes button clicks
 * through a DebouncingOnClickListener to onViewClicked. unbind nulls the fields and removes the
 * listener, and throws if called twice.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

public class LoginByMobileActivity_ViewBinding implements Unbinder {
  private LoginByMobileActivity target;

  /**
   * Kept so unbind can remove the listener after the activity's loginBtn field has been cleared.
   */
  private View loginBtnView;

  @UiThread
  public LoginByMobileActivity_ViewBinding(final LoginByMobileActivity target, View source) {
    this.target = target;

    View view;
    target.mobileET = Utils.findRequiredViewAsType(source, R.id.mobileET, "field 'mobileET'", AppCompatEditText.class);
    target.pwET = Utils.findRequiredViewAsType(source, R.id.pwET, "field 'pwET'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.loginBtn, "field 'loginBtn' and method 'onViewClicked'");
    target.loginBtn = Utils.castView(view, R.id.loginBtn, "field 'loginBtn'", TextView.class);
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginByMobileActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mobileET = null;
    target.pwET = null;
    target.loginBtn = null;

    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
  }
}
