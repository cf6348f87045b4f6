/*
 * Binds the views of MenGenderWarningActivity's layout to the activity's fields with Butter Knife,
 * and routes clicks from six of them to the activity's onViewClicked, which tells them apart by
 * the view passed in. The constructor must run on the UI thread after the layout is inflated. It
 * looks up each id in source and throws an exception naming the field if an id is missing or has
 * the wrong type. The six clickable views are also kept here so that unbind can detach their
 * listeners, and unbind may be called only once.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

public class MenGenderWarningActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the bound views; unbind sets this to null, which is how a second
   * unbind call is detected.
   */
  private MenGenderWarningActivity target;

  /**
   * Clickable views are held here as well as in the activity, because unbind nulls the activity's
   * fields first and still needs these references to remove the listeners.
   */
  private View ivCloseView;

  private View btnRetryView;

  private View btnFaceView;

  private View btnKnowView;

  private View tvRetryView;

  private View tvApplyView;

  @UiThread
  public MenGenderWarningActivity_ViewBinding(final MenGenderWarningActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception message, so it names both the field and
    // the click method to make a failed lookup clear.
    view = Utils.findRequiredView(source, R.id.menGenderWarning_ivClose, "field 'menGenderWarningIvClose' and method 'onViewClicked'");
    target.menGenderWarningIvClose = Utils.castView(view, R.id.menGenderWarning_ivClose, "field 'menGenderWarningIvClose'", ImageView.class);
    ivCloseView = view;
    // The debouncing listener ignores a click that arrives before the main thread runs its queued
    // re-enable, so a double tap on close reaches onViewClicked only once. The flag is shared by
    // every debounced view, so quick taps on two different buttons also collapse into one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a click handler are looked up and cast in a single call, and no local
    // reference to them is kept.
    target.menGenderWarningTvLoginType = Utils.findRequiredViewAsType(source, R.id.menGenderWarning_tvLoginType, "field 'menGenderWarningTvLoginType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.menGenderWarning_btnRetry, "field 'menGenderWarningBtnRetry' and method 'onViewClicked'");
    target.menGenderWarningBtnRetry = Utils.castView(view, R.id.menGenderWarning_btnRetry, "field 'menGenderWarningBtnRetry'", Button.class);
    btnRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.menGenderWarning_btnFace, "field 'menGenderWarningBtnFace' and method 'onViewClicked'");
    target.menGenderWarningBtnFace = Utils.castView(view, R.id.menGenderWarning_btnFace, "field 'menGenderWarningBtnFace'", Button.class);
    btnFaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.menGenderWarning_btnKnow, "field 'menGenderWarningBtnKnow' and method 'onViewClicked'");
    target.menGenderWarningBtnKnow = Utils.castView(view, R.id.menGenderWarning_btnKnow, "field 'menGenderWarningBtnKnow'", Button.class);
    btnKnowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.menGenderWarningLlAll = Utils.findRequiredViewAsType(source, R.id.menGenderWarning_LlAll, "field 'menGenderWarningLlAll'", LinearLayout.class);
    target.menGenderWarningIvBg = Utils.findRequiredViewAsType(source, R.id.menGenderWarning_ivBg, "field 'menGenderWarningIvBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.menGenderWarning_tvRetry, "field 'menGenderWarningTvRetry' and method 'onViewClicked'");
    target.menGenderWarningTvRetry = Utils.castView(view, R.id.menGenderWarning_tvRetry, "field 'menGenderWarningTvRetry'", TextView.class);
    tvRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.menGenderWarning_tvApply, "field 'menGenderWarningTvApply' and method 'onViewClicked'");
    target.menGenderWarningTvApply = Utils.castView(view, R.id.menGenderWarning_tvApply, "field 'menGenderWarningTvApply'", TextView.class);
    tvApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.menGenderWarningRlImgBg = Utils.findRequiredViewAsType(source, R.id.menGenderWarning_rlImgBg, "field 'menGenderWarningRlImgBg'", RelativeLayout.class);
    target.menGenderWarningTvGender = Utils.findRequiredViewAsType(source, R.id.menGenderWarning_tvGender, "field 'menGenderWarningTvGender'", TextView.class);
    target.menGenderWarningTvWarning = Utils.findRequiredViewAsType(source, R.id.menGenderWarning_tvWarning, "field 'menGenderWarningTvWarning'", TextView.class);
    target.menGenderWarningRlLoading = Utils.findRequiredViewAsType(source, R.id.menGenderWarning_rlLoading, "field 'menGenderWarningRlLoading'", RelativeLayout.class);
    target.menGenderWarningIvImg = Utils.findRequiredViewAsType(source, R.id.menGenderWarning_ivImg, "field 'menGenderWarningIvImg'", ImageView.class);
    target.menGenderWarningIvScanLine = Utils.findRequiredViewAsType(source, R.id.menGenderWarning_ivScanLine, "field 'menGenderWarningIvScanLine'", ImageView.class);
    target.menGenderWarningRlScan = Utils.findRequiredViewAsType(source, R.id.menGenderWarning_rlScan, "field 'menGenderWarningRlScan'", RelativeLayout.class);
    target.menGenderWarningRlAnim = Utils.findRequiredViewAsType(source, R.id.menGenderWarning_rlAnim, "field 'menGenderWarningRlAnim'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenGenderWarningActivity target = this.target;
    // Guards against a double unbind: target is read once and then cleared, so a second call finds
    // null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the activity drop its references to the view tree once unbinding is
    // done.
    target.menGenderWarningIvClose = null;
    target.menGenderWarningTvLoginType = null;
    target.menGenderWarningBtnRetry = null;
    target.menGenderWarningBtnFace = null;
    target.menGenderWarningBtnKnow = null;
    target.menGenderWarningLlAll = null;
    target.menGenderWarningIvBg = null;
    target.menGenderWarningTvRetry = null;
    target.menGenderWarningTvApply = null;
    target.menGenderWarningRlImgBg = null;
    target.menGenderWarningTvGender = null;
    target.menGenderWarningTvWarning = null;
    target.menGenderWarningRlLoading = null;
    target.menGenderWarningIvImg = null;
    target.menGenderWarningIvScanLine = null;
    target.menGenderWarningRlScan = null;
    target.menGenderWarningRlAnim = null;

    // Removing the listeners stops these views from holding anonymous classes that capture the
    // activity.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    btnRetryView.setOnClickListener(null);
    btnRetryView = null;
    btnFaceView.setOnClickListener(null);
    btnFaceView = null;
    btnKnowView.setOnClickListener(null);
    btnKnowView = null;
    tvRetryView.setOnClickListener(null);
    tvRetryView = null;
    tvApplyView.setOnClickListener(null);
    tvApplyView = null;
  }
}
