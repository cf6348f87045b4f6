/*
 * Binds the views of a FaceChargeMoviePreviewDialog from a source view into the dialog's fields,
 * and sends taps on five of those views to the dialog's single onViewClicked method. The
 * constructor looks up each required view by id and casts it into the matching target field. For
 * each clickable view it keeps a private reference and attaches a DebouncingOnClickListener.
 * unbind clears the target fields and detaches every listener. It works only once per instance,
 * because a second call finds target already null and throws.
 */
package com.ixrotro.android.tapai.ui.dialoglayout.flycodialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

public class FaceChargeMoviePreviewDialog_ViewBinding implements Unbinder {
  /**
   * The dialog whose fields are filled. unbind sets it to null, and that null is what marks the
   * bindings as cleared.
   */
  private FaceChargeMoviePreviewDialog target;

  /**
   * The clickable views are held here so that unbind can still reach them and remove their
   * listeners after the target's fields have been nulled.
   */
  private View viewVideo;

  private View viewPlayCtr;

  private View viewCardNumLayout;

  private View viewBuy;

  private View viewOff;

  @UiThread
  public FaceChargeMoviePreviewDialog_ViewBinding(final FaceChargeMoviePreviewDialog target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the layout lacks this id. The description string is only used in
    // that error message.
    view = Utils.findRequiredView(source, R.id.videoView, "field 'videoView' and method 'onViewClicked'");
    target.videoView = Utils.castView(view, R.id.videoView, "field 'videoView'", TextureView.class);
    viewVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The id constant is R.id.palyCtrIMG while the field is playCtrIMG. This line ties the two
    // together, so renaming either side means editing it here.
    view = Utils.findRequiredView(source, R.id.palyCtrIMG, "field 'playCtrIMG' and method 'onViewClicked'");
    target.playCtrIMG = Utils.castView(view, R.id.palyCtrIMG, "field 'playCtrIMG'", ImageView.class);
    viewPlayCtr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These two views receive no clicks, so they are bound by type in one call and no private
    // reference is kept for them.
    target.videoShowIMG = Utils.findRequiredViewAsType(source, R.id.videoShowIMG, "field 'videoShowIMG'", ImageView.class);
    target.cardNumTv = Utils.findRequiredViewAsType(source, R.id.preview_tv_card_num, "field 'cardNumTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.preview_ll_card_num, "field 'cardNumLayout' and method 'onViewClicked'");
    target.cardNumLayout = Utils.castView(view, R.id.preview_ll_card_num, "field 'cardNumLayout'", LinearLayout.class);
    viewCardNumLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.preview_tv_buy, "field 'buyBtn' and method 'onViewClicked'");
    target.buyBtn = Utils.castView(view, R.id.preview_tv_buy, "field 'buyBtn'", ImageView.class);
    viewBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This close view has no field in the dialog and is bound only for its click, so viewOff is
    // the only reference to it.
    view = Utils.findRequiredView(source, R.id.preview_iv_off, "method 'onViewClicked'");
    viewOff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FaceChargeMoviePreviewDialog target = this.target;
    // A second unbind, or an unbind after clearing, stops here before touching any nulled
    // reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.playCtrIMG = null;
    target.videoShowIMG = null;
    target.cardNumTv = null;
    target.cardNumLayout = null;
    target.buyBtn = null;

    // Each anonymous listener captures target, so removing it breaks the link from the views back
    // to the dialog.
    viewVideo.setOnClickListener(null);
    viewVideo = null;
    viewPlayCtr.setOnClickListener(null);
    viewPlayCtr = null;
    viewCardNumLayout.setOnClickListener(null);
    viewCardNumLayout = null;
    viewBuy.setOnClickListener(null);
    viewBuy = null;
    viewOff.setOnClickListener(null);
    viewOff = null;
  }
}
