/*
 * Looks up the list_styles RecyclerView in the inflated sheet layout and stores it in
 * FaceStylePicsDialog.listStyles. unbind nulls that field and may run only once; a second call
 * throws IllegalStateException.
 */
package com.ixrotro.android.tapai.ui.dialoglayout.flycodialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

public class FaceStylePicsDialog_ViewBinding implements Unbinder {
  private FaceStylePicsDialog dialog;

  @UiThread
  public FaceStylePicsDialog_ViewBinding(FaceStylePicsDialog dialog, View view) {
    this.dialog = dialog;

    // Throws if the layout has no view with this id, or if that view is not a RecyclerView.
    dialog.listStyles = Utils.findRequiredViewAsType(view, R.id.list_styles, "field 'listStyles'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FaceStylePicsDialog dialog = this.dialog;
    if (dialog == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.dialog = null;

    dialog.listStyles = null;
  }
}
