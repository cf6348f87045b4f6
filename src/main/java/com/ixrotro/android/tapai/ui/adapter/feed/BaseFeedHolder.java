/*
 * Binds one feed post into a RecyclerView row and routes taps on it. bindItem fills the title,
 * badge icons, like and comment counts, promo link, time and avatar from a MainVedioListItem. It
 * also stores that item and its position in fields that openDetail, the click listeners and
 * trackClick read later, so bindItem must run before any of them. openDetail picks a detail screen
 * by post_class and reports the click to analytics with the circle and tab set through
 * setCircleInfo and setTabType. It then tells the owning adapter which holder was opened.
 */
package com.ixrotro.android.tapai.ui.adapter.feed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixrotro.android.tapai.MainPageController;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.CircleInfo;
import com.ixrotro.android.tapai.data.http.model.response.MainVedioListItem;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.ui.activity.ImageTextDetailsActivity;
import com.ixrotro.android.tapai.ui.activity.UserHomeActivity;
import com.ixrotro.android.tapai.ui.activity.VideoDetailActivity;
import com.ixrotro.android.tapai.ui.activity.VotePostDetailActivity;
import com.ixrotro.android.tapai.ui.adapter.MainCircleTabItemFragmAdapter;
import com.ixrotro.android.tapai.utils.DateTimeUtil;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.hdodenhof.circleimageview.CircleImageView;

public class BaseFeedHolder extends RecyclerView.ViewHolder {
    /**
     * These views are looked up in the constructor, and findViewById gives null when a layout
     * lacks the id. That is why bindItem checks essenceIcon, topIcon, topExpertIcon, linkView and
     * timeView first. avatarView, nameView and bottomLayout are used without a check, so every
     * layout bound here must contain them.
     */
    CircleImageView avatarView;
    TextView nameView;
    LinearLayout bottomLayout;
    TextView likeNumView;
    TextView commentNumView;
    TextView linkView;
    TextView timeView;

    ImageView essenceIcon;//普通帖子的精华
    ImageView videoEssenceIcon;

    ImageView topIcon;//普通帖子的置顶icon
    ImageView videoExpertIcon;

    LinearLayout videoBottomLayout;//视频帖子的底部容器
    ImageView topExpertIcon; //普通帖子的大人icon

    protected Context context;

    protected View rootView;

    public MainVedioListItem getFeedItem() {
        return feedItem;
    }

    /**
     * Holds the last item given to bindItem and is null until then; openDetail returns early in
     * that case.
     */
    protected MainVedioListItem feedItem; //用来传递item

    /**
     * Adapter position from bindItem, passed to analytics in trackClick.
     */
    protected int position;

    /**
     * Not assigned in this class; notifyAdapter does nothing while it stays null.
     */
    RecyclerView.Adapter adapter;

    /**
     * Besides analytics, bindItem hides the time view when this equals either of the two tab names
     * it tests.
     */
    private String tabType;//用来传感器数据，传递TAB名称

    /**
     * Optional; when it is null, trackClick sends a null circle id and name.
     */
    private CircleInfo circleInfo;

    public BaseFeedHolder(final View itemView) {
        super(itemView);
        rootView = itemView;
        context = itemView.getContext();
        avatarView = itemView.findViewById(R.id.cv_avatar);
        nameView = itemView.findViewById(R.id.tv_name);
        bottomLayout = itemView.findViewById(R.id.item_feed_bottom_lay);
        likeNumView = itemView.findViewById(R.id.tv_like_num);
        commentNumView = itemView.findViewById(R.id.tv_comment_num);
        linkView = itemView.findViewById(R.id.tv_link);
        timeView = itemView.findViewById(R.id.tv_time);
        essenceIcon = itemView.findViewById(R.id.feedTop_ivJingHua);
        topIcon = itemView.findViewById(R.id.feedTop_ivZhiDing);
        videoEssenceIcon = itemView.findViewById(R.id.feedVideo_ivJingHua);
        videoExpertIcon = itemView.findViewById(R.id.feedVideo_ivDaRen);
        videoBottomLayout = itemView.findViewById(R.id.feedVideo_llBottom);
        topExpertIcon = itemView.findViewById(R.id.feedTop_ivDaRen);
        // Runs after the manual lookups so that ButterKnife can fill the @BindView fields that
        // subclasses declare on the same item view.
        ButterKnife.bind(this, itemView);
    }

    public String getTabType() {
        return tabType;
    }

    /**
     * Returns this so setup calls can be chained, e.g. holder.setTabType(tab).setCircleInfo(info).
     */
    public BaseFeedHolder setTabType(String tabType) {
        this.tabType = tabType;
        return this;
    }

    public BaseFeedHolder setCircleInfo(CircleInfo circleInfo) {
        this.circleInfo = circleInfo;
        return this;
    }

    /**
     * Holders are recycled, so every branch below sets visibility, typeface, color and listeners
     * explicitly and nothing carries over from the previous item.
     */
    public void bindItem(MainVedioListItem feedItem, int position) {
        // 该视图类型不绑定数据
        if (getItemViewType() == 1315) {
            // Returns before storing the item, so feedItem and position keep whatever an earlier
            // bind left.
            return;
        }
        this.feedItem = feedItem;
        this.position = position;
        // The title is title_data.title when that is non-empty and otherwise the item name. For
        // example, an empty title, name "A" and anonymous 1 show "A(化名)".
        String color = null;
        boolean override = false;
        String promo_txt = null;
        MainVedioListItem.TitleData titleData = feedItem.getTitle_data();
        if (titleData != null) {
            color = titleData.font_color;
            promo_txt = titleData.title;
            override = titleData.over_striking;
        }
        if (TextUtils.isEmpty(promo_txt)) {
            promo_txt = feedItem.getName();
        }
        if (feedItem.getAnonymous() == 1) {
            promo_txt += "(化名)";
        }
        // 设置标题 宽帖，普通帖都有
        nameView.setText(promo_txt);

        if (essenceIcon != null) {
            if (feedItem != null) {
                // The badge shows only when the field is exactly the string "1"; null or any other
                // value hides it.
                boolean isHidden = "1".equals(feedItem.getEssence()) ? false : true;
                essenceIcon.setVisibility(isHidden ? View.GONE : View.VISIBLE);
            }
        }

        if (topExpertIcon != null) {
            if (feedItem != null) {
                boolean isHidden = "1".equals(feedItem.getIs_expert()) ? false : true;
                topExpertIcon.setVisibility(isHidden ? View.GONE : View.VISIBLE);
            }
        }

        if (topIcon != null && feedItem != null) {//置顶
            topIcon.setVisibility(1 == feedItem.getTop() ? View.VISIBLE : View.GONE);
        }

        // over_striking stays false when there is no title_data, so the title drops back to normal
        // weight.
        if (override) {
            nameView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            nameView.setTypeface(Typeface.DEFAULT);
        }

        // Grey is set first so a recycled row never keeps an earlier custom color. A parseable
        // font_color then overrides it; an invalid one makes Color.parseColor throw, the exception
        // is caught, and the grey stays.
        nameView.setTextColor(0xFF666666);
        // Clicks are also disabled when uid is empty. setOnClickListener makes a view clickable
        // again, so the else branch needs no setClickable(true).
        if (feedItem.getAnonymous() == 1 || TextUtils.isEmpty(feedItem.getUid())) {//如果是匿名提需则不可以点击头像
            nameView.setOnClickListener(null);
            avatarView.setOnClickListener(null);
            nameView.setClickable(false);
            avatarView.setClickable(false);
        } else {
            nameView.setOnClickListener(userClickListener);
            avatarView.setOnClickListener(userClickListener);
        }
        if (!TextUtils.isEmpty(color)) {
            try {
                int vColor = Color.parseColor(color);
                nameView.setTextColor(vColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        //判断是否显示底部的点赞和评论
        if (!feedItem.isIs_interact() && "3".equals(feedItem.getPost_class())) {

            if (bottomLayout.findViewById(R.id.bottomLay) == null) {//宽帖 ，占位视图
                bottomLayout.setVisibility(View.GONE);
            } else {
                bottomLayout.findViewById(R.id.bottomLay).setVisibility(View.GONE);
                bottomLayout.findViewById(R.id.marginTopPlaceView).setVisibility(View.VISIBLE);
            }
        } else {//如果不是广告,则显示赞和评论item
            if (bottomLayout.findViewById(R.id.bottomLay) == null) {
                bottomLayout.setVisibility(View.VISIBLE);
            } else {
                bottomLayout.findViewById(R.id.bottomLay).setVisibility(View.VISIBLE);
                bottomLayout.findViewById(R.id.marginTopPlaceView).setVisibility(View.GONE);
            }
            // Counts are written only in this branch, so hidden count views may still hold a
            // previous item's numbers.
            likeNumView.setText(StringUtil.formatCount(StringUtil.toInt(feedItem.getThumbs_up())));
            commentNumView.setText(StringUtil.formatCount(StringUtil.toInt(feedItem.getComment_number())));
        }

        if (linkView != null) {
            MainVedioListItem.Popularize popularize = feedItem.getPromo_data();
            // The listener is cleared first so a recycled row never opens an earlier item's link.
            // It comes back, with the link drawable on the right, only when promo_link is
            // non-empty.
            linkView.setOnClickListener(null);
            if (popularize != null && !TextUtils.isEmpty(popularize.promo_text)) {
                linkView.setText(popularize.promo_text);
                linkView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(popularize.promo_link)) {
                    linkView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.link, 0);
                    linkView.setOnClickListener(promoClickListener);
                } else {
                    linkView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            } else {
                linkView.setVisibility(View.GONE);

            }
        }

        // The time is hidden on the 个人 and 首页发现 tabs, and also when order_time is empty or not
        // positive. Otherwise it is parsed as a long and formatted by DateTimeUtil.
        if (timeView != null && !"个人".equals(tabType) && !"首页发现".equals(tabType)) {
            long order_time = 0;
            if (feedItem != null && !TextUtils.isEmpty(feedItem.getOrder_time())) {
                order_time = Long.parseLong(feedItem.getOrder_time());
            }
            if (order_time > 0) {
                timeView.setVisibility(View.VISIBLE);
                timeView.setText(DateTimeUtil.formatTime(order_time));
            } else {
                timeView.setVisibility(View.GONE);
            }
        } else if (timeView != null) {
            timeView.setVisibility(View.GONE);
        }

        // Loads the avatar as a circle and uses the same placeholder drawable while loading and on
        // error.
        ImageLoaderClient.getInstance().loadImage(
                new ImageLoaderOptions.Builder(avatarView, feedItem.getUser_icon())
                        .isCircle(true)
                        .placeholder(R.drawable.touxiang_zhanwei)
                        .error(R.drawable.touxiang_zhanwei)
                        .build()
        );
    }

    /**
     * 帖子进入详情
     */
    public void openDetail(View sharedView) {
        if (feedItem == null) {
            return;
        }
        // "3" opens the item's link through MainPageController when one is present. "2" opens the
        // image-text screen and "1" the video screen with cover size, cover url and show mode;
        // sharedView is used only there. "4" opens the vote screen, and any other value opens
        // nothing.
        String post_class = feedItem.getPost_class();
        if ("3".equals(post_class)) {
            if (feedItem.getLink() != null && !TextUtils.isEmpty(feedItem.getLink())) {
                MainPageController.openPageFromJson(context, feedItem.getLink());
            }
            // Tracked even when the link is empty and nothing opened; class "4" sends no click
            // event at all.
            trackClick("推广位");
        } else if ("2".equals(post_class)) {
            ImageTextDetailsActivity.launchWithRequestId(context, feedItem.getVod_id(), feedItem.getRequest_id());

            trackClick("图文");
        } else if ("1".equals(post_class)) {
            VideoDetailActivity.launchWithMode(context, sharedView, new int[]{feedItem.getImage_width(), feedItem.getImage_height()}, feedItem.getVod_id(),
                    feedItem.getRequest_id(), feedItem.getCover_url(), feedItem.getShow_mode());//打开视频帖子
            trackClick("视频");
        } else if ("4".equals(post_class)) {
            VotePostDetailActivity.startWithRequestId(context, feedItem.getVod_id(), feedItem.getRequest_id());//打开投票帖子
        }
        // Runs for every post class, including ones that opened no screen.
        notifyAdapter();
    }


    /**
     * The three instanceof checks are independent, and an adapter of any other type is not told.
     */
    protected void notifyAdapter() {
        //通知所在的适配器
        if (adapter != null) {
            if (adapter instanceof FeedAdapter) {
                ((FeedAdapter) adapter).setCurrentHolder(this);
            }
            if (adapter instanceof MainCircleTabItemFragmAdapter) {
                ((MainCircleTabItemFragmAdapter) adapter).setCurrentHolder(this);
            }
            if (adapter instanceof MainAttentionAdapter) {
                ((MainAttentionAdapter) adapter).setFeedHolder(this);
            }
        }
    }


    /**
     * 跳转【推广位】帖子
     */
    private View.OnClickListener promoClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Reads feedItem at click time, so it follows the most recently bound item. Any
            // exception while opening the link is printed and swallowed, and the analytics click
            // below is still recorded.
            try {
                MainVedioListItem.Popularize popularize = feedItem.getPromo_data();

                if (popularize != null && popularize.promo_text != null && !TextUtils.isEmpty(popularize.promo_text)) {
                    if (popularize.promo_link != null && !TextUtils.isEmpty(popularize.promo_link)) {
                        MainPageController.openPageFromJson(context, popularize.promo_link);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private View.OnClickListener userClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Checks uid again at click time because the listener reads whichever item was bound
            // last.
            if (!TextUtils.isEmpty(feedItem.getUid())) {
                UserHomeActivity.openByUserId(context, feedItem.getUid());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Sends feedItem, position, the label, the tab and the circle id and name; the last two are
     * null when setCircleInfo was never called.
     */
    protected void trackClick(String label) {
        String cir_id = null;
        String cir_name = null;
        if (circleInfo != null) {
            cir_id = circleInfo.getCir_id();
            cir_name = circleInfo.getCir_name();
        }
        SensorsUtil.trackVideoItemClick(feedItem, position, label, cir_id, cir_name, tabType);
    }

}
