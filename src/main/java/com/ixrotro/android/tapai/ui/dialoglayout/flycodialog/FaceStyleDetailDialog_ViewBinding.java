/*
 * Connects a FaceStyleDetailDialog to its inflated layout. The constructor looks up thirteen views
 * by id and stores them in the dialog's fields. It also gives eight views a click listener that
 * forwards to the dialog's single onViewClicked handler, which tells them apart by the view passed
 * in. Those clicked views are kept here so that unbind can detach their listeners later. unbind
 * may run only once, and after it the dialog's view fields are null.
 */
package com.ixrotro.android.tapai.ui.dialoglayout.flycodialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.ixrotro.android.tapai.R;

public class FaceStyleDetailDialog_ViewBinding implements Unbinder {
  /**
   * The bound dialog. It becomes null once unbind has run, which is how a second unbind call is
   * detected.
   */
  private FaceStyleDetailDialog dialog;

  /**
   * Each of the following views gets a click listener in the constructor. They are kept only so
   * that unbind can remove those listeners.
   */
  private View buyView;

  private View priceGroupView;

  private View moreFreeStyleView;

  private View goPaiView;

  private View timeDownView;

  private View goInviteView;

  private View goBuyHelpView;

  private View closeView;

  /**
   * Must run on the UI thread after the layout is inflated into view. A missing id, or a view of
   * the wrong class, throws, and the quoted description names the field or method in the message.
   */
  @UiThread
  public FaceStyleDetailDialog_ViewBinding(final FaceStyleDetailDialog dialog, View view) {
    this.dialog = dialog;

    dialog.recylerView = Utils.findRequiredViewAsType(view, R.id.recylerView, "field 'recylerView'", RecyclerView.class);
    dialog.btmNoGroupLay = Utils.findRequiredViewAsType(view, R.id.btmNoGroupLay, "field 'btmNoGroupLay'", ViewGroup.class);
    dialog.priceTV = Utils.findRequiredViewAsType(view, R.id.priceTV, "field 'priceTV'", TextView.class);
    // The view is fetched once as a plain View so the same object can be cast into the dialog
    // field and also given a listener. The quoted description covers both uses for the error
    // message.
    View buyTVView = Utils.findRequiredView(view, R.id.buyTV, "field 'buyTV' and method 'onViewClicked'");
    dialog.buyTV = Utils.castView(buyTVView, R.id.buyTV, "field 'buyTV'", TextView.class);
    buyView = buyTVView;
    // DebouncingOnClickListener ignores a second tap that arrives before the main thread has
    // re-enabled clicks. A quick double tap on buy therefore sends one onViewClicked call.
    buyTVView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        dialog.onViewClicked(v);
      }
    });
    dialog.btmGroupLay = Utils.findRequiredViewAsType(view, R.id.btmGroupLay, "field 'btmGroupLay'", ViewGroup.class);
    View priceGroupLayView = Utils.findRequiredView(view, R.id.priceGroupLay, "field 'priceGroupLay' and method 'onViewClicked'");
    dialog.priceGroupLay = Utils.castView(priceGroupLayView, R.id.priceGroupLay, "field 'priceGroupLay'", ViewGroup.class);
    priceGroupView = priceGroupLayView;
    priceGroupLayView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        dialog.onViewClicked(v);
      }
    });
    dialog.priceGroupTV = Utils.findRequiredViewAsType(view, R.id.priceGroupTV, "field 'priceGroupTV'", TextView.class);
    View moreFreeStyleTVView = Utils.findRequiredView(view, R.id.moreFreeStyleTV, "field 'moreFreeStyleTV' and method 'onViewClicked'");
    dialog.moreFreeStyleTV = Utils.castView(moreFreeStyleTVView, R.id.moreFreeStyleTV, "field 'moreFreeStyleTV'", TextView.class);
    moreFreeStyleView = moreFreeStyleTVView;
    moreFreeStyleTVView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        dialog.onViewClicked(v);
      }
    });
    View goPaiLayView = Utils.findRequiredView(view, R.id.goPaiLay, "field 'goPaiLay' and method 'onViewClicked'");
    dialog.goPaiLay = Utils.castView(goPaiLayView, R.id.goPaiLay, "field 'goPaiLay'", ViewGroup.class);
    goPaiView = goPaiLayView;
    goPaiLayView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        dialog.onViewClicked(v);
      }
    });
    View timeDownTVView = Utils.findRequiredView(view, R.id.timeDownTV, "field 'timeDownTV' and method 'onViewClicked'");
    // Unlike the other text views, this one is cast to RoundTextView, so the layout must use that
    // class here or castView throws.
    dialog.timeDownTV = Utils.castView(timeDownTVView, R.id.timeDownTV, "field 'timeDownTV'", RoundTextView.class);
    timeDownView = timeDownTVView;
    timeDownTVView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        dialog.onViewClicked(v);
      }
    });
    View goInviteTVView = Utils.findRequiredView(view, R.id.goInviteTV, "field 'goInviteTV' and method 'onViewClicked'");
    dialog.goInviteTV = Utils.castView(goInviteTVView, R.id.goInviteTV, "field 'goInviteTV'", TextView.class);
    goInviteView = goInviteTVView;
    goInviteTVView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        dialog.onViewClicked(v);
      }
    });
    dialog.freePaiLay = Utils.findRequiredViewAsType(view, R.id.freePaiLay, "field 'freePaiLay'", ViewGroup.class);
    View goBuyHelpTVView = Utils.findRequiredView(view, R.id.goBuyHelpTV, "field 'goBuyHelpTV' and method 'onViewClicked'");
    dialog.goBuyHelpTV = Utils.castView(goBuyHelpTVView, R.id.goBuyHelpTV, "field 'goBuyHelpTV'", TextView.class);
    goBuyHelpView = goBuyHelpTVView;
    goBuyHelpTVView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        dialog.onViewClicked(v);
      }
    });
    // The close button only gets a click listener; the dialog has no field for it.
    closeView = Utils.findRequiredView(view, R.id.closeBtn, "method 'onViewClicked'");
    closeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        dialog.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The dialog reference is read and cleared first, so a repeated call hits the exception
    // instead of working on already-nulled views.
    FaceStyleDetailDialog dialog = this.dialog;
    if (dialog == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.dialog = null;

    // Nulling the dialog's fields lets the inflated views be released while the dialog object
    // lives on.
    dialog.recylerView = null;
    dialog.btmNoGroupLay = null;
    dialog.priceTV = null;
    dialog.buyTV = null;
    dialog.btmGroupLay = null;
    dialog.priceGroupLay = null;
    dialog.priceGroupTV = null;
    dialog.moreFreeStyleTV = null;
    dialog.goPaiLay = null;
    dialog.timeDownTV = null;
    dialog.goInviteTV = null;
    dialog.freePaiLay = null;
    dialog.goBuyHelpTV = null;

    // Listeners are removed before the references are dropped; otherwise a view still on screen
    // could call into the dialog after unbinding.
    buyView.setOnClickListener(null);
    buyView = null;
    priceGroupView.setOnClickListener(null);
    priceGroupView = null;
    moreFreeStyleView.setOnClickListener(null);
    moreFreeStyleView = null;
    goPaiView.setOnClickListener(null);
    goPaiView = null;
    timeDownView.setOnClickListener(null);
    timeDownView = null;
    goInviteView.setOnClickListener(null);
    goInviteView = null;
    goBuyHelpView.setOnClickListener(null);
    goBuyHelpView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
