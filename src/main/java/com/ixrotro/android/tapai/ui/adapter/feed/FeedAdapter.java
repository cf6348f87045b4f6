/*
 * Adapts a list of MainVedioListItem entries to RecyclerView holders in a staggered grid. Each
 * item's show_mode is used as its view type, so createHolder picks one holder class per mode.
 * Binding runs through bindHolder: it first sets the span and top margin, then hands the item to
 * the holder, and finally reports exposure when tracking is on. The adapter registers itself on
 * the default EventBus when it is constructed, so unregisterEventBus must be called once it is no
 * longer used. It keeps the last bound recommended-follow holder and a holder set from outside, so
 * follow changes and vote events can update visible rows in place.
 */
package com.ixrotro.android.tapai.ui.adapter.feed;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.ixrotro.android.tapai.data.http.model.response.CircleInfo;
import com.ixrotro.android.tapai.data.http.model.response.MainVedioListItem;
import com.ixrotro.android.tapai.data.http.model.response.TopAdList;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.thirdpart.sensors.TPLogReporter;
import com.ixrotro.android.tapai.ui.adapter.BaseViewTypeAdapter;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.PixUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedAdapter extends BaseViewTypeAdapter {
    /**
     * Highest index already reported. It starts at -1 so that the first exposure of index 0 counts
     * as a first-time exposure.
     */
    protected int maxExposedPosition = -1;

    private String source;
    private List<TopAdList.AdResultBean.ItemsBean> topAdItems;
    private CircleInfo circleInfo;
    private boolean trackExposure;
    /**
     * Cleared after the first vote item (show_mode 6) is bound, so only one item in the adapter's
     * lifetime is flagged to show the vote guide.
     */
    boolean voteGuidePending = true;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only ever returns BaseFeedHolder subclasses.
        bindHolder((BaseFeedHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(@Nullable RecyclerView.ViewHolder baseHolder) {
        onHolderRecycled((BaseFeedHolder) baseHolder);
    }

    public FeedAdapter(Context c, List<MainVedioListItem> infos, String source) {
        super(c, infos);
        // Registration is guarded because the default EventBus rejects registering the same
        // subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.source = source;
    }

    public FeedAdapter setTrackExposure(boolean enable) {
        this.trackExposure = enable;
        return this;
    }

    public FeedAdapter(Context c, String source) {
        // Chains to the main constructor, so EventBus registration happens there as well.
        this(c, null, source);
        this.source = source;
    }

    public void setTopAdItems(List<TopAdList.AdResultBean.ItemsBean> items) {
        this.topAdItems = items;
    }

    /**
     * Call this when the owning screen goes away; until then the default EventBus keeps a
     * reference to this adapter.
     */
    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void onHolderRecycled(@Nullable BaseFeedHolder baseHolder) {
        super.onViewRecycled(baseHolder);
        // Only ad holders release their ads on recycling; every other holder type gets just the
        // base recycling.
        if (baseHolder != null && baseHolder instanceof AdItemHolder) {
            ((AdItemHolder) baseHolder).destroyAds();
            LogUtil.debug("", "GDT Logger -> onViewRecycled, destory Ad");
        }
    }

    /**
     * Delivered on the main thread because it updates views. Only the holder last passed to
     * setCurrentHolder is checked, and it is updated only when its item's vod id matches.
     * event.vodId must not be null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VoteChangedEvent event) {
        if (event.succeeded && currentHolder instanceof VoteItemHolder) {
            VoteItemHolder holder = (VoteItemHolder) currentHolder;
            if (event.vodId.equals(holder.feedItem.getVod_id())) {
                holder.updateVoteState(event.checked);
            }
        }
    }

    /**
     * 更新推荐关注列表关注状态
     *
     * @param id     要关注的id
     * @param follow 是否关注
     */
    public void refreshRecomAttention(String id, String follow) {
        // Null until a recommended-follow row has been bound at least once.
        if (recomAttentionHolder != null) {
            recomAttentionHolder.updateFollowStatus(id, follow);
        }
    }


    private String tabName = "首页发现";
    /**
     * Assigned only through setCurrentHolder and read by vote events.
     */
    BaseFeedHolder currentHolder;
    /**
     * Replaced each time a recommended-follow row is bound.
     */
    RecomAttentionItemHolder recomAttentionHolder;
    boolean destroyed;

    public String getTabName() {
        return tabName;
    }

    public FeedAdapter setTabName(String tabName) {
        this.tabName = tabName;
        return this;
    }

    public FeedAdapter setCircleInfo(CircleInfo circleInfo) {
        this.circleInfo = circleInfo;
        return this;
    }

    @Override
    public void addAll(List tmpItems) {
        // Null or empty batches change nothing.
        if (tmpItems == null || tmpItems.size() <= 0) {
            return;
        }
        // When a batch that starts with a video (mode 5) is appended after a bottom placeholder
        // (mode 11), the placeholder is dropped first. For example, [5,5,11] plus [5,5] becomes
        // [5,5,5,5].
        if (((MainVedioListItem) tmpItems.get(0)).getShow_mode() == 5 && ((MainVedioListItem) getItem(getItemCount() - 1)).getShow_mode() == 11) {
            items.remove(items.size() - 1);
        }

        super.addAll(tmpItems);
    }


    /**
     * viewType is the item's show_mode (see getItemViewType). Any mode not listed below, including
     * unknown values, gets a plain-text holder.
     */
    public BaseFeedHolder createHolder(ViewGroup parent, int viewType) {
        // 视频
        if (viewType == 5) {
            return VideoItemHolder.create(parent).setTabType(tabName);
        } else if (viewType == 1) { // 横版视频
            return HVideoItemHolder.createHolder(parent).setTabType(tabName);
        } else if (viewType == 2) {
            // 单图
            return SinglePicItemHolder.create(parent).setTabType(tabName);
        } else if (viewType == 3) {
            // 多图
            return MultiPicItemHolder.create(parent).setTabType(tabName);
        } else if (viewType == 11) {
            // 底部占位
            return EmptyItemHolder.create(parent).setTabType(tabName);
        } else if (viewType == 6) {
            // 投票
            return VoteItemHolder.createViewHolder(parent, this).setTabType(tabName);
        } else if (viewType == 1314) {
            // 广告
            return AdItemHolder.createHolder(parent).setTabType(tabName);
        } else if (viewType == 1315) {
            // 顶部广告
            return TopAdItemHolder.create(parent, topAdItems, getTabName());
        } else if (viewType == 7) {
            // 关注推荐列表
            return RecomAttentionItemHolder.create(parent, getTabName());
        } else if (viewType == 12) { // 推荐标签
            return RecommendLabelItemHolder.create(parent).setTabType(tabName);
        } else if (viewType == 1318) {
            // This holder gets the whole item list, not a single item.
            return NoticeItemViewHolder.create(context, parent).setItems(items);
        } else {
            // 纯文本
            return TextItemHolder.create(parent).setTabType(tabName);
        }
    }

    @Override
    public int getItemViewType(int position) {
        MainVedioListItem item = (MainVedioListItem) getItem(position);
        // The raw show_mode is the view type, so items with the same mode share recycled holders.
        return item.getShow_mode();
    }


    public void bindHolder(BaseFeedHolder h, final int position) {
        // Layout params are set on every bind, so a reused holder gets the span and margin of its
        // new position.
        applyLayoutParams(h, position);
        MainVedioListItem item = (MainVedioListItem) getItem(position);
        if (item.getShow_mode() == 6 && voteGuidePending) {
            item.setShowVoteGuide(true);
            voteGuidePending = false;
        }
        if (h instanceof AdItemHolder) {
            ((AdItemHolder) h).bindWithPageCode(item, position, source);
        } else if (h instanceof TopAdItemHolder) {
        } else if (h instanceof RecomAttentionItemHolder) {
            // Kept so that refreshRecomAttention can update follow states later.
            recomAttentionHolder = (RecomAttentionItemHolder) h;
            recomAttentionHolder.bind((MainVedioListItem) items.get(position));
        } else if (h instanceof NoticeItemViewHolder) {
            final NoticeItemViewHolder noticeHolder = (NoticeItemViewHolder) h;
            // The listener is set on every bind. Both callbacks remove the row at its current
            // adapter position rather than the bound one, because earlier removals may have
            // shifted it. When the position is NO_POSITION, nothing is removed.
            noticeHolder.setCloseListener(new NoticeItemViewHolder.OnCloseItemClickListener() {
                @Override
                public void onCloseLastItem(List<MainVedioListItem> list) {
                    int pos = noticeHolder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        removeItemAt(pos);
                    }
                }

                @Override
                public void onCloseItem() {
                    int pos = noticeHolder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        removeItemAt(pos);
                    }
                }
            });
        } else {
            h.bindItem(item, position);
        }

        // Ad rows (mode 1314) are left out of this exposure report.
        if (trackExposure && item.getShow_mode() != 1314) {
            reportExposure((MainVedioListItem) getItem(position), position);
        }
    }

    /**
     * 设置条目的跨列与顶部间距
     */
    private void applyLayoutParams(BaseFeedHolder h, final int position) {
        View v = h.rootView;
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) v.getLayoutParams();
        if (lp == null) {
            lp = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int type = getItemViewType(position);
        // Video (5) and the bottom placeholder (11) take one column; every other mode spans the
        // full row.
        if (type == 5 || type == 11) {
            // 视频、底部占位：不占满整行
            lp.setFullSpan(false);
        } else {
            // 其他：占满整行，紧跟视频时顶部留出间距
            final int next = position - 1;
            // Checks the item above. For example, a full-row item at position 4 that follows a
            // video at position 3 gets a 6dp top margin; otherwise the margin is reset to 0 for
            // reused views.
            if (next >= 0 && getItemViewType(next) == 5) {
                lp.topMargin = PixUtils.dp2px(6.0f);
            } else {
                lp.topMargin = 0;
            }
            lp.setFullSpan(true);
        }
        v.setLayoutParams(lp);
    }


    protected void reportExposure(MainVedioListItem itemDetail, int itemIndex) {
        // An index above the high-water mark counts as a first exposure, otherwise as a return.
        // For example, with the max at 3, index 5 is a first exposure and raises the max to 5; a
        // later index 4 is then a return.
        String exposure = itemIndex > maxExposedPosition ? "首次曝光" : "返回曝光";
        String postClass = "";
        // post_class values 1 to 4 map to fixed labels. show_mode 7 is checked only when none of
        // them matched; anything else reports an empty label.
        if ("1".equals(itemDetail.getPost_class())) {
            postClass = "视频";
        } else if ("2".equals(itemDetail.getPost_class())) {
            postClass = "图文";
        } else if ("3".equals(itemDetail.getPost_class())) {
            postClass = "推广位";
        } else if ("4".equals(itemDetail.getPost_class())) {
            postClass = "投票";
        } else if (itemDetail.getShow_mode() == 7) {
            postClass = "关注推荐";
        }
        SensorsUtil.trackVideoExposure(itemDetail, itemIndex, exposure, getTabName(), postClass);
        if (maxExposedPosition < itemIndex) {
            maxExposedPosition = itemIndex;
        }

        // Every exposure, whether first or return, is also sent to TPLogReporter.
        TPLogReporter.getInstance().report(itemDetail);
    }

    public void setCurrentHolder(BaseFeedHolder currentHolder) {
        this.currentHolder = currentHolder;
    }

    /**
     * 指定位置插入
     */
    public void insertItem(int pos, MainVedioListItem item) {
        // Only indices inside the current list are accepted, so pos equal to size (an append) is
        // ignored.
        if (pos >= 0 && pos < items.size()) {
            items.add(pos, item);
        }
    }

    public void markDestroyed() {
        destroyed = true;
    }


    /**
     * Posted on the EventBus to carry one vote result for a vod id. checked becomes the holder's
     * vote state when succeeded is true.
     */
    public static class VoteChangedEvent {
        public boolean succeeded;
        public boolean checked;
        public String vodId;

        public VoteChangedEvent(boolean succeeded, boolean checked, String vodId) {
            this.succeeded = succeeded;
            this.checked = checked;
            this.vodId = vodId;
        }
    }
}
