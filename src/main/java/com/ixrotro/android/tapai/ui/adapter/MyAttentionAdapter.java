/*
 * Shows a list of followed users, each row with avatar, name, description, follow button and
 * expert badge. onCreateViewHolder and onBindViewHolder forward to createHolder and bindHolder,
 * which inflate item_my_fans and fill the row from the FollowListBean at that position. Taps on
 * the button and on the row go, with the bound position, to an optional OnClickListener and are
 * also reported to the SensorsData click tracker. The constructor keeps the caller's list itself,
 * so clear() empties it for the caller too.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.AttentionList;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MyAttentionAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * May be null; getItemCount then reports 0.
     */
    private List<AttentionList.FollowListBean> items;
    private OnClickListener listener;


    @SuppressLint("ResourceType")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only source of holders here and it always
        // builds a MyAttentionHolder.
        bindHolder((MyAttentionHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public MyAttentionAdapter(Context context, List<AttentionList.FollowListBean> fans) {
        this.context = context;
        this.items = fans;
    }

    public MyAttentionHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_fans, parent, false);
        return new MyAttentionHolder(view);
    }

    @SuppressLint("ResourceType")
    public void bindHolder(MyAttentionHolder holder, final int position) {
        AttentionList.FollowListBean follower = items.get(position);
        String name = follower.getName();
        String user_icon = follower.getUser_icon();
        String desc = follower.getUser_desc();
        // Glide loads the avatar as a bitmap using the adapter's context. It shows shape_user_pic
        // while loading and on failure, and dontAnimate sets the image without a transition.
        Glide.with(context).asBitmap().load(user_icon)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.shape_user_pic)
                        .error(R.drawable.shape_user_pic)
                        .centerCrop()
                        .dontAnimate())
                .into(holder.itemMyFansIvPic);
        holder.itemMyFansTvName.setText(name);
        holder.itemMyFansTvDes.setText(desc);
        // Hides the follow button on the signed-in user's own row. When nobody is logged in, every
        // row shows the button.
        if (isCurrentUser(items.get(position).getUid())) {
            holder.itemMyFansBtnAttention.setVisibility(View.GONE);
        } else {
            holder.itemMyFansBtnAttention.setVisibility(View.VISIBLE);
        }
        // Follow status "0", "1" and "2" each pick a button background. Any other value leaves
        // whatever background the recycled view had before.
        if ("0".equals(items.get(position).getFollow_status())) {
            holder.itemMyFansBtnAttention.setBackground(context.getResources().getDrawable(R.drawable.selector_attention));
        } else if ("1".equals(items.get(position).getFollow_status())) {
            holder.itemMyFansBtnAttention.setBackground(context.getResources().getDrawable(R.drawable.selector_attention_selected));
        } else if ("2".equals(items.get(position).getFollow_status())) {
            holder.itemMyFansBtnAttention.setBackground(context.getResources().getDrawable(R.drawable.selector_mutual_concern));
        }

        // A null or empty value, or anything other than "1", hides the badge.
        if (!TextUtils.isEmpty(items.get(position).getIs_expert()) && "1".equals(items.get(position).getIs_expert())) {
            holder.ivDaRen.setVisibility(View.VISIBLE);
        } else {
            holder.ivDaRen.setVisibility(View.GONE);
        }

        // The listener field is read at click time, so a listener set after binding still receives
        // clicks. position is the value captured when the row was bound.
        holder.itemMyFansBtnAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemChildClick(position, v);
                }
                // Tracking runs after the listener call, whether or not a listener is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list as well as an empty one.
        if (items != null && items.size() > 0) {
            return items.size();
        } else {
            return 0;
        }
    }


    public void clear() {
        // Empties the list shared with the caller, then redraws every row.
        items.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnClickListener listener) {
        this.listener = listener;
    }


    public class MyAttentionHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.itemMyFans_ivPic)
        CircleImageView itemMyFansIvPic;
        @BindView(R.id.itemMyFans_tvName)
        TextView itemMyFansTvName;
        @BindView(R.id.itemMyFans_tvDes)
        TextView itemMyFansTvDes;
        @BindView(R.id.itemMyFans_btnAttention)
        Button itemMyFansBtnAttention;
        @BindView(R.id.itemMyFans_ivDaRen)
        ImageView ivDaRen;

        public MyAttentionHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

    /**
     * onItemClick fires for taps on the whole row; onItemChildClick fires for taps on the follow
     * button, passed as v.
     */
    public interface OnClickListener {
        void onItemClick(int position);

        void onItemChildClick(int position, View v);
    }


    /**
     * @param uid 被关注人的uid
     * @return true,关注人是自己；false不是自己
     */
    private boolean isCurrentUser(String uid) {
        boolean b = false;
        // Reads the stored user on every call. Only a logged-in user whose uid equals the given
        // uid counts as the current user.
        UserInfo userInfo = UserDataManager.getUserInfo2();
        if (UserDataManager.isLogin(userInfo)) {
            if (userInfo.getUid().equals(uid)) {
                b = true;
            }
        }
        return b;
    }


}
