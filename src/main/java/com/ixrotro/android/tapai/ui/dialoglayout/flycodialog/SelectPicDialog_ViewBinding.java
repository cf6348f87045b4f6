/*
 * Attaches a SelectPicDialog to its layout. Each of the three required TextViews is found, cast
 * and stored in the dialog, and each gets its own DebouncingOnClickListener that calls the shared
 * onViewClicked, which tells the buttons apart by id. The three view references are kept so unbind
 * can remove those listeners after clearing the dialog's fields; a second unbind throws
 * IllegalStateException.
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
public class SelectPicDialog_ViewBinding implements Unbinder {
  private SelectPicDialog target;

  private View viewSelectPicTV;

  private View viewTakePicTV;

  private View viewCancelTV;

  @UiThread
  public SelectPicDialog_ViewBinding(final SelectPicDialog target, View source) {
    this.target = target;

    View view;
    // Fails at construction, naming this field and method, if the layout has no selectPicTV or if
    // that view is not a TextView.
    view = Utils.findRequiredView(source, R.id.selectPicTV, "field 'selectPicTV' and method 'onViewClicked'");
    target.selectPicTV = Utils.castView(view, R.id.selectPicTV, "field 'selectPicTV'", TextView.class);
    viewSelectPicTV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.takePicTV, "field 'takePicTV' and method 'onViewClicked'");
    target.takePicTV = Utils.castView(view, R.id.takePicTV, "field 'takePicTV'", TextView.class);
    viewTakePicTV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelTV, "field 'cancelTV' and method 'onViewClicked'");
    target.cancelTV = Utils.castView(view, R.id.cancelTV, "field 'cancelTV'", TextView.class);
    viewCancelTV = view;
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
    SelectPicDialog target = this.target;
    // Nulling target before anything else makes a repeat call fail fast, instead of dereferencing
    // the view references that the first call set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectPicTV = null;
    target.takePicTV = null;
    target.cancelTV = null;

    viewSelectPicTV.setOnClickListener(null);
    viewSelectPicTV = null;
    viewTakePicTV.setOnClickListener(null);
    viewTakePicTV = null;
    viewCancelTV.setOnClickListener(null);
    viewCancelTV = null;
  }
}
