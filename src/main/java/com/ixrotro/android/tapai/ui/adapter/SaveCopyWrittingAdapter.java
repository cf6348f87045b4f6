/*
 * Adapts a list of strings to a RecyclerView by forwarding holder creation and binding to the
 * overridable createHolder and bindHolder methods, and reports the list size as the item count.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

public class SaveCopyWrittingAdapter extends RecyclerView.Adapter<SaveCopyWrittingAdapter.SaveCopyWrittingAdapterViewHolder> {
    private List<String> items;

    public SaveCopyWrittingAdapter.SaveCopyWrittingAdapterViewHolder createHolder(final ViewGroup parent, final int viewType) {
        return null;
    }

    public void bindHolder(final SaveCopyWrittingAdapter.SaveCopyWrittingAdapterViewHolder holder, final int position) {
    }

    public class SaveCopyWrittingAdapterViewHolder extends RecyclerView.ViewHolder {
        protected SaveCopyWrittingAdapterViewHolder() {
            super(null);
        }
    }

    @Override
    public void onBindViewHolder(SaveCopyWrittingAdapterViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public SaveCopyWrittingAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // A null list means zero items.
        return (items != null) ? items.size() : 0;
    }
}
