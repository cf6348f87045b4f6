/*
 * Fills withdrawal record rows. Each row shows a status label and color from the record's
 * user_status, the creation time, the failure description and the amount followed by "元".
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.CashListInfo;
import com.ixrotro.android.tapai.utils.DateTimeUtil;

public class CashListAdapter extends BaseRecycleAdapter<CashListInfo> {

    public CashListAdapter(Context context){
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_cash_list_layout;
    }


    @Override
    protected void bindItemView(BaseViewHolder holder, int position) {

        TextView cashStatus=holder.findViewById(R.id.cashStatus);
        TextView cashTime=holder.findViewById(R.id.cashTime);
        TextView cashDesc=holder.findViewById(R.id.cashDesc);
        TextView cashNub=holder.findViewById(R.id.cashNub);

        // Only the five listed status strings set the label; any other value leaves the text and
        // color from the recycled row.
        CashListInfo cashListInfo=items.get(position);

        //0审核中，1待发放，2已发放，-1审核失败,-2失败回退'
        if ("0".equals(cashListInfo.getUser_status())) {
            cashStatus.setText("待审核");
            cashStatus.setTextColor(cashStatus.getResources().getColor(R.color.colA3D9ED));
        } else if("1".equals(cashListInfo.getUser_status())){
            cashStatus.setText("待打款");
            cashStatus.setTextColor(cashStatus.getResources().getColor(R.color.colA3D9ED));
        }else if("-1".equals(cashListInfo.getUser_status())){
            cashStatus.setText("审核未通过");
            cashStatus.setTextColor(cashStatus.getResources().getColor(R.color.colff4444));
        }else if("2".equals(cashListInfo.getUser_status())){
            cashStatus.setText("已打款");
            cashStatus.setTextColor(cashStatus.getResources().getColor(R.color.col2BB93B));
        }else if("-2".equals(cashListInfo.getUser_status())){
            cashStatus.setText("打款失败");
            cashStatus.setTextColor(cashStatus.getResources().getColor(R.color.colff4444));
        }

        // create_time is multiplied by 1000 before formatting, with the L suffix keeping the
        // product in long arithmetic; for example, 1 becomes 1000.
        cashTime.setText(DateTimeUtil.formatTime(cashListInfo.getCreate_time()*1000L));
        // The failure description is set for every status, not only failed ones.
        cashDesc.setText(cashListInfo.getFail_desc());
        cashNub.setText(cashListInfo.getDraw_cash()+"元");
    }

}
