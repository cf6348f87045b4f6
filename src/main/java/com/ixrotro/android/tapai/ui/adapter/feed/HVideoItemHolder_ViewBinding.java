/*
 * Links the four view fields of HVideoItemHolder to their views by id, failing during construction
 * if a required view is missing or has the wrong type, and sets the fields back to null on unbind.
 */
package com.ixrotro.android.tapai.ui.adapter.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.custom.widget.CornerImage;

public class HVideoItemHolder_ViewBinding implements Unbinder {
  private HVideoItemHolder target;

  @UiThread
  public HVideoItemHolder_ViewBinding(HVideoItemHolder target, View source) {
    this.target = target;

    target.desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'desc'", TextView.class);
    target.videoDesc = Utils.findRequiredViewAsType(source, R.id.tv_video_desc, "field 'videoDesc'", TextView.class);
    target.layoutVideo = Utils.findRequiredViewAsType(source, R.id.layout_video_cover, "field 'layoutVideo'", RelativeLayout.class);
    target.videoCover = Utils.findRequiredViewAsType(source, R.id.siv_video_cover, "field 'videoCover'", CornerImage.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HVideoItemHolder target = this.target;
    // unbind can run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.desc = null;
    target.videoDesc = null;
    target.layoutVideo = null;
    target.videoCover = null;
  }
}
