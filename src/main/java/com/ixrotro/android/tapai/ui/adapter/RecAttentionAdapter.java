/*
 * Binds the recommended-follow list: each row shows a user's avatar, name, description, an expert
 * badge and a follow button whose background reflects that user's follow status. Pressing the
 * button while logged in asks the activity's presenter to change the status. The callback stores
 * the new status in the bean, restyles the button if it still shows that bean, and posts a
 * FollowChangeEvent on the default EventBus. A logged-out user is sent to LoginActivity instead,
 * and tapping the row opens the user's home page.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.MainAttentionBean;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.eventbus.FollowChangeEvent;
import com.ixrotro.android.tapai.presenter.attention.RecAttentionPresenter;
import com.ixrotro.android.tapai.ui.activity.LoginActivity;
import com.ixrotro.android.tapai.ui.activity.RecAttentionActivity;
import com.ixrotro.android.tapai.ui.activity.UserHomeActivity;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;

/**
 * 推荐关注中的适配器
 */

public class RecAttentionAdapter extends BaseRecycleAdapter<MainAttentionBean.RecommendFollowBean> {
    /**
     * Kept to reach getAttentionPresenter when the follow button is pressed; it is also handed to
     * the base class as its context.
     */
    RecAttentionActivity activity;

    public RecAttentionAdapter(RecAttentionActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, because RecyclerView adds the row view
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        return new AttentionHolder(view);
    }

    @Override
    protected void bindItemView(BaseRecycleAdapter.BaseViewHolder holder, int position) {
        final MainAttentionBean.RecommendFollowBean bean = items.get(position);
        String name = bean.getName();
        String img = bean.getUser_icon();
        final AttentionHolder attentionHolder = (AttentionHolder) holder;
        String des = bean.getRecommend_desc();

        //加载图片
        Glide.with(context)
                .asBitmap()
                .load(img)
                .apply(new RequestOptions()
                        .error(R.drawable.shape_user_pic)
                        .centerCrop())
                .transition(BitmapTransitionOptions.withCrossFade())
                .into(attentionHolder.itemMyFansIvPic);
        attentionHolder.itemMyFansTvName.setText(name);
        attentionHolder.itemMyFansTvDes.setText(des);

        updateFollowButton(bean.getFollow_status(), attentionHolder.itemMyFansBtnAttention);
        // The bean is stored as the tag so that the asynchronous follow callback can check whether
        // this button still shows the same user after the row has been recycled.
        attentionHolder.itemMyFansBtnAttention.setTag(bean);
        // The badge shows only when is_expert is exactly "1"; both branches set visibility because
        // a recycled row may still carry the previous user's state.
        if (!TextUtils.isEmpty(bean.getIs_expert()) && "1".equals(bean.getIs_expert())) {
            attentionHolder.ivDaRen.setVisibility(View.VISIBLE);
        } else {
            attentionHolder.ivDaRen.setVisibility(View.GONE);
        }
        //关注取消关注
        attentionHolder.itemMyFansBtnAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                boolean isLogin = UserDataManager.isLogin(null);
                if (isLogin) {
                    activity.getAttentionPresenter()
                            .changeFollowStatus(bean.getUid(), bean.getFollow_status(), new RecAttentionPresenter.OnFollowStatusListener() {
                                @Override
                                public void onFollowStatusChanged(String followStatus) {
                                    // The bean is updated even if the row has since been recycled,
                                    // so the next bind of this user shows the new status.
                                    bean.setFollow_status(followStatus);
                                    // Identity comparison: if the holder now shows another user,
                                    // its button is left alone.
                                    if (attentionHolder.itemMyFansBtnAttention.getTag() == bean) {
                                        updateFollowButton(followStatus, attentionHolder.itemMyFansBtnAttention);
                                    }
                                    // Broadcasts the new status together with the uid to any
                                    // subscribers on the default EventBus.
                                    EventBus.getDefault().post(new FollowChangeEvent(followStatus,bean.getUid()));
                                }
                            });
                } else {
                    LoginActivity.start2(context, LoginActivity.class);
                }
                // Every click is reported to the analytics helper, whether or not the user is
                // logged in.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //点击行
        attentionHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                UserHomeActivity.openByUserId(context, bean.getUid());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 更新按钮的样式
     * 0:无关系,1:已关注,2:互相关注
     */
    private void updateFollowButton(String follow_status, Button mFollowBtn) {
        // A null or empty status counts as "0"; "1" picks the selected background and "2" the
        // mutual one, and any other value leaves the current background untouched.
        if (StringUtil.isEmpty(follow_status) || "0".equals(follow_status)) {
            mFollowBtn.setBackground(context.getResources().getDrawable(R.drawable.selector_attention));
        } else if ("1".equals(follow_status)) {
            mFollowBtn.setBackground(context.getResources().getDrawable(R.drawable.selector_attention_selected));
        } else if ("2".equals(follow_status)) {
            mFollowBtn.setBackground(context.getResources().getDrawable(R.drawable.selector_mutual_concern));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_my_fans;
    }

    /**
     * Its fields are filled by RecAttentionAdapter$AttentionHolder_ViewBinding when that class is
     * constructed for this holder.
     */
    public class AttentionHolder extends BaseRecycleAdapter.BaseViewHolder {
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

        public AttentionHolder(View itemView) {
            super(itemView);
        }
    }

}
