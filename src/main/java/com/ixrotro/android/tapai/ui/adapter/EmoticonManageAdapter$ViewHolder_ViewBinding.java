/*
 * Binds the image and checkbox fields of an EmoticonManageAdapter.ViewHolder to the views with ids
 * emoticonIMG and emoticonCheckBox, and nulls both on unbind. Dropping the target first makes a
 * second unbind throw IllegalStateException.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

public class EmoticonManageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EmoticonManageAdapter.ViewHolder target;

  @UiThread
  public EmoticonManageAdapter$ViewHolder_ViewBinding(EmoticonManageAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.photoIMG = Utils.findRequiredViewAsType(source, R.id.emoticonIMG, "field 'photoIMG'", ImageView.class);
    // The checkbox must exist in the row layout and be a CheckBox, or the lookup throws.
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.emoticonCheckBox, "field 'mCheckBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmoticonManageAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoIMG = null;
    target.mCheckBox = null;
  }
}
