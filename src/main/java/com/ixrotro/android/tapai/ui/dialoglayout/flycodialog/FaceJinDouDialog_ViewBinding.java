/*
 * Fills all seventeen view fields of FaceJinDouDialog from the inflated layout. Four of those
 * views are clickable: share, login, cancel and close. Their taps go through debounced listeners
 * to the dialog's onViewClicked, which switches on the view id. The remaining views are only
 * looked up and stored, so setUiBeforShow can change their text and visibility. unbind nulls the
 * same seventeen fields, detaches the four listeners and drops its target. Calling it again throws
 * instead of touching cleared references, so each binding instance can be unbound once.
 */
package com.ixrotro.android.tapai.ui.dialoglayout.flycodialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

public class FaceJinDouDialog_ViewBinding implements Unbinder {
  /**
   * The dialog being bound. Nulling it marks the bindings as cleared.
   */
  private FaceJinDouDialog target;

  /**
   * Held only so that unbind can remove this view's listener after the dialog's field is gone. The
   * same holds for the three below.
   */
  private View viewShare2WX;

  private View viewLogin;

  private View viewCancle;

  private View viewClose;

  @UiThread
  public FaceJinDouDialog_ViewBinding(final FaceJinDouDialog target, View source) {
    this.target = target;

    View view;
    // The title only displays text, so it is fetched and type-checked in one call without keeping
    // a separate reference.
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    // A missing id makes the lookup fail at bind time, not later when setUiBeforShow touches the
    // view.
    view = Utils.findRequiredView(source, R.id.share2WXTV, "field 'share2WXTV' and method 'onViewClicked'");
    // castView checks the found view against TextView before storing it, so a type mismatch in the
    // layout also fails here.
    target.share2WXTV = Utils.castView(view, R.id.share2WXTV, "", TextView.class);
    viewShare2WX = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.loginTV, "field 'loginTV' and method 'onViewClicked'");
    target.loginTV = Utils.castView(view, R.id.loginTV, "field 'loginTV'", TextView.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancleTV, "field 'cancleTV' and method 'onViewClicked'");
    target.cancleTV = Utils.castView(view, R.id.cancleTV, "field 'cancleTV'", TextView.class);
    viewCancle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.closeBtn, "field 'closeBtn' and method 'onViewClicked'");
    target.closeBtn = Utils.castView(view, R.id.closeBtn, "field 'closeBtn'", ImageView.class);
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The tip texts are display-only. Each is required and must be a TextView, because
    // setUiBeforShow calls setText on them.
    target.tip1TV = Utils.findRequiredViewAsType(source, R.id.tip1TV, "", TextView.class);
    target.tip1SubTV = Utils.findRequiredViewAsType(source, R.id.tip1SubTV, "", TextView.class);
    target.tip2TV = Utils.findRequiredViewAsType(source, R.id.tip2TV, "", TextView.class);
    target.tip2SubTV = Utils.findRequiredViewAsType(source, R.id.tip2SubTV, "", TextView.class);
    target.tip3TV = Utils.findRequiredViewAsType(source, R.id.tip3TV, "", TextView.class);
    target.tip3SubTV = Utils.findRequiredViewAsType(source, R.id.tip3SubTV, "", TextView.class);
    // The point views are bound but never referenced by the dialog's shown methods.
    target.tip1PointTV = Utils.findRequiredViewAsType(source, R.id.tip1PointTV, "field 'tip1PointTV'", TextView.class);
    target.tip2PointTV = Utils.findRequiredViewAsType(source, R.id.tip2PointTV, "field 'tip2PointTV'", TextView.class);
    target.tip3PointTV = Utils.findRequiredViewAsType(source, R.id.tip3PointTV, "field 'tip3PointTV'", TextView.class);
    // The layouts are stored as plain View with no cast, so the layout may use any view type for
    // them. The dialog only toggles their visibility.
    target.tip1Lay = Utils.findRequiredView(source, R.id.tip1Lay, "");
    target.tip2Lay = Utils.findRequiredView(source, R.id.tip2Lay, "");
    target.tip3Lay = Utils.findRequiredView(source, R.id.tip3Lay, "");
  }

  @Override
  @CallSuper
  public void unbind() {
    FaceJinDouDialog target = this.target;
    // Blocks a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All seventeen fields are nulled, including the display-only ones that have no listener.
    target.titleTV = null;
    target.share2WXTV = null;
    target.loginTV = null;
    target.cancleTV = null;
    target.closeBtn = null;
    target.tip1TV = null;
    target.tip1SubTV = null;
    target.tip2TV = null;
    target.tip2SubTV = null;
    target.tip3TV = null;
    target.tip3SubTV = null;
    target.tip1PointTV = null;
    target.tip2PointTV = null;
    target.tip3PointTV = null;
    target.tip1Lay = null;
    target.tip2Lay = null;
    target.tip3Lay = null;

    // Detaching the four listeners removes the captured dialog reference held by each view.
    viewShare2WX.setOnClickListener(null);
    viewShare2WX = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewCancle.setOnClickListener(null);
    viewCancle = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
