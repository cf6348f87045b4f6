/*
 * Shows filter names as text items and marks the one at selectedPosition as selected, so its
 * selected-state styling applies.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.widget.TextView;

import com.ixrotro.android.tapai.R;

public class FilterAdapter extends BaseRecycleAdapter<String> {

    /**
     * Compared with each bound position; left at its default of 0, the first filter shows as
     * selected.
     */
    private int selectedPosition;

    @Override
    protected void bindItemView(BaseViewHolder holder, int position) {
        TextView view = (TextView) holder.findViewById(R.id.item_filter);

        if (selectedPosition == position) {
            view.setSelected(true);
        } else {
            view.setSelected(false);
        }
        view.setText(items.get(position));
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_filter_lay;
    }

    protected FilterAdapter() {
        super(null);
    }
}
