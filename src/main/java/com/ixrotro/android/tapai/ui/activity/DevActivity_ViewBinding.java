/*
 * Binds DevActivity's host radio group from the root view and clears it on unbind. Binding throws
 * if rg_host is missing or is not a RadioGroup.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

public class DevActivity_ViewBinding implements Unbinder {
  private DevActivity target;

  @UiThread
  public DevActivity_ViewBinding(DevActivity target, View source) {
    this.target = target;

    target.devHost = Utils.findRequiredViewAsType(source, R.id.rg_host, "field 'devHost'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DevActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.devHost = null;
  }
}
