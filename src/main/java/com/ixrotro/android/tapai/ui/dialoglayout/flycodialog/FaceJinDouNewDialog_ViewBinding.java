/*
 * Connects FaceJinDouNewDialog to its inflated layout. It fills the dialog's four view fields and
 * routes both close icons to onViewClicked through debounced listeners. It keeps its own
 * references to the two clickable views so unbind can detach their listeners after the dialog's
 * fields are cleared. One instance binds once and may be unbound once.
 */
package com.ixrotro.android.tapai.ui.dialoglayout.flycodialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

public class FaceJinDouNewDialog_ViewBinding implements Unbinder {
  private FaceJinDouNewDialog target;

  private View viewJinDouNewIvClose;

  private View viewNoJinDouNewIvClose;

  @UiThread
  public FaceJinDouNewDialog_ViewBinding(FaceJinDouNewDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so a layout change surfaces at bind time instead of as a later null.
    target.jinDouNewRlTopView = Utils.findRequiredViewAsType(source, R.id.jinDouNew_rlTopView, "field 'jinDouNewRlTopView'", RelativeLayout.class);
    target.jinDouNewRV = Utils.findRequiredViewAsType(source, R.id.jinDouNew_RV, "field 'jinDouNewRV'", RecyclerView.class);
    target.jinDouNewTvGoldNum = Utils.findRequiredViewAsType(source, R.id.jinDouNew_tvGoldNum, "field 'jinDouNewTvGoldNum'", TextView.class);
    target.noJinDouNewRlTopView = Utils.findRequiredViewAsType(source, R.id.noJinDouNew_rlTopView, "field 'noJinDouNewRlTopView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.jinDouNew_ivClose, "method 'onViewClicked'");
    viewJinDouNewIvClose = view;
    // The debouncing listener drops rapid repeat taps, so a double tap on close reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.noJinDouNew_ivClose, "method 'onViewClicked'");
    viewNoJinDouNewIvClose = view;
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
    FaceJinDouNewDialog target = this.target;
    // Clearing target first makes a second unbind call fail at this check instead of touching
    // already-nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.jinDouNewRlTopView = null;
    target.jinDouNewRV = null;
    target.jinDouNewTvGoldNum = null;
    target.noJinDouNewRlTopView = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // dialog through the anonymous listeners.
    viewJinDouNewIvClose.setOnClickListener(null);
    viewJinDouNewIvClose = null;
    viewNoJinDouNewIvClose.setOnClickListener(null);
    viewNoJinDouNewIvClose = null;
  }
}
