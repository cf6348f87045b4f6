/*
 * Shows recommended accounts to follow, each with a picture, name, description and a follow toggle
 * drawn from whether the account's uid is in selectedUids. Tapping the toggle frame adds or
 * removes that uid in the list, reports the whole list through onFollowChanged and redraws that
 * row. Tapping the name or description reports the uid through onUserClick. The uid list comes
 * from the caller and is shared by reference, so edits made here are visible to the caller.
 * updateData replaces the contents of both lists, not the lists themselves.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.MainAttentionBean;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MainAttentionRecommendAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<MainAttentionBean.RecommendFollowBean> recommendFollows;
    /**
     * Final and changed in place; it is also the object handed to onFollowChanged, so the receiver
     * holds this same list.
     */
    private final List<String> selectedUids;
    private String sourcePage;

    public MainAttentionRecommendAdapter(Context context, List<MainAttentionBean.RecommendFollowBean> recommendFollows, List<String> selectedUids, String sourcePage) {
        this.context = context;
        this.recommendFollows = recommendFollows;
        this.selectedUids = selectedUids;
        this.sourcePage = sourcePage;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRecommendHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRecommendHolder((RecommendHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list as well as an empty one, so the adapter can exist before data
        // arrives.
        int size = 0;
        if (recommendFollows != null && recommendFollows.size() > 0) {
            size = recommendFollows.size();
        }
        return size;
    }

    public RecommendHolder createRecommendHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_main_attention_recommend, parent, false);
        return new RecommendHolder(view);
    }

    public void bindRecommendHolder(RecommendHolder holder, final int position) {
        MainAttentionBean.RecommendFollowBean recommendFollowBean = recommendFollows.get(position);
        String name = recommendFollowBean.getName();
        String user_icon = recommendFollowBean.getUser_icon();
        String recommend_desc = recommendFollowBean.getRecommend_desc();
        // Loads the icon URL as a bitmap and falls back to the default user shape on error.
        Glide.with(context).asBitmap()
                .load(user_icon)
                .apply(new RequestOptions()
                        .error(R.drawable.shape_user_pic))
                .into(holder.mainAttentionRecommendIvPic);
        holder.mainAttentionRecommendTvName.setText(name);
        holder.mainAttentionRecommendTvPic.setText(recommend_desc);
        // Membership of the uid in selectedUids alone picks the circle background and the state
        // icon, so each bind redraws from the list and a toggled row only needs notifyItemChanged.
        if (selectedUids.contains(recommendFollowBean.getUid())) {
            holder.mainAttentionRecommendIvColor.setBackground(context.getResources().getDrawable(R.drawable.shape_circle_ff5d7c));
            holder.mainAttentionRecommendIvState.setImageResource(R.drawable.dui_white_icon);
        } else {
            holder.mainAttentionRecommendIvColor.setBackground(context.getResources().getDrawable(R.drawable.shape_circle_000000));
            holder.mainAttentionRecommendIvState.setImageResource(R.drawable.jia_white_icon);
        }
        //点击事件
        if (listener != null) {
            // Handlers are attached only when a listener is set at bind time; rows bound before
            // setListener stay unclickable until they are bound again.
            holder.mainAttentionRecommendflPic.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Toggles membership: a uid already in the list is removed, otherwise it is
                    // added, so a tap on a turns [a] into [], and a tap on b turns [a] into [a,b].
                    String uid = recommendFollows.get(position).getUid();
                    if (selectedUids != null && selectedUids.size() > 0 && selectedUids.contains(uid)) {
                        selectedUids.remove(uid);
                        SensorsUtil.trackClickButtonMap(sourcePage, "勾选关注");
                    } else {
                        selectedUids.add(uid);
                        SensorsUtil.trackClickButtonMap(sourcePage, "取消勾选关注");
                    }
                    listener.onFollowChanged(selectedUids);
                    // Only this row's toggle changes, so just this one position is rebound.
                    notifyItemChanged(position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            holder.mainAttentionRecommendTvName.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Name and description clicks both report the same uid through onUserClick.
                    MainAttentionBean.RecommendFollowBean recommendFollowBean = recommendFollows.get(position);
                    String uid = recommendFollowBean.getUid();
                    listener.onUserClick(uid);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            holder.mainAttentionRecommendTvPic.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MainAttentionBean.RecommendFollowBean recommendFollowBean = recommendFollows.get(position);
                    String uid = recommendFollowBean.getUid();
                    listener.onUserClick(uid);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

    }


    /**
     * Clears and refills the existing lists so that references held elsewhere, such as the
     * caller's uid list, see the new contents; both lists must therefore be mutable.
     */
    public void updateData(List<MainAttentionBean.RecommendFollowBean> recommendFollowBeans, List<String> selectedUids) {
        this.selectedUids.clear();
        this.selectedUids.addAll(selectedUids);
        this.recommendFollows.clear();
        this.recommendFollows.addAll(recommendFollowBeans);
        notifyDataSetChanged();
    }

    /**
     * The fields are filled by ButterKnife.bind in the constructor through the matching view
     * binding.
     */
    public class RecommendHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.mainAttentionRecommend_ivPic)
        CircleImageView mainAttentionRecommendIvPic;
        @BindView(R.id.mainAttentionRecommend_ivColor)
        ImageView mainAttentionRecommendIvColor;
        @BindView(R.id.mainAttentionRecommend_ivState)
        ImageView mainAttentionRecommendIvState;
        @BindView(R.id.mainAttentionRecommend_tvName)
        TextView mainAttentionRecommendTvName;
        @BindView(R.id.mainAttentionRecommend_tvPic)
        TextView mainAttentionRecommendTvPic;
        @BindView(R.id.mainAttentionRecommend_flPic)
        FrameLayout mainAttentionRecommendflPic;

        public RecommendHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by MainAttentionRecommendLayout, which opens the user page and updates its
     * follow button.
     */
    public interface OnClickListener {
        void onUserClick(String uid);

        void onFollowChanged(List<String> selectedUids);
    }

    private OnClickListener listener;
}
