/*
 * Binds the seven views of a GoldBuyAdapter.BuyHolder to their ids inside one inflated item view,
 * and later clears them. The constructor looks up each view with findRequiredViewAsType, which
 * fails with a message naming the field if the id is missing or the view has another type. unbind
 * sets the same fields back to null and works only once per binding.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

public class GoldBuyAdapter$BuyHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields were filled; null once unbind has run, which is how a second unbind is
     * detected.
     */
    private GoldBuyAdapter.BuyHolder target;

    @UiThread
    public GoldBuyAdapter$BuyHolder_ViewBinding(GoldBuyAdapter.BuyHolder target, View source) {
        this.target = target;

        // The quoted text names the field in the error raised when the view is absent or of the
        // wrong class.
        target.itemGoldBuyTvGoldNum = Utils.findRequiredViewAsType(source, R.id.itemGoldBuy_tvGoldNum, "field 'itemGoldBuyTvGoldNum'", TextView.class);
        target.itemGoldBuyBtnBuy = Utils.findRequiredViewAsType(source, R.id.itemGoldBuy_btnBuy, "field 'itemGoldBuyBtnBuy'", Button.class);
        target.itemGoldBuyTvCenter = Utils.findRequiredViewAsType(source, R.id.itemGoldBuy_tvCenter, "field 'itemGoldBuyTvCenter'", TextView.class);
        target.itemGoldBuyTvGoldBotom = Utils.findRequiredViewAsType(source, R.id.itemGoldBuy_tvGoldBotom, "field 'itemGoldBuyTvGoldBotom'", TextView.class);
        target.ivType = Utils.findRequiredViewAsType(source, R.id.itemGoldBuy_ivType, "field 'ivType'", ImageView.class);
        target.llLine = Utils.findRequiredViewAsType(source, R.id.itemGoldBuy_llLine, "field 'llLine'", LinearLayout.class);
        target.tvOffer = Utils.findRequiredViewAsType(source, R.id.itemGoldBuy_tvOffer, "field 'tvOffer'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GoldBuyAdapter.BuyHolder target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so this binding no longer keeps
        // the holder alive.
        this.target = null;

        target.itemGoldBuyTvGoldNum = null;
        target.itemGoldBuyBtnBuy = null;
        target.itemGoldBuyTvCenter = null;
        target.itemGoldBuyTvGoldBotom = null;
        target.ivType = null;
        target.llLine = null;
        target.tvOffer = null;
    }
}
