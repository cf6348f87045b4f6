/*
 * Shows the recommended-users list. Each row is either a user card with avatar, name, description,
 * expert badge and follow button, or a "more" tile marked by a special uid. A follow tap checks
 * login, then posts a follow or unfollow request; the reply's follow_status updates the bean and
 * the icon, and the list scrolls toward the tapped card. Every bind also sends exposure events to
 * Sensors, tagged with the page name set through setData_from.
 */
package com.ixrotro.android.tapai.ui.adapter.feed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.HttpDataProviderImpl;
import com.ixrotro.android.tapai.data.http.httpwrapper.CommResponseHandler;
import com.ixrotro.android.tapai.data.http.httpwrapper.ResultType;
import com.ixrotro.android.tapai.data.http.model.request.PostFormRequestParams;
import com.ixrotro.android.tapai.data.http.model.response.MainAttentionBean;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.ui.activity.LoginActivity;
import com.ixrotro.android.tapai.ui.activity.RecAttentionActivity;
import com.ixrotro.android.tapai.ui.activity.UserHomeActivity;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.OnClickListenerWrapper;
import com.ixrotro.android.tapai.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐关注列表
 */
public class MainFindRecAttentionListAdapter extends RecyclerView.Adapter {
    private Context                         context;
    private List<MainAttentionBean.RecommendFollowBean>    recommendList;
    /**
     * Only used by scrollToHolder; if setRecyclerView is never called, scrolling after a follow is
     * skipped.
     */
    RecyclerView            recyclerView;

    //首次曝光的position
    protected int        firstExposureIndex = -1;
    /**
     * Page name sent as show_page in exposure events and passed to follow tracking; it may be
     * null.
     */
    private String data_from;

    public void setData_from(String pageName) {
        this.data_from = pageName;
    }

    public MainFindRecAttentionListAdapter(Context context, List<MainAttentionBean.RecommendFollowBean> recommendList) {
        this.context = context;
        this.recommendList = recommendList;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView only reuses a holder for the same
        // position, and listeners or visibility left from an earlier bind are not carried to a
        // different row.
        return position;
    }

    public RecUserHolder createRecUserHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_recuser, viewGroup, false);
        RecUserHolder holder = new RecUserHolder(itemView);
        return holder;
    }

    public void bindRecUser(final RecUserHolder holder, int position) {
        // A null list binds nothing; getItemCount is 0 in that case anyway.
        if (recommendList == null) return;

        final MainAttentionBean.RecommendFollowBean follow = recommendList.get(position);

        //更多条目(特殊uid)
        if ("1314520".equals(follow.getUid()) || "-1314520".equals(follow.getUid())) {
            // The "1314520" tile shows the more icon and opens RecAttentionActivity when tapped;
            // "-1314520" shows the no-more icon and gets no click handler.
            holder.userinfoLay.setVisibility(View.INVISIBLE);
            holder.moreLay.setVisibility(View.VISIBLE);
            holder.moreLay.setText(follow.getName());
            holder.moreLay.setCompoundDrawablesWithIntrinsicBounds(0, "1314520".equals(follow.getUid()) ?
                    R.drawable.attent_list_more_icon : R.drawable.attent_list_nomore, 0, 0);

            if ("1314520".equals(follow.getUid())) {
                holder.itemView.setOnClickListener(new OnClickListenerWrapper() {
                    @Override
                    protected void onSingleClick(View view) {
                        RecAttentionActivity.start2(context, RecAttentionActivity.class);
                    }
                });
            }
        } else {
            // Normal user card: the expert badge is hidden only for is_expert "0", and any other
            // value, including null, shows it.
            holder.userinfoLay.setVisibility(View.VISIBLE);
            holder.moreLay.setVisibility(View.GONE);

            //达人标识
            holder.darenIMG.setVisibility("0".equals(follow.getIs_expert()) ? View.INVISIBLE : View.VISIBLE);
            //关注状态
            setAttentionIcon(follow.getFollow_status(), holder.attentTV);
            //数据
            ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(holder.userHeaderIMG, follow.getUser_icon())
                    .crossFade(true)
                    .placeholder(R.drawable.def_img_holder)
                    .error(R.drawable.def_img_holder).build());
            holder.userNameTV.setText(follow.getName());
            holder.userFlagTV.setText(follow.getRecommend_desc());
            //关注或取消关注
            holder.attentTV.setOnClickListener(new OnClickListenerWrapper() {
                @Override
                protected void onSingleClick(View view) {
                    //校验登录状态
                    if (UserDataManager.isLogin(null)) {
                        // Only logged-in users can follow; others are sent to the login screen and
                        // the tap does nothing else.
                        toggleFollow(holder, follow);
                    } else {
                        LoginActivity.start2(context, LoginActivity.class);
                    }
                }
            });

            //跳转主页
            OnClickListenerWrapper clickWrapper = new OnClickListenerWrapper() {
                @Override
                protected void onSingleClick(View view) {
                    UserHomeActivity.openByUserId(context, follow.getUid());
                }
            };
            holder.userNameTV.setOnClickListener(clickWrapper);
            holder.userHeaderIMG.setOnClickListener(clickWrapper);
        }

        //推荐关注列表曝光
        trackExposure(follow.getUid(), position);
    }

    /**
     * Empty or "0" shows not-followed, "1" followed and "2" mutual; any other value leaves the
     * current icon unchanged.
     */
    private void setAttentionIcon(String status, ImageView attentTV) {
        if (StringUtil.isEmpty(status) || "0".equals(status)) {
            attentTV.setImageResource(R.drawable.selector_attention);
        } else if ("1".equals(status)) {
            attentTV.setImageResource(R.drawable.selector_attention_selected);
        } else if ("2".equals(status)) {
            attentTV.setImageResource(R.drawable.selector_mutual_concern);
        }
    }

    /**
     * The current status decides the action: empty or "0" follows (tracked as operation 1), and
     * any other value unfollows (operation 2). An empty uid sends nothing.
     */
    private void toggleFollow(RecUserHolder holder1, MainAttentionBean.RecommendFollowBean follow) {
        if (TextUtils.isEmpty(follow.getUid())) return;

        String url;
        boolean isSuccess;
        if (StringUtil.isEmpty(follow.getFollow_status()) || "0".equals(follow.getFollow_status())) {
            //关注
            url = "/V1/Follow";
            isSuccess = true;

            SensorsUtil.trackFollowOperation(follow.getUid(), data_from, 1);
        } else {//取消关注
            url = "/V1/Follow/unFollow";
            isSuccess = false;

            SensorsUtil.trackFollowOperation(follow.getUid(), data_from, 2);
        }
        // A follow expects a JSON object reply and an unfollow expects none; the request is tagged
        // with RecAttentionActivity's simple class name.
        PostFormRequestParams requestParams = new PostFormRequestParams(url, isSuccess ? ResultType.JsonObj : ResultType.None, RecAttentionActivity.class.getSimpleName());
        requestParams.addFormParam("uid", follow.getUid());
        HttpDataProviderImpl.SINGLETON.request(requestParams, new CommResponseHandler() {

            @Override
            public void onSuccess(int errorCode, JSONObject data, Map<String, Object> others) {
                super.onSuccess(errorCode, data, others);
                String status;
                try {
                    // The server's follow_status becomes the new state; if it is missing, the
                    // status falls back to "0", which shows the not-followed icon.
                    status = data.getString("follow_status");
                } catch (JSONException e) {
                    LogUtil.error("MyFansActivity", e);
                    status = "0";
                }
                // The bean is updated as well as the icon, so the next toggle and any rebind use
                // the new status.
                follow.setFollow_status(status);
                setAttentionIcon(status, holder1.attentTV);
                //自动滚动
                scrollToHolder(holder1);
            }
        });
    }

    /**
     * 记录曝光埋点
     */
    protected void trackExposure(String uid, int position) {
        // Builds one params map that both events share.
        HashMap<String, Object> params = new HashMap<>();

        if (!TextUtils.isEmpty(data_from)) {
            params.put("show_page", data_from);
        }
        // firstExposureIndex is a high-water mark of bound positions. Binding 0, 1, 2 reports
        // three first exposures; scrolling back to 1 reports a return exposure because 1 is not
        // greater than 2.
        params.put("show_type",
                position > firstExposureIndex ? "首次曝光" : "返回曝光");
        if (firstExposureIndex < position) {
            firstExposureIndex = position;
        }
        if (!TextUtils.isEmpty(uid)) {
            params.put("follow_uid", uid);

            // The per-user event is sent only when there is a uid, and it includes follow_uid; the
            // list-level event below is always sent.
            SensorsUtil.trackEvent("followUserEposure", params);
        }

        SensorsUtil.trackEvent("feedFollowEposure", params);
    }

    /**
     * 关注后自动滚动
     */
    private void scrollToHolder(RecUserHolder holder) {
        if (recyclerView != null) {
            // Uses the item's position in the window: the horizontal scroll is its x minus 28mm
            // converted to pixels, and its window y is passed as the vertical amount. Example: x =
            // 500 with 28mm = 100px scrolls by 400px.
            int[] location = new int[2];
            holder.itemView.getLocationInWindow(location);

            int distance = location[0] - AutoSizeUtils.mm2px(TapaiApplication.getAppContext(), 28.0F);
            recyclerView.smoothScrollBy(distance, location[1]);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRecUser((RecUserHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives no rows.
        if (recommendList != null && recommendList.size() > 0) return recommendList.size();
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRecUserHolder(parent, viewType);
    }

    public void setRecommendList(List<MainAttentionBean.RecommendFollowBean> recommendList) {
        // Replaces the list reference rather than copying it, then redraws every row.
        this.recommendList = recommendList;
        notifyDataSetChanged();
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    //推荐关注
    public class RecUserHolder extends RecyclerView.ViewHolder {
        /**
         * Filled by the generated RecUserHolder_ViewBinding when ButterKnife.bind runs in the
         * constructor.
         */
        @BindView(R.id.moreLay)
        TextView        moreLay;
        @BindView(R.id.userinfoLay)
        ViewGroup       userinfoLay;
        @BindView(R.id.userHeaderIMG)
        ImageView       userHeaderIMG;
        @BindView(R.id.darenIMG)
        ImageView       darenIMG;
        @BindView(R.id.userNameTV)
        TextView        userNameTV;
        @BindView(R.id.userFlagTV)
        TextView        userFlagTV;
        @BindView(R.id.attentTV)
        ImageView       attentTV;

        public RecUserHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
