/*
 * Connects the activity's annotated fields to the views in its inflated layout and routes clicks
 * on the submit button and the agreement link to onViewClicked. unbind clears everything again,
 * and it can run only once.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.ixrotro.android.tapai.R;
import com.ixrotro.lib.ui.circleprogress.CircleProgressBar;

public class FacePlusSubmitMyOwnPicActivity_ViewBinding implements Unbinder {
  private FacePlusSubmitMyOwnPicActivity target;

  private View btnSubmitView;
  private View tapaiXieyiView;

  /**
   * Each lookup fails with a descriptive exception if the id is missing or the view has the wrong
   * type.
   */
  @UiThread
  public FacePlusSubmitMyOwnPicActivity_ViewBinding(FacePlusSubmitMyOwnPicActivity target,
      View source) {
    this.target = target;

    target.picsRecyclerView = Utils.findRequiredViewAsType(source, R.id.picsRecyclerView, "field 'picsRecyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onViewClicked'");
    target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", RoundTextView.class);
    btnSubmitView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // double tap cannot start two uploads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.cb_checkbox = Utils.findRequiredViewAsType(source, R.id.cb_checkbox, "field 'cb_checkbox'", CheckBox.class);
    target.circleProgress = Utils.findRequiredViewAsType(source, R.id.circleProgress, "field 'circleProgress'", CircleProgressBar.class);
    target.lt_progress = Utils.findRequiredViewAsType(source, R.id.lt_progress, "field 'lt_progress'", LinearLayout.class);
    target.submit_text = Utils.findRequiredViewAsType(source, R.id.submit_text, "field 'submit_text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tapai_xieyi, "field 'tapai_xieyi' and method 'onViewClicked'");
    target.tapai_xieyi = Utils.castView(view, R.id.tapai_xieyi, "field 'tapai_xieyi'", TextView.class);
    tapaiXieyiView = view;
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
    FacePlusSubmitMyOwnPicActivity target = this.target;
    // A second unbind throws, because the target reference is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.picsRecyclerView = null;
    target.btn_submit = null;
    target.cb_checkbox = null;
    target.circleProgress = null;
    target.lt_progress = null;
    target.submit_text = null;
    target.tapai_xieyi = null;

    // Clearing the listeners drops their references to the activity, so the views no longer hold
    // it.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    tapaiXieyiView.setOnClickListener(null);
    tapaiXieyiView = null;
  }
}
