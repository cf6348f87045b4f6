/*
 * Feeds a RecyclerView with one header row showing today's gold or cash balance, followed by one
 * row per GoldDetailItem. getItemViewType marks position 0 as the header and every other position
 * as a list row. onCreateViewHolder inflates the matching layout, and onBindViewHolder sets the
 * staggered-grid span before filling the row. Both holder types read the shared assetsType field.
 * Neither setter notifies the adapter, so rows already shown keep their old text until they are
 * bound again.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.GoldDetailItem;
import com.ixrotro.android.tapai.utils.DateTimeUtil;
import com.ixrotro.android.tapai.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MyAssetsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String balance;
    /**
     * Chooses gold or cash wording in both holders; any value other than "GOLD" is treated as
     * cash.
     */
    private String assetsType = "GOLD";
    /**
     * Holds only the list entries. Adapter position p maps to index p - 1, so position 3 reads
     * details.get(2).
     */
    private List<GoldDetailItem> details = new ArrayList<>();
    ToDayHolder todayHolder;
    AssetsListHolder assetsListHolder;

    public final static String LOG_TAG = MyAssetsAdapter.class.getSimpleName();

    public MyAssetsAdapter(Context context) {
    }

    public void setAssetsType(String assetsType) {
        this.assetsType = assetsType;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // A view type other than the two returned by getItemViewType falls through and leaves the
        // holder null, which is only logged.
        switch (viewType) {
            //顶部今日资产类型
            case 65284:
                viewHolder = new ToDayHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.include_today_layout, parent, false));
                break;
            //普通资产展示类型
            case 65285:
                viewHolder = new AssetsListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gold_detail_layout, parent, false));
                break;
        }

        if (viewHolder == null) {
            LogUtil.error(LOG_TAG, "viewholder is null");
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        applyFullSpan(holder, position);
        if (holder instanceof ToDayHolder) {
            todayHolder = (ToDayHolder) holder;
            todayHolder.refresh();
        } else if (holder instanceof AssetsListHolder) {
            assetsListHolder = (AssetsListHolder) holder;
            // Skips the header row: position 1 is the first entry, details.get(0).
            int offset = position - 1;
            assetsListHolder.bindItem(details.get(offset));
        }
    }

    /*
    * The header row spans the full width of the StaggeredGridLayoutManager,
    * list rows take a single column.
    * */
    private void applyFullSpan(RecyclerView.ViewHolder holder, int position) {
        View itemView = holder.itemView;
        // The cast requires the RecyclerView to use a StaggeredGridLayoutManager; other layout
        // managers supply other LayoutParams and the cast throws ClassCastException.
        StaggeredGridLayoutManager.LayoutParams layoutParams =
                (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
        switch (getItemViewType(position)) {
            case 65284:
                layoutParams.setFullSpan(true);
                break;
            case 65285:
                layoutParams.setFullSpan(false);
                break;
        }

        // Setting the same params object again makes the view request a new layout with the
        // changed span.
        itemView.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, so an empty details list still shows the header: 0
        // entries give a count of 1.
        return details.size() + 1;
    }

    public void appendDetails(List<GoldDetailItem> details) {
        // New rows start after the header and the existing entries. With 5 entries held, the first
        // appended item sits at adapter position 6, and adding 3 items notifies positions 6 to 8.
        int start = this.details.size() + 1;
        this.details.addAll(details);
        // details here is the parameter, which hides the field, so the count is the number of
        // items just added.
        notifyItemRangeInserted(start, details.size());
    }

    public void setDetails(List<GoldDetailItem> details) {
        // Copies the elements into the adapter's own list instead of keeping the caller's list, so
        // later changes to the argument do not reach the adapter.
        this.details.clear();
        this.details.addAll(details);
        notifyDataSetChanged();
    }

    public void clearDetails() {
        this.details.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is a list row.
        if (position == 0) {
            return 65284;
        } else {
            return 65285;
        }
    }


    public class ToDayHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.assetsType)
        TextView assetsType;
        @BindView(R.id.assetsNub)
        TextView assetsNub;

        void refresh() {
            // Both texts come from the outer adapter's assetsType and balance at bind time. A null
            // balance is joined as the text "null".
            assetsType.setText(MyAssetsAdapter.this.assetsType.equals("GOLD")?"今日金币":"今日现金");
            assetsNub.setText(MyAssetsAdapter.this.assetsType.equals("GOLD")?balance+"金币":balance+"元");
        }

        public ToDayHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

    public class AssetsListHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.gold_mess)
        TextView descText;
        @BindView(R.id.gold_time)
        TextView timeText;
        @BindView(R.id.gold_nub)
        TextView nubText;

        public AssetsListHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bindItem(GoldDetailItem goldDetailItem) {
            descText.setText(goldDetailItem.getDesc());
            // Multiplies create_time by 1000 in long arithmetic before formatting, so 1500 becomes
            // 1500000 without risk of int overflow.
            timeText.setText(DateTimeUtil.formatTime(goldDetailItem.getCreate_time() * 1000L));
            // Cleared first because a recycled holder may still show the previous entry's amount.
            // If no branch below sets it, the row shows no amount.
            nubText.setText("");
            // Mode "1" prefixes the amount with a plus sign and mode "2" with a minus sign; any
            // other mode leaves the amount empty.
            if ("1".equals(goldDetailItem.getMode())) {
                // The GOLD view shows credits and the other view shows cash, each with its own
                // unit suffix.
                if(assetsType.equals("GOLD")){
                    // A null amount or exactly "0" is hidden. A value such as "0.00" does not
                    // equal "0" and is still shown.
                    if (goldDetailItem.getCredits() != null && !goldDetailItem.getCredits().equals("0")) {
                        nubText.setText("+" + goldDetailItem.getCredits() + "金币");
                    }
                }else {
                    if (goldDetailItem.getCash() != null && !goldDetailItem.getCash().equals("0")) {
                        nubText.setText("+" + goldDetailItem.getCash() + "元");
                    }
                }

            } else if ("2".equals(goldDetailItem.getMode())) {
                if(assetsType.equals("GOLD")){
                    if (goldDetailItem.getCredits() != null && !goldDetailItem.getCredits().equals("0")) {
                        nubText.setText("-" + goldDetailItem.getCredits() + "金币");
                    }
                }else {
                    if (goldDetailItem.getCash() != null && !goldDetailItem.getCash().equals("0")) {
                        nubText.setText("-" + goldDetailItem.getCash() + "元");
                    }
                }

            }
        }
    }
}
