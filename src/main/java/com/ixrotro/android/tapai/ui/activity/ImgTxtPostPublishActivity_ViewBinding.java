/*
 * Looks up the publish screen's views by id and assigns them to the activity's fields, failing at
 * once if a required view is missing or has the wrong type. Only the publish button gets a click
 * handler; it forwards to the activity's onViewClicked. The button is kept in a field so unbind
 * can remove the listener. unbind must run once: it nulls every view field on the activity, then
 * detaches the listener. A second call throws because the target is already cleared.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundTextView;
import com.ixrotro.android.tapai.R;

public class ImgTxtPostPublishActivity_ViewBinding implements Unbinder {
  private ImgTxtPostPublishActivity target;

  /**
   * Kept only so unbind can detach the click listener after the target fields are cleared.
   */
  private View publishBtnView;

  @UiThread
  public ImgTxtPostPublishActivity_ViewBinding(ImgTxtPostPublishActivity target, View source) {
    this.target = target;

    View view;
    target.voiceTxtET = Utils.findRequiredViewAsType(source, R.id.voiceTxtET, "field 'voiceTxtET'", EditText.class);
    target.voiceHornRootLay = Utils.findRequiredView(source, R.id.voiceHornRootLay, "field 'voiceHornRootLay'");
    target.voiceHornLay = Utils.findRequiredViewAsType(source, R.id.voiceHornLay, "field 'voiceHornLay'", RoundLinearLayout.class);
    target.voiceHornIMG = Utils.findRequiredViewAsType(source, R.id.voiceHornIMG, "field 'voiceHornIMG'", ImageView.class);
    target.playProgressSB = Utils.findRequiredViewAsType(source, R.id.playProgressSB, "field 'playProgressSB'", SeekBar.class);
    target.progressTimeTV = Utils.findRequiredViewAsType(source, R.id.progressTimeTV, "field 'progressTimeTV'", TextView.class);
    target.allVoiceTimeTV = Utils.findRequiredViewAsType(source, R.id.allVoiceTimeTV, "field 'allVoiceTimeTV'", TextView.class);
    target.isSelectVoiceCB = Utils.findRequiredViewAsType(source, R.id.isSelectVoiceCB, "field 'isSelectVoiceCB'", CheckBox.class);
    target.picsRecyclerView = Utils.findRequiredViewAsType(source, R.id.picsRecyclerView, "field 'picsRecyclerView'", RecyclerView.class);
    target.btmDeleteTipTV = Utils.findRequiredViewAsType(source, R.id.btmDeleteTipTV, "field 'btmDeleteTipTV'", RoundTextView.class);
    // The field floatDragView is bound to the view with id itemRootParentView, not to an id of the
    // same name.
    target.floatDragView = Utils.findRequiredView(source, R.id.itemRootParentView, "field 'floatDragView'");
    target.contentLay = Utils.findRequiredViewAsType(source, R.id.contentLay, "field 'contentLay'", ViewGroup.class);
    target.publishLay = Utils.findRequiredViewAsType(source, R.id.publishLay, "field 'publishLay'", ViewGroup.class);
    // Plain findRequiredView is used first so the same view can be both stored for unbinding and
    // cast for the field.
    view = Utils.findRequiredView(source, R.id.publishBtn, "field 'publishBtn' and method 'onViewClicked'");
    target.publishBtn = Utils.castView(view, R.id.publishBtn, "field 'publishBtn'", RoundTextView.class);
    publishBtnView = view;
    // The debouncing listener drops extra clicks that arrive before the current one is handled, so
    // a quick double tap publishes once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.btmPubLayDivider = Utils.findRequiredView(source, R.id.btmPubLayDivider, "field 'btmPubLayDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ImgTxtPostPublishActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.voiceTxtET = null;
    target.voiceHornRootLay = null;
    target.voiceHornLay = null;
    target.voiceHornIMG = null;
    target.playProgressSB = null;
    target.progressTimeTV = null;
    target.allVoiceTimeTV = null;
    target.isSelectVoiceCB = null;
    target.picsRecyclerView = null;
    target.btmDeleteTipTV = null;
    target.floatDragView = null;
    target.contentLay = null;
    target.publishLay = null;
    target.publishBtn = null;
    target.btmPubLayDivider = null;

    // Removing the listener drops its reference to the activity, so the view cannot call back into
    // a cleared target.
    publishBtnView.setOnClickListener(null);
    publishBtnView = null;
  }
}
