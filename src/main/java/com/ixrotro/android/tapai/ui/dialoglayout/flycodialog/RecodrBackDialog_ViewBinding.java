/*
 * Binds RecodrBackDialog's three TextView fields to views in the inflated layout and sends each
 * view's clicks to onViewClicked. It keeps every view so that unbind can later detach the
 * listeners and null out the dialog's fields. Construction fails through ButterKnife's Utils if an
 * id is missing from the layout or is not a TextView.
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

public class RecodrBackDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private RecodrBackDialog target;

  /**
   * These views are held only so unbind can remove the click listeners set on them.
   */
  private View resetRecordView;
  private View deleteRecordView;
  private View cancelRecordView;

  @UiThread
  public RecodrBackDialog_ViewBinding(final RecodrBackDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ResetRecord, "field 'resetRecordTV' and method 'onViewClicked'");
    target.resetRecordTV = Utils.castView(view, R.id.ResetRecord, "field 'resetRecordTV'", TextView.class);
    resetRecordView = view;
    // The debouncing base class suppresses rapid repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.backRecord, "field 'delectRecordTV' and method 'onViewClicked'");
    target.delectRecordTV = Utils.castView(view, R.id.backRecord, "field 'delectRecordTV'", TextView.class);
    deleteRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancleRecord, "field 'cancelRecordTV' and method 'onViewClicked'");
    target.cancelRecordTV = Utils.castView(view, R.id.cancleRecord, "field 'cancelRecordTV'", TextView.class);
    cancelRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecodrBackDialog target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resetRecordTV = null;
    target.delectRecordTV = null;
    target.cancelRecordTV = null;

    // Detaching the listeners drops the anonymous listeners' references to the dialog.
    resetRecordView.setOnClickListener(null);
    resetRecordView = null;
    deleteRecordView.setOnClickListener(null);
    deleteRecordView = null;
    cancelRecordView.setOnClickListener(null);
    cancelRecordView = null;
  }
}
