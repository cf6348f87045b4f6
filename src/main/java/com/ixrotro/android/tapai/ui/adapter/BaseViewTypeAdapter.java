/*
 * Provides a generic base for adapters with their own holder type V, which lets subclasses supply
 * several view types. It keeps a private copy of the items and offers add, insert, remove and
 * replace operations. Each operation edits the list and then sends a RecyclerView notification;
 * creating and binding holders are left to subclasses.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 多布局类型列表适配器基类
 */

public abstract class BaseViewTypeAdapter<T,V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {

    protected Context context;
    protected List<T> items;

    public List<T> getItems() {
        return items;
    }

    public BaseViewTypeAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = (items == null ? new ArrayList<T>() : new ArrayList<>(items));
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public T getItem(int position) {
        // The bounds are checked first, so negative or too-large positions return null instead of
        // throwing.
        if(position<0 || position>= items.size()){
            return null;
        }
        if (items != null && items.size() > 0) {
            return items.get(position);
        }

        return null;
    }

    public void addAll(List<T> items) {
        // The old size is the first new index; for example, 3 items plus 2 added notifies
        // positions 3 to 4 as changed.
        int startIndex=this.items.size();
        this.items.addAll(items);
        notifyItemRangeChanged(startIndex,items.size());
    }

    public void addItem(T item) {
        this.items.add(item);
        notifyItemRangeInserted(items.size()-1,1);
    }

    /**
     * position must be between 0 and the current size, otherwise List.add throws. The range change
     * rebinds the shifted tail; for example, after inserting at 2 into 4 items, positions 2 to 4
     * are rebound.
     */
    public void insertItem(int position,T item){
        this.items.add(position,item);
        notifyItemInserted(position);
        notifyItemRangeChanged(position,items.size()-position);
    }

    public void removeItem(T item) {
        int index = items.indexOf(item);
        if(index<0){
            return;
        }
        // remove(Object) drops the first equal element, which is the one at index.
        items.remove(item);
        notifyItemRemoved(index);
        notifyItemRangeChanged(index,items.size());
    }

    public void removeItemAt(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }

        items.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, items.size());

    }

    public void replaceAll(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }
}
