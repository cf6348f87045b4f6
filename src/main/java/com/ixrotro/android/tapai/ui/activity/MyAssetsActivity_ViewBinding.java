/*
 * Connects a MyAssetsActivity to its inflated layout. The constructor looks up each bound view in
 * the source view, casts it into the activity's field, and gives the five clickable views a
 * debouncing listener that forwards to onViewClicked. Those views are also kept here so unbind can
 * later detach their listeners and clear every reference. After unbind the binding cannot be used
 * again.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.ixrotro.android.tapai.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class MyAssetsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind, which is how a second unbind is detected.
   */
  private MyAssetsActivity target;

  /**
   * Kept only so unbind can remove this view's listener; the four fields below serve the same
   * purpose for the other clickable views.
   */
  private View reflectButView;

  private View exchangeGoldView;

  private View howGetGoldView;

  private View howGetAssetsView;

  private View toShareView;

  @UiThread
  public MyAssetsActivity_ViewBinding(final MyAssetsActivity target, View source) {
    this.target = target;

    View view;
    target.smartTabs = Utils.findRequiredViewAsType(source, R.id.smartTabs, "field 'smartTabs'", SmartTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.goldNub = Utils.findRequiredViewAsType(source, R.id.goldNub, "field 'goldNub'", TextView.class);
    target.assetsNub = Utils.findRequiredViewAsType(source, R.id.assetsNub, "field 'assetsNub'", TextView.class);
    // One lookup supplies the view for both the field and the listener; the description names the
    // field and method for the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.reflectBut, "field 'reflectBut' and method 'onViewClicked'");
    target.reflectBut = Utils.castView(view, R.id.reflectBut, "field 'reflectBut'", RoundTextView.class);
    reflectButView = view;
    // DebouncingOnClickListener ignores a click arriving right after another, then calls doClick,
    // which passes the clicked view so onViewClicked can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.exchangeGold, "field 'exchangeGold' and method 'onViewClicked'");
    target.exchangeGold = Utils.castView(view, R.id.exchangeGold, "field 'exchangeGold'", RoundTextView.class);
    exchangeGoldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.howGetGold, "field 'howGetGold' and method 'onViewClicked'");
    target.howGetGold = Utils.castView(view, R.id.howGetGold, "field 'howGetGold'", TextView.class);
    howGetGoldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.howGetAssets, "field 'howGetAssets' and method 'onViewClicked'");
    target.howGetAssets = Utils.castView(view, R.id.howGetAssets, "field 'howGetAssets'", TextView.class);
    howGetAssetsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.toShare, "field 'toShare' and method 'onViewClicked'");
    target.toShare = Utils.castView(view, R.id.toShare, "field 'toShare'", RelativeLayout.class);
    toShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.shareText = Utils.findRequiredViewAsType(source, R.id.shareText, "field 'shareText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAssetsActivity target = this.target;
    // A second call finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Field references are cleared so the binding no longer points at the activity's views.
    target.smartTabs = null;
    target.viewPager = null;
    target.goldNub = null;
    target.assetsNub = null;
    target.reflectBut = null;
    target.exchangeGold = null;
    target.howGetGold = null;
    target.howGetAssets = null;
    target.toShare = null;
    target.shareText = null;

    // Listeners are removed so the views stop holding the anonymous listeners, which reference the
    // activity.
    reflectButView.setOnClickListener(null);
    reflectButView = null;
    exchangeGoldView.setOnClickListener(null);
    exchangeGoldView = null;
    howGetGoldView.setOnClickListener(null);
    howGetGoldView = null;
    howGetAssetsView.setOnClickListener(null);
    howGetAssetsView = null;
    toShareView.setOnClickListener(null);
    toShareView = null;
  }
}
