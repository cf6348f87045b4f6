/*
 * Extends the post detail base binding with the video player views of VideoDetailActivity. The
 * base constructor runs first, and unbind clears this class's fields before handing off to the
 * base. Seven clickable views forward to the activity's onViewClicked2, which must tell them apart
 * by id: the video surface, the lyrics view, the play, full screen, scroll-to-top and
 * exit-full-screen buttons, and the double-tap guide image. Each listener holder is kept in a
 * private field so it can be detached on unbind.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.activity.postdetail.PostDetailBaseActitvity_ViewBinding;
import com.ixrotro.android.tapai.ui.custom.widget.PulDownCloseView;
import com.melnykov.fab.FloatingActionButton;

import me.wcy.lrcview.LrcView;

public class VideoDetailActivity_ViewBinding extends PostDetailBaseActitvity_ViewBinding {
  /**
   * Separate from the base class's own reference; this level checks and nulls its own, so a
   * repeated unbind is caught here before the base is reached.
   */
  private VideoDetailActivity target;

  /**
   * Holders for views whose click listener unbind must remove; each one matches a bound activity
   * field.
   */
  private View videoViewClickView;

  private View lrcViewClickView;

  private View videoPlayBtnView;

  private View videoFullScreenBtnView;

  private View fabToTopView;

  private View doubleGuideImView;

  private View exitFullIvView;

  @UiThread
  public VideoDetailActivity_ViewBinding(VideoDetailActivity target, View source) {
    // Java requires this call first; it gives the base binding the same target and source.
    super(target, source);

    this.target = target;

    // Each required lookup throws if the id is missing from the layout or the view has a different
    // type, so a layout change shows up at bind time.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", PulDownCloseView.class);
    target.parentLay = Utils.findRequiredViewAsType(source, R.id.parent_lay, "field 'parentLay'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.videoParentView = Utils.findRequiredViewAsType(source, R.id.videoParentView, "field 'videoParentView'", FrameLayout.class);
    View view;
    // The video surface itself is clickable, so taps on the playing video reach onViewClicked2
    // just as the buttons do.
    view = Utils.findRequiredView(source, R.id.videoView, "field 'videoView' and method 'onViewClicked2'");
    target.videoView = Utils.castView(view, R.id.videoView, "field 'videoView'", TextureView.class);
    videoViewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked2(v);
      }
    });
    // The lyrics view is both a field and a click target, hence the separate lookup and cast.
    view = Utils.findRequiredView(source, R.id.lrcView, "field 'lrcView' and method 'onViewClicked2'");
    target.lrcView = Utils.castView(view, R.id.lrcView, "field 'lrcView'", LrcView.class);
    lrcViewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked2(v);
      }
    });
    target.loveAnimIMG = Utils.findRequiredViewAsType(source, R.id.loveAnimIMG, "field 'loveAnimIMG'", ImageView.class);
    target.videoShowIMG = Utils.findRequiredViewAsType(source, R.id.videoShowIMG, "field 'videoShowIMG'", ImageView.class);
    // Play and full screen buttons share the same handler; the activity switches on their ids.
    view = Utils.findRequiredView(source, R.id.video_iv_play, "field 'videoPlayBtn' and method 'onViewClicked2'");
    target.videoPlayBtn = Utils.castView(view, R.id.video_iv_play, "field 'videoPlayBtn'", ImageView.class);
    videoPlayBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked2(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_iv_full_screen, "field 'videoFullScreenBtn' and method 'onViewClicked2'");
    target.videoFullScreenBtn = Utils.castView(view, R.id.video_iv_full_screen, "field 'videoFullScreenBtn'", ImageView.class);
    videoFullScreenBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked2(v);
      }
    });
    // Time label, seek bar and progress row are plain fields with no listeners.
    target.videoTimeTv = Utils.findRequiredViewAsType(source, R.id.video_tv_time, "field 'videoTimeTv'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.video_seekbar, "field 'seekBar'", SeekBar.class);
    target.videoProgressRlayout = Utils.findRequiredViewAsType(source, R.id.video_rl_progress, "field 'videoProgressRlayout'", LinearLayout.class);
    target.videoLoadingProgBar = Utils.findRequiredViewAsType(source, R.id.videoLoadingProgBar, "field 'videoLoadingProgBar'", ProgressBar.class);
    // The cast requires the layout to use this FloatingActionButton class under the floattotop id.
    view = Utils.findRequiredView(source, R.id.floattotop, "field 'fabToTop' and method 'onViewClicked2'");
    target.fabToTop = Utils.castView(view, R.id.floattotop, "field 'fabToTop'", FloatingActionButton.class);
    fabToTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked2(v);
      }
    });
    target.doubleGuideLay = Utils.findRequiredViewAsType(source, R.id.double_chick_guideing, "field 'doubleGuideLay'", RelativeLayout.class);
    target.mdoubleLottieAnimationView = Utils.findRequiredViewAsType(source, R.id.double_chick_animation_view, "field 'mdoubleLottieAnimationView'", LottieAnimationView.class);
    // Only the double-tap guide image takes clicks; its decline counterpart below is bound as a
    // plain field.
    view = Utils.findRequiredView(source, R.id.double_chick_guide_im, "field 'doubleGuideIm' and method 'onViewClicked2'");
    target.doubleGuideIm = Utils.castView(view, R.id.double_chick_guide_im, "field 'doubleGuideIm'", ImageView.class);
    doubleGuideImView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked2(v);
      }
    });
    target.declineGuideLay = Utils.findRequiredViewAsType(source, R.id.decline_guideing, "field 'declineGuideLay'", RelativeLayout.class);
    target.mdeclineLottieAnimationView = Utils.findRequiredViewAsType(source, R.id.decline_animation_view, "field 'mdeclineLottieAnimationView'", LottieAnimationView.class);
    target.declineGuideIm = Utils.findRequiredViewAsType(source, R.id.decline_guide_im, "field 'declineGuideIm'", ImageView.class);
    // Bound as the general ViewGroup type, so any container under this id passes the cast.
    target.progressLLayout = Utils.findRequiredViewAsType(source, R.id.video_ll_progress, "field 'progressLLayout'", ViewGroup.class);
    // Exit full screen is the seventh and last clickable view; its holder is detached last in
    // unbind.
    view = Utils.findRequiredView(source, R.id.video_iv_exit_full, "field 'exitFullIv' and method 'onViewClicked2'");
    target.exitFullIv = Utils.castView(view, R.id.video_iv_exit_full, "field 'exitFullIv'", ImageView.class);
    exitFullIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked2(v);
      }
    });
    // The full screen and default containers are plain fields with no listeners.
    target.fullview_container = Utils.findRequiredViewAsType(source, R.id.fullview_container, "field 'fullview_container'", FrameLayout.class);
    target.defview_container = Utils.findRequiredViewAsType(source, R.id.defview_container, "field 'defview_container'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // Copying to a local and nulling first means a second call throws here, before the base
    // binding is touched.
    VideoDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every activity field bound above is cleared, so the activity no longer references these
    // views.
    target.rootView = null;
    target.parentLay = null;
    target.scrollView = null;
    target.videoParentView = null;
    target.videoView = null;
    target.lrcView = null;
    target.loveAnimIMG = null;
    target.videoShowIMG = null;
    target.videoPlayBtn = null;
    target.videoFullScreenBtn = null;
    target.videoTimeTv = null;
    target.seekBar = null;
    target.videoProgressRlayout = null;
    target.videoLoadingProgBar = null;
    target.fabToTop = null;
    target.doubleGuideLay = null;
    target.mdoubleLottieAnimationView = null;
    target.doubleGuideIm = null;
    target.declineGuideLay = null;
    target.mdeclineLottieAnimationView = null;
    target.declineGuideIm = null;
    target.progressLLayout = null;
    target.exitFullIv = null;
    target.fullview_container = null;
    target.defview_container = null;

    // Detaching each listener drops the anonymous class that holds the activity, so these views
    // stop forwarding clicks.
    videoViewClickView.setOnClickListener(null);
    videoViewClickView = null;
    lrcViewClickView.setOnClickListener(null);
    lrcViewClickView = null;
    videoPlayBtnView.setOnClickListener(null);
    videoPlayBtnView = null;
    videoFullScreenBtnView.setOnClickListener(null);
    videoFullScreenBtnView = null;
    fabToTopView.setOnClickListener(null);
    fabToTopView = null;
    doubleGuideImView.setOnClickListener(null);
    doubleGuideImView = null;
    exitFullIvView.setOnClickListener(null);
    exitFullIvView = null;

    // Runs last so the base binding clears its own part after this level; without it the inherited
    // views would stay bound.
    super.unbind();
  }
}
