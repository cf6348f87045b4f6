/*
 * Binds a MoreNewHotTabHolder to its row. Three views are stored in holder fields, and the
 * moreBtnLay view gets a debouncing click listener that forwards to the holder's onViewClicked.
 * The clicked view is kept in moreBtnView so that unbind can detach the listener, which would
 * otherwise keep a reference to the holder after its fields are cleared. As with the circle
 * binding, unbind throws if it is called twice.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

public class MainCircleTabItemFragmAdapter$MoreNewHotTabHolder_ViewBinding implements Unbinder {
  private MainCircleTabItemFragmAdapter.MoreNewHotTabHolder target;

  private View moreBtnView;

  @UiThread
  public MainCircleTabItemFragmAdapter$MoreNewHotTabHolder_ViewBinding(
      final MainCircleTabItemFragmAdapter.MoreNewHotTabHolder target, View source) {
    this.target = target;

    target.changedCircleTV = Utils.findRequiredViewAsType(source, R.id.changedCircleTV, "field 'changedCircleTV'", TextView.class);
    target.moreLay = Utils.findRequiredView(source, R.id.moreLay, "field 'moreLay'");
    target.changeIcon = Utils.findRequiredViewAsType(source, R.id.changeIcon, "field 'changeIcon'", ImageView.class);
    // moreBtnLay is not stored on the holder. It is looked up only to attach the click handler,
    // and the description names the method it serves.
    View view = Utils.findRequiredView(source, R.id.moreBtnLay, "method 'onViewClicked'");
    moreBtnView = view;
    // The debouncing listener ignores taps that arrive in quick succession, so rapid taps do not
    // start several rotations and refreshes.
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
    MainCircleTabItemFragmAdapter.MoreNewHotTabHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.changedCircleTV = null;
    target.moreLay = null;
    target.changeIcon = null;

    moreBtnView.setOnClickListener(null);
    moreBtnView = null;
  }
}
