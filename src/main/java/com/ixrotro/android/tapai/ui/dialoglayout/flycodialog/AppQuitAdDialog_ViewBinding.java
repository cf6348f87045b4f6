/*
 * Wires AppQuitAdDialog's three views to its fields and to onViewClicked when ButterKnife.bind
 * runs, and reverses that in unbind. Each view is found by id, cast into its field and given a
 * debounced listener that forwards to the same handler, which tells the views apart by id. The
 * views are also kept here so unbind can remove their listeners.
 */
package com.ixrotro.android.tapai.ui.dialoglayout.flycodialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundLinearLayout;
import com.ixrotro.android.tapai.R;

public class AppQuitAdDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind throws.
   */
  private AppQuitAdDialog target;

  private View viewDialogIvAd;

  private View viewDialogAppQuit;

  private View viewDialogContinueBrowse;

  @UiThread
  public AppQuitAdDialog_ViewBinding(AppQuitAdDialog target, View source) {
    this.target = target;

    View view;
    // Fails with this description if the layout lacks the id, so a layout change shows up at bind
    // time instead of as a null field.
    view = Utils.findRequiredView(source, R.id.dialog_iv_ad, "field 'adImg' and method 'onViewClicked'");
    target.adImg = Utils.castView(view, R.id.dialog_iv_ad, "field 'adImg'", ImageView.class);
    viewDialogIvAd = view;
    // Debouncing ignores a second click until the main thread has processed the first, so a double
    // tap does not report twice.
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View clickedView) {
            target.onViewClicked(clickedView);
          }
        });
    view = Utils.findRequiredView(source, R.id.dialog_app_quit, "field 'appQuitBtn' and method 'onViewClicked'");
    target.appQuitBtn = Utils.castView(view, R.id.dialog_app_quit, "field 'appQuitBtn'", RoundLinearLayout.class);
    viewDialogAppQuit = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View clickedView) {
            target.onViewClicked(clickedView);
          }
        });
    view = Utils.findRequiredView(source, R.id.dialog_continue_browse, "field 'continueBrowseBtn' and method 'onViewClicked'");
    target.continueBrowseBtn = Utils.castView(view, R.id.dialog_continue_browse, "field 'continueBrowseBtn'", RoundLinearLayout.class);
    viewDialogContinueBrowse = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View clickedView) {
            target.onViewClicked(clickedView);
          }
        });
  }

  @Override
  @CallSuper
  public void unbind() {
    AppQuitAdDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adImg = null;
    target.appQuitBtn = null;
    target.continueBrowseBtn = null;

    // The listeners are removed so the views stop referencing the dialog.
    viewDialogIvAd.setOnClickListener(null);
    viewDialogIvAd = null;
    viewDialogAppQuit.setOnClickListener(null);
    viewDialogAppQuit = null;
    viewDialogContinueBrowse.setOnClickListener(null);
    viewDialogContinueBrowse = null;
  }
}
