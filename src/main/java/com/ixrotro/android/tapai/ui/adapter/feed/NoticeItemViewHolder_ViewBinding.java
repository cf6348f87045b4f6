package com.ixrotro.android.tapai.ui.adapter.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

@SuppressWarnings("all")
public class NoticeItemViewHolder_ViewBinding implements Unbinder {
  private NoticeItemViewHolder target;

  private View closeItemView;

  private View goOpenNoticeView;

  @UiThread
  public NoticeItemViewHolder_ViewBinding(final NoticeItemViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.closeItemIMG, "method 'onViewClicked'");
    closeItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.goOpenNoticeTV, "method 'onViewClicked'");
    goOpenNoticeView = view;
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
    NoticeItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    closeItemView.setOnClickListener(null);
    closeItemView = null;
    goOpenNoticeView.setOnClickListener(null);
    goOpenNoticeView = null;
  }
}
