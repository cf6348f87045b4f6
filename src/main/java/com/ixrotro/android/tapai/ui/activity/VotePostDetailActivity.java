/*
 * Shows a vote post: a two-option poll with comments, sharing and a voice/text input tube. It
 * builds on PostDetailBaseActitvity and overrides its loading, rendering and sharing hooks.
 * Commenting, whether through sendComment or through the tube's vote-post request, is allowed only
 * after the user has voted on one of the first two options or owns the post. Otherwise a dialog
 * asks the user to pick a side and passes the choice to the VotePostDetailAdapter. Voter lists
 * come from VoteUserListPresenter and reach that adapter through the View callbacks. The EventBus
 * registration made in initViews is undone in onDestroy.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.flyco.animation.FallEnter.FallEnter;
import com.flyco.animation.ZoomExit.ZoomOutExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.HttpConfigs;
import com.ixrotro.android.tapai.data.http.model.response.CommentItem;
import com.ixrotro.android.tapai.data.http.model.response.CommentPublishResult;
import com.ixrotro.android.tapai.data.http.model.response.MainPostsInfo;
import com.ixrotro.android.tapai.data.http.model.response.ShieldStatusResp;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.http.model.response.VoteGroup;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.eventbus.LoginEvent;
import com.ixrotro.android.tapai.modules.eventbus.UserInfoChangedEvent;
import com.ixrotro.android.tapai.modules.voice.VoicePlayerManager;
import com.ixrotro.android.tapai.presenter.vote.VoteUserListContract;
import com.ixrotro.android.tapai.presenter.vote.VoteUserListPresenter;
import com.ixrotro.android.tapai.thirdpart.onekeyshare.wrapper.PostShareUtil;
import com.ixrotro.android.tapai.thirdpart.onekeyshare.wrapper.ShareContent;
import com.ixrotro.android.tapai.thirdpart.onekeyshare.wrapper.ShareHelper;
import com.ixrotro.android.tapai.ui.activity.postdetail.PostDetailBaseActitvity;
import com.ixrotro.android.tapai.ui.adapter.VotePostDetailAdapter;
import com.ixrotro.android.tapai.ui.adapter.comment.HotCommentListAdapter;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.ui.base.ReturnTopHelper;
import com.ixrotro.android.tapai.ui.custom.views.VoiceTubeWidget;
import com.ixrotro.android.tapai.ui.custom.webview.JSNativeInterface;
import com.ixrotro.android.tapai.ui.dialoglayout.ReturnTopBar;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.NormFlycoDialog;
import com.ixrotro.android.tapai.utils.AppHandler;
import com.ixrotro.android.tapai.utils.BitmapUtils;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VotePostDetailActivity extends PostDetailBaseActitvity implements VoteUserListContract.View {

    /**
     * The presenter is attached in initViews and detached in onDestroy, so it can call back into
     * this view only between those two points.
     */
    private VoteUserListPresenter userListPresenter = new VoteUserListPresenter();

    @BindView(R.id.rtv_return_top)
    protected ReturnTopBar returnTopBar;
    protected ReturnTopHelper returnTopHelper;

    public static void start(Context context, String videoId) {
        startWithRequestId(context, videoId, null);
    }

    /**
     * The launch parameters are put in a map for BaseActivity.startWithParams. request_id is added
     * only when it is non-empty, so both null (as passed by start) and "" leave it out.
     */
    public static void startWithRequestId(Context context, String videoId, String requestId) {
        HashMap<String, Object> originParamsMap = new HashMap<>();
        originParamsMap.put("videoId", videoId);
        if (!TextUtils.isEmpty(requestId)) {
            originParamsMap.put("request_id", requestId);
        }
        BaseActivity.startWithParams(originParamsMap, context, VotePostDetailActivity.class);
    }

    @Override
    protected Map<String, String> getSensorsParams() {
        // Starts from the base class's tracking parameters and adds a video_type entry for vote
        // posts.
        Map<String, String> map = super.getSensorsParams();
        map.put("video_type", "投票贴");
        return map;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setGestureEnabled(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_imgtxt_details;
    }

    @Override
    protected void initViews() {
        // The isRegistered check prevents a second registration if initViews runs again. EventBus
        // throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // These are set before super.initViews, so any use of them during base setup already sees
        // the vote-post values.
        pageName = "帖子详情";
        sourcePage = "投票详情";
        super.initViews();
        userListPresenter.attachView(this);
        returnTopHelper = new ReturnTopHelper(this, returnTopBar);
        // recylerView is used only after super.initViews, which runs before this point.
        returnTopHelper.bindRecyclerView(recylerView);
        returnTopHelper.bindRefreshLayout(recylerView, null);
    }

    /**
     * Decides whether the user may comment. The user's own post always returns true. Otherwise the
     * result is true when either of the first two options has already_vote set, and false when
     * post info or options are missing. For example, flags [false, true] give true.
     */
    public boolean insertPendingComment() {
        if (isSelfPost()) {
            return true;
        } else if (postInfo != null && postInfo.getInfo() != null && postInfo.getInfo().getVote_option() != null) {
            return postInfo.getInfo().getVote_option().get(0).already_vote
                    || postInfo.getInfo().getVote_option().get(1).already_vote;
        }
        return false;
    }

    /**
     * isDirect is true when the request comes from the voice tube and false when it comes from
     * sendComment, and it is passed unchanged to submitVote. The dialog cannot be cancelled by
     * Back or by touching outside it, so only one of the two side buttons closes it.
     */
    private void showVoteDialog(final boolean isDirect) {
        final NormFlycoDialog mDialog = new NormFlycoDialog(this);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        ((NormalDialog) ((NormalDialog) ((NormalDialog) ((NormalDialog) ((NormalDialog) ((NormalDialog) ((NormalDialog) ((NormalDialog) ((NormalDialog) ((NormalDialog) mDialog.showAnim(new FallEnter())
                .dismissAnim(new ZoomOutExit())
                .cornerRadius(1.0f)
                .isTitleShow(true)
                .title("先投票后才能评论哦~"))
                .style(1)
                .titleTextSize(22.0f))
                .content("请选择你所支持的一方"))
                .contentGravity(Gravity.CENTER))
                .contentTextSize(18.0f))
                .contentTextColor(Color.parseColor("#333333")))
                .btnNum(2))
                .btnText(new String[]{"支持红方", "支持蓝方"}))
                .btnTextSize(new float[]{16f, 16f}))
                .btnTextColor(new int[]{Color.parseColor("#FF5D7C"), Color.parseColor("#70CCFF")}))
                .setOnBtnClickL(new OnBtnClickL[]{
                        new OnBtnClickL() {//left btn click listener
                            @Override
                            public void onBtnClick() {
                                mDialog.dismiss();
                                // The left (red) button submits true as the first argument and the
                                // right (blue) button submits false. Both dismiss the dialog
                                // first.
                                shouldShowShareGuide().submitVote(true, true, isDirect);
                            }
                        },
                        new OnBtnClickL() {//right btn click listener
                            @Override
                            public void onBtnClick() {
                                mDialog.dismiss();
                                shouldShowShareGuide().submitVote(false, true, isDirect);
                            }
                        }
                });
        mDialog.show();
    }

    /**
     * Both methods ask the presenter for this post's voters. The results come back through
     * showVoteGroup, showMoreVoteGroup or showLoadError below.
     */
    public void toggleFollow() {
        userListPresenter.loadVoteUsers(videoId);
    }

    public void loadFollowStatus() {
        userListPresenter.loadMoreVoteUsers(videoId);
    }

    /**
     * Casts the shared commentAdapter. The cast holds as long as commentAdapter is still the
     * VotePostDetailAdapter created in createCommentAdapter.
     */
    private VotePostDetailAdapter shouldShowShareGuide() {
        return (VotePostDetailAdapter) commentAdapter;
    }

    @Override
    protected HotCommentListAdapter createCommentAdapter() {
        // The field is assigned as well as returned, so shouldShowShareGuide works no matter what
        // the caller does with the return value.
        commentAdapter = new VotePostDetailAdapter(this);
        return commentAdapter;
    }

    @Override
    public void sendComment() {
        if (insertPendingComment()) {
            super.sendComment();
        } else {
            showVoteDialog(false);
        }
    }

    @Override
    protected void refreshPostView() {
        // Nothing renders without post info. A post with fewer than two options shows a toast and
        // is not rendered. This also keeps the reads of options 0 and 1 elsewhere in range once a
        // post is shown.
        if (postInfo == null) {
            return;
        }
        if (initComments()) {
            ToastUtil.show("无效投票贴");
            return;
        }
        super.refreshPostView();
        // The voice tube becomes visible only after a valid poll has been rendered.
        voiceTubeWidget.showWidget(true);
    }

    /**
     * Returns true when the options list is null or has fewer than two entries; for example, a
     * single option returns true.
     */
    private boolean initComments() {
        List<MainPostsInfo.Info.VoteOption> options = postInfo.getInfo().getVote_option();
        return options == null || options.size() < 2;
    }

    @Override
    protected void initVoiceTube() {
        super.initVoiceTube();
        // The tube is marked as a vote post so that it calls uiStateCallback.onVotePostRequested,
        // which applies the same vote-before-comment check as sendComment.
        voiceTubeWidget.setVotePost(true);
        voiceTubeWidget.setUiStateCallback(uiStateCallback);
    }

    VoiceTubeWidget.UIStateCallback uiStateCallback = new VoiceTubeWidget.UIStateCallback() {
        @Override
        public void onInputOpened() {
            if (voiceTubeWidget.isTextMode()) {
                // The visibility checks skip setVisibility calls that would change nothing. The
                // placeholder is shown only in text mode and hidden whenever input closes.
                if (placeholderView.getVisibility() != android.view.View.VISIBLE) {
                    placeholderView.setVisibility(android.view.View.VISIBLE);
                }
            }
        }

        @Override
        public void onInputClosed() {
            if (placeholderView.getVisibility() != android.view.View.GONE) {
                placeholderView.setVisibility(android.view.View.GONE);
            }
        }

        @Override
        public void onVotePostRequested() {
            if (insertPendingComment()) {
                voiceTubeWidget.enterRecordMode();
            } else {
                showVoteDialog(true);
            }
        }
    };

    @Override
    protected CommentItem buildCommentItem(boolean isVoice, boolean isAnonymous, String content, VoiceTubeWidget.VoiceCommentInfos vcInfo,
                                           CommentPublishResult result) {
        CommentItem commentItem = super.buildCommentItem(isVoice, isAnonymous, content, vcInfo, result);
        // Tags each new comment with the side the user voted for.
        commentItem.setVote_option_pos(setupSortCheckBox());
        return commentItem;
    }

    /**
     * Returns "1" when the first option is voted, "2" when the second is, and null when neither is
     * or no options exist. For example, flags [false, true] give "2".
     */
    private String setupSortCheckBox() {
        String position = null;
        if (postInfo != null && postInfo.getInfo() != null && postInfo.getInfo().getVote_option() != null) {
            if (postInfo.getInfo().getVote_option().size() > 0) {
                if (postInfo.getInfo().getVote_option().get(0).already_vote) {
                    position = "1";
                } else if (postInfo.getInfo().getVote_option().get(1).already_vote) {
                    position = "2";
                }
                return position;
            }
        }
        return null;
    }

    @Override
    protected void fillShareContent(ShareContent content) {
    }

    @Override
    protected void fillWechatMiniContent(ShareContent content) {
        // The mini-program text falls back to a fixed sentence when the content is empty.
        // Otherwise it is capped at 100 characters, so 250-character content keeps characters 0 to
        // 99.
        if (TextUtils.isEmpty(postInfo.getInfo().getContent()))
            content.text = "这条帖子我过1个小时后就删掉了，你爱看不看！";
        else
            if (postInfo.getInfo().getContent().length() > 100)
                content.text = postInfo.getInfo().getContent().substring(0, 100);
            else
                content.text = postInfo.getInfo().getContent();
        super.fillWechatMiniContent(content);
    }

    @Override
    protected String getShareUrl() {
        // The share link is the web base URL plus this page path. appendUrlParams adds the shared
        // query parameters and the post's vod id.
        String shareUrl = HttpConfigs.webBaseUrl + "tapai/index.php";
        String params = JSNativeInterface.queryParams + "&id=" + postInfo.getVod_id();
        return StringUtil.appendUrlParams(shareUrl, params, "");
    }

    /**
     * Picks the share image in order: first a cached file for this post id. Next, a capture of the
     * vote layout scaled to 540×540 and saved to that cache path for later shares. Last, a text
     * image of the title capped at 100 characters. If none applies, imageData is left unchanged,
     * and the content is shared either way.
     */
    @Override
    protected void fillPlatformContent(ShareContent content) {
        String title = postInfo.getInfo().getContent();
        String shareIconPath = ShareHelper.getCachePath(postInfo.getVod_id());
        if (new File(shareIconPath).exists()) {
            content.imageData = shareIconPath;
        } else {
            Bitmap b = shouldShowShareGuide().captureVoteLayout();
            if (b != null) {
                //缩放到540
                Bitmap scaledBitmap = BitmapUtils.scaleBitmap(b, 540, 540);
                b.recycle();
                shareIconPath = ShareHelper.getCachePath(postInfo.getVod_id());
                content.imageData = shareIconPath;
                BitmapUtils.saveBitmap(scaledBitmap, shareIconPath, 100, null);
            } else if (!TextUtils.isEmpty(title)) {
                if (title.length() > 100) {
                    title = title.substring(0, 100);
                }
                content.imageData = PostShareUtil.createTextImage(title);
            }
        }
        shareListener.shareOnPlatform(content, null);
    }

    @Override
    public void showShieldStatus(ShieldStatusResp shieldStatusResp, ImageView shieldBtn,
                                 int picId, int picId2) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserInfoChangedEvent event) {
        // The post reloads only when the event asks for a refresh and a user is logged in.
        if (event.needRefresh && UserDataManager.isLogin(null)) {
            loadPostDetail();
        }
    }

    // Submit the pending vote after a short delay
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // The delayed submit is scheduled only when the adapter holds a vote chosen before login.
        if (shouldShowShareGuide().hasPendingVote()) {
            AppHandler.postDelayed(new AppHandler.RemoveCallbackRunable() {
                @Override
                public void run() {
                    super.run();
                    shouldShowShareGuide().submitDefaultVote();
                }
            }, 3100);
        }
    }

    public void showInformDialog() {
        recylerView.scrollToPosition(0);
    }

    @Override
    public void onShieldSuccess() {
    }

    @Override
    public void onShieldFailed() {
    }

    @Override
    public void onUnshieldSuccess() {
    }

    @Override
    public void onUnshieldFailed() {
    }

    @Override
    public void onShieldStatusFailed() {
    }

    public void onDataEmpty() {
    }

    public void onNetworkError() {
    }

    @Override
    public void showVoteGroup(VoteGroup e) {
        // showVoteGroup passes false and showMoreVoteGroup passes true. showLoadError passes a
        // null group with true.
        shouldShowShareGuide().bindVoteGroup(e, false);
    }

    @Override
    public void showMoreVoteGroup(VoteGroup e) {
        shouldShowShareGuide().bindVoteGroup(e, true);
    }

    @Override
    public void showLoadError() {
        shouldShowShareGuide().bindVoteGroup(null, true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        commentAdapter.clearReplay();
    }

    @Override
    public void finish() {
        super.finish();
        // Voice playback is stopped when the screen finishes so that audio does not outlive it.
        VoicePlayerManager.getInstance().stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is detached and EventBus is unregistered, matching the setup done in
        // initViews.
        userListPresenter.detachView();
        Glide.get(this).clearMemory();
        System.gc();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected String getTrackSource() {
        return "投票贴";
    }

    @Override
    protected int getCommentType() {
        return 3;
    }
}
