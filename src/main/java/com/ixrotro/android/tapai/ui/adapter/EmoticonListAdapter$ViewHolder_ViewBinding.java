/*
 * Binds the one image field of an EmoticonListAdapter.ViewHolder to the view with id emoticonIMG
 * and nulls it on unbind. A second unbind throws, because the target is already cleared.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

public class EmoticonListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EmoticonListAdapter.ViewHolder target;

  @UiThread
  public EmoticonListAdapter$ViewHolder_ViewBinding(EmoticonListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The field is named photoIMG, but the view it finds has id emoticonIMG; the message quotes
    // the field name.
    target.photoIMG = Utils.findRequiredViewAsType(source, R.id.emoticonIMG, "field 'photoIMG'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmoticonListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoIMG = null;
  }
}
