/*
 * Attaches a TemplateSuccessOpenDialog to its layout. Three required TextViews are found and
 * assigned to the dialog, and the go-make button, which has no field, gets a
 * DebouncingOnClickListener that calls onViewClicked. unbind clears those fields and the listener,
 * and throws IllegalStateException on a second call.
 */
package com.ixrotro.android.tapai.ui.dialoglayout.flycodialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

@SuppressWarnings("unchecked")
public class TemplateSuccessOpenDialog_ViewBinding implements Unbinder {
  private TemplateSuccessOpenDialog target;

  /**
   * The only reference to the button, kept so unbind can remove its click listener.
   */
  private View viewGoMake;

  @UiThread
  public TemplateSuccessOpenDialog_ViewBinding(final TemplateSuccessOpenDialog target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, if the id is missing or the view is not a TextView.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.success_tv_title, "field 'titleTv'", TextView.class);
    target.deadlineTv = Utils.findRequiredViewAsType(source, R.id.success_tv_deadline, "field 'deadlineTv'", TextView.class);
    target.describeTv = Utils.findRequiredViewAsType(source, R.id.success_tv_describe, "field 'describeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.success_btn_go_make, "method 'onViewClicked'");
    viewGoMake = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TemplateSuccessOpenDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.deadlineTv = null;
    target.describeTv = null;

    viewGoMake.setOnClickListener(null);
    viewGoMake = null;
  }
}
