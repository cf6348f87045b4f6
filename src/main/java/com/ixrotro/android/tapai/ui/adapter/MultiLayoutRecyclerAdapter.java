/*
 * RecyclerView adapter with several layouts. callBack.getItemViewType gives a type for each
 * position, and createHolder uses that type as an index into layoutIds, so types must run from 0
 * to layoutIds.length - 1. Holders are plain RecyclerViewHolders, and callBack.bindViewHolder does
 * all binding with the position and item.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

class MultiLayoutRecyclerAdapter extends RecyclerView.Adapter {
    Context context;
    int[] layoutIds;
    List items;
    AdapterUtils.FullRecyclerCallBack callBack;

    MultiLayoutRecyclerAdapter() {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((AdapterUtils.RecyclerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public AdapterUtils.RecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false applies the parent's layout params without attaching
        // the view; RecyclerView attaches it later.
        View view = LayoutInflater.from(this.context).inflate(layoutIds[viewType], parent, false);
        return new AdapterUtils.RecyclerViewHolder(view);
    }

    public void bindHolder(AdapterUtils.RecyclerViewHolder holder, int position) {
        // Positions past the end of items are bound with a null item.
        Object item = position < this.items.size() ? this.items.get(position) : null;
        this.callBack.bindViewHolder(position, holder, item);
    }

    @Override
    public int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return this.callBack.getItemViewType(position);
    }
}
