/*
 * Wires 21 views of CircleDetailActivity into its fields in one pass over the root view, and
 * clears each of them again in unbind. The constructor runs on the UI thread. Each lookup goes by
 * resource id and throws an exception naming the field if the view is absent or of another class,
 * so a layout change that drops or retypes one of these ids breaks the screen when it binds.
 * unbind can run only once, since the first call nulls the stored target.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.custom.widget.PublishMenu;
import com.ixrotro.android.tapai.ui.dialoglayout.publish.PublishListLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class CircleDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the activity's fields; it is null once unbound.
   */
  private CircleDetailActivity target;

  @UiThread
  public CircleDetailActivity_ViewBinding(CircleDetailActivity target, View source) {
    this.target = target;

    // The quoted text only feeds the exception message, naming which field failed to bind.
    target.circleCoverIMG = Utils.findRequiredViewAsType(source, R.id.circleCoverIMG, "field 'circleCoverIMG'", ImageView.class);
    target.circleNameTV = Utils.findRequiredViewAsType(source, R.id.circleNameTV, "field 'circleNameTV'", TextView.class);
    target.videoCountTV = Utils.findRequiredViewAsType(source, R.id.videoCountTV, "field 'videoCountTV'", TextView.class);
    target.onlineCountTV = Utils.findRequiredViewAsType(source, R.id.onlineCountTV, "field 'onlineCountTV'", TextView.class);
    target.readMoreTV = Utils.findRequiredViewAsType(source, R.id.readMoreTV, "field 'readMoreTV'", HtmlTextView.class);
    target.smartTabs = Utils.findRequiredViewAsType(source, R.id.smartTabs, "field 'smartTabs'", SmartTabLayout.class);
    // Resource ids do not always match field names: cl_layout feeds clLayout, applbar_lay feeds
    // appBarLayout and publish_layout feeds publishListLayout, so search by id when editing the
    // layout.
    target.clLayout = Utils.findRequiredViewAsType(source, R.id.cl_layout, "field 'clLayout'", CoordinatorLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.mPublishMenu = Utils.findRequiredViewAsType(source, R.id.publishMenu, "field 'mPublishMenu'", PublishMenu.class);
    // rootView and the tip containers are requested as ViewGroup, so any layout class used for
    // them in the XML passes the cast.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", ViewGroup.class);
    target.btmTipLay = Utils.findRequiredViewAsType(source, R.id.btmTipLay, "field 'btmTipLay'", ViewGroup.class);
    target.shareGuide = Utils.findRequiredViewAsType(source, R.id.shareGuide, "field 'shareGuide'", ImageView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.applbar_lay, "field 'appBarLayout'", AppBarLayout.class);
    target.publishListLayout = Utils.findRequiredViewAsType(source, R.id.publish_layout, "field 'publishListLayout'", PublishListLayout.class);
    target.topTipLay = Utils.findRequiredViewAsType(source, R.id.topTipLay, "field 'topTipLay'", LinearLayout.class);
    target.goldBrocastTipLay = Utils.findRequiredViewAsType(source, R.id.goldBrocastTipLay, "field 'goldBrocastTipLay'", ViewGroup.class);
    target.topTipName = Utils.findRequiredViewAsType(source, R.id.topTipName, "field 'topTipName'", TextView.class);
    target.topTipImg = Utils.findRequiredViewAsType(source, R.id.topTipImg, "field 'topTipImg'", CircleImageView.class);
    target.topTipInfo = Utils.findRequiredViewAsType(source, R.id.topTipInfo, "field 'topTipInfo'", TextView.class);
    target.adBrocastTipLay = Utils.findRequiredViewAsType(source, R.id.adBrocastTipLay, "field 'adBrocastTipLay'", ViewGroup.class);
    target.adTipInfo = Utils.findRequiredViewAsType(source, R.id.adTipInfo, "field 'adTipInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleDetailActivity target = this.target;
    // Copying to a local before nulling the field lets the guard reject a repeated unbind, while
    // the fields below are still cleared through the local.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the activity from holding views after unbinding, so any field added
    // to the constructor needs a matching line here.
    target.circleCoverIMG = null;
    target.circleNameTV = null;
    target.videoCountTV = null;
    target.onlineCountTV = null;
    target.readMoreTV = null;
    target.smartTabs = null;
    target.clLayout = null;
    target.viewPager = null;
    target.mPublishMenu = null;
    target.rootView = null;
    target.btmTipLay = null;
    target.shareGuide = null;
    target.appBarLayout = null;
    target.publishListLayout = null;
    target.topTipLay = null;
    target.goldBrocastTipLay = null;
    target.topTipName = null;
    target.topTipImg = null;
    target.topTipInfo = null;
    target.adBrocastTipLay = null;
    target.adTipInfo = null;
  }
}
