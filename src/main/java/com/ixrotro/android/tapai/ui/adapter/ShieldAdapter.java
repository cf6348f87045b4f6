/*
 * Lists blocked users with avatar, name, description and an expert badge, and shows a header strip
 * only above the first row. bindItemView wires the remove-block button and the whole row to the
 * DelShieldListener set through setListener, passing that row's ShieldedUser. Each ViewHolder
 * binds its view fields through ButterKnife in its own constructor, so they are ready before
 * bindItemView runs.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.flyco.roundview.RoundTextView;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.ShieldedUser;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.hdodenhof.circleimageview.CircleImageView;

public class ShieldAdapter extends BaseRecycleAdapter<ShieldedUser> {
    /**
     * Optional; while it is null, clicks are still tracked for analytics but nothing else happens.
     */
    private DelShieldListener listener;

    public ShieldAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindItemView(BaseViewHolder holder, int position) {
        final ShieldedUser user = items.get(position);
        ViewHolder shieldHolder = (ViewHolder) holder;

        if (user != null) {
            // Only row 0 shows the header; the explicit GONE is needed because a recycled holder
            // that once showed row 0 would otherwise keep the header visible.
            if (position == 0) shieldHolder.itemtvFlug.setVisibility(View.VISIBLE);
            else shieldHolder.itemtvFlug.setVisibility(View.GONE);
            Glide.with(context)
                    .asBitmap()
                    .load(user.getUser_icon())
                    .apply(new RequestOptions()
                            .error(R.drawable.shape_user_pic)
                            .centerCrop())
                    .transition(BitmapTransitionOptions.withCrossFade())
                    .into(shieldHolder.itemIvPic);
            shieldHolder.itemTvName.setText(user.getName());
            shieldHolder.itemTvDes.setText(user.getUser_desc());
            //是否是达人
            if (user.getIs_expert() == 1) {
                shieldHolder.ivDaRen.setVisibility(View.VISIBLE);
            } else {
                shieldHolder.ivDaRen.setVisibility(View.GONE);
            }
            shieldHolder.itemDelShield.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The user is captured at bind time, so the listener receives whichever user
                    // this row showed when it was last bound.
                    if(listener != null) {
                        listener.onDeleteShield(user);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            shieldHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if(listener != null) {
                        listener.onItemClick(user);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_my_shield;
    }

    public void setListener(DelShieldListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the two clickable parts of a row; both receive the ShieldedUser bound to that
     * row.
     */
    public interface DelShieldListener {
        void onDeleteShield(ShieldedUser user);
        void onItemClick(ShieldedUser user);
    }

    public class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        @BindView(R.id.item_ivPic)
        CircleImageView itemIvPic;
        @BindView(R.id.item_tvName)
        TextView itemTvName;
        @BindView(R.id.item_tvDes)
        TextView itemTvDes;
        @BindView(R.id.item_delShield)
        RoundTextView itemDelShield;
        @BindView(R.id.item_tvFlug)
        LinearLayout itemtvFlug;
        @BindView(R.id.item_ivDaRen)
        ImageView ivDaRen;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding in the constructor fills every field before the adapter binds data; a
            // missing or mistyped view fails here when the holder is created.
            bindViews();
        }

        /**
         * ButterKnife.bind builds ShieldAdapter$ViewHolder_ViewBinding, which performs the id
         * lookups for this holder.
         */
        protected void bindViews() {
            ButterKnife.bind(this, itemView);
        }
    }
}
