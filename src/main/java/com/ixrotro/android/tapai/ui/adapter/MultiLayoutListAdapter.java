/*
 * Backs a ListView with several row layouts. The callback picks a view type for each position,
 * that type indexes layoutIds to choose the layout, and the callback builds the row. Each new row
 * stores a ViewHolder as its tag. A recycled row hands that tag back to the callback together with
 * the item.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

class MultiLayoutListAdapter extends BaseAdapter {
    List items;
    AdapterUtils.FullCallBack callBack;
    int[] layoutIds;
    Context context;

    MultiLayoutListAdapter() {
    }

    public int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return 0L;
    }

    public int getItemViewType(int position) {
        return this.callBack.getViewType(position);
    }

    /**
     * ListView expects every value from getItemViewType to lie between 0 and this count minus one.
     * The callback must therefore return valid indexes into layoutIds.
     */
    public int getViewTypeCount() {
        return this.layoutIds.length;
    }

    public boolean isEnabled(int position) {
        return this.callBack.isEnabled(position);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        AdapterUtils.ViewHolder[] holder = new AdapterUtils.ViewHolder[layoutIds.length];
        int itemViewType = this.getItemViewType(position);
        if(convertView == null) {
            holder[itemViewType] = new AdapterUtils.ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(this.layoutIds[itemViewType], null);
            convertView.setTag(holder[itemViewType]);
        } else {
            holder[itemViewType] = (AdapterUtils.ViewHolder)convertView.getTag();
        }

        // A position at or past the end of items reaches the callback with a null item.
        Object item = position < this.items.size()?this.getItem(position):null;

        return this.callBack.getView(position, convertView, holder[itemViewType], item);
    }
}
