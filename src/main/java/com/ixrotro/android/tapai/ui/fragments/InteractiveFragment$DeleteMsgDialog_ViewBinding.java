package com.ixrotro.android.tapai.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

public class InteractiveFragment$DeleteMsgDialog_ViewBinding implements Unbinder {
  private InteractiveFragment.DeleteMsgDialog target;

  private View deleteItemView;
  private View cancelTVView;
  private View emoticonSendBtnView;

  @UiThread
  public InteractiveFragment$DeleteMsgDialog_ViewBinding(final InteractiveFragment.DeleteMsgDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.deleteItem, "field 'deleteItem' and method 'onViewClicked'");
    target.deleteItem = Utils.castView(view, R.id.deleteItem, "field 'deleteItem'", TextView.class);
    deleteItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelTV, "field 'cancelTV' and method 'onViewClicked'");
    target.cancelTV = Utils.castView(view, R.id.cancelTV, "field 'cancelTV'", TextView.class);
    cancelTVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.emoticonSendBtn, "method 'onViewClicked'");
    emoticonSendBtnView = view;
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
    InteractiveFragment.DeleteMsgDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deleteItem = null;
    target.cancelTV = null;

    deleteItemView.setOnClickListener(null);
    deleteItemView = null;
    cancelTVView.setOnClickListener(null);
    cancelTVView = null;
    emoticonSendBtnView.setOnClickListener(null);
    emoticonSendBtnView = null;
  }
}
