/*
 * Binds the return-to-top bar for the image-text detail screen on top of the base detail bindings,
 * and unbinds it again. The constructor runs the base binding first, then looks up the required
 * bar by id. unbind clears this class's field before letting the base clear its own.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.activity.postdetail.PostDetailBaseActitvity_ViewBinding;
import com.ixrotro.android.tapai.ui.dialoglayout.ReturnTopBar;

public class ImageTextDetailsActivity_ViewBinding extends PostDetailBaseActitvity_ViewBinding {
  private ImageTextDetailsActivity target;

  @UiThread
  public ImageTextDetailsActivity_ViewBinding(ImageTextDetailsActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout lacks rtv_return_top or it is not a ReturnTopBar.
    target.returnTopBar = Utils.findRequiredViewAsType(source, R.id.rtv_return_top, "field 'returnTopBar'", ReturnTopBar.class);
  }

  @Override
  public void unbind() {
    ImageTextDetailsActivity target = this.target;
    // A second unbind fails here, because the target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.returnTopBar = null;

    super.unbind();
  }
}
