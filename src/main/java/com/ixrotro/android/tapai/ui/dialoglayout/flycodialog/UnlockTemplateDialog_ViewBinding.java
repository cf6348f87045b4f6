/*
 * Connects UnlockTemplateDialog to its inflated layout by assigning the card count text view to
 * the dialog's field. Clicks on the close, user-card and open-card views are all routed to the
 * dialog's single onViewClicked handler, which tells them apart by id. unbind reverses all of it
 * exactly once.
 */
package com.ixrotro.android.tapai.ui.dialoglayout.flycodialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

public class UnlockTemplateDialog_ViewBinding implements Unbinder {
  private UnlockTemplateDialog target;

  /**
   * These three view fields exist only so unbind can detach their listeners later.
   */
  private View closeBtnView;

  private View userCardBtnView;

  private View openCardBtnView;

  @UiThread
  public UnlockTemplateDialog_ViewBinding(final UnlockTemplateDialog target, View source) {
    this.target = target;

    View view;
    target.cardNumTv = Utils.findRequiredViewAsType(source, R.id.unlock_tv_card_num, "field 'cardNumTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.unlock_iv_off, "method 'onViewClicked'");
    closeBtnView = view;
    // Each listener is a debouncing one, so quick repeated taps on the same button are not all
    // forwarded.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.unlock_btn_user_card, "method 'onViewClicked'");
    userCardBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.unlock_btn_open_card, "method 'onViewClicked'");
    openCardBtnView = view;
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
    UnlockTemplateDialog target = this.target;
    // Clearing target first marks the binding as used up, so any later unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the text view is a field in the dialog; the three buttons are reached through the saved
    // views below.
    target.cardNumTv = null;

    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    userCardBtnView.setOnClickListener(null);
    userCardBtnView = null;
    openCardBtnView.setOnClickListener(null);
    openCardBtnView = null;
  }
}
