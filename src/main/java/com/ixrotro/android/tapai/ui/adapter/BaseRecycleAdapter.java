/*
 * Provides a generic single-layout RecyclerView adapter. It keeps its own copy of the items,
 * inflates getLayoutId() for each row and leaves per-row filling to the subclass's bindItemView.
 * Click and long-click listeners stored on the adapter are copied onto each holder at creation and
 * again at every bind, so a listener set later reaches existing rows on their next bind. Each
 * mutation method changes the list first and then sends the matching RecyclerView notification.
 * BaseViewHolder runs ButterKnife binding and forwards item clicks to the listeners with the
 * holder's layout position.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 列表适配器基类
 */

public abstract class BaseRecycleAdapter<T> extends RecyclerView.Adapter {

    protected Context context;
    protected List<T> items;
    protected OnItemClickListener itemClickListener;
    OnItemLongClickListener itemLongClickListener;

    public List<T> getItems() {
        return items;
    }

    public BaseRecycleAdapter(Context context) {
        this(context, null);
    }

    public BaseRecycleAdapter(Context context, List<T> items) {
        this.context = context;
        // Copies the caller's list, so later changes to it do not reach the adapter; a null
        // argument gives an empty list, so items is non-null after construction.
        this.items = (items == null ? new ArrayList<T>() : new ArrayList<>(items));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on every holder coming from createItemViewHolder, which returns
        // BaseViewHolder instances.
        bindViewHolder((BaseViewHolder)holder,position);
    }

    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);

        BaseViewHolder holder = new BaseViewHolder(view);
        // The listeners are copied by value; the bind step copies them again so that later
        // setOnItemClickListener calls take effect.
        holder.setClickListener(itemClickListener);
        holder.setLongClickListener(itemLongClickListener);

        return holder;
    }

    public void bindViewHolder(BaseViewHolder holder, int position) {
        holder.setClickListener(itemClickListener);
        holder.setLongClickListener(itemLongClickListener);
        // Listeners are attached before the subclass binds, so subclass code may replace them for
        // a row.
        bindItemView(holder, position);
    }

    public abstract int getLayoutId();

    /**
     * 绑定ItemView视图
     */
    protected abstract void bindItemView(BaseViewHolder holder, int position);

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public T getItem(int position) {
        // Returns null when position is at or past the end. A negative position passes these
        // checks, and items.get then throws.
        if (items != null && items.size() > 0 && items.size() > position) {
            return items.get(position);
        }

        return null;
    }

    public void addAll(List<T> items) {
        this.items.addAll(items);
        // Notifies an insertion of the appended block; for example, 3 existing items plus 2 new
        // ones gives start 3 and count 2.
        notifyItemRangeInserted(this.items.size() - items.size(), items.size());
    }

    public void addItem(T item) {
        this.items.add(item);
        notifyItemInserted(items.size());
        notifyItemRangeChanged(items.size() - 1, 1);
    }

    public void removeItem(T item) {
        // indexOf gives -1 when the item is absent, and removeItemAt ignores that, so removing a
        // missing item does nothing.
        int index = items.indexOf(item);
        removeItemAt(index);
    }

    public void removeItemAt(int position) {
        // Out-of-range positions are ignored instead of throwing.
        if (position < 0 || position >= items.size()) {
            return;
        }

        items.remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows from the removed position onward so that each shifted row shows its new
        // position.
        notifyItemRangeChanged(position, items.size());
    }

    public void removeAll(List<T> items) {
        this.items.removeAll(items);
        // Removes every element equal to one in the argument, then redraws the whole list because
        // the removed positions are not tracked.
        notifyDataSetChanged();
    }

    /**
     * Clears and refills the same list object, so references from getItems() stay valid.
     */
    public void replaceAll2(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void clear2() {
        this.items.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.itemLongClickListener = onItemLongClickListener;
    }

    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public static interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }

    /**
     * Listens on the whole item view; the fields hold whatever the adapter last copied in.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        protected OnItemClickListener clickListener;
        OnItemLongClickListener longClickListener;

        public BaseViewHolder(View itemView) {
            super(itemView);
            // Fills any @BindView fields of the concrete subclass before the click handlers are
            // set.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public <T extends View> T findViewById(int resid) {
            return itemView.findViewById(resid);
        }

        public void setLongClickListener(OnItemLongClickListener longClickListener) {
            this.longClickListener = longClickListener;
        }

        public void setClickListener(OnItemClickListener listener) {
            this.clickListener = listener;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (clickListener != null) {
                // Reports the layout position at click time, not the position from the last bind.
                clickListener.onItemClick(v, getLayoutPosition());
            }
            // Click tracking runs after the listener, whether or not a listener is set.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        @Override
        public boolean onLongClick(View v) {
            if (longClickListener != null) {
                return longClickListener.onItemLongClick(v, getLayoutPosition());
            }

            // Without a listener the long click is not consumed.
            return false;
        }
    }
}
