/*
 * Connects the seven view fields of an AllStyleListAdapter.ViewHolder to the child views of its
 * item layout, and later disconnects them. The constructor looks up each id under the given source
 * view and assigns the result to the holder. ButterKnife.bind in BaseViewHolder's constructor is
 * what reaches this class. unbind then clears every field and the stored holder, so a second
 * unbind fails.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.custom.autoLayoutWidgets.RoundAutoRelativeLayoutNew;
import com.ixrotro.android.tapai.ui.custom.widget.ShapeImageView;

public class AllStyleListAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder whose fields were filled; null marks that unbind has already run.
     */
    private AllStyleListAdapter.ViewHolder holder;

    @UiThread
    public AllStyleListAdapter$ViewHolder_ViewBinding(AllStyleListAdapter.ViewHolder holder, View source) {
        this.holder = holder;
        // Each required lookup throws if the id is absent under source, so the item layout must
        // contain all seven ids.
        holder.coverIMGParent = Utils.findRequiredViewAsType(source, R.id.coverIMGParent, "field 'coverIMGParent'", RoundAutoRelativeLayoutNew.class);
        holder.coverIMG = Utils.findRequiredViewAsType(source, R.id.coverIMG, "field 'coverIMG'", ShapeImageView.class);
        // noBuyFlagLay is typed as a plain View, so it needs no cast and uses the untyped lookup.
        holder.noBuyFlagLay = Utils.findRequiredView(source, R.id.noBuyFlagLay, "field 'noBuyFlagLay'");
        holder.musicNameTV = Utils.findRequiredViewAsType(source, R.id.musicNameTV, "field 'musicNameTV'", TextView.class);
        holder.priceTV = Utils.findRequiredViewAsType(source, R.id.priceTV, "field 'priceTV'", TextView.class);
        holder.styleFlagIMG = Utils.findRequiredViewAsType(source, R.id.styleFlagIMG, "field 'styleFlagIMG'", ImageView.class);
        holder.styleFlagIMG_ad = Utils.findRequiredViewAsType(source, R.id.styleFlagIMG_ad, "field 'styleFlagIMG_ad'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AllStyleListAdapter.ViewHolder holder = this.holder;
        // Guards against unbinding twice; the second call throws instead of silently doing
        // nothing.
        if (holder == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding's own reference is dropped before the fields, so the holder is released even
        // if the view references are reused elsewhere.
        this.holder = null;
        holder.coverIMGParent = null;
        holder.coverIMG = null;
        holder.noBuyFlagLay = null;
        holder.musicNameTV = null;
        holder.priceTV = null;
        holder.styleFlagIMG = null;
        holder.styleFlagIMG_ad = null;
    }
}
