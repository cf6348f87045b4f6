/*
 * Attaches the six views a TextItemHolder needs from its item view and later releases them,
 * following ButterKnife's Unbinder contract. The constructor fills the holder's fields by id.
 * unbind may run only once afterwards, and it nulls those same fields so the views can be
 * released.
 */
package com.ixrotro.android.tapai.ui.adapter.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

public class TextItemHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. unbind sets it to null, which is how a repeated unbind is detected.
   */
  private TextItemHolder target;

  @UiThread
  public TextItemHolder_ViewBinding(TextItemHolder target, View source) {
    this.target = target;

    // Each lookup fails with a message naming the field if the layout lacks the id or the view is
    // not of the requested type.
    target.desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'desc'", TextView.class);
    target.voiceLayout = Utils.findRequiredViewAsType(source, R.id.layout_voice, "field 'voiceLayout'", LinearLayout.class);
    target.voiceDuration = Utils.findRequiredViewAsType(source, R.id.tv_voice_duration, "field 'voiceDuration'", TextView.class);
    target.circleLay = Utils.findRequiredViewAsType(source, R.id.circleLay, "field 'circleLay'", ViewGroup.class);
    target.circleNameTV = Utils.findRequiredViewAsType(source, R.id.circleNameTV, "field 'circleNameTV'", TextView.class);
    target.circleIMG = Utils.findRequiredViewAsType(source, R.id.circleIMG, "field 'circleIMG'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.desc = null;
    target.voiceLayout = null;
    target.voiceDuration = null;
    target.circleLay = null;
    target.circleNameTV = null;
    target.circleIMG = null;
  }
}
