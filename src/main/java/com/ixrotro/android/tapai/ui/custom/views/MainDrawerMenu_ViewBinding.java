/*
 * Wires a MainDrawerMenu to the views of an already inflated layout, and later removes that
 * wiring. The constructor looks up each view by id in source, casts it, and stores it in a field
 * of target. For the clickable views it also attaches a debounced listener that passes the clicked
 * view to one of three handlers on target: onViewClicked, onCheckinLayClicked or onCopyBtnClicked.
 * Every view that gets a listener is also kept in a private field here, so unbind can detach it.
 * The binding is built once on the UI thread and unbound at most once, since a second unbind
 * throws.
 */
package com.ixrotro.android.tapai.ui.custom.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundTextView;
import com.ixrotro.android.tapai.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MainDrawerMenu_ViewBinding implements Unbinder {
    /**
     * The bound object. unbind sets it to null, and that null is what makes a second unbind fail
     * instead of repeating the cleanup.
     */
    private MainDrawerMenu target;

    /**
     * Each of these fields holds one view that got a click listener in the constructor, and unbind
     * clears exactly these. A listener added in the constructor without a matching field and
     * unbind step would stay attached.
     */
    private View userInfoClickView;
    private View msgTipMenuClickView;
    private View localPortfolioMenuClickView;
    private View settingMenuClickView;
    private View goldShopMenuClickView;
    private View myAssetsMenuClickView;
    private View helpCenterClickView;
    private View moreLoginClickView;
    private View userAgreementClickView;
    private View privacyAgreementClickView;
    private View checkinClickView;
    private View closeClickView;
    private View wxLoginClickView;
    private View copyClickView;

    /**
     * Every lookup below is required. If source lacks one of the ids, findRequiredView throws an
     * IllegalStateException whose message includes the quoted description string, so the layout
     * and this class must change together.
     */
    @UiThread
    public MainDrawerMenu_ViewBinding(MainDrawerMenu target, View source) {
        this.target = target;

        // A view with no click handler is found and cast in one call. The call throws if the
        // layout declares a different view type for the id.
        target.wxLoginLay = Utils.findRequiredViewAsType(source, R.id.wxLoginLay, "field 'wxLoginLay'", RelativeLayout.class);
        target.userHeaderIMG = Utils.findRequiredViewAsType(source, R.id.userHeaderIMG, "field 'userHeaderIMG'", CircleImageView.class);
        target.userNameTV = Utils.findRequiredViewAsType(source, R.id.userNameTV, "field 'userNameTV'", TextView.class);
        target.NewFollowCountTV = Utils.findRequiredViewAsType(source, R.id.NewFollowCountTV, "field 'NewFollowCountTV'", TextView.class);
        // A clickable view is first found as a plain View and then cast into the target field. The
        // same View instance is kept in userInfoClickView so its listener can be removed on
        // unbind.
        View view = Utils.findRequiredView(source, R.id.userinfoLay, "field 'userinfoLay' and method 'onViewClicked'");
        target.userinfoLay = Utils.castView(view, R.id.userinfoLay, "field 'userinfoLay'", RelativeLayout.class);
        userInfoClickView = view;
        // Butter Knife's debouncing listener ignores a click that arrives before the previous
        // click's re-enable has run on the main thread. Because that flag is shared by all such
        // listeners, two quick taps on different menu items trigger only the first.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The listener captures the constructor's target parameter, not this.target, so it
                // keeps calling the menu after unbind sets this.target to null. Removing the
                // listener in unbind is what breaks that link.
                target.onViewClicked(clickedView);
            }
        });
        target.tipPointV = Utils.findRequiredViewAsType(source, R.id.tipPointV, "field 'tipPointV'", CircleImageView.class);
        // Most clickable items go to the same onViewClicked, which receives the clicked view and
        // so has to tell the items apart by the view's id.
        view = Utils.findRequiredView(source, R.id.msgTipMenuItem, "field 'msgTipMenuItem' and method 'onViewClicked'");
        target.msgTipMenuItem = Utils.castView(view, R.id.msgTipMenuItem, "field 'msgTipMenuItem'", LinearLayout.class);
        msgTipMenuClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.localPortfolioMenuItem, "field 'localPortfolioMenuItem' and method 'onViewClicked'");
        target.localPortfolioMenuItem = Utils.castView(view, R.id.localPortfolioMenuItem, "field 'localPortfolioMenuItem'", LinearLayout.class);
        localPortfolioMenuClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.settingMenuItem, "field 'settingMenuItem' and method 'onViewClicked'");
        target.settingMenuItem = Utils.castView(view, R.id.settingMenuItem, "field 'settingMenuItem'", TextView.class);
        settingMenuClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.goldShopMenuItem, "field 'goldShopMenuItem' and method 'onViewClicked'");
        target.goldShopMenuItem = Utils.castView(view, R.id.goldShopMenuItem, "field 'goldShopMenuItem'", LinearLayout.class);
        goldShopMenuClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.goldShopMenuItemCount = Utils.findRequiredViewAsType(source, R.id.goldShopMenuItem_count, "field 'goldShopMenuItemCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.myAssetsMenuItem, "field 'myAssetsMenuItem' and method 'onViewClicked'");
        target.myAssetsMenuItem = Utils.castView(view, R.id.myAssetsMenuItem, "field 'myAssetsMenuItem'", LinearLayout.class);
        myAssetsMenuClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.myAssetsItemCount = Utils.findRequiredViewAsType(source, R.id.myAssetsMenuItem_count, "field 'myAssetsItemCount'", TextView.class);
        target.TextNotRead = Utils.findRequiredViewAsType(source, R.id.text_show_not_read_number, "field 'TextNotRead'", TextView.class);
        target.menu_recycleview = Utils.findRequiredViewAsType(source, R.id.drawer_menu_recycleview, "field 'menu_recycleview'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.maindrawermenu_helpcenter, "field 'maindrawermenuHelpcenter' and method 'onViewClicked'");
        target.maindrawermenuHelpcenter = Utils.castView(view, R.id.maindrawermenu_helpcenter, "field 'maindrawermenuHelpcenter'", TextView.class);
        helpCenterClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.uIdTv = Utils.findRequiredViewAsType(source, R.id.menu_iv_tapai_id, "field 'uIdTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.menu_tv_more_login, "field 'moreLoginTv' and method 'onViewClicked'");
        target.moreLoginTv = Utils.castView(view, R.id.menu_tv_more_login, "field 'moreLoginTv'", TextView.class);
        moreLoginClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_iv_user_agreement, "field 'userAgreementTv' and method 'onViewClicked'");
        target.userAgreementTv = Utils.castView(view, R.id.menu_iv_user_agreement, "field 'userAgreementTv'", TextView.class);
        userAgreementClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_iv_privacy_agreement, "field 'privacyAgreementTv' and method 'onViewClicked'");
        target.privacyAgreementTv = Utils.castView(view, R.id.menu_iv_privacy_agreement, "field 'privacyAgreementTv'", TextView.class);
        privacyAgreementClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The check-in layout is the one field-backed view whose clicks go to its own handler,
        // onCheckinLayClicked, instead of onViewClicked.
        view = Utils.findRequiredView(source, R.id.checkinLay, "field 'checkinLay' and method 'onCheckinLayClicked'");
        target.checkinLay = Utils.castView(view, R.id.checkinLay, "field 'checkinLay'", FrameLayout.class);
        checkinClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCheckinLayClicked(clickedView);
            }
        });
        target.checkinDayLay = Utils.findRequiredViewAsType(source, R.id.checkinDayLay, "field 'checkinDayLay'", RoundLinearLayout.class);
        target.checkinDayTv = Utils.findRequiredViewAsType(source, R.id.checkinDayTv, "field 'checkinDayTv'", TextView.class);
        target.checkinTv = Utils.findRequiredViewAsType(source, R.id.checkinTv, "field 'checkinTv'", RoundTextView.class);
        target.checkinImage = Utils.findRequiredViewAsType(source, R.id.checkinImage, "field 'checkinImage'", ImageView.class);
        target.ivDaRen  = Utils.findRequiredViewAsType(source,R.id.leftMenu_ivDaRen, "field 'ivDaRen'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.menu_iv_close, "field 'closeIv' and method 'onViewClicked'");
        target.closeIv = Utils.castView(view, R.id.menu_iv_close, "field 'closeIv'", ImageView.class);
        closeClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.agreementCb = Utils.findRequiredViewAsType(source, R.id.login_cb_agreement, "field 'agreementCb'", CheckBox.class);
        // This view and the copy button below are bound only for clicks and go into no field on
        // target. That is why unbind clears their listeners but has no target field to null for
        // them.
        view = Utils.findRequiredView(source, R.id.menu_rl_wxlogin, "method 'onViewClicked'");
        wxLoginClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Copy clicks go to their own handler, onCopyBtnClicked, which also receives the clicked
        // view.
        view = Utils.findRequiredView(source, R.id.menu_iv_click_copy, "method 'onCopyBtnClicked'");
        copyClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCopyBtnClicked(clickedView);
            }
        });

        // The drawable is loaded with the context of source. Unlike the view fields, unbind leaves
        // darenDraw in place.
        target.darenDraw = ContextCompat.getDrawable(source.getContext(),R.drawable.daren);;
    }

    @Override
    @CallSuper
    public void unbind() {
        MainDrawerMenu target = this.target;
        // After the first unbind, target is null, so a repeated call throws here before touching
        // any field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every view field lets the view hierarchy be released even while the menu object
        // lives on. These assignments mirror the constructor's field lookups one for one.
        target.wxLoginLay = null;
        target.userHeaderIMG = null;
        target.userNameTV = null;
        target.NewFollowCountTV = null;
        target.userinfoLay = null;
        target.tipPointV = null;
        target.msgTipMenuItem = null;
        target.localPortfolioMenuItem = null;
        target.settingMenuItem = null;
        target.goldShopMenuItem = null;
        target.goldShopMenuItemCount = null;
        target.myAssetsMenuItem = null;
        target.myAssetsItemCount = null;
        target.TextNotRead = null;
        target.menu_recycleview = null;
        target.maindrawermenuHelpcenter = null;
        target.uIdTv = null;
        target.moreLoginTv = null;
        target.userAgreementTv = null;
        target.privacyAgreementTv = null;
        target.checkinLay = null;
        target.checkinDayLay = null;
        target.checkinDayTv = null;
        target.checkinTv = null;
        target.checkinImage = null;
        target.ivDaRen = null;
        target.closeIv = null;
        target.agreementCb = null;

        // Each listener is removed before its reference is dropped, because an attached listener
        // would keep target reachable from the view.
        userInfoClickView.setOnClickListener(null);
        userInfoClickView = null;
        msgTipMenuClickView.setOnClickListener(null);
        msgTipMenuClickView = null;
        localPortfolioMenuClickView.setOnClickListener(null);
        localPortfolioMenuClickView = null;
        settingMenuClickView.setOnClickListener(null);
        settingMenuClickView = null;
        goldShopMenuClickView.setOnClickListener(null);
        goldShopMenuClickView = null;
        myAssetsMenuClickView.setOnClickListener(null);
        myAssetsMenuClickView = null;
        helpCenterClickView.setOnClickListener(null);
        helpCenterClickView = null;
        moreLoginClickView.setOnClickListener(null);
        moreLoginClickView = null;
        userAgreementClickView.setOnClickListener(null);
        userAgreementClickView = null;
        privacyAgreementClickView.setOnClickListener(null);
        privacyAgreementClickView = null;
        checkinClickView.setOnClickListener(null);
        checkinClickView = null;
        closeClickView.setOnClickListener(null);
        closeClickView = null;
        wxLoginClickView.setOnClickListener(null);
        wxLoginClickView = null;
        copyClickView.setOnClickListener(null);
        copyClickView = null;
    }
}
