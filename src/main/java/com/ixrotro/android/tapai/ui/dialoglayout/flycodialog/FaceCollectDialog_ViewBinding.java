/*
 * Binds FaceCollectDialog's three clickable views into its fields and sends their taps through
 * debounced listeners to onViewClicked, which tells them apart by view id. unbind undoes this
 * once: it nulls the fields, then detaches the listeners, and throws if called again.
 */
package com.ixrotro.android.tapai.ui.dialoglayout.flycodialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

public class FaceCollectDialog_ViewBinding implements Unbinder {
  /**
   * The dialog being bound. It is nulled in unbind as the cleared marker.
   */
  private FaceCollectDialog target;

  /**
   * References kept only so unbind can remove the click listeners.
   */
  private View viewRecollectPic;

  private View viewCollectPic;

  private View viewCollectStyle;

  @UiThread
  public FaceCollectDialog_ViewBinding(final FaceCollectDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the id is missing from the layout. castView then checks the
    // view against the field's declared type.
    view = Utils.findRequiredView(source, R.id.llRecollectPic, "field 'llRecollectPic' and method 'onViewClicked'");
    target.llRecollectPic = Utils.castView(view, R.id.llRecollectPic, "field 'llRecollectPic'", LinearLayout.class);
    viewRecollectPic = view;
    // The debouncing listener drops taps that follow too closely, so a double tap cannot run
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.collectPicTV, "field 'collectPicTV' and method 'onViewClicked'");
    target.collectPicTV = Utils.castView(view, R.id.collectPicTV, "field 'collectPicTV'", TextView.class);
    viewCollectPic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.collectStyleTV, "field 'collectStyleTV' and method 'onViewClicked'");
    target.collectStyleTV = Utils.castView(view, R.id.collectStyleTV, "field 'collectStyleTV'", TextView.class);
    viewCollectStyle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FaceCollectDialog target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRecollectPic = null;
    target.collectPicTV = null;
    target.collectStyleTV = null;

    // Removing the listeners drops the views' references to the captured dialog.
    viewRecollectPic.setOnClickListener(null);
    viewRecollectPic = null;
    viewCollectPic.setOnClickListener(null);
    viewCollectPic = null;
    viewCollectStyle.setOnClickListener(null);
    viewCollectStyle = null;
  }
}
