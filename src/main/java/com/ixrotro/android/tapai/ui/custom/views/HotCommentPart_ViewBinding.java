/*
 * Binds HotCommentPart's hotCmtContainer to the LinearLayout with that id in the source view. Its
 * unbind nulls the field again. No listeners are attached.
 */
package com.ixrotro.android.tapai.ui.custom.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

public class HotCommentPart_ViewBinding implements Unbinder {
  private HotCommentPart target;

  @UiThread
  public HotCommentPart_ViewBinding(HotCommentPart target, View source) {
    this.target = target;

    target.hotCmtContainer = Utils.findRequiredViewAsType(source, R.id.hotCmtContainer, "field 'hotCmtContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotCommentPart target = this.target;
    // Calling unbind a second time throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hotCmtContainer = null;
  }
}
