/*
 * Shows withdrawal amount options, each with its cash value in yuan and its coin cost. It copies
 * the condition's isSlect flag onto the container and both text views so their drawables can
 * change with the selection.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.CashInfo;

import java.util.List;

public class CashTagAdapter extends BaseRecycleAdapter<CashInfo.Condition> {

    /**
     * Holds the same Context the base constructor stores.
     */
    Context context;

    public CashTagAdapter(Context context, List<CashInfo.Condition> items) {
        super(context, items);
        this.context = context;
    }

    @Override
    protected void bindItemView(BaseViewHolder holder, int position) {
        TextView customCashNub = holder.findViewById(R.id.custom_cash_nub);
        TextView customGoldNub = holder.findViewById(R.id.custom_gold_nub);
        LinearLayout tagsLayout = holder.findViewById(R.id.tags_layout);
        CashInfo.Condition condition = getItems().get(position);
        customCashNub.setText(condition.getCash() + "元");
        customGoldNub.setText("同时消耗" + condition.getCredits() + "金币");
        // The same flag is applied to all three views so that they change together on the next
        // bind.
        tagsLayout.setSelected(condition.isSlect());
        customCashNub.setSelected(condition.isSlect());
        customGoldNub.setSelected(condition.isSlect());
    }

    @Override
    public int getLayoutId() {
        return R.layout.tag_cash_item_layout;
    }

}
