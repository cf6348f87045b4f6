/*
 * Binds the views of an image-text post detail header holder from a source view into the holder's
 * fields, and sends clicks on the avatar and user-name text to the holder's onViewClicked. The
 * constructor does every lookup at once, so the layout passed as source must contain each id used
 * here. unbind later drops all of those references and both click listeners, and may run only once
 * per binding.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

import de.hdodenhof.circleimageview.CircleImageView;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class ImgtxtPostDetailAdapter$HeaderHolder_ViewBinding implements Unbinder {
  private ImgtxtPostDetailAdapter.HeaderHolder target;

  /**
   * Kept apart from the holder's fields so unbind can still detach the listener after the holder
   * is cleared.
   */
  private View userHeaderView;

  private View usersTVView;

  @UiThread
  public ImgtxtPostDetailAdapter$HeaderHolder_ViewBinding(ImgtxtPostDetailAdapter.HeaderHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.userHeader, "field 'userHeader' and method 'onViewClicked'");
    target.userHeader = Utils.castView(view, R.id.userHeader, "field 'userHeader'", CircleImageView.class);
    userHeaderView = view;
    // The debouncing listener ignores further clicks until it is re-enabled on the main thread
    // after the first one, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Both clickable views share onViewClicked, which receives the clicked view so it can tell
    // them apart.
    view = Utils.findRequiredView(source, R.id.usersTV, "field 'usersTV' and method 'onViewClicked'");
    target.usersTV = Utils.castView(view, R.id.usersTV, "field 'usersTV'", TextView.class);
    usersTVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.headlaytimeTV = Utils.findRequiredViewAsType(source, R.id.headlaytimeTV, "field 'headlaytimeTV'", TextView.class);
    target.textDescTv = Utils.findRequiredViewAsType(source, R.id.textDescTv, "field 'textDescTv'", HtmlTextView.class);
    target.voiceHornLay = Utils.findRequiredView(source, R.id.voiceHornLay, "field 'voiceHornLay'");
    target.voiceHornIMG = Utils.findRequiredViewAsType(source, R.id.voiceHornIMG, "field 'voiceHornIMG'", ImageView.class);
    target.playProgressSB = Utils.findRequiredViewAsType(source, R.id.playProgressSB, "field 'playProgressSB'", SeekBar.class);
    target.progressTimeTV = Utils.findRequiredViewAsType(source, R.id.progressTimeTV, "field 'progressTimeTV'", TextView.class);
    target.allVoiceTimeTV = Utils.findRequiredViewAsType(source, R.id.allVoiceTimeTV, "field 'allVoiceTimeTV'", TextView.class);
    target.ivDaRen = Utils.findRequiredViewAsType(source, R.id.imgDetail_ivDaRen, "field 'ivDaRen'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImgtxtPostDetailAdapter.HeaderHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userHeader = null;
    target.usersTV = null;
    target.headlaytimeTV = null;
    target.textDescTv = null;
    target.voiceHornLay = null;
    target.voiceHornIMG = null;
    target.playProgressSB = null;
    target.progressTimeTV = null;
    target.allVoiceTimeTV = null;
    target.ivDaRen = null;

    // Each listener captures the holder, so removing them keeps the views from holding the holder
    // after unbind.
    userHeaderView.setOnClickListener(null);
    userHeaderView = null;
    usersTVView.setOnClickListener(null);
    usersTVView = null;
  }
}
