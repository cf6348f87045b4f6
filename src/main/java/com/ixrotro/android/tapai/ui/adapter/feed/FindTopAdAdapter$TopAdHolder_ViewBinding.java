/*
 * Connects the five view fields of FindTopAdAdapter.TopAdHolder to their views in the item layout,
 * and clears them on unbind. Each view is looked up by id as a required view of a given type, so a
 * missing id or a wrong type fails while the holder is being created rather than on first use.
 */
package com.ixrotro.android.tapai.ui.adapter.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class FindTopAdAdapter$TopAdHolder_ViewBinding implements Unbinder {
  private FindTopAdAdapter.TopAdHolder target;

  @UiThread
  public FindTopAdAdapter$TopAdHolder_ViewBinding(FindTopAdAdapter.TopAdHolder target, View source) {
    this.target = target;

    target.itemADIvPic = Utils.findRequiredViewAsType(source, R.id.itemAD_ivPic, "field 'itemADIvPic'", CircleImageView.class);
    target.itemADTvTitle = Utils.findRequiredViewAsType(source, R.id.itemAD_tvTitle, "field 'itemADTvTitle'", TextView.class);
    target.itemADTvContent = Utils.findRequiredViewAsType(source, R.id.itemAD_tvContent, "field 'itemADTvContent'", TextView.class);
    target.itemADIvNew = Utils.findRequiredViewAsType(source, R.id.itemAD_ivNew, "field 'itemADIvNew'", ImageView.class);
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.itemAD_ivBackground, "field 'ivBackground'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindTopAdAdapter.TopAdHolder target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemADIvPic = null;
    target.itemADTvTitle = null;
    target.itemADTvContent = null;
    target.itemADIvNew = null;
    target.ivBackground = null;
  }
}
