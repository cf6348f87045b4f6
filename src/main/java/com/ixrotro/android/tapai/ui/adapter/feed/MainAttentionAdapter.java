/*
 * Drives the "attention" (关注) tab feed list and has two modes that depend on whether
 * recommended-follow entries are present. With no recommendations it renders the feed items from
 * the base adapter, choosing a holder per item's show_mode and laying them out in a staggered
 * grid. Once recommendations exist it collapses to a single full-height RecommendAttentionHolder
 * row, and follow and "more" taps are forwarded to the listener set by setItemClickListener. The
 * constructor registers the adapter on the default EventBus so vote results can refresh the holder
 * given to setFeedHolder, and unregisterEventBus undoes that registration.
 */
package com.ixrotro.android.tapai.ui.adapter.feed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixrotro.android.tapai.data.http.model.response.MainAttentionBean;
import com.ixrotro.android.tapai.data.http.model.response.MainVedioListItem;
import com.ixrotro.android.tapai.ui.activity.MainActivity;
import com.ixrotro.android.tapai.ui.adapter.BaseViewTypeAdapter;
import com.ixrotro.android.tapai.utils.CollectionUtils;
import com.ixrotro.android.tapai.utils.DeviceUtil;
import com.ixrotro.android.tapai.utils.PixUtils;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainAttentionAdapter extends BaseViewTypeAdapter<MainVedioListItem, RecyclerView.ViewHolder> {
    private OnClickListener clickListener;
    /**
     * Tab label handed to every holder created in onCreateViewHolder through setTabType or the
     * create factory.
     */
    private String              attentionLabel    = "关注";
    /**
     * Static, so one map is shared by every adapter instance; destroyAdViews destroys every view
     * it holds, but nothing in this class adds entries.
     */
    static final  Map<Integer, NativeExpressADView> adViews = new HashMap<>();
    /**
     * Starts true and is cleared by the first bound vote item (show_mode 6), so at most one vote
     * item per adapter is flagged to show the guide.
     */
    boolean     voteGuidePending = true;
    /**
     * The single holder that onMessageEvent checks for vote updates; holders bound afterwards are
     * not tracked unless set again.
     */
    BaseFeedHolder feedHolder;

    /**
     * Last RecommendAttentionHolder bound; appendRecommends pushes later pages to it instead of
     * rebinding the whole row.
     */
    private RecommendAttentionHolder  recommendHolder;
    private List<MainAttentionBean.RecommendFollowBean> recommendFollows;

    public MainAttentionAdapter(Context context) {
        // With no recommendation list the adapter starts in feed mode until appendRecommends
        // supplies entries.
        this(context, null, null);
    }

    public MainAttentionAdapter(Context context,
                                List<MainVedioListItem> items,
                                List<MainAttentionBean.RecommendFollowBean> followBeanList) {
        super(context, items);

        // The guard stops a second register call from throwing when the instance is already a
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        this.recommendFollows = followBeanList;
    }

    @Override
    public int getItemCount() {
        // In recommendation mode the count is forced to 1, so feed items stay stored but are not
        // shown; clearing the recommendations brings them back.
        return CollectionUtils.isEmpty(recommendFollows)?super.getItemCount():1;
    }

    /**
     * A null or empty list is ignored.
     */
    public void appendRecommends(List<MainAttentionBean.RecommendFollowBean> list) {
        if (list == null || list.size() <= 0) return;

        if (recommendFollows == null) {
            recommendFollows = new ArrayList<>();
        }

        // An empty current list means the adapter is switching into recommendation mode, so the
        // whole list is redrawn; otherwise the new page goes only to the bound holder and is
        // dropped if no holder has been bound yet.
        if(recommendFollows.size()<=0){
            recommendFollows.clear();
            recommendFollows.addAll(list);
            notifyDataSetChanged();
        }else if(recommendHolder != null){
            recommendHolder.addRecommendList(list);
        }

    }

    /**
     * Emptying the list makes getItemCount and getItemViewType fall back to feed mode, and the
     * full refresh redraws that.
     */
    public void clearRecommends(){
        if(recommendFollows != null){
            recommendFollows.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public void addAll(List<MainVedioListItem> items) {
        // A null or empty page changes nothing.
        if (items == null || items.size() <= 0) return;

        // 如果新列表第一个为视频条目，删除列表最后一个空白条目
        if (items.get(0).getShow_mode() == 5) {
            // When the next page starts with a video (mode 5), a trailing blank item (mode 11) is
            // removed first, so the new videos follow the previous ones directly.
            MainVedioListItem last = getItem(getItemCount()-1);
            if (last.getShow_mode() == 11) {
                this.items.remove(this.items.size() - 1);
            }
        }

        super.addAll(items);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 7 is the recommendation row; otherwise the view type is the item's show_mode, and
        // the same numbers are matched in onCreateViewHolder.
        return CollectionUtils.isEmpty(recommendFollows)?getItem(position).getShow_mode():7;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Known show_modes map to dedicated holders, and any other value, including modes with no
        // branch here, falls through to a TextItemHolder.
        if (viewType == 5) {
            return VideoItemHolder.create(parent).setTabType(attentionLabel);
        }
        if (viewType == 1) {
            return HVideoItemHolder.createHolder(parent).setTabType(attentionLabel);
        }
        if (viewType == 2) {
            return SinglePicItemHolder.create(parent).setTabType(attentionLabel);
        }
        if (viewType == 3) {
            return MultiPicItemHolder.create(parent).setTabType(attentionLabel);
        }
        if (viewType == 11) {
            return EmptyItemHolder.create(parent).setTabType(attentionLabel);
        }
        if (viewType == 6) {
            return VoteItemHolder.createViewHolder(parent,this).setTabType(attentionLabel);
        }
        if (viewType == 1314) {
            return AdItemHolder.createHolder(parent).setTabType(attentionLabel);
        }

        // 最近浏览的圈子
        if (viewType == 1316) {
            return RecentBrowseCirclesHolder.create(parent, attentionLabel);
        }
        // 推荐圈子
        if (viewType == 0) {
            return RecCirclesHolder.create(parent, attentionLabel);
        }
        if(viewType == 7){
            return RecommendAttentionHolder.create(parent, attentionLabel);
        }
        return TextItemHolder.create(parent).setTabType(attentionLabel);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Only feed rows receive staggered-grid span settings; the recommendation row gets its own
        // layout params in fitToScreenHeight.
        boolean isRecommeend = holder instanceof RecommendAttentionHolder;
        if (!isRecommeend) {
            updateSpanLayout(holder, position);
        }


        // The item is read for every holder type, including the recommendation row, though only
        // feed holders use it.
        MainVedioListItem item = getItem(position);
        if (item != null && item.getShow_mode() == 6 && voteGuidePending) {
            item.setShowVoteGuide(true);
            voteGuidePending = false;
        }

        // Ad rows are bound with page code "1"; any other holder that is not a known type receives
        // no binding.
        if (holder instanceof AdItemHolder) {
            ((AdItemHolder) holder).bindWithPageCode(item, position, "1");

        } else if(isRecommeend){
            // The listener is replaced on each bind, and each callback reads clickListener when it
            // fires, so a later setItemClickListener still takes effect.
            fitToScreenHeight(holder);
            this.recommendHolder = (RecommendAttentionHolder) holder;
            this.recommendHolder.setRecommendList(recommendFollows);
            recommendHolder.setOnClickListener(new RecommendAttentionHolder.OnClickListener() {
                @Override
                public void onFollow(String uid) {
                    if(clickListener != null){
                        clickListener.onFollowClick(uid);
                    }
                }

                @Override
                public void onMore() {
                    if(clickListener != null){
                        clickListener.onMoreClick();
                    }
                }
            });
        } else if (holder instanceof RecentBrowseCirclesHolder) {
            ((RecentBrowseCirclesHolder) holder).bind(item);
        } else if (holder instanceof RecCirclesHolder) {
            ((RecCirclesHolder) holder).bind(item);
        } else if (holder instanceof BaseFeedHolder) {
            ((BaseFeedHolder) holder).bindItem(item, position);
        }
    }

    /**
     * Sizes the recommendation row to the screen height minus 44dp. Example: a 1920px screen at
     * density 3 gives 1920 - 132 = 1788px.
     */
    private void fitToScreenHeight(RecyclerView.ViewHolder holder) {
        View itemView = holder.itemView;
        ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        float rel_l_height = 44;
        int defaultRelheight = PixUtils.dp2px(rel_l_height);
        int availableHeight = DeviceUtil.getScreenHeight();
        ((RelativeLayout.LayoutParams) layoutParams).height = availableHeight - defaultRelheight;
        itemView.setLayoutParams(layoutParams);
    }

    /**
     * Staggered-grid span rules: video (5) and blank (11) items share a row by column, and every
     * other type spans the full width.
     */
    private void updateSpanLayout(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams)
                view.getLayoutParams();
        // A holder without params yet gets MATCH_PARENT width (-1) and WRAP_CONTENT height (-2).
        if (lp == null) {
            lp = new StaggeredGridLayoutManager.LayoutParams(-1, -2);
        }

        int type = getItemViewType(position);
        // video and empty items don't span the full row
        if (type == 5 || type == 11) {
            lp.setFullSpan(false);
        } else {
            // A full-width row directly after a video gets a 6dp top gap and otherwise none; at
            // position 0 the existing top margin is left as it was.
            int prev = position - 1;
            if (prev >= 0 ) {
                if (getItemViewType(prev) == 5) {
                    lp.topMargin = PixUtils.dp2px(6.0F);
                } else {
                    lp.topMargin = 0;
                }
            }
            lp.setFullSpan(true);
        }
        view.setLayoutParams(lp);
    }

    public void setFeedHolder(BaseFeedHolder holder) {
        this.feedHolder = holder;
    }

    /**
     * 投票状态被改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FeedAdapter.VoteChangedEvent event) {
        // Runs on the main thread. It acts only when the vote succeeded, the tracked holder is a
        // VoteItemHolder and its vod id equals the event's, then updates that holder's checked
        // state.
        if (event.succeeded && feedHolder instanceof VoteItemHolder) {
            VoteItemHolder holder = (VoteItemHolder) feedHolder;
            if (event.vodId.equals(holder.feedItem.getVod_id())) {
                holder.updateVoteState(event.checked);
            }
        }
    }

    public void unregisterEventBus() {
        // Pairs with the registration in the constructor; until it is called the default EventBus
        // keeps a reference to this adapter.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void destroyAdViews() {
        // Destroys the native ad views of every adapter instance, because the map is static.
        if (adViews != null) {
            Collection<NativeExpressADView> collections = adViews.values();
            for (NativeExpressADView adView : collections) {
                adView.destroy();
            }
        }
    }

    public void setItemClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Receives the recommendation row's "more" tap and the follow tap with the user's uid.
     */
    public interface OnClickListener {
        void onMoreClick();
        void onFollowClick(String uid);
    }
}
