/*
 * Binds the return-top bar of VotePostDetailActivity, after the superclass constructor has made
 * the base detail bindings. unbind clears this field first and then hands the rest to the
 * superclass. A second unbind throws before the superclass runs.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.activity.postdetail.PostDetailBaseActitvity_ViewBinding;
import com.ixrotro.android.tapai.ui.dialoglayout.ReturnTopBar;

public class VotePostDetailActivity_ViewBinding extends PostDetailBaseActitvity_ViewBinding {
  private VotePostDetailActivity targetActivity;

  @UiThread
  public VotePostDetailActivity_ViewBinding(VotePostDetailActivity targetActivity, View source) {
    super(targetActivity, source);

    this.targetActivity = targetActivity;

    targetActivity.returnTopBar = Utils.findRequiredViewAsType(source, R.id.rtv_return_top, "field 'returnTopBar'", ReturnTopBar.class);
  }

  @Override
  public void unbind() {
    VotePostDetailActivity targetActivity = this.targetActivity;
    if (targetActivity == null) throw new IllegalStateException("Bindings already cleared.");
    this.targetActivity = null;

    // Only this class's field is cleared here. super.unbind clears the base bindings.
    targetActivity.returnTopBar = null;

    super.unbind();
  }
}
