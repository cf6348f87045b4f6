/*
 * Lists rechargeable cards in a RecyclerView and lets the user pick exactly one, reporting each
 * pick to an optional listener. Before the user taps anything, the row at selectedPosition is
 * selected automatically during binding; the first tap sets userSelected and stops this for good.
 * selectedList holds at most one card, since every add comes right after a clear, and the listener
 * receives that same list object, not a copy.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.TemplateCardListResp;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class UnlimiteCardRechargeDialogAdapter extends BaseRecycleAdapter {
    private boolean userSelected = false;
    private List<TemplateCardListResp> selectedList = new ArrayList<>();
    private OnItemSelectWithDataListener listener;
    /**
     * The position to preselect while userSelected is still false.
     */
    private int selectedPosition;

    public UnlimiteCardRechargeDialogAdapter(Context context, int selectedPosition) {
        super(context);
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected void bindItemView(BaseViewHolder holder, int position) {
        ViewHolder h = (ViewHolder) holder;
        TemplateCardListResp bean = (TemplateCardListResp) getItem(position);

        if (bean != null) {
            h.nameTv.setText(bean.getTitle());
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            // Price is stored in hundredths and always shown with one decimal, so 1990 shows as
            // 19.9 and 2000 as 20.0.
            h.priceTv.setText(decimalFormat.format(bean.getPrice() / 100f));
            h.descriptionTv.setText(bean.getSubtitle());
            // A sale_type of 1 hides the special-offer badge; any other value shows it.
            if (bean.getSale_type() == 1) {
                h.specialOfferIv.setVisibility(View.GONE);
            } else {
                h.specialOfferIv.setVisibility(View.VISIBLE);
            }
            // A card counts as selected when selectedList contains it, so this depends on the
            // card's equals.
            h.cardLayout.setSelected(selectedList.contains(bean));
            h.itemView.setOnClickListener(v -> {
                userSelected = true;
                // Tapping a card that is already selected keeps it selected. A new pick replaces
                // the list contents and redraws every row, so the previous card loses its
                // highlight. The listener is called in both cases.
                if (!h.cardLayout.isSelected()) {
                    selectedList.clear();
                    selectedList.add(bean);
                    h.cardLayout.setSelected(
                            selectedList.contains(bean)
                    );
                    notifyDataSetChanged();
                }
                if (selectedList != null && listener != null)
                    listener.onItemSelectWithData(v, position, selectedList);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Runs after the base binding, so the preselection below can override the selected state
        // set there.
        super.onBindViewHolder(holder, position);
        ViewHolder h = (ViewHolder) holder;
        // Applies only until the user taps, and only while the preselected card is not yet in the
        // list; once it is added, later binds skip this block.
        if (!userSelected && selectedPosition == position
                && !selectedList.contains(getItem(position))) {
            if (h.cardLayout.isSelected()) {
                selectedList.remove(getItem(position));
                h.cardLayout.setSelected(selectedList.contains(getItem(position)));
            } else {
                selectedList.clear();
                selectedList.add((TemplateCardListResp) getItem(position));
                h.cardLayout.setSelected(selectedList.contains(getItem(position)));
            }
            if (selectedList != null && listener != null)
                listener.onItemSelectWithData(h.cardLayout, position, selectedList);
        }
    }

    public void setOnItemSelectWithDataListener(OnItemSelectWithDataListener listener) {
        this.listener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                getLayoutId(), parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_buy_dialog_unlimite_card;
    }

    public interface OnItemSelectWithDataListener {
        void onItemSelectWithData(View selectView, int position, List<TemplateCardListResp> list);
    }

    public static class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        @BindView(R.id.item_tv_name)
        public TextView nameTv;
        @BindView(R.id.item_tv_price)
        public TextView priceTv;
        @BindView(R.id.item_tv_description)
        public TextView descriptionTv;
        @BindView(R.id.item_card_layout)
        public LinearLayout cardLayout;
        @BindView(R.id.item_iv_special_offer)
        public ImageView specialOfferIv;

        public ViewHolder(View itemView) {
            super(itemView);
            bindViews();
        }

        protected void bindViews() {
            ButterKnife.bind(this, itemView);
        }
    }
}
