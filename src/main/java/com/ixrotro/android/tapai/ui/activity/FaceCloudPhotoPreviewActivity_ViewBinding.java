/*
 * Connects FaceCloudPhotoPreviewActivity's five @BindView fields to views found by id in the
 * source view, and nulls them again on unbind.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.ixrotro.android.tapai.R;
import com.ixrotro.lib.ui.pullclose.PullCloseViewPager;

public class FaceCloudPhotoPreviewActivity_ViewBinding implements Unbinder {
  private FaceCloudPhotoPreviewActivity target;

  @UiThread
  public FaceCloudPhotoPreviewActivity_ViewBinding(FaceCloudPhotoPreviewActivity target,
      View source) {
    this.target = target;

    target.mADViewPager = Utils.findRequiredViewAsType(source, R.id.loopadbar_viewpager, "field 'mADViewPager'", PullCloseViewPager.class);
    // btmOptLay is declared as a plain View, so it is looked up without a type cast.
    target.btmOptLay = Utils.findRequiredView(source, R.id.btmOptLay, "field 'btmOptLay'");
    target.goPrintPhotoTV = Utils.findRequiredViewAsType(source, R.id.goPrintPhotoTV, "field 'goPrintPhotoTV'", RoundTextView.class);
    target.savePhotoTV = Utils.findRequiredViewAsType(source, R.id.savePhotoTV, "field 'savePhotoTV'", RoundTextView.class);
    target.sharePhotoTV = Utils.findRequiredViewAsType(source, R.id.sharePhotoTV, "field 'sharePhotoTV'", RoundTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FaceCloudPhotoPreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the binding's own target first makes any second unbind throw above instead of
    // running again. No listeners were attached, so only the fields need clearing.
    this.target = null;

    target.mADViewPager = null;
    target.btmOptLay = null;
    target.goPrintPhotoTV = null;
    target.savePhotoTV = null;
    target.sharePhotoTV = null;
  }
}
