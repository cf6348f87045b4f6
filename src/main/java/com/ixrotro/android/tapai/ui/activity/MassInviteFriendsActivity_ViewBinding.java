/*
 * Connects MassInviteFriendsActivity's annotated fields and click handler to views in the inflated
 * layout, in the form ButterKnife generates. The constructor looks up each required view by id,
 * casts it to the field's type and stores it on the activity. It also wires saveImage and
 * btn_next_step to the shared onViewClicked through debouncing listeners, and unbind undoes all of
 * it exactly once.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.custom.widget.ShapeImageView;

public class MassInviteFriendsActivity_ViewBinding implements Unbinder {
  private MassInviteFriendsActivity target;

  /**
   * These are kept apart from the target's fields so unbind can still detach the click listeners
   * after those fields are nulled.
   */
  private View viewSaveImage;

  private View viewNextStep;

  @UiThread
  public MassInviteFriendsActivity_ViewBinding(final MassInviteFriendsActivity target,
      View source) {
    this.target = target;

    View view;
    // The findRequired* helpers throw if the id is missing or the view has the wrong type; the
    // description string only names the field in that error.
    target.textInviteCode = Utils.findRequiredViewAsType(source, R.id.text_invite_code, "field 'textInviteCode'", TextView.class);
    target.imageShow = Utils.findRequiredViewAsType(source, R.id.imageShow, "field 'imageShow'", ShapeImageView.class);
    view = Utils.findRequiredView(source, R.id.saveImage, "field 'saveImage' and method 'onViewClicked'");
    target.saveImage = Utils.castView(view, R.id.saveImage, "field 'saveImage'", RoundTextView.class);
    viewSaveImage = view;
    // The debouncing listener filters rapid repeated clicks before forwarding to onViewClicked, so
    // one tap does not run the capture and save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next_step, "field 'nextStep' and method 'onViewClicked'");
    target.nextStep = Utils.castView(view, R.id.btn_next_step, "field 'nextStep'", RoundTextView.class);
    viewNextStep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.showLay = Utils.findRequiredViewAsType(source, R.id.showLay, "field 'showLay'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MassInviteFriendsActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textInviteCode = null;
    target.imageShow = null;
    target.saveImage = null;
    target.nextStep = null;
    target.showLay = null;

    // Removing the listeners drops the anonymous classes, which hold a reference to the activity.
    viewSaveImage.setOnClickListener(null);
    viewSaveImage = null;
    viewNextStep.setOnClickListener(null);
    viewNextStep = null;
  }
}
