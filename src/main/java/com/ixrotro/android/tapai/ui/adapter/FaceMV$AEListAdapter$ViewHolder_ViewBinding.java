/*
 * Binds each view field of the adapter's ViewHolder to its view in an item layout, and later
 * releases those views. The constructor looks up every view by id under the given root and stores
 * it on the holder. unbind clears those fields and the held target, so it can succeed only once
 * per binding.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundRelativeLayout;
import com.ixrotro.android.tapai.R;
import com.ixrotro.lib.ui.circleprogress.CircleProgressBar;

public class FaceMV$AEListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * This is the holder whose fields are filled. unbind sets it to null, and that null also marks
   * the binding as already cleared.
   */
  private FaceMV$AEListAdapter.ViewHolder target;

  @UiThread
  public FaceMV$AEListAdapter$ViewHolder_ViewBinding(FaceMV$AEListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent under source or the
    // view is not of the stated class. The item layout must therefore contain all eleven views.
    target.coverIMGParent = Utils.findRequiredViewAsType(source, R.id.coverIMGParent, "field 'coverIMGParent'", RoundRelativeLayout.class);
    target.downloadCoverLay = Utils.findRequiredViewAsType(source, R.id.downloadCoverLay, "field 'downloadCoverLay'", RoundRelativeLayout.class);
    target.coverIMG = Utils.findRequiredViewAsType(source, R.id.coverIMG, "field 'coverIMG'", ImageView.class);
    target.mvNameTV = Utils.findRequiredViewAsType(source, R.id.mvNameTV, "field 'mvNameTV'", TextView.class);
    target.noDownloadFlagIMG = Utils.findRequiredViewAsType(source, R.id.noDownloadFlagIMG, "field 'noDownloadFlagIMG'", ImageView.class);
    target.circleProgress = Utils.findRequiredViewAsType(source, R.id.circleProgress, "field 'circleProgress'", CircleProgressBar.class);
    target.preDownloadingIMG = Utils.findRequiredViewAsType(source, R.id.preDownloadingIMG, "field 'preDownloadingIMG'", ImageView.class);
    target.dlFailedFlagIMG = Utils.findRequiredViewAsType(source, R.id.dlFailedFlagIMG, "field 'dlFailedFlagIMG'", ImageView.class);
    target.hotFlagIMG = Utils.findRequiredViewAsType(source, R.id.hotFlagIMG, "field 'hotFlagIMG'", ImageView.class);
    // Here the field names differ from the layout ids, so renaming an id in the layout means
    // changing only the id argument.
    target.payIconImg = Utils.findRequiredViewAsType(source, R.id.iv_pay_icon, "field 'payIconImg'", ImageView.class);
    target.unlocklabelIv = Utils.findRequiredViewAsType(source, R.id.templet_iv_unlock_label, "field 'unlocklabelIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FaceMV$AEListAdapter.ViewHolder target = this.target;
    // A second call finds null and throws, rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every reference lets the item views be collected even if the holder object outlives
    // them.
    target.coverIMGParent = null;
    target.downloadCoverLay = null;
    target.coverIMG = null;
    target.mvNameTV = null;
    target.noDownloadFlagIMG = null;
    target.circleProgress = null;
    target.preDownloadingIMG = null;
    target.dlFailedFlagIMG = null;
    target.hotFlagIMG = null;
    target.payIconImg = null;
    target.unlocklabelIv = null;
  }
}
