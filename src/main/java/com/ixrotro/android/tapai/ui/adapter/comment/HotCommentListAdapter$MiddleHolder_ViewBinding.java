/*
 * Binds a MiddleHolder's view fields to children of the given root view and wires three of those
 * views to the holder's click handlers; unbind() undoes both. The constructor looks up each id
 * with ButterKnife's required lookups, which throw if the view is absent and name the field in the
 * message. The share, owner-only and all-comments views are also kept in this binding's own
 * fields. That lets unbind() remove their listeners after the holder's fields have already been
 * nulled. Construct once per holder and call unbind() at most once, since a second call throws.
 */
package com.ixrotro.android.tapai.ui.adapter.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundLinearLayout;
import com.ixrotro.android.tapai.R;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class HotCommentListAdapter$MiddleHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; set to null by unbind(), and that null is what marks the binding as
   * already cleared.
   */
  private HotCommentListAdapter.MiddleHolder target;

  /**
   * Separate reference to the share view so its listener can still be removed after
   * target.shareWXLayout is nulled.
   */
  private View shareWxView;

  private View seeOwnerView;

  private View allCommentView;

  @UiThread
  public HotCommentListAdapter$MiddleHolder_ViewBinding(HotCommentListAdapter.MiddleHolder target,
      View source) {
    this.target = target;

    View view;
    target.playCountTV = Utils.findRequiredViewAsType(source, R.id.playCountTV, "field 'playCountTV'", TextView.class);
    target.loveCountTV = Utils.findRequiredViewAsType(source, R.id.loveCountTV, "field 'loveCountTV'", TextView.class);
    target.voteCountTV = Utils.findRequiredViewAsType(source, R.id.voteCountTV, "field 'voteCountTV'", TextView.class);
    target.infoLayout = Utils.findRequiredViewAsType(source, R.id.detail_ll_info, "field 'infoLayout'", LinearLayout.class);
    target.avatarImg = Utils.findRequiredViewAsType(source, R.id.detail_iv_avatar, "field 'avatarImg'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.detail_tv_name, "field 'nameTv'", TextView.class);
    target.darenImg = Utils.findRequiredViewAsType(source, R.id.detail_iv_daren, "field 'darenImg'", ImageView.class);
    // Found as a plain View first because the same view both fills a field and gets a listener;
    // the description string names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.detail_ll_share_wx, "field 'shareWXLayout' and method 'onShareWxClicked'");
    target.shareWXLayout = Utils.castView(view, R.id.detail_ll_share_wx, "field 'shareWXLayout'", RoundLinearLayout.class);
    shareWxView = view;
    // ButterKnife's debouncing listener ignores a click that comes in while an earlier debounced
    // click is still pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The holder's share handler takes no argument, so the clicked view is not passed on.
        target.onShareWxClicked();
      }
    });
    target.essenceTV = Utils.findRequiredViewAsType(source, R.id.essenceTV, "field 'essenceTV'", ImageView.class);
    target.timeTV = Utils.findRequiredViewAsType(source, R.id.timeTV, "field 'timeTV'", TextView.class);
    target.timeTV2 = Utils.findRequiredViewAsType(source, R.id.timeTV2, "field 'timeTV2'", TextView.class);
    target.tagsLay = Utils.findRequiredViewAsType(source, R.id.tagsLay, "field 'tagsLay'", TagFlowLayout.class);
    target.videoDescTV = Utils.findRequiredViewAsType(source, R.id.videoDescTV, "field 'videoDescTV'", HtmlTextView.class);
    target.videoInfoLayout = Utils.findRequiredViewAsType(source, R.id.detail_ll_videoinfo, "field 'videoInfoLayout'", LinearLayout.class);
    // Bound as a plain View with no cast, matching the field's declared type.
    target.operateBarinList = Utils.findRequiredView(source, R.id.operateBarinList, "field 'operateBarinList'");
    target.commentCountTV = Utils.findRequiredViewAsType(source, R.id.commentCountTV, "field 'commentCountTV'", TextView.class);
    // seeOwnerLay is declared as View, so no castView step is needed here, unlike the share
    // layout.
    view = Utils.findRequiredView(source, R.id.seeOwnerLay, "field 'seeOwnerLay' and method 'onSeeOwnerBtnClicked'");
    target.seeOwnerLay = view;
    seeOwnerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSeeOwnerBtnClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.allCommentLay, "field 'allCommentLay' and method 'onAllCommentBtnClicked'");
    target.allCommentLay = view;
    allCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAllCommentBtnClicked(v);
      }
    });
    target.sortCB = Utils.findRequiredViewAsType(source, R.id.sortCB, "field 'sortCB'", CheckBox.class);
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.adContainer, "field 'adContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local before clearing the field, so the rest of the method works on the old
    // holder while this binding already counts as cleared.
    HotCommentListAdapter.MiddleHolder target = this.target;
    // A second unbind() ends here with an exception instead of touching null view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playCountTV = null;
    target.loveCountTV = null;
    target.voteCountTV = null;
    target.infoLayout = null;
    target.avatarImg = null;
    target.nameTv = null;
    target.darenImg = null;
    target.shareWXLayout = null;
    target.essenceTV = null;
    target.timeTV = null;
    target.timeTV2 = null;
    target.tagsLay = null;
    target.videoDescTV = null;
    target.videoInfoLayout = null;
    target.operateBarinList = null;
    target.commentCountTV = null;
    target.seeOwnerLay = null;
    target.allCommentLay = null;
    target.sortCB = null;
    target.adContainer = null;

    // Listeners are removed through the saved references because the holder's matching fields were
    // set to null above.
    shareWxView.setOnClickListener(null);
    shareWxView = null;
    seeOwnerView.setOnClickListener(null);
    seeOwnerView = null;
    allCommentView.setOnClickListener(null);
    allCommentView = null;
  }
}
