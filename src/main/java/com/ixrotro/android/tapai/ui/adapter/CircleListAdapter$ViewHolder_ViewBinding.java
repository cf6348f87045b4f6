/*
 * Wires the four view fields of a CircleListAdapter.ViewHolder to child views of source by id, and
 * clears them again on unbind. The binding keeps the holder as its target, so unbind works once
 * only: a second call finds the target already null and throws IllegalStateException.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

public class CircleListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CircleListAdapter.ViewHolder target;

  @UiThread
  public CircleListAdapter$ViewHolder_ViewBinding(CircleListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type makes Utils throw, naming
    // the field in the message.
    target.circleCoverIMG = Utils.findRequiredViewAsType(source, R.id.circleCoverIMG, "field 'circleCoverIMG'", ImageView.class);
    target.cirvleNameTV = Utils.findRequiredViewAsType(source, R.id.cirvleNameTV, "field 'cirvleNameTV'", TextView.class);
    target.todayVideoCountTV = Utils.findRequiredViewAsType(source, R.id.todayVideoCountTV, "field 'todayVideoCountTV'", TextView.class);
    target.circleDesTV = Utils.findRequiredViewAsType(source, R.id.circleDesTV, "field 'circleDesTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared so that any later unbind call fails
    // fast.
    this.target = null;

    target.circleCoverIMG = null;
    target.cirvleNameTV = null;
    target.todayVideoCountTV = null;
    target.circleDesTV = null;
  }
}
