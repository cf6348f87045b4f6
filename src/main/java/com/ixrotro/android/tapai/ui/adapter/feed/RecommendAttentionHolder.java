package com.ixrotro.android.tapai.ui.adapter.feed;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.MainAttentionBean;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.ui.activity.UserHomeActivity;
import com.ixrotro.android.tapai.utils.OnClickListenerWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注页没有关注的人时：推荐关注的用户列表，可关注、查看更多
 */
public class RecommendAttentionHolder extends RecyclerView.ViewHolder {
    private final List<MainAttentionBean.RecommendFollowBean> users = new ArrayList<>();
    private final RecyclerView.Adapter<UserHolder> adapter = new RecyclerView.Adapter<UserHolder>() {
        @Override
        public UserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new UserHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_fans, parent, false));
        }

        @Override
        public void onBindViewHolder(UserHolder holder, int position) {
            holder.bind(users.get(position));
        }

        @Override
        public int getItemCount() {
            return users.size();
        }
    };
    private OnClickListener listener;

    public interface OnClickListener {
        void onFollow(String uid);

        void onMore();
    }

    public static RecommendAttentionHolder create(ViewGroup parent, String sourcePage) {
        return new RecommendAttentionHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recommend_attention, parent, false));
    }

    private RecommendAttentionHolder(View itemView) {
        super(itemView);
        RecyclerView recyclerView = itemView.findViewById(R.id.recommendAttentionRV);
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        recyclerView.setAdapter(adapter);
        itemView.findViewById(R.id.recommendAttentionMoreTV).setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View view) {
                if (listener != null) {
                    listener.onMore();
                }
            }
        });
    }

    public void setRecommendList(List<MainAttentionBean.RecommendFollowBean> list) {
        users.clear();
        addRecommendList(list);
    }

    public void addRecommendList(List<MainAttentionBean.RecommendFollowBean> list) {
        if (list != null) {
            users.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    class UserHolder extends RecyclerView.ViewHolder {
        final ImageView picIV;
        final TextView nameTV;
        final TextView descTV;
        final Button followBtn;
        final ImageView darenIV;

        UserHolder(View itemView) {
            super(itemView);
            picIV = itemView.findViewById(R.id.itemMyFans_ivPic);
            nameTV = itemView.findViewById(R.id.itemMyFans_tvName);
            descTV = itemView.findViewById(R.id.itemMyFans_tvDes);
            followBtn = itemView.findViewById(R.id.itemMyFans_btnAttention);
            darenIV = itemView.findViewById(R.id.itemMyFans_ivDaRen);
        }

        void bind(final MainAttentionBean.RecommendFollowBean user) {
            ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(picIV, user.getUser_icon())
                    .placeholder(R.drawable.shape_user_pic).error(R.drawable.shape_user_pic).build());
            nameTV.setText(user.getName());
            descTV.setText(user.getRecommend_desc());
            darenIV.setVisibility("1".equals(user.getIs_expert()) ? View.VISIBLE : View.GONE);
            followBtn.setBackgroundResource("1".equals(user.getFollow_status()) ? R.drawable.selector_attention_selected
                    : "2".equals(user.getFollow_status()) ? R.drawable.selector_mutual_concern : R.drawable.selector_attention);
            followBtn.setOnClickListener(new OnClickListenerWrapper() {
                @Override
                protected void onSingleClick(View view) {
                    if (listener != null) {
                        listener.onFollow(user.getUid());
                    }
                }
            });
            itemView.setOnClickListener(new OnClickListenerWrapper() {
                @Override
                protected void onSingleClick(View view) {
                    UserHomeActivity.openByUserId(view.getContext(), user.getUid());
                }
            });
        }
    }
}
