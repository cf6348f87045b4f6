/*
 * Binds the voice recording screen's text box, timer, wave views, progress ring, picture list and
 * four clickable controls to the activity's fields by id. Pause, record, keyboard and
 * voice-tube-down each get a debounced listener that forwards to the same onViewClicked method.
 * That method must therefore tell them apart by the clicked view. Each clickable view is also kept
 * in its own field so unbind can detach its listener after nulling the activity's fields. unbind
 * works once and throws on a second call.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.custom.widget.AudioWaveView;

public class ImgtxtPostVoiceRecordActivity_ViewBinding implements Unbinder {
  private ImgtxtPostVoiceRecordActivity target;

  /**
   * Each of the four view fields below exists only so its click listener can be removed in unbind.
   */
  private View pauseView;

  private View recordView;

  private View keyboardView;

  private View voiceTubeDownView;

  @UiThread
  public ImgtxtPostVoiceRecordActivity_ViewBinding(ImgtxtPostVoiceRecordActivity target,
      View source) {
    this.target = target;

    View view;
    target.voiceTxtET = Utils.findRequiredViewAsType(source, R.id.voiceTxtET, "field 'voiceTxtET'", EditText.class);
    target.timeTV = Utils.findRequiredViewAsType(source, R.id.timeTV, "field 'timeTV'", TextView.class);
    // Every lookup here is required and throws if the layout lacks the id, so the layout and these
    // ids must change together.
    view = Utils.findRequiredView(source, R.id.pauseTV, "field 'pauseTV' and method 'onViewClicked'");
    target.pauseTV = Utils.castView(view, R.id.pauseTV, "field 'pauseTV'", TextView.class);
    pauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.leftVoiceBopuView = Utils.findRequiredViewAsType(source, R.id.leftVoiceBopuView, "field 'leftVoiceBopuView'", AudioWaveView.class);
    target.recordDontProgress = Utils.findRequiredViewAsType(source, R.id.recordDontProgress, "field 'recordDontProgress'", DonutProgress.class);
    view = Utils.findRequiredView(source, R.id.recordBtn, "field 'recordBtn' and method 'onViewClicked'");
    target.recordBtn = Utils.castView(view, R.id.recordBtn, "field 'recordBtn'", RoundTextView.class);
    recordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // recordStop is bound to the id record_stop and is a plain FrameLayout with no click handler
    // here.
    target.recordStop = Utils.findRequiredViewAsType(source, R.id.record_stop, "field 'recordStop'", FrameLayout.class);
    target.rVoiceBopuView = Utils.findRequiredViewAsType(source, R.id.rVoiceBopuView, "field 'rVoiceBopuView'", AudioWaveView.class);
    target.recordProgLay = Utils.findRequiredViewAsType(source, R.id.recordProgLay, "field 'recordProgLay'", LinearLayout.class);
    // The id and field keep the spelling keybordIMG; renaming one without the other breaks the
    // lookup.
    view = Utils.findRequiredView(source, R.id.keybordIMG, "field 'keybordIMG' and method 'onViewClicked'");
    target.keybordIMG = Utils.castView(view, R.id.keybordIMG, "field 'keybordIMG'", ImageView.class);
    keyboardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.voiceTubeDownIMG, "field 'voiceTubeDownIMG' and method 'onViewClicked'");
    target.voiceTubeDownIMG = Utils.castView(view, R.id.voiceTubeDownIMG, "field 'voiceTubeDownIMG'", ImageView.class);
    voiceTubeDownView = view;
    // The same onViewClicked target as the other three controls receives this click, so it must
    // check which view was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.picsRecyclerView = Utils.findRequiredViewAsType(source, R.id.picsRecyclerView, "field 'picsRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImgtxtPostVoiceRecordActivity target = this.target;
    // Calling unbind twice throws here, since the first call already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.voiceTxtET = null;
    target.timeTV = null;
    target.pauseTV = null;
    target.leftVoiceBopuView = null;
    target.recordDontProgress = null;
    target.recordBtn = null;
    target.recordStop = null;
    target.rVoiceBopuView = null;
    target.recordProgLay = null;
    target.keybordIMG = null;
    target.voiceTubeDownIMG = null;
    target.picsRecyclerView = null;

    // Listeners are cleared only after the view fields are nulled; the kept view references make
    // this possible.
    pauseView.setOnClickListener(null);
    pauseView = null;
    recordView.setOnClickListener(null);
    recordView = null;
    keyboardView.setOnClickListener(null);
    keyboardView = null;
    voiceTubeDownView.setOnClickListener(null);
    voiceTubeDownView = null;
  }
}
