/*
 * Shows a list of strings, one text view per row, and marks the row at selectedIndex as selected.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.widget.TextView;

import com.ixrotro.android.tapai.R;

public class ScrollLayAdapter extends BaseRecycleAdapter<String> {
    /**
     * Starts at 0, so the first row is selected by default.
     */
    private int selectedIndex;

    @Override
    protected void bindItemView(BaseViewHolder holder, int position) {
        TextView rb = (TextView) holder.findViewById(R.id.item_RadioButton);
        // Both branches set the state because a recycled view may still be selected from an
        // earlier row.
        if (selectedIndex == position) {
            rb.setSelected(true);
        } else {
            rb.setSelected(false);
        }
        rb.setText(items.get(position));
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_scroll_lay;
    }

    protected ScrollLayAdapter() {
        super(null);
    }

}
