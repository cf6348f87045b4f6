/*
 * Binds the dialog's three package-private view fields by looking up required views by id in the
 * inflated layout. The constructor assigns mTabLayout, listStyles and faceStylesIvCollection;
 * unbind sets them back to null.
 */
package com.ixrotro.android.tapai.ui.dialoglayout.flycodialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

public class FaceStylesDialog_ViewBinding implements Unbinder {
  private FaceStylesDialog target;

  @UiThread
  public FaceStylesDialog_ViewBinding(FaceStylesDialog target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.faceStyles_tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.listStyles = Utils.findRequiredViewAsType(source, R.id.list_styles, "field 'listStyles'", RecyclerView.class);
    target.faceStylesIvCollection = Utils.findRequiredViewAsType(source, R.id.faceStyles_ivCollection, "field 'faceStylesIvCollection'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FaceStylesDialog target = this.target;
    // The target is cleared after the first unbind, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.listStyles = null;
    target.faceStylesIvCollection = null;
  }
}
