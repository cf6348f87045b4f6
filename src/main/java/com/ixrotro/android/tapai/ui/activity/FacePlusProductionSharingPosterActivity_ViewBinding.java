/*
 * Connects FacePlusProductionSharingPosterActivity to its layout and its click handling. The
 * constructor finds each view by id in the given root and stores it in the matching activity
 * field, failing when a view is absent or of the wrong type. The three button containers also get
 * click listeners that all forward to onViewClicked, which branches on the view id. The binding
 * keeps its own references to those three views so unbind can detach their listeners after
 * clearing every field.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.custom.views.StateView;

import de.hdodenhof.circleimageview.CircleImageView;

public class FacePlusProductionSharingPosterActivity_ViewBinding implements Unbinder {
  private FacePlusProductionSharingPosterActivity target;

  /**
   * These three references exist only so unbind can remove the listeners that the constructor
   * attaches.
   */
  private View btnDownPosterView;
  private View shareWxFriendView;
  private View shareWxPyqView;

  @UiThread
  public FacePlusProductionSharingPosterActivity_ViewBinding(
      FacePlusProductionSharingPosterActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.sv_state_view, "field 'mStateView'", StateView.class);
    target.tv_poster_order = Utils.findRequiredViewAsType(source, R.id.tv_poster_order, "field 'tv_poster_order'", TextView.class);
    target.iv_haibao = Utils.findRequiredViewAsType(source, R.id.iv_haibao, "field 'iv_haibao'", ImageView.class);
    target.iv_qdcode = Utils.findRequiredViewAsType(source, R.id.iv_qdcode, "field 'iv_qdcode'", ImageView.class);
    target.lt_poster = Utils.findRequiredViewAsType(source, R.id.lt_poster, "field 'lt_poster'", RelativeLayout.class);
    target.tv_the_set_name = Utils.findRequiredViewAsType(source, R.id.tv_the_set_name, "field 'tv_the_set_name'", TextView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.iv_user_head_pic = Utils.findRequiredViewAsType(source, R.id.iv_user_head_pic, "field 'iv_user_head_pic'", CircleImageView.class);
    View view;
    // findRequiredView followed by castView, instead of findRequiredViewAsType, keeps the plain
    // View both for the listener and for btnDownPosterView.
    view = Utils.findRequiredView(source, R.id.btn_down_poster, "field 'btn_down_poster' and method 'onViewClicked'");
    target.btn_down_poster = Utils.castView(view, R.id.btn_down_poster, "field 'btn_down_poster'", FrameLayout.class);
    btnDownPosterView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession after the first, so
    // a double tap does not save or share twice. Each listener captures target and calls
    // onViewClicked with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_wx_friend, "field 'share_wx_friend' and method 'onViewClicked'");
    target.share_wx_friend = Utils.castView(view, R.id.share_wx_friend, "field 'share_wx_friend'", FrameLayout.class);
    shareWxFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_wx_pyq, "field 'share_wx_pyq' and method 'onViewClicked'");
    target.share_wx_pyq = Utils.castView(view, R.id.share_wx_pyq, "field 'share_wx_pyq'", FrameLayout.class);
    shareWxPyqView = view;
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
    FacePlusProductionSharingPosterActivity target = this.target;
    // target is set to null on the first call, so a second unbind fails here instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mStateView = null;
    target.tv_poster_order = null;
    target.iv_haibao = null;
    target.iv_qdcode = null;
    target.lt_poster = null;
    target.tv_the_set_name = null;
    target.tv_user_name = null;
    target.iv_user_head_pic = null;
    target.btn_down_poster = null;
    target.share_wx_friend = null;
    target.share_wx_pyq = null;

    // The listeners capture target, so removing them stops these views from keeping a reference to
    // the activity through them.
    btnDownPosterView.setOnClickListener(null);
    btnDownPosterView = null;
    shareWxFriendView.setOnClickListener(null);
    shareWxFriendView = null;
    shareWxPyqView.setOnClickListener(null);
    shareWxPyqView = null;
  }
}
