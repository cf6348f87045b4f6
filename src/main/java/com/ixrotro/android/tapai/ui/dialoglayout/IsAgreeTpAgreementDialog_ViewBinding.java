/*
 * Wires the consent dialog's two text views. The constructor looks up each view in the inflated
 * layout, stores it on the dialog and on this object, and attaches a click listener that forwards
 * to onViewClicked. unbind later reverses all of that, and it may be called only once.
 */
package com.ixrotro.android.tapai.ui.dialoglayout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

public class IsAgreeTpAgreementDialog_ViewBinding implements Unbinder {
  private IsAgreeTpAgreementDialog target;

  private View viewTvUnagree;

  private View viewTvAgree;

  @UiThread
  public IsAgreeTpAgreementDialog_ViewBinding(IsAgreeTpAgreementDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, and the message names the field and
    // method that needed it.
    view = Utils.findRequiredView(source, R.id.tv_unagree, "field 'tv_unagree' and method 'onViewClicked'");
    target.tv_unagree = Utils.castView(view, R.id.tv_unagree, "field 'tv_unagree'", TextView.class);
    // Kept here so unbind can detach the click listener even after the dialog's own field has been
    // cleared.
    viewTvUnagree = view;
    // The library's debouncing listener filters rapid repeat clicks, so a quick double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agree, "field 'tv_agree' and method 'onViewClicked'");
    target.tv_agree = Utils.castView(view, R.id.tv_agree, "field 'tv_agree'", TextView.class);
    viewTvAgree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IsAgreeTpAgreementDialog target = this.target;
    // Nulling target below makes a second unbind fail here instead of clearing the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_unagree = null;
    target.tv_agree = null;

    viewTvUnagree.setOnClickListener(null);
    viewTvUnagree = null;
    viewTvAgree.setOnClickListener(null);
    viewTvAgree = null;
  }
}
