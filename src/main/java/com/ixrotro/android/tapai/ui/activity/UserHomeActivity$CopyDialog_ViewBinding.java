/*
 * Binds the views of UserHomeActivity's CopyDialog and sends clicks on the inform row, the copy
 * text and the cancel text to the dialog's onViewClicked. The text views and the image are only
 * cast into fields, while informLay is both a field and a click target. unbind may run only once
 * and clears the fields first, then the listeners.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

public class UserHomeActivity$CopyDialog_ViewBinding implements Unbinder {
  private UserHomeActivity.CopyDialog target;

  private View informLayView;
  private View copyView;
  /**
   * copyView and cancelView have no dialog field, so these private references are the only way
   * unbind can reach them to remove their listeners.
   */
  private View cancelView;

  @UiThread
  public UserHomeActivity$CopyDialog_ViewBinding(final UserHomeActivity.CopyDialog target, View source) {
    this.target = target;

    View view;
    target.userIdTV = Utils.findRequiredViewAsType(source, R.id.userIdTV, "field 'userIdTV'", TextView.class);
    target.informTV = Utils.findRequiredViewAsType(source, R.id.informTv, "field 'informTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.informLay, "field 'informLay' and method 'onViewClicked'");
    target.informLay = Utils.castView(view, R.id.informLay, "field 'informLay'", LinearLayout.class);
    informLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.informImage = Utils.findRequiredViewAsType(source, R.id.informImage, "field 'informImage'", ImageView.class);
    // Only a listener is attached here; the description names just the method, which appears in
    // the error if the id is missing.
    view = Utils.findRequiredView(source, R.id.copyTV, "method 'onViewClicked'");
    copyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelTV, "method 'onViewClicked'");
    cancelView = view;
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
    UserHomeActivity.CopyDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userIdTV = null;
    target.informTV = null;
    target.informLay = null;
    target.informImage = null;

    // Removing the listeners drops the anonymous listeners' hold on the dialog before the
    // references are cleared.
    informLayView.setOnClickListener(null);
    informLayView = null;
    copyView.setOnClickListener(null);
    copyView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
