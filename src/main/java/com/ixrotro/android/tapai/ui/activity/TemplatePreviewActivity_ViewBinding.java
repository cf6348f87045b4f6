/*
 * Binds TemplatePreviewActivity's preview views by id and routes clicks on six of them to the
 * activity's make method. Each clickable view is looked up once, cast into its activity field, and
 * also kept in a private field here, so unbind can still remove its listener after the activity's
 * fields are cleared. The remaining views are only cast and assigned. unbind must run only once:
 * it nulls target first, so a repeat call throws IllegalStateException.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

public class TemplatePreviewActivity_ViewBinding implements Unbinder {
  private TemplatePreviewActivity target;

  /**
   * Private copies of the clickable views; unbind uses them to detach listeners because it nulls
   * the matching activity fields first.
   */
  private View makeBtnView;
  private View offImgView;
  private View makePhotoLayoutView;
  private View uploadLayoutView;
  private View cardNumLayoutView;
  private View buyBtnView;

  @UiThread
  public TemplatePreviewActivity_ViewBinding(final TemplatePreviewActivity target, View source) {
    this.target = target;

    // view is reused for each clickable lookup: findRequiredView finds it, castView checks its
    // type against the field, and the same instance then gets the listener.
    View view;
    // The description strings only feed the error message thrown when a required id is missing or
    // has the wrong type.
    view = Utils.findRequiredView(source, R.id.preview_btn_make, "field 'makeBtn' and method 'make'");
    target.makeBtn = Utils.castView(view, R.id.preview_btn_make, "field 'makeBtn'", TextView.class);
    makeBtnView = view;
    // DebouncingOnClickListener ignores a click that arrives while another click through any such
    // listener is still being handled, so a quick double tap calls make once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All six click handlers call the same make method with the clicked view, so make receives
        // whichever view fired.
        target.make(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.preview_iv_off, "field 'offImg' and method 'make'");
    target.offImg = Utils.castView(view, R.id.preview_iv_off, "field 'offImg'", ImageView.class);
    offImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.make(clickedView);
      }
    });
    // Views with no click handler are only looked up and cast.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.preview_textureview, "field 'videoView'", TextureView.class);
    target.coverImg = Utils.findRequiredViewAsType(source, R.id.preview_iv_cover, "field 'coverImg'", ImageView.class);
    target.previewBg = Utils.findRequiredViewAsType(source, R.id.preview_iv_cover_bg, "field 'previewBg'", ImageView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.preview_tv_time, "field 'timeTv'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.preview_seekbar, "field 'seekBar'", SeekBar.class);
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.preview_flayout_video, "field 'videoLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.dialog_tl_make, "field 'makePhotoLayout' and method 'make'");
    target.makePhotoLayout = Utils.castView(view, R.id.dialog_tl_make, "field 'makePhotoLayout'", RelativeLayout.class);
    makePhotoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.make(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_tl_upload, "field 'uploadLayout' and method 'make'");
    target.uploadLayout = Utils.castView(view, R.id.dialog_tl_upload, "field 'uploadLayout'", RelativeLayout.class);
    uploadLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.make(clickedView);
      }
    });
    target.addDescriptionTv = Utils.findRequiredViewAsType(source, R.id.dialog_tv_add_description, "field 'addDescriptionTv'", TextView.class);
    target.payInfoTv = Utils.findRequiredViewAsType(source, R.id.preview_tv_pay_info, "field 'payInfoTv'", TextView.class);
    target.cardNumTv = Utils.findRequiredViewAsType(source, R.id.preview_tv_card_num, "field 'cardNumTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.preview_ll_card_num, "field 'cardNumLayout' and method 'make'");
    target.cardNumLayout = Utils.castView(view, R.id.preview_ll_card_num, "field 'cardNumLayout'", LinearLayout.class);
    cardNumLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.make(clickedView);
      }
    });
    // The buy button is cast to ImageView, so the layout must declare that id as an ImageView or a
    // subclass.
    view = Utils.findRequiredView(source, R.id.preview_tv_buy, "field 'buyBtn' and method 'make'");
    target.buyBtn = Utils.castView(view, R.id.preview_tv_buy, "field 'buyBtn'", ImageView.class);
    buyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.make(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the target's fields be cleared after this.target is nulled, which marks
    // the binding as spent.
    TemplatePreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.makeBtn = null;
    target.offImg = null;
    target.videoView = null;
    target.coverImg = null;
    target.previewBg = null;
    target.timeTv = null;
    target.seekBar = null;
    target.videoLayout = null;
    target.makePhotoLayout = null;
    target.uploadLayout = null;
    target.addDescriptionTv = null;
    target.payInfoTv = null;
    target.cardNumTv = null;
    target.cardNumLayout = null;
    target.buyBtn = null;

    // Listeners are detached from the kept views so they stop referencing the activity, and then
    // the references are dropped.
    makeBtnView.setOnClickListener(null);
    makeBtnView = null;
    offImgView.setOnClickListener(null);
    offImgView = null;
    makePhotoLayoutView.setOnClickListener(null);
    makePhotoLayoutView = null;
    uploadLayoutView.setOnClickListener(null);
    uploadLayoutView = null;
    cardNumLayoutView.setOnClickListener(null);
    cardNumLayoutView = null;
    buyBtnView.setOnClickListener(null);
    buyBtnView = null;
  }
}
