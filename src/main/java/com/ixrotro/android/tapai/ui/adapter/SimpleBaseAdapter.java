/*
 * Provides a generic list adapter that keeps its own copy of the row data and leaves the layout
 * and binding to subclasses. getView inflates getLayoutId once per new row, attaches a ViewHolder
 * as that view's tag, and on recycled rows reuses the holder before handing off to bindView. Every
 * method that changes the data edits the internal list and then calls notifyDataSetChanged so the
 * list redraws.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class SimpleBaseAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> items;

    public SimpleBaseAdapter(Context context) {
        this(context, null);
    }

    public SimpleBaseAdapter(Context context, List<T> items) {
        this.context = context;
        if (items == null) {
            this.items = new ArrayList<T>();
        } else {
            // The caller's list is copied, so later changes to that list do not reach the adapter,
            // and the adapter's changes do not reach it.
            this.items = new ArrayList<T>(items);
        }

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        // A position past the end returns null instead of throwing; a negative position still
        // reaches List.get and throws.
        if (position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    public void addAll(List<T> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        this.items.add(item);
        notifyDataSetChanged();
    }

    public void truncateFrom(int position) {
        // A negative position returns at once, with no removal and no notify.
        if(position<0){
            return;
        }
        // Removes from the last index down to position, so the indices still to be removed stay
        // valid as the list shrinks; with five items, truncateFrom(2) removes 4, 3 and 2 and
        // leaves two. A position at or past the size removes nothing but still notifies.
        for (int i = items.size() - 1; i >= position; i--) {
            this.items.remove(i);
        }
        notifyDataSetChanged();
    }

    public void replaceAll(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder h;
        if (convertView == null) {
            convertView = View.inflate(context, getLayoutId(), null);
            h = new ViewHolder(convertView);
            convertView.setTag(h);
        } else {
            // The tag must be the holder that was set when this row was first inflated.
            h = (ViewHolder) convertView.getTag();
        }
        return bindView(position, convertView, h);
    }


    public abstract int getLayoutId();

    public abstract View bindView(int position, View convertView, ViewHolder h);

    public class ViewHolder {
        private View root;
        private SparseArray<View> views = new SparseArray<View>();

        public ViewHolder(View v) {
            this.root = v;
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T findViewById(int id) {
            // Each child looked up is cached by id, so repeated binds skip the tree search; a
            // missing id caches null and is searched again next time, because get treats null as
            // absent.
            View view = views.get(id, null);
            if (view == null) {
                view = root.findViewById(id);
                views.put(id, view);
            }
            return (T) view;
        }
    }
}
