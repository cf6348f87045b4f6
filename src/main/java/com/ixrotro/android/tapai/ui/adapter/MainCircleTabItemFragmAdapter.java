/*
 * Feeds a staggered-grid RecyclerView for one circle tab. Adapter positions hold the circle rows
 * first, then one tab row with a refresh control, then the feed items, so every video lookup
 * subtracts the circle count plus one. getItemViewType picks a holder kind from that layout and,
 * for feed items, from each item's show mode; onCreateViewHolder then maps those codes to holder
 * classes tagged with pageName. The adapter registers itself on the default EventBus in its
 * constructor, so the owner must call unregister when finished. Inner holders read the adapter's
 * lists and the fragment's presenter directly.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.CircleInfo;
import com.ixrotro.android.tapai.data.http.model.response.MainVedioListItem;
import com.ixrotro.android.tapai.modules.eventbus.MainTabManager;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.presenter.main.PostListWithCirclePresenter;
import com.ixrotro.android.tapai.ui.activity.AllCirclesActivity;
import com.ixrotro.android.tapai.ui.activity.CircleDetailActivity;
import com.ixrotro.android.tapai.ui.adapter.feed.AdItemHolder;
import com.ixrotro.android.tapai.ui.adapter.feed.BaseFeedHolder;
import com.ixrotro.android.tapai.ui.adapter.feed.EmptyItemHolder;
import com.ixrotro.android.tapai.ui.adapter.feed.FeedAdapter;
import com.ixrotro.android.tapai.ui.adapter.feed.HVideoItemHolder;
import com.ixrotro.android.tapai.ui.adapter.feed.MultiPicItemHolder;
import com.ixrotro.android.tapai.ui.adapter.feed.SinglePicItemHolder;
import com.ixrotro.android.tapai.ui.adapter.feed.TextItemHolder;
import com.ixrotro.android.tapai.ui.adapter.feed.VideoItemHolder;
import com.ixrotro.android.tapai.ui.adapter.feed.VoteItemHolder;
import com.ixrotro.android.tapai.ui.custom.widget.ShapeImageView;
import com.ixrotro.android.tapai.ui.fragments.MainCircleTabFragment;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.PixUtils;
import com.ixrotro.android.tapai.utils.ValueAnitmaterUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainCircleTabItemFragmAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "MainCircleTabItemFragmAdapter";
    private List<CircleInfo> circles;
    private List<MainVedioListItem> videoItems;
    private MainCircleTabFragment fragment;
    /**
     * Set from outside through setCurrentHolder. onMessageEvent applies vote results only to this
     * holder.
     */
    BaseFeedHolder currentHolder;
    MoreNewHotTabHolder moreNewHotTabHolder;
    CircleListHolder circleListHolder;
    /**
     * Read by CircleListHolder.onClick, where true shifts the layout position down by one before
     * the circle lookup.
     */
    boolean headerShown;
    private CircleInfo circleInfo;
    public String pageName;

    /**
     * A null-safe count used in the position arithmetic of toVideoIndex and updateItem.
     */
    public int getCircleCount() {
        return circles == null ? 0 : circles.size();
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Ad rows release their ads when the row is recycled for reuse, so a reused view does not
        // keep the previous ad.
        if (holder instanceof AdItemHolder) {
            ((AdItemHolder) holder).destroyAds();
            LogUtil.debug("", "GDT Logger -> onViewRecycled, destory Ad");
        }
    }

    public void unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread because it updates views. A failed vote, or a current holder
     * that is not a vote row, is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FeedAdapter.VoteChangedEvent Event) {
        if (Event.succeeded && currentHolder instanceof VoteItemHolder) {
            VoteItemHolder holder = (VoteItemHolder) currentHolder;
            // Only the current holder is updated, and only when its item has the voted id.
            if (Event.vodId.equals(holder.getFeedItem().getVod_id())) {
                holder.updateVoteState(Event.checked);
            }
        }
    }

    public MainCircleTabItemFragmAdapter(MainCircleTabFragment fragment, CircleInfo circleInfo) {
        this.fragment = fragment;
        this.circleInfo = circleInfo;
        // pageName is the circle's name after a fixed prefix, and every holder created below
        // receives it as its tab type. circleInfo must be non-null here.
        this.pageName = "首页" + this.circleInfo.getCir_name();
        this.videoItems = new ArrayList<>();
        this.circles = new ArrayList<>();
        // The check avoids a second registration of the same subscriber, which EventBus rejects
        // with an exception.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 65281 and 65282 are the codes that getItemViewType returns for circle rows and for the
        // single tab row. The smaller codes come from each feed item's show mode, and any mode not
        // listed falls through to a text holder.
        if (viewType == 65281) {
            return new CircleListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tab_circlelist, parent, false));
        } else if (viewType == 65282) {
            return new MoreNewHotTabHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_circletab_morenewhottab, parent, false));
        } else if (viewType == 5) {
            return VideoItemHolder.create(parent).setTabType(pageName).setCircleInfo(circleInfo);
        } else if (viewType == 1) {
            return HVideoItemHolder.createHolder(parent).setTabType(pageName);
        } else if (viewType == 2) {
            return SinglePicItemHolder.create(parent).setTabType(pageName).setCircleInfo(circleInfo);
        } else if (viewType == 3) {
            return MultiPicItemHolder.create(parent).setTabType(pageName).setCircleInfo(circleInfo);
        } else if (viewType == 11) {
            return EmptyItemHolder.create(parent).setTabType(pageName);
        } else if (viewType == 6) {
            return VoteItemHolder.createViewHolder(parent, this).setTabType(pageName);
        } else if(viewType == 1314) {
            return AdItemHolder.createHolder(parent).setTabType(pageName);
        }

        return TextItemHolder.create(parent).setTabType(pageName).setCircleInfo(circleInfo);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Layout params are applied before binding, so span and margin follow the current
        // neighbours even for recycled views.
        applyLayoutParams(holder, position);
        if (holder instanceof CircleListHolder) {
            circleListHolder = (CircleListHolder) holder;
            // For circle rows the adapter position is also the circle index, because circles start
            // at position 0.
            circleListHolder.bindCircle(circles.get(position));
        } else if (holder instanceof MoreNewHotTabHolder) {
            moreNewHotTabHolder = (MoreNewHotTabHolder) holder;
            moreNewHotTabHolder.updateVisibility();
        } else if (holder instanceof AdItemHolder) {
            LogUtil.debug("", "GDT Logger -> onBindViewHolder, position: " + position);
            ((AdItemHolder) holder).bindAd(getVideo(position), position, "2", circleInfo.getSquare_id());
        }else {
            // With 3 circles at positions 0 to 2 and the tab row at 3, position 5 maps to index 5
            // - 3 - 1 = 1.
            int videoPos = toVideoIndex(position);
            ((BaseFeedHolder) holder).bindItem(videoItems.get(videoPos), videoPos);
        }
    }

    private void applyLayoutParams(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        // The cast requires a StaggeredGridLayoutManager. If the view has no params yet, a new
        // full-width, wrap-height set is made.
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        if (lp == null)
            lp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int type = getItemViewType(position);
        // Show modes 5 and 11 share columns with their neighbours. Every other row, including the
        // circle and tab rows, spans the full width.
        if (type == 5 || type == 11) {
            lp.setFullSpan(false);
        } else {
            lp.setFullSpan(true);
            // A full-span row that follows a mode-5 item gets a 6dp gap above it. At position 0
            // there is no previous row, so the margin is left as it was.
            int prevVideoPos = position - 1;
            if (prevVideoPos >= 0) {
                int prevViewType = getItemViewType(prevVideoPos);
                if (prevViewType == 5) {
                    lp.topMargin = PixUtils.dp2px(6.0F);
                } else {
                    lp.topMargin = 0;
                }
            }
        }

        view.setLayoutParams(lp);
    }

    @Override
    public int getItemCount() {
        // The 1 counts the tab row, which is present even when both lists are empty, so the count
        // is at least one.
        return 1 + circles.size() + videoItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= 0 && position < circles.size())
            return 65281;

        // Position circles.size() is the tab row, directly after the last circle.
        if (position == circles.size())
            return 65282;

        // Every later position indexes into videoItems, and that item's show mode decides its
        // holder.
        return videoItems.get(toVideoIndex(position)).getShow_mode();
    }

    public CircleInfo getCircle(int position) {
        // Returns null instead of throwing when the list is empty or the position is past its end.
        return circles == null || circles.size() <= 0 || position >= circles.size() ? null : circles.get(position);
    }

    public MainVedioListItem getVideo(int position) {
        if (videoItems == null || videoItems.size() <= 0)
            return null;

        int videoPos = toVideoIndex(position);
        // Returns null for positions before the first feed item, such as circle or tab rows, and
        // for positions past the end.
        return videoPos < 0 || videoPos >= getVideoCount() ? null : videoItems.get(videoPos);
    }

    // Circles come first, followed by a single tab row, then the videos.
    private int toVideoIndex(int adapterPosition) {
        return adapterPosition - getCircleCount() - 1;
    }

    public int getVideoCount() {
        return videoItems != null ? videoItems.size() : 0;
    }

    public void replaceCircles(List<CircleInfo> circles) {
        // The same list instance is cleared and refilled, and a null argument leaves it empty.
        this.circles.clear();
        if (circles != null)
            this.circles.addAll(circles);

        notifyDataSetChanged();
    }

    public void appendVideos(List<MainVedioListItem> videoItems) {
        if (videoItems == null || videoItems.isEmpty())
            return;

        // Drop the trailing empty item when the new page starts with a grid item.
        if(videoItems.get(0).getShow_mode() == 5 && !this.videoItems.isEmpty() && this.videoItems.get(this.videoItems.size()-1).getShow_mode() == 11) {
            this.videoItems.remove(this.videoItems.size()-1);
            // The adapter position is computed after the removal, when the new size equals the
            // removed item's old index. For example, with 2 circles and 5 videos the removed
            // position is 2 + 1 + 4 = 7.
            notifyItemRemoved(circles.size() + 1 + this.videoItems.size());
        }

        // The size is read after any removal, so the inserted range begins right after the items
        // that remain.
        int oldVideoSize = this.videoItems.size();
        this.videoItems.addAll(videoItems);

        // The notified count is the size of the argument, which is non-empty here because empty or
        // null input returned early.
        notifyItemRangeInserted(circles.size() + 1 + oldVideoSize, videoItems.size());
    }

    public void replaceVideos(List<MainVedioListItem> videoItems) {
        this.videoItems.clear();
        if (videoItems != null)
            this.videoItems.addAll(videoItems);

        notifyDataSetChanged();
    }

    public void updateItem(int videoPosition, MainVedioListItem videoItem) {
        // Out-of-range indexes are ignored without throwing.
        if (videoPosition < 0 || videoPosition >= this.videoItems.size())
            return;

        this.videoItems.set(videoPosition, videoItem);
        // videoPosition is an index into videoItems; adding the circles and the tab row turns it
        // into an adapter position.
        notifyItemChanged(getCircleCount() + 1 + videoPosition);
    }

    public void insertVideo(int videoPosition, MainVedioListItem videoItem) {
        // An index equal to the size is rejected, so this method only inserts before an existing
        // item.
        if(videoPosition < 0 || videoPosition >= this.videoItems.size())
            return;

        this.videoItems.add(videoPosition, videoItem);
    }

    public void setCurrentHolder(BaseFeedHolder baseFeedHolder) {
        currentHolder = baseFeedHolder;
    }

    public void reset() {
    }

    public void setHeaderShown(boolean headerShown) {
        this.headerShown = headerShown;
    }

    /**
     * The single tab row between the circles and the feed. It shows the more/refresh area only
     * while circles exist.
     */
    public class MoreNewHotTabHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.changedCircleTV)
        TextView changedCircleTV;
        @BindView(R.id.moreLay)
        View moreLay;
        @BindView(R.id.changeIcon)
        ImageView changeIcon;

        public MoreNewHotTabHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void updateVisibility() {
            // Re-evaluated on every bind, so the area hides once replaceCircles leaves the list
            // empty and the row is rebound.
            if (circles == null || circles.size() < 1)
                moreLay.setVisibility(View.GONE);
            else
                moreLay.setVisibility(View.VISIBLE);
        }

        @OnClick({R.id.moreBtnLay})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.moreBtnLay:
                    // The icon spins for 600 ms and the refresh is posted with the same delay, so
                    // the circle reload starts after the animation ends. The fragment's presenter
                    // must be a PostListWithCirclePresenter for this cast to succeed.
                    ValueAnitmaterUtils.rotate(changeIcon, 600L, 0, null);
                    changeIcon.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((PostListWithCirclePresenter) (fragment.getPresenter())).refreshCircles(true);
                        }
                    }, 600);
                    break;
            }
        }
    }

    /**
     * One circle row. A tap on the row opens that circle's detail screen, and a tap on moreTV
     * opens the list of all circles for this tab's circle.
     */
    public class CircleListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.changedCircleLay)
        View changedCircleLay;
        @BindView(R.id.circleTitleTV)
        TextView circleTitleTV;
        @BindView(R.id.circleCoverIMG)
        ShapeImageView circleCoverIMG;
        @BindView(R.id.cirvleNameTV)
        TextView cirvleNameTV;
        @BindView(R.id.todayVideoCountTV)
        TextView todayVideoCountTV;
        @BindView(R.id.circleDesTV)
        TextView circleDesTV;
        @BindView(R.id.moreTV)
        TextView moreTV;

        public CircleListHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (v == itemView) {
                // Without a header the layout position is the circle index; with a header it is
                // one less. getCircle returns null for an index past the end.
                int circlePos = headerShown ? getLayoutPosition() - 1 : getLayoutPosition();
                CircleInfo circle = getCircle(circlePos);
                CircleDetailActivity.start(fragment.getActivity(), circle);
            } else if (v == moreTV) {
                AllCirclesActivity.start(fragment.getActivity(), circleInfo.getCir_id());
            }
            // Called after either branch, so the analytics SDK records every click.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        private void bindCircle(CircleInfo circles) {
            // Only the first circle in the list shows the title block, which labels the group with
            // the current tab name.
            changedCircleLay.setVisibility(MainCircleTabItemFragmAdapter.this.circles.indexOf(circles) == 0 ? View.VISIBLE : View.GONE);

            // moreTV shares this holder as its listener, and onClick tells the two apart by
            // comparing views.
            moreTV.setOnClickListener(this);
            // An empty tab name gives an empty title instead of the suffix on its own.
            circleTitleTV.setText(TextUtils.isEmpty(MainTabManager.getCurrentTabName()) ? "" : MainTabManager.getCurrentTabName() + "圈子");
            ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(circleCoverIMG, circles.getCover_img())
                    .crossFade(true).placeholder(R.drawable.def_img_holder).error(R.drawable.def_img_holder).build());
            cirvleNameTV.setText(circles.getCir_name());
            todayVideoCountTV.setText("今日·" + circles.getToday_video_numbers());
            // Tags in angle brackets are stripped; for example, "<b>Hi</b> all" becomes "Hi all".
            circleDesTV.setText(circles.getCir_desc().replaceAll("<[^>]+>", ""));
        }
    }
}
