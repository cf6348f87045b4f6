/*
 * Binds EmoticonShareDialog's image field and puts debounced click listeners on three views, all
 * forwarding to onViewClicked; unbind reverses this once. Only the image becomes a dialog field,
 * and the clickable views are held here solely so unbind can clear their listeners.
 */
package com.ixrotro.android.tapai.ui.dialoglayout.flycodialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

public class EmoticonShareDialog_ViewBinding implements Unbinder {
  private EmoticonShareDialog target;

  private View viewDialogTvCollection;

  private View viewDialogLlOpenQq;

  private View viewDialogLlOpenWx;

  @UiThread
  public EmoticonShareDialog_ViewBinding(EmoticonShareDialog target, View source) {
    this.target = target;

    View view;
    // Looks up and casts in one step, failing with the description if the id is missing or the
    // view has another type.
    target.emoticonIv = Utils.findRequiredViewAsType(source, R.id.dialog_iv_emoticon, "field 'emoticonIv'", ImageView.class);
    // The description names only the method because this view has no field on the dialog.
    view = Utils.findRequiredView(source, R.id.dialog_tv_collection, "method 'onViewClicked'");
    viewDialogTvCollection = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View clickedView) {
            target.onViewClicked(clickedView);
          }
        });
    view = Utils.findRequiredView(source, R.id.dialog_ll_open_qq, "method 'onViewClicked'");
    viewDialogLlOpenQq = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View clickedView) {
            target.onViewClicked(clickedView);
          }
        });
    view = Utils.findRequiredView(source, R.id.dialog_ll_open_wx, "method 'onViewClicked'");
    viewDialogLlOpenWx = view;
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
    EmoticonShareDialog target = this.target;
    // The first unbind nulls target, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emoticonIv = null;

    // Clearing the listeners stops these views from keeping the dialog reachable.
    viewDialogTvCollection.setOnClickListener(null);
    viewDialogTvCollection = null;
    viewDialogLlOpenQq.setOnClickListener(null);
    viewDialogLlOpenQq = null;
    viewDialogLlOpenWx.setOnClickListener(null);
    viewDialogLlOpenWx = null;
  }
}
