/*
 * Binds twenty-five views found under source into fields of VoiceTubeWidget and attaches
 * debouncing click listeners to eleven of them, all forwarding to the single
 * target.onViewClicked(View). Each clickable view is also kept in a private field here, so unbind
 * can detach its listener after the target's fields are cleared. The constructor runs on the UI
 * thread and must come before unbind. unbind may run only once; a second call throws
 * IllegalStateException because target is already null.
 */
package com.ixrotro.android.tapai.ui.custom.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundTextView;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.custom.widget.AudioWaveView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class VoiceTubeWidget_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards means the bindings are already
   * released.
   */
  private VoiceTubeWidget target;

  /**
   * Each of these fields holds one clickable view. There are eleven in all, and each is used in
   * unbind to detach its listener.
   */
  private View selectedDemoticonView;

  private View deleteEmoticonView;

  private View voiceTubeView;

  private View keyboardView;

  private View emoticonView;

  private View recordBtnView;

  private View voiceTubeDownView;

  private View guideView;

  private View closeGuideView;

  private View changePhotoView;

  @UiThread
  public VoiceTubeWidget_ViewBinding(final VoiceTubeWidget target, View source) {
    this.target = target;

    View view;
    target.commentET = Utils.findRequiredViewAsType(source, R.id.commentET, "field 'commentET'", EditText.class);
    // findRequiredView throws if the id is absent, and castView throws if the view is not an
    // ImageView; both put the quoted description in the error message.
    view = Utils.findRequiredView(source, R.id.selectedDemoticonIMG, "field 'selectedDemoticonImg' and method 'onViewClicked'");
    target.selectedDemoticonImg = Utils.castView(view, R.id.selectedDemoticonIMG, "field 'selectedDemoticonImg'", ImageView.class);
    selectedDemoticonView = view;
    // Taps arriving in the same main-thread frame are collapsed into one call, and the tapped view
    // itself is passed on, so onViewClicked gets the same argument type from all eleven sources.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The field name and the id differ here: deleteEmoticonIMG is bound from deleteIMG. The same
    // holds for keyboardIMG from modeIMG, emoticonTab from emoticonSmartTabs and guideImg from
    // change_face_guide. Renaming either side means updating the id reference and the description
    // string together.
    view = Utils.findRequiredView(source, R.id.deleteIMG, "field 'deleteEmoticonIMG' and method 'onViewClicked'");
    target.deleteEmoticonIMG = Utils.castView(view, R.id.deleteIMG, "field 'deleteEmoticonIMG'", ImageView.class);
    deleteEmoticonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.voiceTubeIMG, "field 'voiceTubeIMG' and method 'onViewClicked'");
    target.voiceTubeIMG = Utils.castView(view, R.id.voiceTubeIMG, "field 'voiceTubeIMG'", ImageView.class);
    voiceTubeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.modeIMG, "field 'keyboardIMG' and method 'onViewClicked'");
    target.keyboardIMG = Utils.castView(view, R.id.modeIMG, "field 'keyboardIMG'", ImageView.class);
    keyboardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.emoticonIMG, "field 'emoticonIMG' and method 'onViewClicked'");
    target.emoticonIMG = Utils.castView(view, R.id.emoticonIMG, "field 'emoticonIMG'", ImageView.class);
    emoticonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // findRequiredViewAsType does the lookup and the type check in one call; it is used for views
    // that need only a field and no click listener.
    target.recordDontProgress = Utils.findRequiredViewAsType(source, R.id.recordDontProgress, "field 'recordDontProgress'", DonutProgress.class);
    view = Utils.findRequiredView(source, R.id.recordBtn, "field 'recordBtn' and method 'onViewClicked'");
    // The view with this id must be a RoundTextView in the layout, or castView throws.
    target.recordBtn = Utils.castView(view, R.id.recordBtn, "field 'recordBtn'", RoundTextView.class);
    recordBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.leftVoiceBopuView = Utils.findRequiredViewAsType(source, R.id.leftVoiceBopuView, "field 'leftVoiceBopuView'", AudioWaveView.class);
    target.rVoiceBopuView = Utils.findRequiredViewAsType(source, R.id.rVoiceBopuView, "field 'rVoiceBopuView'", AudioWaveView.class);
    target.recordProgLay = Utils.findRequiredViewAsType(source, R.id.recordProgLay, "field 'recordProgLay'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.voiceTubeDownIMG, "field 'voiceTubeDownIMG' and method 'onViewClicked'");
    target.voiceTubeDownIMG = Utils.castView(view, R.id.voiceTubeDownIMG, "field 'voiceTubeDownIMG'", ImageView.class);
    voiceTubeDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Ids in this part of the layout use underscores, unlike the camel-case ids above, so the id
    // names must be matched exactly.
    target.widgetLay = Utils.findRequiredViewAsType(source, R.id.widget_lay, "field 'widgetLay'", RelativeLayout.class);
    target.voicetubeLay = Utils.findRequiredViewAsType(source, R.id.voicetube_lay, "field 'voicetubeLay'", RelativeLayout.class);
    target.emoticonListLayout = Utils.findRequiredViewAsType(source, R.id.emoticonListLayout, "field 'emoticonListLayout'", ViewGroup.class);
    target.emoticonTab = Utils.findRequiredViewAsType(source, R.id.emoticonSmartTabs, "field 'emoticonTab'", SmartTabLayout.class);
    target.emoticonViewPager = Utils.findRequiredViewAsType(source, R.id.emoticonViewPager, "field 'emoticonViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.change_face_guide, "field 'guideImg' and method 'onViewClicked'");
    target.guideImg = Utils.castView(view, R.id.change_face_guide, "field 'guideImg'", ImageView.class);
    guideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_change_face_guide, "field 'closeGuideImg' and method 'onViewClicked'");
    target.closeGuideImg = Utils.castView(view, R.id.close_change_face_guide, "field 'closeGuideImg'", ImageView.class);
    closeGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_photo_roundlayout, "field 'changePhotoLayout' and method 'onViewClicked'");
    target.changePhotoLayout = Utils.castView(view, R.id.change_photo_roundlayout, "field 'changePhotoLayout'", RoundLinearLayout.class);
    changePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.selectPhotoImg = Utils.findRequiredViewAsType(source, R.id.voicetube_civ_photo, "field 'selectPhotoImg'", CircleImageView.class);
    target.selectPhotoTv = Utils.findRequiredViewAsType(source, R.id.voicetube_tv_select_photo, "field 'selectPhotoTv'", TextView.class);
    target.voicetubeRecyclerview = Utils.findRequiredViewAsType(source, R.id.voicetube_recyclerview, "field 'voicetubeRecyclerview'", RecyclerView.class);
    target.triangle = Utils.findRequiredViewAsType(source, R.id.voicetube_triangle, "field 'triangle'", ImageView.class);
    // placeholderView is stored as a plain View with no cast, so any view type with this id
    // satisfies the binding.
    view = Utils.findRequiredView(source, R.id.voicetube_view_placeholder, "field 'placeholderView' and method 'onViewClicked'");
    target.placeholderView = view;
    placeholderClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Placing this field after the constructor does not change anything: it is assigned in the
   * constructor and read in unbind like the other saved views.
   */
  private View placeholderClickView;

  @Override
  @CallSuper
  public void unbind() {
    VoiceTubeWidget target = this.target;
    // The local copy lets the rest of the method keep using the target after this.target is
    // nulled, which turns any later call into the exception above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the target's references to the views, so none of them is
    // held once the bindings are released.
    target.commentET = null;
    target.selectedDemoticonImg = null;
    target.deleteEmoticonIMG = null;
    target.voiceTubeIMG = null;
    target.keyboardIMG = null;
    target.emoticonIMG = null;
    target.recordDontProgress = null;
    target.recordBtn = null;
    target.leftVoiceBopuView = null;
    target.rVoiceBopuView = null;
    target.recordProgLay = null;
    target.voiceTubeDownIMG = null;
    target.widgetLay = null;
    target.voicetubeLay = null;
    target.emoticonListLayout = null;
    target.emoticonTab = null;
    target.emoticonViewPager = null;
    target.guideImg = null;
    target.closeGuideImg = null;
    target.changePhotoLayout = null;
    target.selectPhotoImg = null;
    target.selectPhotoTv = null;
    target.voicetubeRecyclerview = null;
    target.triangle = null;
    target.placeholderView = null;

    // Every saved view got a listener in the constructor, so on the first unbind none of these
    // references is null.
    selectedDemoticonView.setOnClickListener(null);
    selectedDemoticonView = null;
    deleteEmoticonView.setOnClickListener(null);
    deleteEmoticonView = null;
    voiceTubeView.setOnClickListener(null);
    voiceTubeView = null;
    keyboardView.setOnClickListener(null);
    keyboardView = null;
    emoticonView.setOnClickListener(null);
    emoticonView = null;
    recordBtnView.setOnClickListener(null);
    recordBtnView = null;
    voiceTubeDownView.setOnClickListener(null);
    voiceTubeDownView = null;
    guideView.setOnClickListener(null);
    guideView = null;
    closeGuideView.setOnClickListener(null);
    closeGuideView = null;
    changePhotoView.setOnClickListener(null);
    changePhotoView = null;
    placeholderClickView.setOnClickListener(null);
    placeholderClickView = null;
  }
}
