/*
 * Connects the layout's views to GoldBuyActivity's bound fields and sends clicks on back, assets,
 * login and service to onViewClicked. The constructor needs a source view that already holds every
 * id, because each lookup is required. unbind reverses this exactly once: it clears the target,
 * nulls the fields and detaches the four click listeners.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class GoldBuyActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, and that null is how a second unbind is detected.
     */
    private GoldBuyActivity target;

    /**
     * The clickable views are kept so that unbind can remove their listeners even after the
     * target's fields are cleared.
     */
    private View backView;
    private View ziChanView;
    private View loginView;
    private View keFuView;

    @UiThread
    public GoldBuyActivity_ViewBinding(GoldBuyActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.goldBuy_ivBack, "field 'goldBuyIvBack' and method 'onViewClicked'");
        target.goldBuyIvBack = Utils.castView(view, R.id.goldBuy_ivBack, "field 'goldBuyIvBack'", ImageView.class);
        backView = view;
        // The debouncing listener drops rapid repeat taps before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.goldBuy_tvZiChan, "field 'goldBuyTvZiChan' and method 'onViewClicked'");
        target.goldBuyTvZiChan = Utils.castView(view, R.id.goldBuy_tvZiChan, "field 'goldBuyTvZiChan'", TextView.class);
        ziChanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Display-only views are looked up and cast in one step and get no listener.
        target.goldBuyIvUser = Utils.findRequiredViewAsType(source, R.id.goldBuy_ivUser, "field 'goldBuyIvUser'", CircleImageView.class);
        target.goldBuyTvName = Utils.findRequiredViewAsType(source, R.id.goldBuy_tvName, "field 'goldBuyTvName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.goldBuy_tvLogin, "field 'goldBuyTvLogin' and method 'onViewClicked'");
        target.goldBuyTvLogin = Utils.castView(view, R.id.goldBuy_tvLogin, "field 'goldBuyTvLogin'", TextView.class);
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.goldBuyTvDou = Utils.findRequiredViewAsType(source, R.id.goldBuy_tvDou, "field 'goldBuyTvDou'", TextView.class);
        target.goldBuyTvBi = Utils.findRequiredViewAsType(source, R.id.goldBuy_tvBi, "field 'goldBuyTvBi'", TextView.class);
        target.goldBuyRV = Utils.findRequiredViewAsType(source, R.id.goldBuy_RV, "field 'goldBuyRV'", RecyclerView.class);
        target.goldBuyLlDou = Utils.findRequiredViewAsType(source, R.id.goldBuy_llDou, "field 'goldBuyLlDou'", LinearLayout.class);
        target.goldBuyLlBi = Utils.findRequiredViewAsType(source, R.id.goldBuy_llBi, "field 'goldBuyLlBi'", LinearLayout.class);
        target.goldBuyTvVIPStatus = Utils.findRequiredViewAsType(source, R.id.goldBuy_tvVIPStatus, "field 'goldBuyTvVIPStatus'", TextView.class);
        target.goldBuyTvVIPDate = Utils.findRequiredViewAsType(source, R.id.goldBuy_tvVIPDate, "field 'goldBuyTvVIPDate'", TextView.class);
        target.goldBuyivBg = Utils.findRequiredViewAsType(source, R.id.goldBuy_ivBg, "field 'goldBuyivBg'", ImageView.class);
        target.llTop = Utils.findRequiredViewAsType(source, R.id.goldBuy_llTop, "field 'llTop'", LinearLayout.class);
        // The service icon has no field in the activity; only its listener and a reference for
        // unbind are kept.
        view = Utils.findRequiredView(source, R.id.goldBuy_ivKeFu, "method 'onViewClicked'");
        keFuView=view;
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
        GoldBuyActivity target = this.target;
        // A second call throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.goldBuyIvBack = null;
        target.goldBuyTvZiChan = null;
        target.goldBuyIvUser = null;
        target.goldBuyTvName = null;
        target.goldBuyTvLogin = null;
        target.goldBuyTvDou = null;
        target.goldBuyTvBi = null;
        target.goldBuyRV = null;
        target.goldBuyLlDou = null;
        target.goldBuyLlBi = null;
        target.goldBuyTvVIPStatus = null;
        target.goldBuyTvVIPDate = null;
        target.goldBuyivBg = null;
        target.llTop=null;

        // Listeners are removed from the stored views so that no anonymous listener keeps the
        // activity reachable.
        backView.setOnClickListener(null);
        backView = null;
        ziChanView.setOnClickListener(null);
        ziChanView = null;
        loginView.setOnClickListener(null);
        loginView = null;
        keFuView.setOnClickListener(null);
        keFuView = null;
    }
}
