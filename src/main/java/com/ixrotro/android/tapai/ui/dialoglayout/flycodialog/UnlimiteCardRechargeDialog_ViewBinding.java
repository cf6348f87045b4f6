/*
 * Connects UnlimiteCardRechargeDialog to its inflated layout by looking up the pay button, card
 * list and directions text in the source view and assigning them to the dialog's fields. Clicks on
 * the pay and close views are routed to the dialog's single onViewClicked handler. unbind undoes
 * all of this exactly once, clearing the dialog's fields and both click listeners.
 */
package com.ixrotro.android.tapai.ui.dialoglayout.flycodialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

public class UnlimiteCardRechargeDialog_ViewBinding implements Unbinder {
  private UnlimiteCardRechargeDialog target;

  /**
   * Kept only so unbind can remove the listener from it.
   */
  private View payBtnView;

  private View closeBtnView;

  @UiThread
  public UnlimiteCardRechargeDialog_ViewBinding(final UnlimiteCardRechargeDialog target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.dialog_btn_pay, "field 'rtv_pay' and method 'onViewClicked'");
    target.rtv_pay = Utils.castView(view, R.id.dialog_btn_pay, "field 'rtv_pay'", Button.class);
    payBtnView = view;
    // A debouncing listener, so quick repeated taps do not each reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rv_recyclerView = Utils.findRequiredViewAsType(source, R.id.dialog_list_commodity, "field 'rv_recyclerView'", RecyclerView.class);
    target.directionsTv = Utils.findRequiredViewAsType(source, R.id.dialog_tv_directions, "field 'directionsTv'", TextView.class);
    // The close view gets no field in the dialog, only a route for its clicks.
    view = Utils.findRequiredView(source, R.id.dialog_iv_buy_off, "method 'onViewClicked'");
    closeBtnView = view;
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
    UnlimiteCardRechargeDialog target = this.target;
    // A second unbind call fails here instead of clearing the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rtv_pay = null;
    target.rv_recyclerView = null;
    target.directionsTv = null;

    // Removing the listeners stops later taps from reaching a dialog whose fields are now null.
    payBtnView.setOnClickListener(null);
    payBtnView = null;
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
  }
}
