/*
 * Binds the video-record screen's views to fields of VideoRecordActivity and sends clicks from
 * seven views to the activity's one onViewClicked handler. unbind undoes all of this. The
 * constructor finds each view by resource id inside the given source view, and it fails at once if
 * a required view is missing or has the wrong type. Each clickable view is kept in a field of this
 * class so that unbind can remove its listener later. unbind may run only once, because a second
 * call throws.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.custom.widget.ShapeImageView;
import com.ixrotro.android.tapai.ui.custom.widget.ViewPagerDisableScroll;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class VideoRecordActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity so unbind can clear its fields. unbind sets it to null, and that null
   * is how a repeated unbind is detected.
   */
  private VideoRecordActivity targetActivity;

  /**
   * Every view that gets a click listener is stored here. Four of them (music, sticker, play,
   * close) have no field on the activity, so this class holds their only reference.
   */
  private View recordIMBtnView;
  private View switchCameraBtnView;
  private View guideLayoutView;
  private View selectMusicLayView;
  private View rlSelectStickerView;
  private View playButtonView;
  private View closeButtonView;

  @UiThread
  public VideoRecordActivity_ViewBinding(VideoRecordActivity targetActivity, View source) {
    this.targetActivity = targetActivity;

    targetActivity.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPagerDisableScroll.class);
    targetActivity.smartTabs = Utils.findRequiredViewAsType(source, R.id.smartTabs, "field 'smartTabs'", SmartTabLayout.class);
    // The description names both the field and the click method, so a failed lookup reports both
    // uses of this id. Finding the view and checking its type are done as separate steps through
    // findRequiredView and castView.
    View recordIMBtnView = Utils.findRequiredView(source, R.id.recordIMBtn, "field 'recordIMBtn' and method 'onViewClicked'");
    targetActivity.recordIMBtn = Utils.castView(recordIMBtnView, R.id.recordIMBtn, "field 'recordIMBtn'", ImageView.class);
    this.recordIMBtnView = recordIMBtnView;
    // Each listener passes the clicked view to the same onViewClicked method, so the activity must
    // tell the buttons apart by view id. ButterKnife's debouncing listener drops rapid repeat
    // clicks.
    recordIMBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        targetActivity.onViewClicked(clickedView);
      }
    });
    View switchCameraBtnView = Utils.findRequiredView(source, R.id.switchCameraBtn, "field 'switchCameraBtn' and method 'onViewClicked'");
    targetActivity.switchCameraBtn = Utils.castView(switchCameraBtnView, R.id.switchCameraBtn, "field 'switchCameraBtn'", ImageView.class);
    this.switchCameraBtnView = switchCameraBtnView;
    switchCameraBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        targetActivity.onViewClicked(clickedView);
      }
    });
    targetActivity.recordBtnlay = Utils.findRequiredViewAsType(source, R.id.recordBtnlay, "field 'recordBtnlay'", RelativeLayout.class);
    targetActivity.btmLay = Utils.findRequiredViewAsType(source, R.id.btmLay, "field 'btmLay'", LinearLayout.class);
    targetActivity.selectMusicIMG = Utils.findRequiredViewAsType(source, R.id.selectMusicIMG, "field 'selectMusicIMG'", ImageView.class);
    targetActivity.ivSelectSticker = Utils.findRequiredViewAsType(source, R.id.ivSelectSticker, "field 'ivSelectSticker'", ShapeImageView.class);
    View guideLayoutView = Utils.findRequiredView(source, R.id.moodrecord_rl_guide, "field 'guideLayout' and method 'onViewClicked'");
    targetActivity.guideLayout = Utils.castView(guideLayoutView, R.id.moodrecord_rl_guide, "field 'guideLayout'", RelativeLayout.class);
    this.guideLayoutView = guideLayoutView;
    guideLayoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        targetActivity.onViewClicked(clickedView);
      }
    });
    targetActivity.guideVideoView = Utils.findRequiredViewAsType(source, R.id.moodrecord_videoView_guide, "field 'guideVideoView'", TextureView.class);
    // This view is bound only for its click, so the activity gets no field for it.
    selectMusicLayView = Utils.findRequiredView(source, R.id.selectMusicLay, "method 'onViewClicked'");
    selectMusicLayView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        targetActivity.onViewClicked(clickedView);
      }
    });
    rlSelectStickerView = Utils.findRequiredView(source, R.id.rlSelectSticker, "method 'onViewClicked'");
    rlSelectStickerView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        targetActivity.onViewClicked(clickedView);
      }
    });
    playButtonView = Utils.findRequiredView(source, R.id.moodrecord_tv_play, "method 'onViewClicked'");
    playButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        targetActivity.onViewClicked(clickedView);
      }
    });
    closeButtonView = Utils.findRequiredView(source, R.id.moodrecord_tv_close, "method 'onViewClicked'");
    closeButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        targetActivity.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper public void unbind() {
    VideoRecordActivity targetActivity = this.targetActivity;
    if (targetActivity == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding clears its own reference first, so any later unbind call hits the check above
    // and throws.
    this.targetActivity = null;

    // Nulling the activity's fields stops it from touching views that belong to a layout that is
    // no longer bound.
    targetActivity.viewPager = null;
    targetActivity.smartTabs = null;
    targetActivity.recordIMBtn = null;
    targetActivity.switchCameraBtn = null;
    targetActivity.recordBtnlay = null;
    targetActivity.btmLay = null;
    targetActivity.selectMusicIMG = null;
    targetActivity.ivSelectSticker = null;
    targetActivity.guideLayout = null;
    targetActivity.guideVideoView = null;

    // The listeners must be removed before the references are dropped. Each anonymous listener
    // captures targetActivity, so a view that kept its listener would keep the activity reachable.
    recordIMBtnView.setOnClickListener(null);
    recordIMBtnView = null;
    switchCameraBtnView.setOnClickListener(null);
    switchCameraBtnView = null;
    guideLayoutView.setOnClickListener(null);
    guideLayoutView = null;
    selectMusicLayView.setOnClickListener(null);
    selectMusicLayView = null;
    rlSelectStickerView.setOnClickListener(null);
    rlSelectStickerView = null;
    playButtonView.setOnClickListener(null);
    playButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
