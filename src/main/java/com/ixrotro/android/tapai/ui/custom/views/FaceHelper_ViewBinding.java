/*
 * Looks up each child view of a FaceHelper in a source view by resource id and stores it in the
 * matching field of the target. It also attaches listeners to the clickable ones. All click
 * listeners forward to the single target.onViewClicked(v), and iv_bg also forwards long presses to
 * onFaceBGLongClicked. Every view that gets a listener is also kept in a private field here, so
 * unbind() can detach those listeners after the target's fields are nulled. The constructor runs
 * once on the UI thread and does all binding. unbind() undoes it and may be called only once.
 */
package com.ixrotro.android.tapai.ui.custom.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.custom.face.FaceFrameLayer;

public class FaceHelper_ViewBinding implements Unbinder {
  /**
   * The bound FaceHelper. It is set to null by unbind(), and that null is the only thing that
   * marks this binding as cleared.
   */
  private FaceHelper target;

  /**
   * This field and the other *View fields below hold only the views that received a listener.
   * Views bound without a listener have no private reference here, because unbind() has nothing to
   * detach from them.
   */
  private View ivHelpView;

  private View layoutBeanTipView;

  private View layoutBeanView;

  private View vipLayView;

  private View tvFenggeView;

  private View ivBackView;

  private View ivBgView;

  private View ivPicView;

  private View ivCameraView;

  private View ivShareView;

  private View ivChangeView;

  private View ivDownView;

  private View ivLastFaceView;

  private View ivLongClickView;

  private View myCloudPhotoLayView;

  private View myEAlbumITVView;

  private View fuliTVView;

  private View makeMovieTVView;

  private View goShopIMGView;

  private View goMakeMovieIMGView;

  private View vipFuliTaskIMGView;

  private View multFaceChangeBtnView;

  @UiThread
  public FaceHelper_ViewBinding(final FaceHelper target, View source) {
    this.target = target;

    // A single local is reused for every lookup that needs both a field assignment and a listener.
    // It must be reassigned before each setOnClickListener, or the listener would land on the
    // previous view.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_help, "field 'ivHelp' and method 'onViewClicked'");
    // ivHelp is assigned the found view directly, with no castView type check, unlike the other
    // clickable views.
    target.ivHelp = view;
    ivHelpView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click's re-enable
    // has run on the main thread. Its enabled flag is shared by all such listeners, so two bound
    // views tapped almost together trigger only one onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view routes to the same onViewClicked(v). The target must tell the views
        // apart by v itself, typically its id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_bean_tip, "field 'layoutBeanTip' and method 'onViewClicked'");
    target.layoutBeanTip = Utils.castView(view, R.id.layout_bean_tip, "field 'layoutBeanTip'", LinearLayout.class);
    layoutBeanTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_bean, "field 'layoutBean' and method 'onViewClicked'");
    target.layoutBean = Utils.castView(view, R.id.layout_bean, "field 'layoutBean'", LinearLayout.class);
    layoutBeanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views bound with findRequiredViewAsType get a type check but no listener. For them unbind()
    // only nulls the target field.
    target.ivBean = Utils.findRequiredViewAsType(source, R.id.tv_bean, "field 'ivBean'", TextView.class);
    target.vipTipTV = Utils.findRequiredViewAsType(source, R.id.vipTipTV, "field 'vipTipTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vipLay, "field 'vipLay' and method 'onViewClicked'");
    target.vipLay = Utils.castView(view, R.id.vipLay, "field 'vipLay'", ViewGroup.class);
    vipLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.vipInvolidTV = Utils.findRequiredViewAsType(source, R.id.vipInvolidTV, "field 'vipInvolidTV'", TextView.class);
    target.viewLoading = Utils.findRequiredViewAsType(source, R.id.view_loading, "field 'viewLoading'", StateView.class);
    target.tvBeanAnima = Utils.findRequiredViewAsType(source, R.id.tv_bean_anima, "field 'tvBeanAnima'", TextView.class);
    target.tvLoginTip = Utils.findRequiredViewAsType(source, R.id.tv_login_tip, "field 'tvLoginTip'", TextView.class);
    target.tvLoadingTip = Utils.findRequiredViewAsType(source, R.id.tv_loading_tip, "field 'tvLoadingTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_fengge, "field 'tvFengge' and method 'onViewClicked'");
    target.tvFengge = Utils.castView(view, R.id.tv_fengge, "field 'tvFengge'", RadioButton.class);
    tvFenggeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back_btn, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back_btn, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivBgA = Utils.findRequiredViewAsType(source, R.id.iv_bg_a, "field 'ivBgA'", ImageView.class);
    target.ivBgB = Utils.findRequiredViewAsType(source, R.id.iv_bg_b, "field 'ivBgB'", ImageView.class);
    // iv_bg is the only view that gets both a click and a long-click listener, so unbind() must
    // clear both on ivBgView.
    view = Utils.findRequiredView(source, R.id.iv_bg, "field 'ivBg', method 'onViewClicked', and method 'onFaceBGLongClicked'");
    target.ivBg = Utils.castView(view, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    ivBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This long-click listener is a plain View.OnLongClickListener and is not debounced. If
    // onFaceBGLongClicked returns true, Android treats the press as consumed and does not also
    // fire the click listener on release. If it returns false, the click follows.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onFaceBGLongClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pic, "field 'ivPic' and method 'onViewClicked'");
    target.ivPic = Utils.castView(view, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    ivPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_camera, "field 'ivCamera' and method 'onViewClicked'");
    target.ivCamera = Utils.castView(view, R.id.iv_camera, "field 'ivCamera'", ImageView.class);
    ivCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_change, "field 'ivChange' and method 'onViewClicked'");
    target.ivChange = Utils.castView(view, R.id.iv_change, "field 'ivChange'", ImageView.class);
    ivChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_down, "field 'ivDown' and method 'onViewClicked'");
    target.ivDown = Utils.castView(view, R.id.iv_down, "field 'ivDown'", ImageView.class);
    ivDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivTipHistoryFace = Utils.findRequiredViewAsType(source, R.id.iv_tip_history, "field 'ivTipHistoryFace'", ImageView.class);
    target.ivTipChangeStyle = Utils.findRequiredViewAsType(source, R.id.iv_tip_change_style, "field 'ivTipChangeStyle'", ImageView.class);
    target.layoutChange = Utils.findRequiredViewAsType(source, R.id.layout_change_face, "field 'layoutChange'", RelativeLayout.class);
    target.layoutSelectPic = Utils.findRequiredViewAsType(source, R.id.layout_select_pic, "field 'layoutSelectPic'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.iv_last_face, "field 'ivLastFace' and method 'onViewClicked'");
    target.ivLastFace = Utils.castView(view, R.id.iv_last_face, "field 'ivLastFace'", ImageView.class);
    ivLastFaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'layoutLoading'", RelativeLayout.class);
    target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'lottieAnimationView'", LottieAnimationView.class);
    // Although the id and field mention a long click, this view gets only a debounced click
    // listener that goes to onViewClicked.
    view = Utils.findRequiredView(source, R.id.layoutFace_ivLongClick, "field 'ivLongClick' and method 'onViewClicked'");
    target.ivLongClick = Utils.castView(view, R.id.layoutFace_ivLongClick, "field 'ivLongClick'", ImageView.class);
    ivLongClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.myCloudPhotoLay, "field 'myCloudPhotoLay' and method 'onViewClicked'");
    target.myCloudPhotoLay = Utils.castView(view, R.id.myCloudPhotoLay, "field 'myCloudPhotoLay'", ViewGroup.class);
    myCloudPhotoLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.bannerIMGLay = Utils.findRequiredViewAsType(source, R.id.bannerIMGLay, "field 'bannerIMGLay'", ViewGroup.class);
    target.paizhaoTipIMG = Utils.findRequiredViewAsType(source, R.id.paizhaoTipIMG, "field 'paizhaoTipIMG'", ImageView.class);
    target.bannerIMG = Utils.findRequiredViewAsType(source, R.id.bannerIMG, "field 'bannerIMG'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.myEAlbumITV, "field 'myEAlbumITV' and method 'onViewClicked'");
    target.myEAlbumITV = Utils.castView(view, R.id.myEAlbumITV, "field 'myEAlbumITV'", TextView.class);
    myEAlbumITVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fuliTV, "field 'fuliTV' and method 'onViewClicked'");
    target.fuliTV = Utils.castView(view, R.id.fuliTV, "field 'fuliTV'", TextView.class);
    fuliTVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.makeMovieTV, "field 'makeMovieTV' and method 'onViewClicked'");
    target.makeMovieTV = Utils.castView(view, R.id.makeMovieTV, "field 'makeMovieTV'", TextView.class);
    makeMovieTVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.goShopIMG, "field 'goShopIMG' and method 'onViewClicked'");
    target.goShopIMG = Utils.castView(view, R.id.goShopIMG, "field 'goShopIMG'", ImageView.class);
    goShopIMGView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.goMakeMovieIMG, "field 'goMakeMovieIMG' and method 'onViewClicked'");
    target.goMakeMovieIMG = Utils.castView(view, R.id.goMakeMovieIMG, "field 'goMakeMovieIMG'", ImageView.class);
    goMakeMovieIMGView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.newTemplateTv = Utils.findRequiredViewAsType(source, R.id.face_tv_new_template, "field 'newTemplateTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vipFuliTaskIMG, "field 'vipFuliTaskIMG' and method 'onViewClicked'");
    target.vipFuliTaskIMG = Utils.castView(view, R.id.vipFuliTaskIMG, "field 'vipFuliTaskIMG'", ImageView.class);
    vipFuliTaskIMGView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.multFaceChangeBtn, "field 'multFaceChangeBtn' and method 'onViewClicked'");
    target.multFaceChangeBtn = Utils.castView(view, R.id.multFaceChangeBtn, "field 'multFaceChangeBtn'", ImageView.class);
    multFaceChangeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This last binding has no listener. multFaceFrameLayer is a FaceFrameLayer, so castView's
    // type check also rejects a plain ViewGroup placed under this id.
    target.multFaceFrameLayer = Utils.findRequiredViewAsType(source, R.id.multFaceFrameLayer, "field 'multFaceFrameLayer'", FaceFrameLayer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FaceHelper target = this.target;
    // A second unbind() finds target already null and throws, so callers must call it exactly once
    // per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The instance field is cleared first, while the local copy is used to null the target's
    // fields. Any later unbind() therefore fails fast even if this one throws midway.
    this.target = null;

    // Every field assigned in the constructor is nulled, including those without listeners. This
    // lets the target drop its view references once the views are gone.
    target.ivHelp = null;
    target.layoutBeanTip = null;
    target.layoutBean = null;
    target.ivBean = null;
    target.vipTipTV = null;
    target.vipLay = null;
    target.vipInvolidTV = null;
    target.viewLoading = null;
    target.tvBeanAnima = null;
    target.tvLoginTip = null;
    target.tvLoadingTip = null;
    target.tvFengge = null;
    target.ivBack = null;
    target.ivBgA = null;
    target.ivBgB = null;
    target.ivBg = null;
    target.ivPic = null;
    target.ivCamera = null;
    target.ivShare = null;
    target.ivChange = null;
    target.ivDown = null;
    target.ivTipHistoryFace = null;
    target.ivTipChangeStyle = null;
    target.layoutChange = null;
    target.layoutSelectPic = null;
    target.ivLastFace = null;
    target.layoutLoading = null;
    target.lottieAnimationView = null;
    target.ivLongClick = null;
    target.myCloudPhotoLay = null;
    target.bannerIMGLay = null;
    target.paizhaoTipIMG = null;
    target.bannerIMG = null;
    target.myEAlbumITV = null;
    target.fuliTV = null;
    target.makeMovieTV = null;
    target.goShopIMG = null;
    target.goMakeMovieIMG = null;
    target.newTemplateTv = null;
    target.vipFuliTaskIMG = null;
    target.multFaceChangeBtn = null;
    target.multFaceFrameLayer = null;

    // Each anonymous listener captures the final target parameter. Removing the listeners stops
    // the views from keeping the FaceHelper reachable after unbind. The private view fields are
    // nulled afterwards for the same reason.
    ivHelpView.setOnClickListener(null);
    ivHelpView = null;
    layoutBeanTipView.setOnClickListener(null);
    layoutBeanTipView = null;
    layoutBeanView.setOnClickListener(null);
    layoutBeanView = null;
    vipLayView.setOnClickListener(null);
    vipLayView = null;
    tvFenggeView.setOnClickListener(null);
    tvFenggeView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivBgView.setOnClickListener(null);
    // iv_bg is the only view with a long-click listener, so it is also the only one that needs
    // setOnLongClickListener(null).
    ivBgView.setOnLongClickListener(null);
    ivBgView = null;
    ivPicView.setOnClickListener(null);
    ivPicView = null;
    ivCameraView.setOnClickListener(null);
    ivCameraView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    ivChangeView.setOnClickListener(null);
    ivChangeView = null;
    ivDownView.setOnClickListener(null);
    ivDownView = null;
    ivLastFaceView.setOnClickListener(null);
    ivLastFaceView = null;
    ivLongClickView.setOnClickListener(null);
    ivLongClickView = null;
    myCloudPhotoLayView.setOnClickListener(null);
    myCloudPhotoLayView = null;
    myEAlbumITVView.setOnClickListener(null);
    myEAlbumITVView = null;
    fuliTVView.setOnClickListener(null);
    fuliTVView = null;
    makeMovieTVView.setOnClickListener(null);
    makeMovieTVView = null;
    goShopIMGView.setOnClickListener(null);
    goShopIMGView = null;
    goMakeMovieIMGView.setOnClickListener(null);
    goMakeMovieIMGView = null;
    vipFuliTaskIMGView.setOnClickListener(null);
    vipFuliTaskIMGView = null;
    multFaceChangeBtnView.setOnClickListener(null);
    multFaceChangeBtnView = null;
  }
}
