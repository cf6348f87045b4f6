/*
 * Binds the five view fields of the recharge card ViewHolder by id, and clears them again on
 * unbind. The constructor looks up each id in the source view and fails if a view is missing or
 * has the wrong type. unbind sets the fields to null so the holder stops referencing the views.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

public class UnlimiteCardRechargeDialogAdapter$ViewHolder_ViewBinding implements Unbinder {
    private UnlimiteCardRechargeDialogAdapter.ViewHolder target;

    @UiThread
    public UnlimiteCardRechargeDialogAdapter$ViewHolder_ViewBinding(UnlimiteCardRechargeDialogAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the quoted field in its message, when the id is
        // absent or the view has another type.
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.item_tv_name, "field 'nameTv'", TextView.class);
        target.priceTv = Utils.findRequiredViewAsType(source, R.id.item_tv_price, "field 'priceTv'", TextView.class);
        target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.item_tv_description, "field 'descriptionTv'", TextView.class);
        target.cardLayout = Utils.findRequiredViewAsType(source, R.id.item_card_layout, "field 'cardLayout'", LinearLayout.class);
        target.specialOfferIv = Utils.findRequiredViewAsType(source, R.id.item_iv_special_offer, "field 'specialOfferIv'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        UnlimiteCardRechargeDialogAdapter.ViewHolder target = this.target;
        // A second unbind throws, because the first one already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameTv = null;
        target.priceTv = null;
        target.descriptionTv = null;
        target.cardLayout = null;
        target.specialOfferIv = null;
    }
}
