/*
 * Binds QCodeAuthWeChatActivity's two views by id and routes clicks on the save view to saveClick;
 * unbind clears the fields and detaches the listener.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

public class QCodeAuthWeChatActivity_ViewBinding implements Unbinder {
  private QCodeAuthWeChatActivity activity;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View saveButtonView;

  @UiThread
  public QCodeAuthWeChatActivity_ViewBinding(final QCodeAuthWeChatActivity target, View source) {
    this.activity = target;

    View view;
    target.ivQcode = Utils.findRequiredViewAsType(source, R.id.iv_qcode, "field 'ivQcode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_save_open_wx, "field 'saveOpenWx' and method 'saveClick'");
    target.saveOpenWx = Utils.castView(view, R.id.tv_save_open_wx, "field 'saveOpenWx'", TextView.class);
    saveButtonView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap triggers saveClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QCodeAuthWeChatActivity target = this.activity;
    // A second unbind throws because activity is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.ivQcode = null;
    target.saveOpenWx = null;

    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
