/*
 * Binds CollectEmoticonManageActivity's list, title, selection label and two clickable views.
 * Clicks on the delete and exit views both go to the activity's onViewClicked, which tells them
 * apart by id. unbind clears the fields and detaches both click listeners.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.ixrotro.android.tapai.R;

public class CollectEmoticonManageActivity_ViewBinding implements Unbinder {
  private CollectEmoticonManageActivity target;

  /**
   * Kept so that unbind can remove the click listeners attached to these views.
   */
  private View deleteView;
  private View exitView;

  @UiThread
  public CollectEmoticonManageActivity_ViewBinding(final CollectEmoticonManageActivity target,
      View source) {
    this.target = target;

    View view;
    target.mEmoticonList = Utils.findRequiredViewAsType(source, R.id.emoticon_rv_list, "field 'mEmoticonList'", RecyclerView.class);
    // The view is looked up once as a plain View and then cast, so the same instance receives both
    // the field and the listener.
    view = Utils.findRequiredView(source, R.id.emoticon_rtv_delete, "field 'mDeleteRtv' and method 'onViewClicked'");
    target.mDeleteRtv = Utils.castView(view, R.id.emoticon_rtv_delete, "field 'mDeleteRtv'", RoundTextView.class);
    deleteView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // one quick double tap does not send two deletions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.emoticon_iv_exit, "field 'mExitImg' and method 'onViewClicked'");
    target.mExitImg = Utils.castView(view, R.id.emoticon_iv_exit, "field 'mExitImg'", ImageView.class);
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.emoticon_tv_title, "field 'mTitleTv'", TextView.class);
    target.mSelectTv = Utils.findRequiredViewAsType(source, R.id.emoticon_tv_select, "field 'mSelectTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectEmoticonManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmoticonList = null;
    target.mDeleteRtv = null;
    target.mExitImg = null;
    target.mTitleTv = null;
    target.mSelectTv = null;

    // Detaching the listeners releases their reference to the activity captured as target.
    deleteView.setOnClickListener(null);
    deleteView = null;
    exitView.setOnClickListener(null);
    exitView = null;
  }
}
