/*
 * Feeds a RecyclerView for a vote post shown as two options. Three fixed rows (author header, vote
 * panel, middle bar) come before the comment rows from HotCommentListAdapter, and a comment
 * carrying the footer id becomes a no-more footer. The vote panel holder binds both options once
 * and sends a vote over HttpApiHelper; on success it updates the counts and the percentage overlay
 * locally. The adapter keeps the last bound panel holder, and its public vote methods act on it
 * and do nothing, or return null or false, until it exists. Voter pages come in through
 * bindVoteGroup and are cached by page number in the holder.
 */
package com.ixrotro.android.tapai.ui.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixrotro.android.tapai.MainPageController;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.model.response.JumpParams;
import com.ixrotro.android.tapai.data.http.model.response.MainPostsInfo;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.http.model.response.VoteGroup;
import com.ixrotro.android.tapai.data.http.model.response.VoteUser;
import com.ixrotro.android.tapai.data.network.HttpApiHelper;
import com.ixrotro.android.tapai.data.network.base.TapaiException;
import com.ixrotro.android.tapai.data.network.model.LaunchVoteResp;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.modules.message.GoldEggsManager;
import com.ixrotro.android.tapai.presenter.base.BaseHtppResponseSubscriber;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.ui.activity.LoginActivity;
import com.ixrotro.android.tapai.ui.activity.MenGenderWarningActivity;
import com.ixrotro.android.tapai.ui.activity.PictureBrowserActivity;
import com.ixrotro.android.tapai.ui.activity.UserHomeActivity;
import com.ixrotro.android.tapai.ui.activity.VotePostDetailActivity;
import com.ixrotro.android.tapai.ui.adapter.comment.HotCommentListAdapter;
import com.ixrotro.android.tapai.ui.adapter.feed.FeedAdapter;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.ui.custom.views.VotePercentLayout;
import com.ixrotro.android.tapai.ui.custom.widget.AutoHeightGridView;
import com.ixrotro.android.tapai.utils.BitmapUtils;
import com.ixrotro.android.tapai.utils.DateTimeUtil;
import com.ixrotro.android.tapai.utils.DeviceUtil;
import com.ixrotro.android.tapai.utils.DialogUtil;
import com.ixrotro.android.tapai.utils.EncodeUtils;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.NetworkUtil;
import com.ixrotro.android.tapai.utils.PixUtils;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.ixrotro.android.tapai.utils.TextViewLinkSpanUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.sufficientlysecure.htmltextview.HtmlResImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTVUtils;
import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * The fields used here but not declared (comments, postsInfo, postDetailActivity, middleHolder)
 * are inherited from HotCommentListAdapter. This subclass adds only the vote-specific rows and
 * behaviour on top of the base comment list.
 */
public class VotePostDetailAdapter extends HotCommentListAdapter {

    public static final String TAG = "VotePostDetailAdapter";

    public VotePostDetailAdapter(VotePostDetailActivity activity) {
        super(activity);
    }

    /**
     * Fixed value handed to the base class as this screen's ad place type; it does not depend on
     * the post.
     */
    @Override
    protected String getAdPlaceType() {
        return "4";
    }

    @Override
    protected int getHeaderCount() {
        // Positions 0, 1 and 2 hold the header, vote panel and middle rows, so comment k sits at
        // adapter position k + 3. onBindViewHolder subtracts this count to index into comments, so
        // it must match the fixed positions in getItemViewType.
        return 3;
    }

    /**
     * Maps the view types from getItemViewType to layouts. Any type not matched here, which is
     * normally 4, falls through to a CommCommentItemView that receives this adapter.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtil.debug("onCreateViewHolder", "parent:" + parent + ", viewType:" + viewType);
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vote_details_header, parent, false);
            return new HeaderHolder(view);
        }
        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vote_detail_vote, parent, false);
            return new VoteItemHolder(view);
        }
        if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_imgtxt_details_middle, parent, false);
            return new VoteMiddleHolder(view);
        }
        if (viewType == 9) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_list_nomore_footer, parent, false);
            return new FooterHolder(view);
        }
        View view = new CommCommentItemView(parent.getContext(), this);
        return new CommentViewHolder((CommCommentItemView) view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on holder class rather than position. The vote and middle holders are also
        // stored in fields so that network callbacks and the public vote methods can reach the
        // bound instance. The footer is bound with the last comment, which is the marker entry.
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).bindHeader();
        } else if (holder instanceof VoteItemHolder) {
            voteItemHolder = (VoteItemHolder) holder;
            voteItemHolder.bindPost(postsInfo, position);
        } else if (holder instanceof MiddleHolder) {
            middleHolder = (MiddleHolder) holder;
            middleHolder.bind();
        } else if (holder instanceof FooterHolder) {
            FooterHolder footerHolder = (FooterHolder) holder;
            footerHolder.bind(comments.get(comments.size() - 1));
        } else {
            ((CommentViewHolder) holder).bind(comments.get(position - getHeaderCount()), position);
        }
    }

    /**
     * The first three positions are fixed. Beyond them the comment's id decides between the footer
     * (9) and a normal comment (4); for example, position 5 gives type 9 only if getComment(5)
     * carries the footer marker id.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        } else if (position == 1) {
            return 2;
        } else if (position == 2) {
            return 3;
        }
        if ("ID_FOOTER_NOMORE".equals(getComment(position).getComment_id())) {
            return 9;
        }
        return 4;
    }

    /**
     * Comment loading is delegated to the activity; false is always passed as the first argument,
     * and the caller's flag is forwarded as the second.
     */
    @Override
    protected void setLoadingState(boolean avoidChangeUI) {
        postDetailActivity.loadComments(false, avoidChangeUI);
    }

    /**
     * The view is cast to CheckBox, so a view of any other type fails here with
     * ClassCastException. Attach and detach call different activity methods, both with false.
     */
    @Override
    public void onViewAttached(View itemView) {
        postDetailActivity.showOwnerOnly((CheckBox) itemView, false);
    }

    @Override
    public void onViewDetached(View itemView) {
        postDetailActivity.showAllCommentsTab((CheckBox) itemView, false);
    }

    /**
     * Last vote panel holder bound by onBindViewHolder. It stays null until the vote row has been
     * bound, and every public vote method checks for that.
     */
    VoteItemHolder voteItemHolder;

    /**
     * Routes a loaded page of voters. Once the holder has recorded at least one page (pageIndex >=
     * 1), the group is appended; before that, it replaces the lists.
     */
    public void bindVoteGroup(VoteGroup group, boolean isOwner) {
        if (voteItemHolder == null) {
            return;
        }
        if (voteItemHolder.pageIndex >= 1) {
            voteItemHolder.appendGroupUsers(group);
        } else {
            voteItemHolder.showGroupUsers(group);
        }
    }

    /**
     * Renders the vote layout into a bitmap through BitmapUtils, or returns null when no vote row
     * has been bound yet.
     */
    public Bitmap captureVoteLayout() {
        return voteItemHolder != null ? BitmapUtils.fromView(voteItemHolder.voteLayout) : null;
    }

    /**
     * Author row of the post: avatar, name, expert badge, relative time and the HTML body.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.userHeader)
        CircleImageView userHeader;
        @BindView(R.id.usersTV)
        TextView usersTV;
        @BindView(R.id.ivDaRen)
        ImageView ivDaRen;
        @BindView(R.id.headlaytime)
        TextView headlaytimeTV;
        @BindView(R.id.textDescTv)
        HtmlTextView textDescTv;

        public HeaderHolder(View headerview) {
            super(headerview);
            ButterKnife.bind(this, headerview);
        }

        /**
         * Reads everything from postsInfo and returns early when it is null, leaving the views as
         * inflated.
         */
        private void bindHeader() {
            if (postsInfo == null) {
                return;
            }

            // Both branches use the same circular options with the default avatar as placeholder
            // and error image. Only the source differs: the icon URL when present, otherwise the
            // default drawable itself.
            if (!TextUtils.isEmpty(postsInfo.getUser_icon())) {
                ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(userHeader, postsInfo.getUser_icon())
                        .isCircle(true)
                        .placeholder(R.drawable.header_def)
                        .error(R.drawable.header_def).build());
            } else {
                ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(userHeader, R.drawable.header_def)
                        .isCircle(true)
                        .placeholder(R.drawable.header_def)
                        .error(R.drawable.header_def).build());
            }


            // The time row shows only for a positive create_time that isTimeVisible accepts. The
            // current time is converted to seconds before being passed to formatRelativeTime with
            // create_time.
            if (postsInfo.getCreate_time() > 0 && isTimeVisible(postsInfo.getCreate_time())) {
                headlaytimeTV.setVisibility(View.VISIBLE);
                headlaytimeTV.setText(DateTimeUtil.formatRelativeTime(postsInfo.getCreate_time(), System.currentTimeMillis() / 1000));
            } else {
                headlaytimeTV.setVisibility(View.GONE);
            }

            // A null name leaves the previous text in place.
            if (postsInfo.getName() != null) {
                usersTV.setText(postsInfo.getName());
            }

            // The badge shows only when is_expert is exactly "1"; any other value, empty or null,
            // hides it.
            if (!TextUtils.isEmpty(postsInfo.getIs_expert()) && "1".equals(postsInfo.getIs_expert())) {
                ivDaRen.setVisibility(View.VISIBLE);
            } else {
                ivDaRen.setVisibility(View.GONE);
            }

            // Plain line breaks are converted to HTML before rendering. Empty content leaves the
            // text view unchanged.
            if (!TextUtils.isEmpty(postsInfo.getInfo().getContent())) {
                String baseContent = postsInfo.getInfo().getContent();
                String content = HtmlTVUtils.lineBreaksToHtml(baseContent);

                textDescTv.setHtml(content, new HtmlResImageGetter(textDescTv), new HtmlTextView.OnLinkTextClickedListener() {
                    @Override
                    public void onLinkTextClicked(String link) {
                        // A link click is parsed into a parameter map whose pcode entry names the
                        // target page. A non-empty webUrl is URL-decoded as UTF-8 before the map
                        // is used, and the source page is recorded before navigation starts.
                        HashMap<String, Object> jumpMaps = TextViewLinkSpanUtil.parseLinkParams(link);
                        String target_path = (String) jumpMaps.get("pcode");
                        if (jumpMaps.get("webUrl") != null
                                && !TextUtils.isEmpty((String) jumpMaps.get("webUrl"))) {
                            jumpMaps.put("webUrl", EncodeUtils.urlDecode((String) jumpMaps.get("webUrl"), "UTF-8"));
                        }
                        MainPageController.attachFromPage(new JumpParams(target_path, jumpMaps), "帖子详情");
                        MainPageController.startPage(itemView.getContext(), target_path, jumpMaps);
                    }

                    // The link paint is left as it is; no per-link drawing change is made.
                    @Override
                    public void updateLinkDrawState(TextPaint ds, String link) {
                    }
                });
            }
        }


        /**
         * The avatar and the name both open the author's profile through the activity, using the
         * post's uid.
         */
        @OnClick({R.id.userHeader, R.id.usersTV})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.userHeader:
                case R.id.usersTV:
                    if (postsInfo == null) {
                        return;
                    }
                    postDetailActivity.openUserHome(postsInfo.getUid());
                    break;
            }
        }
    }


    /**
     * Vote panel row. Left is the red option (index 0 of vote_option) and right is the blue option
     * (index 1), so every method here needs at least two options. It also owns the two voter
     * grids, their page cache and the tap waiting for login.
     */
    public class VoteItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.rl_click_left)
        RelativeLayout leftClick;

        @BindView(R.id.rl_click_right)
        RelativeLayout rightClick;

        @BindView(R.id.img_left)
        ImageView imgLeft;

        @BindView(R.id.img_right)
        ImageView imgRight;

        @BindView(R.id.tv_left_center)
        TextView leftCenter;

        @BindView(R.id.tv_left_bottom)
        TextView leftBottom;

        @BindView(R.id.tv_right_center)
        TextView rightCenter;

        @BindView(R.id.tv_right_bottom)
        TextView rightBottom;

        @BindView(R.id.tv_red_user_count)
        TextView redUserCountTV;

        @BindView(R.id.tv_blue_user_count)
        TextView blueUserCountTV;

        @BindView(R.id.tv_user_list_tip)
        TextView userListTipTV;

        @BindView(R.id.tv_show_vote_result)
        TextView showVoteResultTV;

        @BindView(R.id.layout_vote_user_list)
        View voteUserListLay;

        @BindView(R.id.layout_more_user)
        View moreUserLay;

        @BindView(R.id.tv_more_user)
        TextView moreUserTV;

        @BindView(R.id.img_shrink)
        ImageView shrinkIMG;

        @BindView(R.id.lv_left_user)
        AutoHeightGridView leftVoteUserListView;

        @BindView(R.id.lv_right_user)
        AutoHeightGridView rightVoteUserListView;

        @BindView(R.id.vote_percent_layout)
        VotePercentLayout votePercentLayout;

        @BindView(R.id.layout_vote)
        RelativeLayout voteLayout;

        private MainPostsInfo postInfo;

        /**
         * Each option cell is half of the screen width minus 28dp, and the panel height is the
         * cell width scaled to 16:9. For example, a 1080 px screen at density 3 gives (1080 - 84)
         * / 2 = 498 px wide and 498 * 16 / 9 = 885 px high after integer division.
         */
        private int itemWidth = (DeviceUtil.getScreenWidth() - PixUtils.dp2px(28)) / 2;
        private int itemHeight = itemWidth * 16 / 9;

        public VoteItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);

            // The vote layout and the percentage overlay both get the computed height, so the two
            // share one height.
            ViewGroup.LayoutParams layoutParams = voteLayout.getLayoutParams();
            layoutParams.height = itemHeight;
            voteLayout.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams cutLayoutParams = votePercentLayout.getLayoutParams();
            cutLayoutParams.height = itemHeight;
            votePercentLayout.setLayoutParams(cutLayoutParams);

            leftClick.setOnClickListener(this);
            rightClick.setOnClickListener(this);
            moreUserLay.setOnClickListener(this);
            shrinkIMG.setOnClickListener(this);
            showVoteResultTV.setOnClickListener(this);
        }

        /**
         * Set on the first bind with a post. Later onBindViewHolder calls return at once, so
         * changes to postsInfo are not redrawn by rebinding; they must go through the holder's own
         * update paths.
         */
        boolean bound;

        public void bindPost(final MainPostsInfo postInfo, int position) {
            if (bound || postInfo == null) {
                return;
            }
            bound = true;

            this.postInfo = postInfo;

            List<MainPostsInfo.Info.VoteOption> voteOptionList = postInfo.getInfo().getVote_option();
            MainPostsInfo.Info.VoteOption optionLeft = voteOptionList.get(0);
            MainPostsInfo.Info.VoteOption optionRight = voteOptionList.get(1);

            // Without an image, the option text goes in the middle and the bottom shows the
            // default side label. With an image, the middle is cleared and the bottom shows the
            // option text, or the side label when that text is empty.
            if (TextUtils.isEmpty(optionLeft.option_img)) {
                leftCenter.setText(optionLeft.option_text);
                leftBottom.setText("红方");
            } else {
                leftCenter.setText("");
                if (TextUtils.isEmpty(optionLeft.option_text)) {
                    leftBottom.setText("红方");
                } else {
                    leftBottom.setText(optionLeft.option_text);
                }
            }

            if (TextUtils.isEmpty(optionRight.option_img)) {
                rightCenter.setText(optionRight.option_text);
                rightBottom.setText("蓝方");
            } else {
                rightCenter.setText("");
                if (TextUtils.isEmpty(optionRight.option_text)) {
                    rightBottom.setText("蓝方");
                } else {
                    rightBottom.setText(optionRight.option_text);
                }
            }


            // The percentage overlay appears only after the user has voted on either side. The
            // third setVotes argument is true when the vote went to the left option.
            boolean currentLeftVote = optionLeft.already_vote;
            boolean currentRightVote = optionRight.already_vote;
            if (currentLeftVote || currentRightVote) {
                int leftCount = optionLeft.option_times;
                int rightCount = optionRight.option_times;
                votePercentLayout.setVisibility(View.VISIBLE);
                showVoteResultTV.setVisibility(View.GONE);
                if (currentLeftVote) {
                    votePercentLayout.setVotes(leftCount, rightCount, true);
                } else {
                    votePercentLayout.setVotes(leftCount, rightCount, false);
                }
            } else {
                votePercentLayout.setVisibility(View.INVISIBLE);
            }
            ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(imgLeft, optionLeft.option_img)
                    .build());
            ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(imgRight, optionRight.option_img)
                    .build());

            // The voter grid is shown when the activity's insertPendingComment() returns true or
            // the post belongs to the logged-in user. In that case the counters are filled, the
            // grid adapters are created and toggleFollow() is called on the activity.
            if (((VotePostDetailActivity) postDetailActivity).insertPendingComment() || isSelfPost()) {
                voteUserListLay.setVisibility(View.VISIBLE);
                redUserCountTV.setText(StringUtil.formatCount(optionLeft.option_times));
                blueUserCountTV.setText(StringUtil.formatCount(optionRight.option_times));
                initUserLists();

                ((VotePostDetailActivity) postDetailActivity).toggleFollow();
            } else {
                voteUserListLay.setVisibility(View.GONE);
            }
        }

        /**
         * Returns false for a post without a uid; otherwise it compares the post's uid with the
         * one from UserDataManager.getUserInfo2().
         */
        private boolean isSelfPost() {
            if (postInfo == null || TextUtils.isEmpty(postInfo.getUid())) {
                return false;
            }
            return postInfo.getUid().equals(UserDataManager.getUserInfo2().getUid());
        }

        /**
         * A tap on either option first hides the result overlay if it is showing. When the overlay
         * is hidden, an unvoted post sends a vote for the tapped side. A voted post instead opens
         * the picture browser, but only if the tapped side has an image; it lists both sides'
         * images and starts at index 0 for left and 1 for right.
         */
        @SensorsDataInstrumented
        @Override
        public void onClick(View view) {
            if (view == leftClick || view == rightClick) {
                if (votePercentLayout.getVisibility() == View.VISIBLE) {
                    votePercentLayout.setVisibility(View.INVISIBLE);
                    showVoteResultTV.setVisibility(View.VISIBLE);
                } else if (postInfo != null && postInfo.getInfo() != null) {
                    List<MainPostsInfo.Info.VoteOption> voteOptionList = postInfo.getInfo().getVote_option();
                    MainPostsInfo.Info.VoteOption optionLeft = voteOptionList.get(0);
                    MainPostsInfo.Info.VoteOption optionRight = voteOptionList.get(1);

                    boolean currentLeftVote = optionLeft.already_vote;
                    boolean currentRightVote = optionRight.already_vote;
                    if (!currentLeftVote && !currentRightVote) //未投票
                    {
                        vote(view == leftClick, false, false);
                    } else {
                        // 展示大图
                        if ((view == leftClick && !TextUtils.isEmpty(optionLeft.option_img))
                                || (view == rightClick && !TextUtils.isEmpty(optionRight.option_img))) {
                            List<MainPostsInfo.Info.Imgs> imgs = new ArrayList<MainPostsInfo.Info.Imgs>();
                            if (!TextUtils.isEmpty(optionLeft.option_img)) imgs.add(new MainPostsInfo.Info.Imgs(optionLeft.option_img));
                            if (!TextUtils.isEmpty(optionRight.option_img)) imgs.add(new MainPostsInfo.Info.Imgs(optionRight.option_img));

                            PictureBrowserActivity.open(view, imgs, view == leftClick ? 0 : 1, "0", postDetailActivity);
                        }
                    }
                }
            } else if (view == moreUserLay) {
                // The next page is served from groupMap when it was loaded before, which is the
                // case after a collapse. Otherwise loadFollowStatus() is called on the activity.
                int nextPage = pageIndex + 1;
                if (hasGroup(nextPage)) {
                    appendGroupUsers(groupMap.get(nextPage));
                } else {
                    ((VotePostDetailActivity) postDetailActivity).loadFollowStatus();
                }
            } else if (view == shrinkIMG) {
                collapseUserLists();
            } else if (view == showVoteResultTV) {
                // Shows the overlay again, reversing the first branch of an option tap.
                votePercentLayout.setVisibility(View.VISIBLE);
                showVoteResultTV.setVisibility(View.GONE);
            }
            // Every click is reported to Sensors auto-tracking, whichever branch it took.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        /**
         * Guards run in order: bound post, network, login. A logged-out user's tapped side is
         * stored in pendingClickView and the login screen is opened, so submitDefaultVote can
         * resume the vote later. A second vote is refused locally when either option already has
         * already_vote set.
         */
        private void vote(boolean isLeftVote, boolean needComment, boolean refreshAll) {
            if (postInfo == null) {
                return;
            }

            // Without a network it shows the no-network dialog and sends nothing.
            if (!NetworkUtil.isNetworkAvailable(TapaiApplication.getInstance())) {
                DialogUtil.showNoNetworkDialog(3000);
                return;
            }

            if (UserDataManager.isLogin(null)) {
                String postId = postInfo.getVod_id();

                List<MainPostsInfo.Info.VoteOption> voteOptions = postInfo.getInfo().getVote_option();
                MainPostsInfo.Info.VoteOption optionLeft = voteOptions.get(0);
                MainPostsInfo.Info.VoteOption optionRight = voteOptions.get(1);

                boolean currentLeftVote = optionLeft.already_vote;
                boolean currentRightVote = optionRight.already_vote;
                if (currentLeftVote || currentRightVote) {
                    return;
                }

                if (isLeftVote) {
                    sendVoteRequest(true, postId, optionLeft.option_id, needComment, refreshAll);
                } else {
                    //蓝方
                    sendVoteRequest(false, postId, optionRight.option_id, needComment, refreshAll);
                }
            } else {
                pendingClickView = isLeftVote ? leftClick : rightClick;
                BaseActivity.start2(postDetailActivity, LoginActivity.class);
            }
        }

        /**
         * The option view tapped while logged out, or null when no vote is waiting. It is cleared
         * on both success and failure of a request.
         */
        public View pendingClickView; //等待登录的点击view

        /**
         * Voter pages already received, keyed by page number starting at 1. The map is created by
         * the first recordGroup call.
         */
        Map<Integer, VoteGroup> groupMap;

        /**
         * Number of the last page shown, where 0 means no page has been recorded yet. recordGroup
         * advances it, and collapseUserLists resets it to 1.
         */
        int pageIndex = 0;

        private boolean hasGroup(int dstPageIndex) {
            return groupMap != null && groupMap.get(dstPageIndex) != null;
        }

        /**
         * Users whose sex is "m" or "1" are sent to MenGenderWarningActivity, and no request is
         * made. Otherwise the vote is tracked, sent on the io scheduler and handled on the main
         * thread. The local CompositeDisposable is cleared on success, on completion and on
         * failure.
         */
        private void sendVoteRequest(final boolean isLeftVote, String postId, String optionId, final boolean needComment, final boolean refreshAll) {
            UserInfo u = UserDataManager.getUserInfo2();
            String gender;
            if (u != null) {
                gender = u.getSex();
                if ("m".equals(gender) || "1".equals(gender)) {
                    MenGenderWarningActivity.start(itemView.getContext(), u.getLoginType());
                    return;
                }
            }

            SensorsUtil.trackVotePost(SensorsUtil.getPagePath(), postId, isLeftVote ? "红方" : "蓝方");

            final CompositeDisposable disposable = new CompositeDisposable();
            disposable.add(HttpApiHelper.getInstance().getApi().launchVote(postId, optionId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new BaseHtppResponseSubscriber<LaunchVoteResp>() {
                        @Override
                        public void onSuccess(LaunchVoteResp launchVoteResp) {
                            onVoteSuccess(launchVoteResp);
                        }

                        // Applies the vote locally instead of reloading the post. It marks the
                        // chosen option, adds one to its count and redraws the overlay and
                        // counters from the new totals; for example, counts 10 and 4 with a left
                        // vote become 11 and 4 with the left side flagged.
                        public void onVoteSuccess(LaunchVoteResp launchVoteResp) {
                            pendingClickView = null;
                            //投票成功

                            //金蛋相关
                            if (launchVoteResp.getGold_info() != null && launchVoteResp.getGold_info().getCredits() != null && !"0".equals(launchVoteResp.getGold_info().getCredits())) {
                                GoldEggsManager.showGoldInfo(launchVoteResp.getGold_info());
                            } else {
                                ToastUtil.show("投票成功");
                            }
                            GoldEggsManager.checkGoldEggs("6", "投票详情", postDetailActivity, false);
                            List<MainPostsInfo.Info.VoteOption> voteOptionList = postInfo.getInfo().getVote_option();
                            MainPostsInfo.Info.VoteOption optionLeft = voteOptionList.get(0);
                            MainPostsInfo.Info.VoteOption optionRight = voteOptionList.get(1);
                            if (isLeftVote) {
                                optionLeft.already_vote = true;
                                optionRight.already_vote = false;
                                optionLeft.option_times++;
                            } else {
                                optionRight.already_vote = true;
                                optionLeft.already_vote = false;
                                optionRight.option_times++;
                            }

                            int leftCount = optionLeft.option_times;
                            int rightCount = optionRight.option_times;
                            votePercentLayout.setVisibility(View.VISIBLE);
                            showVoteResultTV.setVisibility(View.GONE);
                            if (isLeftVote) {
                                votePercentLayout.setVotes(leftCount, rightCount, true);
                            } else {
                                votePercentLayout.setVotes(leftCount, rightCount, false);
                            }
                            redUserCountTV.setText(StringUtil.formatCount(optionLeft.option_times));
                            blueUserCountTV.setText(StringUtil.formatCount(optionRight.option_times));
                            // vote_number is parsed with Integer.valueOf, with empty counting as
                            // 0, and shown plus one. A non-numeric value throws here. vote_number
                            // itself is not updated.
                            int voteCount = TextUtils.isEmpty(postInfo.getInfo().getVote_number()) ? 0 : Integer.valueOf(postInfo.getInfo().getVote_number());
                            if (middleHolder != null) {
                                middleHolder.setVoteCount(voteCount + 1 + ""); //这里略调整一下，不从接口返回
                            }
                            // With no page loaded yet, the grid is revealed and set up as in
                            // bindPost. When pages exist, the voter is added to the visible grid
                            // and to the cached group of the current page, so replaying that page
                            // after a collapse still includes them.
                            if (pageIndex == 0) {
                                voteUserListLay.setVisibility(View.VISIBLE);
                                initUserLists();
                                ((VotePostDetailActivity) postDetailActivity).toggleFollow();
                            } else {
                                initUserLists();
                                UserInfo currentUser = UserDataManager.getUserInfo2();
                                VoteUser currentVoteUser = new VoteUser(currentUser.getName(), currentUser.getUid(), currentUser.getUser_icon());
                                VoteGroup currentGroup = groupMap.get(pageIndex);
                                if (isLeftVote) {
                                    leftUserAdapter.addItem(currentVoteUser);
                                    if (currentGroup.leftUsers == null) {
                                        currentGroup.leftUsers = new ArrayList<>();
                                    }
                                    currentGroup.leftUsers.add(currentVoteUser);
                                } else {
                                    rightUserAdapter.addItem(currentVoteUser);
                                    if (currentGroup.rightUsers == null) {
                                        currentGroup.rightUsers = new ArrayList<>();
                                    }
                                    currentGroup.rightUsers.add(currentVoteUser);
                                }
                                updateShrinkVisibility();
                            }

                            // needComment chains a comment step after voting: with refreshAll the
                            // comments are reloaded, otherwise the activity's sendComment() runs.
                            if (needComment) {
                                if (refreshAll) {
                                    postDetailActivity.loadComments(false, false);
                                } else {
                                    postDetailActivity.sendComment();
                                }
                            }

                            EventBus.getDefault().post(new FeedAdapter.VoteChangedEvent(true, isLeftVote, postInfo.getVod_id())); //更新帖子列表
                            disposable.clear();
                        }

                        @Override
                        public void onComplete() {
                            disposable.clear();
                        }

                        @Override
                        public void onFailure(TapaiException e) {
                            // A TapaiException with code 0 also shows the no-network dialog. The
                            // failure toast appears for every code.
                            pendingClickView = null;
                            int errorCode = 0;
                            errorCode = e.code;
                            if (errorCode == 0) {
                                DialogUtil.showNoNetworkDialog(3000);
                            }
                            ToastUtil.show("投票失败");
                            disposable.clear();
                        }
                    })
            );
        }

        /**
         * Both adapters are created together in initUserLists. collapseUserLists,
         * updateShrinkVisibility and the group methods call them directly, so those methods must
         * run after it.
         */
        VoteUserListAdapter leftUserAdapter, rightUserAdapter;

        /**
         * Maps a tapped grid cell to its VoteUser and opens that user's home page. The right
         * listener does the same for the other grid.
         */
        AdapterView.OnItemClickListener leftItemClickListener = new AdapterView.OnItemClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String uid = ((VoteUser) leftUserAdapter.getItem(position)).uid;
                UserHomeActivity.openByUserId(itemView.getContext(), uid);

                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        };

        AdapterView.OnItemClickListener rightItemClickListener = new AdapterView.OnItemClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String uid = ((VoteUser) rightUserAdapter.getItem(position)).uid;
                UserHomeActivity.openByUserId(itemView.getContext(), uid);

                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        };

        /**
         * Runs once. If both adapters already exist it returns, so repeated calls from bindPost
         * and from a successful vote keep the voters already loaded.
         */
        private void initUserLists() {
            if (leftUserAdapter != null && rightUserAdapter != null) {
                return;
            }
            leftUserAdapter = new VoteUserListAdapter(itemView.getContext(), null);
            leftVoteUserListView.setAdapter(leftUserAdapter);
            leftVoteUserListView.setOnItemClickListener(leftItemClickListener);

            rightUserAdapter = new VoteUserListAdapter(itemView.getContext(), null);
            rightVoteUserListView.setAdapter(rightUserAdapter);
            rightVoteUserListView.setOnItemClickListener(rightItemClickListener);
        }

        /**
         * Each grid with more than 10 items is passed to truncateFrom(10). The shrink button is
         * then hidden, the more button shown again and pageIndex set to 1, so the next more tap
         * asks for page 2, which can come from groupMap. showInformDialog() is called on the
         * activity at the end.
         */
        private void collapseUserLists() {
            if (leftUserAdapter.getCount() > 10) {
                leftUserAdapter.truncateFrom(10);
            }
            if (rightUserAdapter.getCount() > 10) {
                rightUserAdapter.truncateFrom(10);
            }
            shrinkIMG.setVisibility(View.GONE);
            moreUserLay.setVisibility(View.VISIBLE);
            setUserTipText(true);
            pageIndex = 1;
            ((VotePostDetailActivity) postDetailActivity).showInformDialog();
        }

        /**
         * true gives the first-page tip; false gives the tip used once no more voters remain.
         */
        private void setUserTipText(boolean firstGroup) {
            String tip = firstGroup ? "你的盟友和敌人，正陆续赶来~" : "没人了，再拉些朋友助阵";
            userListTipTV.setText(tip);
        }

        /**
         * Replaces both grids with the group's lists, skipping a null side, and records the group
         * as a page only when at least one side was present. Exceptions are printed and swallowed,
         * so a failure leaves the grids as far as they got.
         */
        public void showGroupUsers(VoteGroup group) {
            try {
                if (group != null) {
                    if (group.leftUsers != null) {
                        leftUserAdapter.replaceAll(group.leftUsers);
                    }
                    if (group.rightUsers != null) {
                        rightUserAdapter.replaceAll(group.rightUsers);
                    }
                    if (group.leftUsers != null || group.rightUsers != null) {
                        recordGroup(group);
                    }
                }
                // When hasMoreUsers returns true, the more button is hidden and the end tip is
                // shown.
                if (hasMoreUsers(group)) {
                    moreUserLay.setVisibility(View.GONE);
                    setUserTipText(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Works like showGroupUsers but adds to the current lists and then refreshes the shrink
         * button; it has no exception guard.
         */
        public void appendGroupUsers(VoteGroup group) {
            if (group != null) {
                if (group.leftUsers != null) {
                    leftUserAdapter.addAll(group.leftUsers);
                }
                if (group.rightUsers != null) {
                    rightUserAdapter.addAll(group.rightUsers);
                }
                if (group.leftUsers != null || group.rightUsers != null) {
                    recordGroup(group);
                }
            }
            updateShrinkVisibility();
            if (hasMoreUsers(group)) {
                moreUserLay.setVisibility(View.GONE);
                setUserTipText(false);
            }
        }

        /**
         * The first call starts the map at page 1, and each later call takes the next number. For
         * example, three groups recorded in a row occupy keys 1, 2 and 3 and leave pageIndex at 3.
         */
        private void recordGroup(VoteGroup voteGroup) {
            if (groupMap == null) {
                pageIndex = 1;
                groupMap = new HashMap<>();
            } else {
                pageIndex++;
            }
            groupMap.put(pageIndex, voteGroup);
        }

        /**
         * Returns false while a side present in the group still shows fewer voters than its
         * option_times; otherwise it returns true, also for a null group. For example, a left
         * total of 25 with 20 shown after a group holding left users gives false, so the more
         * button stays. It needs postInfo, which bindPost sets.
         */
        private boolean hasMoreUsers(VoteGroup group) {
            boolean result = true;
            List<MainPostsInfo.Info.VoteOption> voteOptionList = postInfo.getInfo().getVote_option();
            MainPostsInfo.Info.VoteOption optionLeft = voteOptionList.get(0);
            MainPostsInfo.Info.VoteOption optionRight = voteOptionList.get(1);
            if (group != null) {
                if ((group.leftUsers != null && leftUserAdapter.getCount() < optionLeft.option_times) || (group.rightUsers != null && rightUserAdapter.getCount() < optionRight.option_times)) {
                    result = false;
                }
            }
            return result;
        }

        /**
         * The shrink button appears once either grid holds more than 110 voters (11 * 10); at 110
         * or fewer it is hidden.
         */
        private void updateShrinkVisibility() {
            if (leftUserAdapter.getCount() > 11 * 10 || rightUserAdapter.getCount() > 11 * 10) {
                shrinkIMG.setVisibility(View.VISIBLE);
            } else {
                shrinkIMG.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Lets the activity start a vote with the comment options. It does nothing until the vote row
     * has been bound.
     */
    public void submitVote(boolean isLeftVote, boolean needComment, boolean refreshAll) {
        if (voteItemHolder != null) {
            voteItemHolder.vote(isLeftVote, needComment, refreshAll);
        }
    }

    /**
     * Resumes a vote after login. The stored view picks the side: left only when pendingClickView
     * is leftClick, right otherwise. Comment options are passed as false.
     */
    public void submitDefaultVote() {
        if (voteItemHolder != null) {
            voteItemHolder.vote(voteItemHolder.pendingClickView == voteItemHolder.leftClick, false, false);
        }
    }

    /**
     * True while a tapped side is waiting for login.
     */
    public boolean hasPendingVote() {
        return voteItemHolder != null && voteItemHolder.pendingClickView != null;
    }

    /**
     * Variant of the middle bar that also shows the post's vote count.
     */
    public class VoteMiddleHolder extends MiddleHolder {

        public VoteMiddleHolder(View middleView) {
            super(middleView);
        }

        /**
         * Runs the base binding first, then shows the count from vote_number. When postsInfo is
         * null it returns right after the base bind.
         */
        @Override
        public void bind() {
            super.bind();
            if (postsInfo == null) {
                return;
            }
            voteCountTV.setVisibility(View.VISIBLE);
            setVoteCount(postsInfo.getInfo().getVote_number());
        }

    }


}
