/*
 * Fills the cover image, name and description fields of a style-detail header holder from the
 * header's inflated view, and empties them again on unbind. The lookup runs when ButterKnife.bind
 * is called in the holder's constructor.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.custom.widget.ShapeImageView;

public class FaceStyleDetailAdapter$HeaderHolder_ViewBinding implements Unbinder {
  private FaceStyleDetailAdapter.HeaderHolder target;

  @UiThread
  public FaceStyleDetailAdapter$HeaderHolder_ViewBinding(FaceStyleDetailAdapter.HeaderHolder target,
      View source) {
    this.target = target;

    // A missing id in the header layout makes the lookup throw, quoting the field text.
    target.styleCoveriMG = Utils.findRequiredViewAsType(source, R.id.styleCoveriMG, "field 'styleCoveriMG'", ShapeImageView.class);
    target.styleNameTV = Utils.findRequiredViewAsType(source, R.id.styleNameTV, "field 'styleNameTV'", TextView.class);
    target.styleDescTV = Utils.findRequiredViewAsType(source, R.id.styleDescTV, "field 'styleDescTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FaceStyleDetailAdapter.HeaderHolder target = this.target;
    // Calling unbind twice fails here, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.styleCoveriMG = null;
    target.styleNameTV = null;
    target.styleDescTV = null;
  }
}
