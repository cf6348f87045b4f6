/*
 * Wires the GoldOperationActivity layout into the activity's fields through ButterKnife lookups,
 * which fail with an exception naming the field when a required view is missing or has the wrong
 * type. Four clickable views get a debouncing listener, and each listener forwards to
 * target.onViewClicked, so the activity tells them apart by the clicked view. The binding keeps
 * its own references to those four views so unbind can detach their listeners later. unbind clears
 * every injected field and may run only once per binding.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundRelativeLayout;
import com.ixrotro.android.tapai.R;

import pl.droidsonroids.gif.GifImageView;

public class GoldOperationActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null value marks the bindings as cleared, and a second
   * unbind call then throws.
   */
  private GoldOperationActivity target;

  /**
   * The four view fields exist only so unbind can remove the listeners it attached here.
   */
  private View goldBackView;

  private View goldEggsBeforeView;

  private View goMessageView;

  private View goldBtnMessageView;

  @UiThread
  public GoldOperationActivity_ViewBinding(final GoldOperationActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description only goes into the error message thrown when the id is absent or the
    // view is not a LinearLayout.
    target.parentLay = Utils.findRequiredViewAsType(source, R.id.gold_activ_parent, "field 'parentLay'", LinearLayout.class);
    // The lookup and the cast are separate steps because the same view must both fill the field
    // and receive a click listener.
    view = Utils.findRequiredView(source, R.id.gold_back, "field 'goldBack' and method 'onViewClicked'");
    target.goldBack = Utils.castView(view, R.id.gold_back, "field 'goldBack'", ImageView.class);
    goldBackView = view;
    // ButterKnife's debouncing listener ignores a second click that comes before the first has
    // been dispatched, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.gold_eggs_before, "field 'goldEggsBefore' and method 'onViewClicked'");
    target.goldEggsBefore = Utils.castView(view, R.id.gold_eggs_before, "field 'goldEggsBefore'", FrameLayout.class);
    goldEggsBeforeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.goldEggsClick = Utils.findRequiredViewAsType(source, R.id.gold_eggs_click, "field 'goldEggsClick'", FrameLayout.class);
    target.goldEggsAfter = Utils.findRequiredViewAsType(source, R.id.gold_eggs_after, "field 'goldEggsAfter'", LinearLayout.class);
    target.goldSucceedIm = Utils.findRequiredViewAsType(source, R.id.gold_succeed_im, "field 'goldSucceedIm'", ImageView.class);
    target.goldNub = Utils.findRequiredViewAsType(source, R.id.gold_nub, "field 'goldNub'", TextView.class);
    target.goldAfterText = Utils.findRequiredViewAsType(source, R.id.gold_after_text, "field 'goldAfterText'", TextView.class);
    target.goldEggsGif = Utils.findRequiredViewAsType(source, R.id.gold_eggs_gif, "field 'goldEggsGif'", GifImageView.class);
    target.goldLastBg = Utils.findRequiredViewAsType(source, R.id.gold_last_bg, "field 'goldLastBg'", ImageView.class);
    target.goldPhysical = Utils.findRequiredViewAsType(source, R.id.gold_physical, "field 'goldPhysical'", LinearLayout.class);
    target.goldInfo = Utils.findRequiredViewAsType(source, R.id.gold_info, "field 'goldInfo'", TextView.class);
    target.goldInfoPhysicalIm = Utils.findRequiredViewAsType(source, R.id.gold_physical_im, "field 'goldInfoPhysicalIm'", ImageView.class);
    target.physicalLastBg = Utils.findRequiredViewAsType(source, R.id.physical_last_bg, "field 'physicalLastBg'", ImageView.class);
    // goMessage is cast to the RoundRelativeLayout type from the flyco library, not to a platform
    // widget.
    view = Utils.findRequiredView(source, R.id.go_message, "field 'goMessage' and method 'onViewClicked'");
    target.goMessage = Utils.castView(view, R.id.go_message, "field 'goMessage'", RoundRelativeLayout.class);
    goMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // gold_btnMessage has no field on the activity, so goldBtnMessageView is the only reference
    // that unbind can use to clear its listener.
    view = Utils.findRequiredView(source, R.id.gold_btnMessage, "method 'onViewClicked'");
    goldBtnMessageView = view;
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
    GoldOperationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared first, so any later unbind call fails at the guard above
    // instead of running the cleanup again.
    this.target = null;

    target.parentLay = null;
    target.goldBack = null;
    target.goldEggsBefore = null;
    target.goldEggsClick = null;
    target.goldEggsAfter = null;
    target.goldSucceedIm = null;
    target.goldNub = null;
    target.goldAfterText = null;
    target.goldEggsGif = null;
    target.goldLastBg = null;
    target.goldPhysical = null;
    target.goldInfo = null;
    target.goldInfoPhysicalIm = null;
    target.physicalLastBg = null;
    target.goMessage = null;

    // Removing the listeners stops these views from holding the anonymous listeners, each of which
    // refers to the activity.
    goldBackView.setOnClickListener(null);
    goldBackView = null;
    goldEggsBeforeView.setOnClickListener(null);
    goldEggsBeforeView = null;
    goMessageView.setOnClickListener(null);
    goMessageView = null;
    goldBtnMessageView.setOnClickListener(null);
    goldBtnMessageView = null;
  }
}
