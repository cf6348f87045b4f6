/*
 * Binds the nine views of one template list row to the fields of
 * FaceAlbumTempletAdapter.ViewHolder, and releases them again. The constructor looks up each view
 * by id inside source and stores it on the holder. unbind later nulls those same fields and drops
 * its own holder reference, so each binding can be cleared only once.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;
import com.ixrotro.lib.ui.circleprogress.CircleProgressBar;

public class FaceAlbumTempletAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder that the constructor filled, so that unbind can reach it. A null value marks
   * the binding as already cleared.
   */
  private FaceAlbumTempletAdapter.ViewHolder target;

  @UiThread
  public FaceAlbumTempletAdapter$ViewHolder_ViewBinding(FaceAlbumTempletAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails when the id is absent under source or the view has another class, and the
    // quoted field name appears in that error.
    target.downloadCoverLay = Utils.findRequiredViewAsType(source, R.id.templet_rl_down, "field 'downloadCoverLay'", RelativeLayout.class);
    target.progressLay = Utils.findRequiredViewAsType(source, R.id.templet_rl_progress, "field 'progressLay'", RelativeLayout.class);
    target.coverIMG = Utils.findRequiredViewAsType(source, R.id.templet_iv_cover, "field 'coverIMG'", ImageView.class);
    target.mvNameTV = Utils.findRequiredViewAsType(source, R.id.templet_tv_title, "field 'mvNameTV'", TextView.class);
    target.hotImg = Utils.findRequiredViewAsType(source, R.id.templet_iv_hot, "field 'hotImg'", ImageView.class);
    target.vipImg = Utils.findRequiredViewAsType(source, R.id.templet_iv_vip, "field 'vipImg'", ImageView.class);
    target.circleProgress = Utils.findRequiredViewAsType(source, R.id.templet_progressbar, "field 'circleProgress'", CircleProgressBar.class);
    target.adUnlockIv=Utils.findRequiredViewAsType(source,R.id.templet_iv_ad_unlock,"field 'adUnlockIv'",ImageView.class);
    target.limitTimeUnlockIv = Utils.findRequiredViewAsType(source,R.id.templet_iv_limit_time,"field 'limitTimeUnlockIv'",ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FaceAlbumTempletAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so a field added above also needs a
    // matching line below.
    target.downloadCoverLay = null;
    target.progressLay = null;
    target.coverIMG = null;
    target.mvNameTV = null;
    target.hotImg = null;
    target.vipImg = null;
    target.circleProgress = null;
    target.adUnlockIv = null;
    target.limitTimeUnlockIv=null;
  }
}
