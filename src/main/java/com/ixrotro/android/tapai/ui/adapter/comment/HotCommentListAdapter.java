/*
 * Abstract adapter base for a post-detail comment list whose middle header row, MiddleHolder,
 * shows post stats, owner info, post time, circle tags, an optional ad, a hot-comment section and
 * an owner-only/all-comments toggle with a sort checkbox. The adapter-level setters store their
 * value and forward it to middleHolder only when that field is non-null. This way the stored
 * values are used later by bind(), and calls made before the holder exists touch no views. The
 * reply target is resolved from the adapter first and then from the hot-comment section. The sort
 * checkbox uses its view tag to tell code-driven changes from user taps.
 */
package com.ixrotro.android.tapai.ui.adapter.comment;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.flyco.roundview.RoundLinearLayout;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.AdConfigs;
import com.ixrotro.android.tapai.data.http.model.response.AdInfoBean;
import com.ixrotro.android.tapai.data.http.model.response.CircleInfo;
import com.ixrotro.android.tapai.data.http.model.response.CommentItem;
import com.ixrotro.android.tapai.data.http.model.response.MainPostsInfo;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.thirdpart.ad.GDTADHepler;
import com.ixrotro.android.tapai.ui.activity.CircleDetailActivity;
import com.ixrotro.android.tapai.ui.activity.MainActivity;
import com.ixrotro.android.tapai.ui.activity.UserHomeActivity;
import com.ixrotro.android.tapai.ui.activity.postdetail.PostDetailBaseActitvity;
import com.ixrotro.android.tapai.ui.custom.views.HotCommentPart;
import com.ixrotro.android.tapai.ui.custom.widget.ShapeImageView;
import com.ixrotro.android.tapai.utils.ActivityManager;
import com.ixrotro.android.tapai.utils.DateTimeUtil;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public abstract class HotCommentListAdapter extends BaseCommentListAdapter {

    protected MainPostsInfo postsInfo;
    protected String likeCount;
    /**
     * Starts at "-1", which loadAd() parses as -1, so the ad condition of at least 4 comments
     * fails until a real count is set.
     */
    protected String commentCount = "-1";

    protected PostDetailBaseActitvity postDetailActivity;
    private OnShareWxClickListener shareListener;

    public HotCommentListAdapter(PostDetailBaseActitvity postDetailActivity) {
        this.postDetailActivity = postDetailActivity;
    }

    public void setPostsInfo(MainPostsInfo postsInfo) {
        this.postsInfo = postsInfo;
    }

    protected AdInfoBean adInfo;

    public void setAdInfo(AdInfoBean adInfo) {
        this.adInfo = adInfo;
    }

    /**
     * Prefers the reply target held by this adapter and falls back to the one chosen inside the
     * hot-comment section; null when neither has one.
     */
    @Override
    public CommentItem getCurReplayDest() {
        if (curReplayDest != null)
            return curReplayDest;
        if(getHotCommentPart() != null)
            return getHotCommentPart().getCurReplayDest();
        return null;
    }

    @Override
    public void clearReplay(){
        super.clearReplay();
        if(getHotCommentPart() != null)
            getHotCommentPart().setCurReplayDest(null);
    }

    /**
     * Also retries loadAd(), because whether an ad is shown depends on this count reaching 4.
     */
    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
        if (middleHolder != null) {
            middleHolder.setCommentCount(commentCount);
            middleHolder.loadAd();
        }
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
        if (middleHolder != null)
            middleHolder.setLoveCount(this.likeCount);
    }

    protected MiddleHolder middleHolder;

    /**
     * Returns 0 until the middle holder exists.
     */
    public int getHotCount() {
        if (middleHolder != null) {
            return middleHolder.hotCommentPart.getHotList().size();
        }
        return 0;
    }

    public HotCommentPart getHotCommentPart() {
        if (middleHolder != null) {
            return middleHolder.hotCommentPart;
        }
        return null;
    }

    public View getOperateBar() {
        if (middleHolder != null) {
            return middleHolder.operateBarinList;
        }
        return null;
    }

    public void setSortChecked(boolean checked) {
        if (middleHolder != null) {
            middleHolder.setSortChecked(checked);
        }
    }

    public void setShowAllComments(boolean showAllComments) {
        if (middleHolder != null)
            middleHolder.toggleCommentMode(showAllComments);
    }

    /**
     * Header row between the post and the comment list; all its data comes from the enclosing
     * adapter's postsInfo, commentCount and adInfo.
     */
    public class MiddleHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.playCountTV)
        protected TextView playCountTV;
        @BindView(R.id.loveCountTV)
        protected TextView loveCountTV;
        @BindView(R.id.voteCountTV)
        protected TextView voteCountTV;
        @BindView(R.id.detail_ll_info)
        protected LinearLayout infoLayout;
        //owner info
        @BindView(R.id.detail_iv_avatar)
        protected ImageView avatarImg;
        @BindView(R.id.detail_tv_name)
        protected TextView nameTv;
        @BindView(R.id.detail_iv_daren)
        protected ImageView darenImg;
        @BindView(R.id.detail_ll_share_wx)
        protected RoundLinearLayout shareWXLayout;

        @BindView(R.id.essenceTV)
        protected ImageView essenceTV;
        @BindView(R.id.timeTV)
        protected TextView timeTV;
        @BindView(R.id.timeTV2)
        protected TextView timeTV2;
        @BindView(R.id.tagsLay)
        protected TagFlowLayout tagsLay;
        @BindView(R.id.videoDescTV)
        protected HtmlTextView videoDescTV;
        @BindView(R.id.detail_ll_videoinfo)
        protected LinearLayout videoInfoLayout;

        @BindView(R.id.operateBarinList)
        protected View operateBarinList;
        @BindView(R.id.commentCountTV)
        protected TextView commentCountTV;
        @BindView(R.id.seeOwnerLay)
        protected View seeOwnerLay;
        @BindView(R.id.allCommentLay)
        protected View allCommentLay;
        @BindView(R.id.sortCB)
        protected CheckBox sortCB;
        @BindView(R.id.adContainer)
        protected ViewGroup adContainer;
        protected HotCommentPart hotCommentPart;
        AdItemView adItem;

        public MiddleHolder(View itemView) {
            super(itemView);
            // Must run before initSortListener() and the next line, which both use bound fields.
            ButterKnife.bind(this, itemView);
            hotCommentPart = (HotCommentPart) itemView.findViewById(R.id.hotCmtLay);
            initSortListener();
            // Starts in all-comments mode visually, with the owner-only view left inactive.
            allCommentLay.setActivated(true);
        }

        public void bind() {
            // Without post data nothing is bound, and the views keep their previous or layout
            // contents.
            if (postsInfo == null)
                return;
            loadAd();
            setLoveCount(postsInfo.getThumbs_up());
            setPlayCount(postsInfo.getPlay_quantity());
            setCommentCount(commentCount);
            // Play info shows infoLayout and uses timeTV2 as the visible time slot; without it the
            // layout is hidden. The time block below can still change timeTV2 again.
            if (hasPlayInfo(postsInfo)) {
                infoLayout.setVisibility(View.VISIBLE);
                timeTV2.setVisibility(View.GONE);
            } else {
                infoLayout.setVisibility(View.GONE);
                timeTV2.setVisibility(View.VISIBLE);
            }
            Glide.with(postDetailActivity).load(postsInfo.getUser_icon())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()).dontAnimate())
                    .into(avatarImg);
            avatarImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = postsInfo.getUid();
                    if (!TextUtils.isEmpty(id)) {
                        UserHomeActivity.openByUserId(postDetailActivity, id);
                    }
                }
            });
            nameTv.setText(postsInfo.getName());
            // Only the exact value "0" hides the badge, so a null or any other value shows it.
            if ("0".equals(postsInfo.getIs_expert())) {
                darenImg.setVisibility(View.GONE);
            } else {
                darenImg.setVisibility(View.VISIBLE);
            }
            if (essenceTV != null)
                essenceTV.setVisibility("1".equals(postsInfo.getEssence()) ? View.VISIBLE : View.GONE);
            // create_time is in seconds, compared against currentTimeMillis()/1000. When shown,
            // both time views get the same relative text and timeTV2 becomes visible even if the
            // play-info branch above hid it.
            if (postsInfo.getCreate_time() > 0 && isTimeVisible(postsInfo.getCreate_time())) {
                timeTV.setVisibility(View.VISIBLE);
                timeTV.setText(DateTimeUtil.formatRelativeTime(postsInfo.getCreate_time(), System.currentTimeMillis() / 1000));
                timeTV2.setVisibility(View.VISIBLE);
                timeTV2.setText(DateTimeUtil.formatRelativeTime(postsInfo.getCreate_time(), System.currentTimeMillis() / 1000));
            } else {
                timeTV.setVisibility(View.GONE);
                timeTV2.setVisibility(View.GONE);
            }
            bindCircleTags();
        }

        /**
         * An ad is added only when all of these hold: a config exists for "4" and
         * getAdPlaceType(), its status is "1", the count is at least 4, the container is empty and
         * adInfo is set. For example, "3" comments shows nothing, while "5" with status "1" adds
         * one AdItemView. Later calls skip it because the container already has a child.
         * commentCount must be a decimal integer string, since Integer.valueOf throws otherwise.
         */
        void loadAd() {
            int commentCount = Integer.valueOf(HotCommentListAdapter.this.commentCount);
            AdConfigs.AdConfigsBean config = GDTADHepler.findAdConfig("4", getAdPlaceType());
            if (config != null && "1".equals(config.getStatus()) && commentCount >= 4) {
                if (adContainer.getChildCount() <= 0 && adInfo != null) {
                    adItem = new AdItemView(itemView.getContext());
                    adContainer.addView(adItem);
                    adItem.showAd(adInfo);
                }
            }
        }

        void bindCircleTags() {
            // Both the tag adapter and the click listener read this same list, so a clicked
            // position maps straight to its circle.
            final List<CircleInfo> circleList = postsInfo.getCircle_info();
            if (circleList != null && circleList.size() > 0) {
                tagsLay.setVisibility(View.VISIBLE);
                tagsLay.setAdapter(new TagAdapter<CircleInfo>(circleList) {
                    @Override
                    public View getView(FlowLayout parent, int position, CircleInfo circle) {
                        LinearLayout tagItem = (LinearLayout) LayoutInflater.from(itemView.getContext()).inflate(R.layout.tag_item_layout,
                                tagsLay, false);
                        TextView tv_cname = ((TextView) tagItem.findViewById(R.id.tag_tv_cname));
                        tv_cname.setText(circle.getCir_name());
                        ShapeImageView iv_icon = (ShapeImageView) tagItem.findViewById(R.id.tag_iv_icon);
                        ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(iv_icon,
                                circle.getConver_img()).isCircle(true).build());
                        return tagItem;
                    }
                });
                tagsLay.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        // Any pending reply target is dropped before leaving for the circle
                        // screen.
                        clearReplay();
                        CircleInfo circle = circleList.get(position);
                        CircleDetailActivity.start(itemView.getContext(), circle);
                        // Returning true marks the tag click as handled.
                        return true;
                    }
                });
            } else {
                tagsLay.setVisibility(View.GONE);
            }
        }

        /**
         * True only when info, its play-info list and at least one entry are all present.
         */
        public boolean hasPlayInfo(MainPostsInfo info) {
            if (info.getInfo() != null && info.getInfo().getPlayInfoList() != null &&
                    info.getInfo().getPlayInfoList().size() > 0)
                return true;
            return false;
        }

        /**
         * Empty or null shows "0"; otherwise the number is parsed and passed through
         * StringUtil.formatCount. The same pattern is used by the three counters below.
         */
        public void setCommentCount(String count) {
            String text = "";
            if (TextUtils.isEmpty(count)) {
                text = "0";
            } else {
                text = StringUtil.formatCount(Integer.valueOf(count));
            }
            commentCountTV.setText(text);
        }

        public void setLoveCount(String count) {
            String text = "";
            if (TextUtils.isEmpty(count)) {
                text = "0";
            } else {
                text = StringUtil.formatCount(Integer.valueOf(count));
            }
            loveCountTV.setText(text + " 人喜欢");
        }

        public void setPlayCount(String count) {
            String text = "";
            if (TextUtils.isEmpty(count)) {
                text = "0";
            } else {
                text = StringUtil.formatCount(Integer.valueOf(count));
            }
            playCountTV.setText(text + " 人浏览");
        }

        public void setVoteCount(String count) {
            String text = "";
            if (TextUtils.isEmpty(count)) {
                text = "0";
            } else {
                text = StringUtil.formatCount(Integer.valueOf(count));
            }
            voteCountTV.setText(text + " 人投票");
        }

        @OnClick(R.id.seeOwnerLay)
        public void onSeeOwnerBtnClicked(View v) {
            toggleCommentMode(false);
            postDetailActivity.setCommentTabActivated(false);
            onViewAttached(sortCB);
        }

        @OnClick(R.id.allCommentLay)
        public void onAllCommentBtnClicked(View v) {
            toggleCommentMode(true);
            postDetailActivity.setCommentTabActivated(true);
            onViewDetached(sortCB);
        }

        @OnClick(R.id.detail_ll_share_wx)
        public void onShareWxClicked() {
            // Requires setShareWxListener() to have been called first, because the field is used
            // without a null check.
            shareListener.onShareWxClick();
        }

        private void toggleCommentMode(boolean showAllComments) {
            // The two mode views are always set to opposite activated states. The checkbox is then
            // synced to the ascending flag of the activity's holder for that mode, without
            // reloading.
            allCommentLay.setActivated(showAllComments);
            seeOwnerLay.setActivated(!showAllComments);
            setCheckedQuietly(sortCB, postDetailActivity.getHolder(showAllComments).isAscending());
        }

        private void setSortChecked(boolean checked) {
            setCheckedQuietly(sortCB, checked);
        }

        // The tag marks a programmatic change so the listener skips loading the comments
        private void setCheckedQuietly(CheckBox cb, boolean checked) {
            // The tag is set only when the state really changes. CompoundButton does not call its
            // listener for an unchanged state, so a tag set then would linger and swallow the
            // user's next real change.
            if (cb.isChecked() != checked) {
                cb.setTag(true);
                cb.setChecked(checked);
            }
        }

        private void initSortListener() {
            sortCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // A null tag means a user tap, so the loading state is set; a set tag means a
                    // code-driven change, and the flag is consumed. In both cases the activity is
                    // told the new state.
                    if (buttonView.getTag() == null) {
                        setLoadingState(isChecked);
                    } else {
                        buttonView.setTag(null);
                    }
                    postDetailActivity.setSortChecked(isChecked);
                }
            });
        }
    }

    protected boolean isTimeVisible(long time) {
        // Checks the activity second from the top of ActivityManager's stack, the screen shown
        // before this one. If there is none, the time is hidden.
        long curTime = System.currentTimeMillis() / 1000;
        Activity activity = ActivityManager.getInstance().getActivity(ActivityManager.getInstance().getActivityCount() - 2);
        if (activity == null)
            return false;
        if (activity.getClass() == MainActivity.class || activity.getClass() == CircleDetailActivity.class) {
            // Coming from MainActivity or CircleDetailActivity, the time shows only for posts
            // newer than two days (172800 s). A post from three days ago (259200 s) stays hidden;
            // from any other screen it always shows.
            return curTime - time < 2 * 24 * 3600;
        } else {
            return true;
        }
    }

    public void setShareWxListener(OnShareWxClickListener shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * Placement key passed to GDTADHepler.findAdConfig; subclasses can override it to pick a
     * different ad config.
     */
    protected String getAdPlaceType() {
        return "1";
    }

    public interface OnShareWxClickListener {
        void onShareWxClick();
    }

    /**
     * No-op hook that receives sortCB when switching to owner-only mode; subclasses may override
     * it.
     */
    public void onViewAttached(View v) {
    }

    /**
     * No-op hook that receives sortCB when switching to all-comments mode.
     */
    public void onViewDetached(View v) {
    }
}
