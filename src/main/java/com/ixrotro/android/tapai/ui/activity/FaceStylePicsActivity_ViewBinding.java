/*
 * Binds the activity's views and click handlers by hand in the constructor and undoes it in
 * unbind. Each view is looked up as required in the source view. Eight of them also get a
 * DebouncingOnClickListener that forwards to onViewClicked, and those eight are kept in fields so
 * unbind can detach their listeners. unbind clears every bound field on the activity and may run
 * only once per binding.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.flyco.roundview.RoundTextView;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.custom.views.StateView;

import de.hdodenhof.circleimageview.CircleImageView;

public class FaceStylePicsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the binding as already cleared.
   */
  private FaceStylePicsActivity target;

  /**
   * These view references exist only so unbind can remove the click listeners it set.
   */
  private View preView;
  private View nextView;
  private View goShopView;
  private View changePicView;
  private View savePicView;
  private View shareView;
  private View printView;
  private View selectStyleView;

  @UiThread
  public FaceStylePicsActivity_ViewBinding(FaceStylePicsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    View view;
    // Views that are both a field and a click target are looked up once with findRequiredView,
    // then cast to the field's type; the error text names both the field and the method.
    view = Utils.findRequiredView(source, R.id.preIMG, "field 'preIMG' and method 'onViewClicked'");
    target.preIMG = Utils.castView(view, R.id.preIMG, "field 'preIMG'", ImageView.class);
    preView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that comes right after an earlier one,
    // so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.nextIMG, "field 'nextIMG' and method 'onViewClicked'");
    target.nextIMG = Utils.castView(view, R.id.nextIMG, "field 'nextIMG'", ImageView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.goShopIMG, "field 'goShopIMG' and method 'onViewClicked'");
    target.goShopIMG = Utils.castView(view, R.id.goShopIMG, "field 'goShopIMG'", ImageView.class);
    goShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These two views are bound as fields only and get no click handler.
    target.curPistionTV = Utils.findRequiredViewAsType(source, R.id.curPistionTV, "field 'curPistionTV'", RoundTextView.class);
    target.orgPicIMG = Utils.findRequiredViewAsType(source, R.id.orgPicIMG, "field 'orgPicIMG'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.changePicLay, "field 'changePicLay' and method 'onViewClicked'");
    target.changePicLay = Utils.castView(view, R.id.changePicLay, "field 'changePicLay'", RelativeLayout.class);
    changePicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.savePicTV, "field 'savePicTV' and method 'onViewClicked'");
    target.savePicTV = Utils.castView(view, R.id.savePicTV, "field 'savePicTV'", TextView.class);
    savePicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareTV, "field 'shareTV' and method 'onViewClicked'");
    target.shareTV = Utils.castView(view, R.id.shareTV, "field 'shareTV'", TextView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.printTV, "field 'printTV' and method 'onViewClicked'");
    target.printTV = Utils.castView(view, R.id.printTV, "field 'printTV'", TextView.class);
    printView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The id select_style is bound to the field selectStyleTv; the two names differ, so the field
    // name must not be derived from the id.
    view = Utils.findRequiredView(source, R.id.select_style, "field 'selectStyleTv' and method 'onViewClicked'");
    target.selectStyleTv = Utils.castView(view, R.id.select_style, "field 'selectStyleTv'", TextView.class);
    selectStyleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The remaining views are fields only, with no click handling.
    target.btmOptLay = Utils.findRequiredViewAsType(source, R.id.btmOptLay, "field 'btmOptLay'", LinearLayout.class);
    target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'layoutLoading'", RelativeLayout.class);
    target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'lottieAnimationView'", LottieAnimationView.class);
    target.noDataStateView = Utils.findRequiredViewAsType(source, R.id.noDataStateView, "field 'noDataStateView'", StateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FaceStylePicsActivity target = this.target;
    // A second unbind call throws instead of clearing twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields are reset, so any later call sees the binding as gone.
    this.target = null;

    // Every view field is reset so the activity keeps no reference to the views after unbinding.
    target.viewPager = null;
    target.preIMG = null;
    target.nextIMG = null;
    target.goShopIMG = null;
    target.curPistionTV = null;
    target.orgPicIMG = null;
    target.changePicLay = null;
    target.savePicTV = null;
    target.shareTV = null;
    target.printTV = null;
    target.selectStyleTv = null;
    target.btmOptLay = null;
    target.layoutLoading = null;
    target.lottieAnimationView = null;
    target.noDataStateView = null;

    // Each stored view loses its listener so a later click cannot call onViewClicked on the
    // unbound activity.
    preView.setOnClickListener(null);
    preView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    goShopView.setOnClickListener(null);
    goShopView = null;
    changePicView.setOnClickListener(null);
    changePicView = null;
    savePicView.setOnClickListener(null);
    savePicView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    printView.setOnClickListener(null);
    printView = null;
    selectStyleView.setOnClickListener(null);
    selectStyleView = null;
  }
}
