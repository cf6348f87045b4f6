/*
 * Lists gold detail records through BaseRecycleAdapter. Each row shows the record's description,
 * its creation time and a signed amount. Mode "1" adds a plus sign and mode "2" a minus sign. The
 * unit is 金币 while currencyType is "GOLD" and 元 otherwise.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.GoldDetailItem;
import com.ixrotro.android.tapai.utils.DateTimeUtil;

import java.util.List;

public class GoldDetailAdapter extends BaseRecycleAdapter<GoldDetailItem> {

   /**
    * Not changed anywhere here, so amounts always end in 金币.
    */
   private String currencyType = "GOLD";


    public GoldDetailAdapter(Context mContext, List<GoldDetailItem> items) {
        super(mContext, items);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_gold_detail_layout;
    }

    @Override
    protected void bindItemView(BaseViewHolder holder, int position) {
        TextView mess = (TextView) holder.findViewById(R.id.gold_mess);
        TextView time = (TextView) holder.findViewById(R.id.gold_time);
        TextView nub = (TextView) holder.findViewById(R.id.gold_nub);
        GoldDetailItem item = items.get(position);
        mess.setText(item.getDesc());
        // create_time is multiplied by 1000 before formatting; with 1000L the product is a long,
        // so 1,600,000,000 becomes 1,600,000,000,000 without int overflow.
        time.setText(DateTimeUtil.formatTime(item.getCreate_time() * 1000L));
        // Modes other than "1" and "2" set no text on the amount view.
        if ("1".equals(item.getMode())) {
            if (currencyType.equals("GOLD")) {
                nub.setText("+" + item.getCredits() + "金币");
            } else {
                nub.setText("+" + item.getCredits() + "元");
            }
        } else if ("2".equals(item.getMode())) {
            if (currencyType.equals("GOLD")) {
                nub.setText("-" + item.getCredits() + "金币");
            } else {
                nub.setText("-" + item.getCredits() + "元");
            }
        }
    }
}
