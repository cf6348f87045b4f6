/*
 * Copies each required child view of a music-list row into the matching public field of
 * VideoPubMusicListAdapter.ViewHolder, and clears those fields again in unbind. Butter Knife's
 * Utils lookups throw an exception naming the field when an id is absent or the view has another
 * type, so the row layout must contain all nine ids. unbind may run only once per binding: it
 * drops the stored holder first, so a second call throws.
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
import com.ixrotro.android.tapai.ui.custom.widget.ShapeImageView;
import com.ixrotro.lib.ui.circleprogress.CircleProgressBar;

public class VideoPubMusicListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; it is non-null from construction until unbind, and null afterwards marks
   * the bindings as cleared.
   */
  private VideoPubMusicListAdapter.ViewHolder target;

  @UiThread
  public VideoPubMusicListAdapter$ViewHolder_ViewBinding(VideoPubMusicListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.coverIMGParent = Utils.findRequiredViewAsType(source, R.id.coverIMGParent, "field 'coverIMGParent'", RoundRelativeLayout.class);
    target.downloadCoverLay = Utils.findRequiredViewAsType(source, R.id.downloadCoverLay, "field 'downloadCoverLay'", RoundRelativeLayout.class);
    target.coverIMG = Utils.findRequiredViewAsType(source, R.id.coverIMG, "field 'coverIMG'", ShapeImageView.class);
    target.musicNameTV = Utils.findRequiredViewAsType(source, R.id.musicNameTV, "field 'musicNameTV'", TextView.class);
    target.noDownloadFlagIMG = Utils.findRequiredViewAsType(source, R.id.noDownloadFlagIMG, "field 'noDownloadFlagIMG'", ImageView.class);
    target.circleProgress = Utils.findRequiredViewAsType(source, R.id.circleProgress, "field 'circleProgress'", CircleProgressBar.class);
    target.preDownloadingIMG = Utils.findRequiredViewAsType(source, R.id.preDownloadingIMG, "field 'preDownloadingIMG'", ImageView.class);
    target.dlFailedFlagIMG = Utils.findRequiredViewAsType(source, R.id.dlFailedFlagIMG, "field 'dlFailedFlagIMG'", ImageView.class);
    // Fetched without a type check because the field is declared as a plain View.
    target.noDLCoverView = Utils.findRequiredView(source, R.id.noDLCoverView, "field 'noDLCoverView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPubMusicListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated unbind stops at the guard above.
    this.target = null;

    target.coverIMGParent = null;
    target.downloadCoverLay = null;
    target.coverIMG = null;
    target.musicNameTV = null;
    target.noDownloadFlagIMG = null;
    target.circleProgress = null;
    target.preDownloadingIMG = null;
    target.dlFailedFlagIMG = null;
    target.noDLCoverView = null;
  }
}
