/*
 * Butter Knife binding for PictureBrowserActivity: the constructor fills the share layout fields
 * and routes clicks on the QQ and WeChat rows to onViewClicked through debouncing listeners.
 * unbind undoes all of this.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

public class PictureBrowserActivity_ViewBinding implements Unbinder {
  private PictureBrowserActivity target;

  private View openQqView;

  private View openWxView;

  @UiThread
  public PictureBrowserActivity_ViewBinding(final PictureBrowserActivity target, View source) {
    this.target = target;

    View view;
    target.mShareLayout = Utils.findRequiredViewAsType(source, R.id.layout_share, "field 'mShareLayout'", RelativeLayout.class);
    target.mShareTipTv = Utils.findRequiredViewAsType(source, R.id.dialog_tv_share_tip, "field 'mShareTipTv'", TextView.class);
    // The click targets are looked up as required views, and each is kept so unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.dialog_ll_open_qq, "method 'onViewClicked'");
    openQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_ll_open_wx, "method 'onViewClicked'");
    openWxView = view;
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
    PictureBrowserActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShareLayout = null;
    target.mShareTipTv = null;

    // The listeners are removed so the views no longer point back to the activity.
    openQqView.setOnClickListener(null);
    openQqView = null;
    openWxView.setOnClickListener(null);
    openWxView = null;
  }
}
