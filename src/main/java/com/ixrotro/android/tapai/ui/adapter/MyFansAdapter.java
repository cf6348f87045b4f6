/*
 * Shows the user's fans using the same item_my_fans row as the followed-user list, plus a flag
 * label that marks the newest or earliest fan. onBindViewHolder forwards to bindHolder, which
 * fills the text, avatar, follow-button style and expert badge from the NewFansBean at that
 * position. Taps on the row and on the follow button go through OnClickListenerWrapper to an
 * optional OnClickListener with the bound position. The constructor keeps the caller's list
 * itself, so clear() empties it for the caller as well.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
import com.ixrotro.android.tapai.data.http.model.response.FansList;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.utils.OnClickListenerWrapper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MyFansAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<FansList.NewFansBean> fans;
    private OnClickListener listener;


    @SuppressLint("ResourceType")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MyFansHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public MyFansAdapter(Context context, List<FansList.NewFansBean> fans) {
        this.context = context;
        this.fans = fans;
    }

    public MyFansHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_fans, parent, false);
        return new MyFansHolder(view);
    }

    @SuppressLint("ResourceType")
    public void bindHolder(MyFansHolder holder, final int position) {
        FansList.NewFansBean follower = fans.get(position);

        // Flug "0" shows the label as newest. Any other value first hides it, and then "1" shows
        // it again as earliest, so only these two values leave it visible.
        if ("0".equals(follower.getFlug())) {
            holder.itemMyFanstvFlug.setText("最新");
            holder.itemMyFanstvFlug.setVisibility(View.VISIBLE);
        } else {
            holder.itemMyFanstvFlug.setVisibility(View.GONE);
        }
        if ("1".equals(follower.getFlug())) {
            holder.itemMyFanstvFlug.setText("最早");
            holder.itemMyFanstvFlug.setVisibility(View.VISIBLE);
        }

        String user_icon = follower.getUser_icon();
        String name = follower.getName();
        String desc = follower.getUser_desc();
        String flug = follower.getFollow_status();
        // Only an error image is set here; unlike the followed-user list, no placeholder is
        // requested.
        Glide.with(context).asBitmap().load(user_icon)
                .apply(new RequestOptions()
                        .error(R.drawable.shape_user_pic)
                        .centerCrop()
                        .dontAnimate())
                .into(holder.itemMyFansIvPic);
        holder.itemMyFansTvDes.setText(desc);
        holder.itemMyFansTvName.setText(name);
        // Hides the follow button on the signed-in user's own row. If nobody is logged in, the
        // button always shows.
        if (isCurrentUser(fans.get(position).getUid())) {
            holder.itemMyFansBtnAttention.setVisibility(View.GONE);
        } else {
            holder.itemMyFansBtnAttention.setVisibility(View.VISIBLE);
        }
        // Status "0", "1" and "2" choose the button background. Any other value keeps the
        // background from the view's previous use.
        if ("0".equals(fans.get(position).getFollow_status())) {
            holder.itemMyFansBtnAttention.setBackground(context.getResources().getDrawable(R.drawable.selector_attention));
        } else if ("1".equals(fans.get(position).getFollow_status())) {
            holder.itemMyFansBtnAttention.setBackground(context.getResources().getDrawable(R.drawable.selector_attention_selected));
        } else if ("2".equals(fans.get(position).getFollow_status())) {
            holder.itemMyFansBtnAttention.setBackground(context.getResources().getDrawable(R.drawable.selector_mutual_concern));
        }

        // is_expert is compared with 1 numerically here, unlike the string comparison in the
        // followed-user list. Only 1 shows the badge.
        if (fans.get(position).getIs_expert() == 1) {
            holder.ivDaRen.setVisibility(View.VISIBLE);
        } else {
            holder.ivDaRen.setVisibility(View.GONE);
        }
        // OnClickListenerWrapper hands taps to onSingleClick. position is the value captured when
        // the row was bound, and the listener field is read at click time.
        holder.itemMyFansBtnAttention.setOnClickListener(new OnClickListenerWrapper() {
            @Override
            public void onSingleClick(View view) {
                if (listener != null) {
                    listener.onItemChildClick(position, view);
                }
            }
        });

        holder.itemView.setOnClickListener(new OnClickListenerWrapper() {
            @Override
            public void onSingleClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (fans != null && fans.size() > 0) {
            return fans.size();
        } else {
            return 0;
        }
    }


    public void clear() {
        // Clears the same list object the caller passed to the constructor, then redraws every
        // row.
        fans.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnClickListener listener) {
        this.listener = listener;
    }


    public class MyFansHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.itemMyFans_ivPic)
        CircleImageView itemMyFansIvPic;
        @BindView(R.id.itemMyFans_tvName)
        TextView itemMyFansTvName;
        @BindView(R.id.itemMyFans_tvDes)
        TextView itemMyFansTvDes;
        @BindView(R.id.itemMyFans_btnAttention)
        Button itemMyFansBtnAttention;
        @BindView(R.id.itemMyFans_tvFlug)
        TextView itemMyFanstvFlug;
        @BindView(R.id.itemMyFans_ivDaRen)
        ImageView ivDaRen;

        public MyFansHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

    /**
     * onItemClick is for taps on the whole row; onItemChildClick is for the follow button, passed
     * as v.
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
        // A row counts as the current user only when a user is logged in and that user's uid
        // equals the fan's uid.
        UserInfo userInfo = UserDataManager.getUserInfo2();
        if (UserDataManager.isLogin(userInfo)) {
            if (userInfo.getUid().equals(uid)) {
                b = true;
            }
        }
        return b;
    }

}
