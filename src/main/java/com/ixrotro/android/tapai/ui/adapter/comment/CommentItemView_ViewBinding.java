/*
 * Wires a CommentItemView to its layout. The constructor looks up each view by id inside source
 * and stores it in the target's fields. It attaches listeners that forward taps to onViewClicked
 * or onZanClicked, and long presses to onViewLongClicked. The private View fields keep only the
 * views that got listeners, so that unbind can detach them later. The constructor must run before
 * unbind, and unbind can succeed only once per instance.
 */
package com.ixrotro.android.tapai.ui.adapter.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.custom.widget.ExpandableTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommentItemView_ViewBinding implements Unbinder {
  private CommentItemView target;

  /**
   * Kept only so unbind can remove the listeners set on this view; views that get no listener are
   * never stored in this class.
   */
  private View replyLayView;

  private View deleteLayView;

  private View userHeaderIMGView;

  private View userNameTVView;

  private View expandTVView;

  private View emoticonView;

  private View voiceCmtLayView;

  private View voiceToCmtLayView;

  private View zanLayView;

  /**
   * swipeUpLay has no field on the target, so this reference is the only handle through which its
   * listeners can be detached.
   */
  private View swipeUpLayView;

  /**
   * Must run on the UI thread, with source as the item's root view. findRequiredView throws when
   * an id is missing from the layout, so a missing view aborts the constructor and leaves the
   * target only partly bound.
   */
  @UiThread
  public CommentItemView_ViewBinding(CommentItemView target, View source) {
    this.target = target;

    // Reused for every listener-bearing lookup; each result is copied into its matching *View
    // field before the next lookup overwrites it.
    View view;
    view = Utils.findRequiredView(source, R.id.replyiMG, "field 'replyLay', method 'onViewClicked', "
        + "and method 'onViewLongClicked'");
    target.replyLay = view;
    replyLayView = view;
    // Debounced so that rapid repeat taps do not run onViewClicked several times. Many children
    // share onViewClicked, so the target must tell them apart by the v it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The boolean from onViewLongClicked goes straight back to Android. True consumes the press,
    // so no click follows it; false lets the click still fire.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onViewLongClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.deleteLay, "field 'deleteLay' and method 'onViewClicked'");
    target.deleteLay = view;
    deleteLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.userHeaderIMG, "field 'userHeaderIMG', method 'onViewClicked', "
        + "and method 'onViewLongClicked'");
    // The target field gets the CircleImageView-typed value, while userHeaderIMGView keeps the
    // plain View needed later for unbind.
    target.userHeaderIMG = Utils.castView(view, R.id.userHeaderIMG, "field 'userHeaderIMG'", CircleImageView.class);
    userHeaderIMGView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onViewLongClicked(v);
      }
    });
    // Views without listeners are read straight from source and not kept here, because unbind only
    // has to null their target fields.
    target.voteFangIMG = Utils.findRequiredViewAsType(source, R.id.voteFangIMG, "field 'voteFangIMG'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.userNameTV, "field 'userNameTV', method 'onViewClicked', "
        + "and method 'onViewLongClicked'");
    target.userNameTV = Utils.castView(view, R.id.userNameTV, "field 'userNameTV'", TextView.class);
    userNameTVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onViewLongClicked(v);
      }
    });
    target.cmdTimeTV = Utils.findRequiredViewAsType(source, R.id.cmdTimeTV, "field 'cmdTimeTV'", TextView.class);
    // expandTV gets only a long-press listener, so taps on it never reach onViewClicked through
    // this binding.
    view = Utils.findRequiredView(source, R.id.expandTV, "field 'expandTV' and method 'onViewLongClicked'");
    target.expandTV = Utils.castView(view, R.id.expandTV, "field 'expandTV'", ExpandableTextView.class);
    expandTVView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onViewLongClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_iv_emoticon, "field 'emoticon' and method 'onViewClicked'");
    target.emoticon = Utils.castView(view, R.id.comment_iv_emoticon, "field 'emoticon'", ImageView.class);
    emoticonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.toCmtContentTV = Utils.findRequiredViewAsType(source, R.id.toCmtContentTV, "field 'toCmtContentTV'", TextView.class);
    target.replyEmoticon = Utils.findRequiredViewAsType(source, R.id.comment_iv_Reply_emoticon, "field 'replyEmoticon'", ImageView.class);
    target.delectGuide = Utils.findRequiredViewAsType(source, R.id.scDClickIMG, "field 'delectGuide'", ImageView.class);
    target.voiceCmtIMG = Utils.findRequiredViewAsType(source, R.id.voiceCmtIMG, "field 'voiceCmtIMG'", ImageView.class);
    target.voiceCmtTimeTV = Utils.findRequiredViewAsType(source, R.id.voiceCmtTimeTV, "field 'voiceCmtTimeTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.voiceCmtLay, "field 'voiceCmtLay' and method 'onViewClicked'");
    target.voiceCmtLay = Utils.castView(view, R.id.voiceCmtLay, "field 'voiceCmtLay'", RelativeLayout.class);
    voiceCmtLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.voiceToCmtIMG = Utils.findRequiredViewAsType(source, R.id.voiceToCmtIMG, "field 'voiceToCmtIMG'", ImageView.class);
    target.voiceToCmtTimeTV = Utils.findRequiredViewAsType(source, R.id.voiceToCmtTimeTV, "field 'voiceToCmtTimeTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.voiceToCmtLay, "field 'voiceToCmtLay' and method 'onViewClicked'");
    target.voiceToCmtLay = Utils.castView(view, R.id.voiceToCmtLay, "field 'voiceToCmtLay'", RelativeLayout.class);
    voiceToCmtLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.voiceToCmtRootLay = Utils.findRequiredViewAsType(source, R.id.voiceToCmtRootLay, "field 'voiceToCmtRootLay'", RelativeLayout.class);
    target.zanTV = Utils.findRequiredViewAsType(source, R.id.zanTV, "field 'zanTV'", TextView.class);
    target.zanImg = Utils.findRequiredViewAsType(source, R.id.zanImg, "field 'zanImg'", ImageView.class);
    // zanLay is the one view routed to onZanClicked instead of onViewClicked.
    view = Utils.findRequiredView(source, R.id.zanLay, "field 'zanLay' and method 'onZanClicked'");
    target.zanLay = Utils.castView(view, R.id.zanLay, "field 'zanLay'", LinearLayout.class);
    zanLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onZanClicked(v);
      }
    });
    target.ivShenPing = Utils.findRequiredViewAsType(source, R.id.commentList_ivShenPing, "field 'ivShenPing'", ImageView.class);
    target.ivDaRen = Utils.findRequiredViewAsType(source, R.id.videoCommentList_ivDaRen, "field 'ivDaRen'", ImageView.class);
    // swipeUpLay gets both listeners but no target field, so the target only ever sees it as the v
    // passed into the callbacks.
    view = Utils.findRequiredView(source, R.id.swipeUpLay, "method 'onViewClicked' and method 'onViewLongClicked'");
    swipeUpLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onViewLongClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the target's references to the layout's views; swipeUpLay
    // has no field to clear here.
    target.replyLay = null;
    target.deleteLay = null;
    target.userHeaderIMG = null;
    target.voteFangIMG = null;
    target.userNameTV = null;
    target.cmdTimeTV = null;
    target.expandTV = null;
    target.emoticon = null;
    target.toCmtContentTV = null;
    target.replyEmoticon = null;
    target.delectGuide = null;
    target.voiceCmtIMG = null;
    target.voiceCmtTimeTV = null;
    target.voiceCmtLay = null;
    target.voiceToCmtIMG = null;
    target.voiceToCmtTimeTV = null;
    target.voiceToCmtLay = null;
    target.voiceToCmtRootLay = null;
    target.zanTV = null;
    target.zanImg = null;
    target.zanLay = null;
    target.ivShenPing = null;
    target.ivDaRen = null;

    // Each anonymous listener captured the constructor's target, so leaving listeners attached
    // would keep the target reachable from these views. Each view reference is nulled right after
    // its listeners are removed.
    replyLayView.setOnClickListener(null);
    replyLayView.setOnLongClickListener(null);
    replyLayView = null;
    deleteLayView.setOnClickListener(null);
    deleteLayView = null;
    userHeaderIMGView.setOnClickListener(null);
    userHeaderIMGView.setOnLongClickListener(null);
    userHeaderIMGView = null;
    userNameTVView.setOnClickListener(null);
    userNameTVView.setOnLongClickListener(null);
    userNameTVView = null;
    expandTVView.setOnLongClickListener(null);
    expandTVView = null;
    emoticonView.setOnClickListener(null);
    emoticonView = null;
    voiceCmtLayView.setOnClickListener(null);
    voiceCmtLayView = null;
    voiceToCmtLayView.setOnClickListener(null);
    voiceToCmtLayView = null;
    zanLayView.setOnClickListener(null);
    zanLayView = null;
    swipeUpLayView.setOnClickListener(null);
    swipeUpLayView.setOnLongClickListener(null);
    swipeUpLayView = null;
  }
}
