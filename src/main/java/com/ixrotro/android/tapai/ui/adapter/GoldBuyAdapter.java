/*
 * Shows a RecyclerView list of purchasable items, each row inflated from item_gold_buy and filled
 * by bindBuyHolder. A row's content depends on its gold type: type 1 shows a gold amount and a
 * credit price, and type 2 shows a VIP product with a yuan price, an original price and a discount
 * tag. setHighlight stores a position and count that only type 2 rows read to show a separator
 * line. A tap on the buy button passes that row's item to the listener given to
 * setOnItemClickListener. The list from the constructor is kept by reference and read on every
 * bind and count.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.GoldListNew;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 金币购买(列表布局)
 */
public class GoldBuyAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<GoldListNew.GoldBuyList> goldBuyList;
    private OnClickListener listener;
    /**
     * One-based: a row shows the line when its position plus one equals this value.
     */
    private int highlightPosition;
    private int highlightCount;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because every holder comes from createBuyHolder.
        bindBuyHolder((GoldBuyAdapter.BuyHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // The view type is ignored; every row uses the same layout.
        return createBuyHolder(viewGroup, type);
    }

    public GoldBuyAdapter(Context context, List<GoldListNew.GoldBuyList> goldBuyList) {
        this.context = context;
        this.goldBuyList = goldBuyList;
    }

    public BuyHolder createBuyHolder(ViewGroup viewGroup, int type) {
        // Passing false leaves attaching the row to the RecyclerView itself.
        View goodView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_gold_buy, viewGroup, false);
        BuyHolder buyHolder = new BuyHolder(goodView);
        return buyHolder;
    }

    /**
     * Nothing is redrawn here; the new values only show when rows are bound again.
     */
    public void setHighlight(int highlightPosition, int highlightCount) {
        this.highlightPosition = highlightPosition;
        this.highlightCount = highlightCount;
    }

    public void bindBuyHolder(BuyHolder holder, final int position) {
        GoldListNew.GoldBuyList goldBuy = goldBuyList.get(position);
        // The centre text always holds a former or original price, so it is drawn struck through
        // for every row.
        holder.itemGoldBuyTvCenter.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//添加删除线
        //金币
        if (goldBuy.getGoldType() == 1) {
            int gold = goldBuy.getGold();
            int rmb = goldBuy.getCredit();
            String costCredit = goldBuy.getCost_credit_str();
            holder.itemGoldBuyTvGoldNum.setText(gold + "金豆");
            holder.itemGoldBuyBtnBuy.setText(rmb + "金币");
            holder.itemGoldBuyTvCenter.setText(costCredit);
            // Type 1 rows hide the bottom text and line, which a reused holder may still show from
            // a type 2 row.
            holder.itemGoldBuyTvGoldBotom.setVisibility(View.GONE);
            holder.ivType.setImageResource(R.drawable.gold_buy);
            holder.llLine.setVisibility(View.GONE);
        } else if (goldBuy.getGoldType() == 2) {
            // For example, with highlightPosition 3 and a positive count, the row at position 2
            // shows the line.
            if (highlightPosition == position + 1 && highlightCount > 0) {
                holder.llLine.setVisibility(View.VISIBLE);
            }
            //vip
            String content = goldBuy.getGoodsname();
            String subheading = goldBuy.getSubheading();
            DecimalFormat df = new DecimalFormat("0.00");
            int price = goldBuy.getPrice();
            int originprice = goldBuy.getOriginprice();
            // Prices are divided by 100 and shown with two decimals, so 1990 becomes "19.90".
            String pricerTxt = df.format(price / 100.0F);
            String originpricerTxt = df.format(originprice / 100.0F);
            holder.itemGoldBuyBtnBuy.setText("￥ " + pricerTxt);
            holder.itemGoldBuyTvGoldNum.setText(content);
            holder.ivType.setImageResource(R.drawable.vip);
            // If either price is zero or negative, the discount tag keeps whatever visibility it
            // already had.
            if (price > 0 && originprice > 0) {
                // Ratio of sale price to original price; 1990 / 2990 is about 0.666, formatted as
                // "0.7" and shown as "0.7折".
                double zk = Double.valueOf(price) / Double.valueOf(originprice);
                // A ratio of 1 or more means no discount, so the tag is hidden.
                if (zk > 0 && zk < 1) {
                    holder.tvOffer.setVisibility(View.VISIBLE);
                    DecimalFormat zkFormat = new DecimalFormat("0.0");
                    String zkStr = zkFormat.format(zk);
                    holder.tvOffer.setText(zkStr + "折");
                } else {
                    holder.tvOffer.setVisibility(View.GONE);
                }
            }
            if (!TextUtils.isEmpty(subheading)) {
                holder.itemGoldBuyTvGoldBotom.setVisibility(View.VISIBLE);
                holder.itemGoldBuyTvGoldBotom.setText(subheading);
            }
            holder.itemGoldBuyTvCenter.setText("原价 ￥" + originpricerTxt);
        }

        // The listener is read at click time, so one set after binding still applies. The position
        // is the one this row was bound with.
        holder.itemGoldBuyBtnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBuyClick(goldBuyList.get(position));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null or empty list both give a count of zero.
        if (null != goldBuyList && goldBuyList.size() > 0) {
            return goldBuyList.size();
        }
        return 0;
    }


    /**
     * The fields are filled by ButterKnife.bind in the constructor, through the generated binding
     * class.
     */
    public class BuyHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.itemGoldBuy_tvGoldNum)
        TextView itemGoldBuyTvGoldNum;

        @BindView(R.id.itemGoldBuy_btnBuy)
        Button itemGoldBuyBtnBuy;

        @BindView(R.id.itemGoldBuy_tvCenter)
        TextView itemGoldBuyTvCenter;
        @BindView(R.id.itemGoldBuy_tvGoldBotom)
        TextView itemGoldBuyTvGoldBotom;
        @BindView(R.id.itemGoldBuy_ivType)
        ImageView ivType;
        @BindView(R.id.itemGoldBuy_llLine)
        LinearLayout llLine;
        @BindView(R.id.itemGoldBuy_tvOffer)
        TextView tvOffer;


        public BuyHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    public interface OnClickListener {
        //购买
        void onBuyClick(GoldListNew.GoldBuyList goldBuy);
    }


    /**
     * Replaces any earlier listener; null turns off click callbacks, though clicks are still
     * tracked.
     */
    public void setOnItemClickListener(OnClickListener listener) {
        this.listener = listener;
    }

}
