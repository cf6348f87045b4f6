/*
 * Binds MainFragment's tab strip, pager, toolbar, tip banners, state view and publish views from
 * its root view. It also wires the custom back button to onViewClicked through a debouncing
 * listener. unbind nulls every bound field, removes that click listener and drops the stored view,
 * and throws if called a second time.
 */
package com.ixrotro.android.tapai.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.custom.views.StateView;
import com.ixrotro.android.tapai.ui.custom.widget.PublishMenu;
import com.ixrotro.android.tapai.ui.dialoglayout.publish.PublishListLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  /**
   * Kept so unbind can remove the click listener set on this view.
   */
  private View customBackBtnView;

  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    View view;
    target.smartTabs = Utils.findRequiredViewAsType(source, R.id.mainSmartTabs, "field 'smartTabs'", SmartTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // Looked up once as a plain view and then cast, so the same view receives both the field and
    // the listener.
    view = Utils.findRequiredView(source, R.id.customBackBtn, "field 'customBackBtn' and method 'onViewClicked'");
    target.customBackBtn = Utils.castView(view, R.id.customBackBtn, "field 'customBackBtn'", ImageView.class);
    customBackBtnView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous click has been
    // handled, so rapid taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tipPointV = Utils.findRequiredViewAsType(source, R.id.tipPointV, "field 'tipPointV'", TextView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_LinearLay, "field 'linearLayout'", LinearLayout.class);
    // Bound as a plain View, so no type check is made.
    target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.publishListLayout = Utils.findRequiredViewAsType(source, R.id.publish_layout, "field 'publishListLayout'", PublishListLayout.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.sv_state_view, "field 'stateView'", StateView.class);
    target.topTipLay = Utils.findRequiredViewAsType(source, R.id.topTipLay, "field 'topTipLay'", LinearLayout.class);
    target.goldBrocastTipLay = Utils.findRequiredViewAsType(source, R.id.goldBrocastTipLay, "field 'goldBrocastTipLay'", ViewGroup.class);
    target.topTipName = Utils.findRequiredViewAsType(source, R.id.topTipName, "field 'topTipName'", TextView.class);
    target.topTipImg = Utils.findRequiredViewAsType(source, R.id.topTipImg, "field 'topTipImg'", CircleImageView.class);
    target.topTipInfo = Utils.findRequiredViewAsType(source, R.id.topTipInfo, "field 'topTipInfo'", TextView.class);
    target.adBrocastTipLay = Utils.findRequiredViewAsType(source, R.id.adBrocastTipLay, "field 'adBrocastTipLay'", ViewGroup.class);
    target.adTipInfo = Utils.findRequiredViewAsType(source, R.id.adTipInfo, "field 'adTipInfo'", TextView.class);
    target.mPublishMenu = Utils.findRequiredViewAsType(source, R.id.publishMenu, "field 'mPublishMenu'", PublishMenu.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartTabs = null;
    target.viewPager = null;
    target.customBackBtn = null;
    target.tipPointV = null;
    target.linearLayout = null;
    target.statusBar = null;
    target.publishListLayout = null;
    target.stateView = null;
    target.topTipLay = null;
    target.goldBrocastTipLay = null;
    target.topTipName = null;
    target.topTipImg = null;
    target.topTipInfo = null;
    target.adBrocastTipLay = null;
    target.adTipInfo = null;
    target.mPublishMenu = null;

    // Removing the listener keeps later clicks from reaching a fragment whose bound fields are now
    // null.
    customBackBtnView.setOnClickListener(null);
    customBackBtnView = null;
  }
}
