/*
 * Abstract base screen for a post detail page: it loads an ad, then the post, then the first
 * comment page, and lets the user like, follow, report, share and comment with text, voice or an
 * emoticon, which can be face-swapped with a picked photo. Comment lists live in two
 * CommentStatesHolder instances, one for all comments and one for the owner tab; showAllComments
 * picks the current one, and the shared loadingComments flag lets only one comment request run at
 * a time. A new comment is built into pendingComment and inserted locally when the shown order is
 * newest first, and commentCount is kept in step on publish and delete. Emoticon choice, face
 * generation and search results pass between VoiceTubeWidget callbacks, the PostDetailPresenter
 * and view callbacks such as showSearchResult and onFaceGenerated. Subclasses supply the comment
 * adapter, which must also be stored in commentAdapter, plus the share URL and extra share
 * content.
 */
package com.ixrotro.android.tapai.ui.activity.postdetail;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.animation.SpringAnimation;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.SharedElementCallback;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.flyco.roundview.RoundTextView;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.HttpDataProviderImpl;
import com.ixrotro.android.tapai.data.http.HttpUtils;
import com.ixrotro.android.tapai.data.http.httpwrapper.CommResponseHandler;
import com.ixrotro.android.tapai.data.http.httpwrapper.ResultType;
import com.ixrotro.android.tapai.data.http.model.request.BaseRequestParams;
import com.ixrotro.android.tapai.data.http.model.request.PostFormRequestParams;
import com.ixrotro.android.tapai.data.http.model.response.AdInfoBean;
import com.ixrotro.android.tapai.data.http.model.response.CircleInfo;
import com.ixrotro.android.tapai.data.http.model.response.CommentImg;
import com.ixrotro.android.tapai.data.http.model.response.CommentItem;
import com.ixrotro.android.tapai.data.http.model.response.CommentPublishResult;
import com.ixrotro.android.tapai.data.http.model.response.EmoticonSearchBean;
import com.ixrotro.android.tapai.data.http.model.response.Face;
import com.ixrotro.android.tapai.data.http.model.response.FaceStyle;
import com.ixrotro.android.tapai.data.http.model.response.MainPostsInfo;
import com.ixrotro.android.tapai.data.http.model.response.PostDetailCommentBundle;
import com.ixrotro.android.tapai.data.http.model.response.ShareDialogInfo;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.emoticon.EmoticonBean;
import com.ixrotro.android.tapai.modules.eventbus.EmoticonEvent;
import com.ixrotro.android.tapai.modules.eventbus.MainTabManager;
import com.ixrotro.android.tapai.modules.eventbus.VideoListUpadteEvent;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.modules.imageloader.glide.GlidePauseOnScrollListener4RecycleView;
import com.ixrotro.android.tapai.modules.message.GoldEggsManager;
import com.ixrotro.android.tapai.modules.message.PollGetNewMsgUtil;
import com.ixrotro.android.tapai.modules.pictureselector.PhotoInfo;
import com.ixrotro.android.tapai.presenter.base.BasePresenter;
import com.ixrotro.android.tapai.presenter.postdetail.PostDetailContract;
import com.ixrotro.android.tapai.presenter.postdetail.PostDetailPresenter;
import com.ixrotro.android.tapai.thirdpart.onekeyshare.wrapper.ShareContent;
import com.ixrotro.android.tapai.thirdpart.onekeyshare.wrapper.ShareHelper;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.thirdpart.umeng.UMengAnalyticsUtil;
import com.ixrotro.android.tapai.ui.activity.LoginActivity;
import com.ixrotro.android.tapai.ui.activity.MenGenderWarningActivity;
import com.ixrotro.android.tapai.ui.activity.SharedElementAnimationActivity;
import com.ixrotro.android.tapai.ui.activity.UserHomeActivity;
import com.ixrotro.android.tapai.ui.adapter.BaseRecycleAdapter;
import com.ixrotro.android.tapai.ui.adapter.EmoticonViewPageAdapter;
import com.ixrotro.android.tapai.ui.adapter.SearchEmoticonAdapter;
import com.ixrotro.android.tapai.ui.adapter.comment.BaseCommentListAdapter;
import com.ixrotro.android.tapai.ui.adapter.comment.HotCommentListAdapter;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.ui.base.BasePresenterActivity;
import com.ixrotro.android.tapai.ui.custom.views.HotCommentPart;
import com.ixrotro.android.tapai.ui.custom.views.StateView;
import com.ixrotro.android.tapai.ui.custom.views.VoiceTubeWidget;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.EmoticonShareDialog;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.InformDialog;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.ShareDialog;
import com.ixrotro.android.tapai.utils.ActivityManager;
import com.ixrotro.android.tapai.utils.AppHandler;
import com.ixrotro.android.tapai.utils.BitmapUtils;
import com.ixrotro.android.tapai.utils.CollectionUtils;
import com.ixrotro.android.tapai.utils.DeviceUtil;
import com.ixrotro.android.tapai.utils.DialogUtil;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.NetworkUtil;
import com.ixrotro.android.tapai.utils.OnClickListenerWrapper;
import com.ixrotro.android.tapai.utils.PixUtils;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.android.tapai.utils.ViewUtils;
import com.ixrotro.android.tapai.utils.gson.GsonUtil;
import com.ixrotro.lib.ui.matise.Matisse;
import com.ixrotro.lib.ui.matise.MimeType;
import com.ixrotro.lib.ui.matise.engine.impl.GlideEngine;
import com.ixrotro.lib.ui.matise.internal.entity.CaptureStrategy;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;

import corer.me.showcase.ShowCaseManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class PostDetailBaseActitvity extends BasePresenterActivity implements PostDetailContract.View {

    /**
     * Video ids whose share guide was already shown; the field is static, so it lasts for the
     * whole process across every detail screen, and markShareGuideShown creates it on first use.
     */
    static List<String> shareGuideShownIds;
    EmoticonViewPageAdapter emoticonPagerAdapter;
    SearchEmoticonAdapter searchEmoticonAdapter;
    /**
     * Running sum of the comment list's vertical scroll deltas, updated in the list's onScrolled.
     */
    protected int scrollY;
    /**
     * Text view that fired the keyboard send action; it is stored before sendComment runs.
     */
    protected TextView replyInputView;
    /**
     * Local copy of a just-published comment, set by buildCommentItem and read by
     * insertPendingComment; onPublishFinished sets it back to null right after the insert.
     */
    protected CommentItem pendingComment;
    /**
     * Shared by both comment holders: it is set when a page request starts and cleared in the
     * response handler, so a loadPage call made while another request runs is dropped.
     */
    boolean loadingComments;
    /**
     * localImagePath is the compressed photo used for face generation and is emptied after a face
     * error; emoticonUrl is the current template or generated image; selectedPicPath is the raw
     * picked file; followStatus is the last server status, where "1" or "2" means followed.
     */
    String localImagePath, emoticonUrl, selectedPicPath,
            followStatus;
    private SpringAnimation scaleXAnim;
    @BindView(R.id.allCommentLay)
    protected View allCommentLay;
    private SpringAnimation scaleYAnim;
    /**
     * Index of the emoticon tab that last got a border, so onPageSelected knows which border to
     * clear.
     */
    private int selectedTabIndex;
    @BindView(R.id.commentCountTV)
    protected TextView commentCountTV;
    @BindView(R.id.commentOperateFloatBar)
    View commentOperateFloatBar;
    @BindView(R.id.emoticonSendBtn)
    protected RoundTextView emoticonSendBtn;
    @BindView(R.id.emoticonTab)
    protected SmartTabLayout emoticonTab;
    @BindView(R.id.emoticonViewPager)
    protected ViewPager emoticonViewPager;
    /**
     * True after a face-swapped emoticon was generated and false after a plain emoticon was
     * picked; it is sent as is_fuse "1" or "0".
     */
    private boolean fuseFace;
    @BindView(R.id.faceStateView)
    protected StateView faceStateView;
    @BindView(R.id.followBarTV)
    protected RoundTextView followBarTV;
    /**
     * Latest text of the comment input, kept by the text watcher and checked again when search
     * results come back.
     */
    private String inputText;
    private AdInfoBean adInfo;
    /**
     * Together with lastCommentText and lastCommentTime, this remembers the previous publish so
     * publishComment can drop an identical one sent within a second.
     */
    private String lastReplyId;
    private String lastCommentText;
    private long lastCommentTime;
    @BindView(R.id.loadMoreProgressIMG)
    protected ImageView loadMoreProgressIMG;
    @BindView(R.id.loveBarCB)
    protected CheckBox loveBarCB;
    private View noDataLay;
    @BindView(R.id.moreBarIMG)
    protected ImageView moreBarIMG;
    private TextView noDataTipTV;
    private TextView noDataRefreshBtn;
    private Dialog shareDialog;
    @BindView(R.id.detail_view_placeholder)
    protected View placeholderView;
    /**
     * Pending task that hides the emoticon search strip; it is null when no hide timer is running.
     */
    private MyRunnable scrollRunnable;
    @BindView(R.id.recyclerView)
    protected RecyclerView recylerView;
    @BindView(R.id.seeOwnerLay)
    protected View seeOwnerLay;
    @BindView(R.id.selectedDemoticonImg)
    protected ImageView selectedDemoticonImg;
    @BindView(R.id.shareBarIMG)
    protected ImageView shareBarIMG;

    @BindView(R.id.shareGuide)
    protected ImageView shareGuide;
    @BindView(R.id.sortCB)
    protected CheckBox sortCB;
    @BindView(R.id.userHeaderBarIm)
    protected ImageView userHeaderBarIm;
    @BindView(R.id.voiceTubeWidget)
    protected VoiceTubeWidget voiceTubeWidget;
    @BindView(R.id.voicetube_recyclerview)
    protected RecyclerView voicetubeRecyclerview;
    /**
     * The subclass must assign this from createCommentAdapter, because initRecyclerView configures
     * this field right after building the adapter.
     */
    protected HotCommentListAdapter commentAdapter;
    protected MainPostsInfo postInfo;
    protected String videoId, sourcePage;
    protected PostDetailBaseActitvity self = this;
    /**
     * Cleared before a send from the keyboard or the send button. It becomes true again when a
     * publish succeeds, or when it fails with any error type other than 402.
     */
    protected boolean scrollToBottom = true;
    /**
     * Stays true until a face image is first generated; while it is true, the change-photo action
     * always opens the picker.
     */
    private boolean showGuide = true;
    /**
     * faceTempId and faceUrl go out with the next comment as face_temp_id and url. Both are reset
     * to empty when the emoticon is deleted or the input closes, and an emoticon-only comment
     * needs a non-empty faceUrl to get any text.
     */
    private String faceTempId = "";
    private String faceUrl = "";
    /**
     * Callbacks from the comment adapter and the hot comment part; each one does nothing once the
     * activity is finishing.
     */
    BaseCommentListAdapter.AdapterCallBack commentCallback = new BaseCommentListAdapter.AdapterCallBack() {
        @Override
        public void onCommentDeleted(CommentItem item, boolean hotComment) {
            if (isFinishing()) {
                return;
            }
            removeComment(item, hotComment);
        }

        @Override
        public void onReplyClicked(CommentItem item, boolean hotComment) {
            if (isFinishing() || voiceTubeWidget == null) {
                return;
            }
            // A reply started from the hot part clears the main list's reply target, so
            // getReplyTarget falls back to the hot part's target.
            if (hotComment) {
                PostDetailBaseActitvity.this.commentAdapter.clearReplay();
            }
            // Action "4" records a tap on reply, along with the input's mode, draft text and voice
            // length.
            PostDetailBaseActitvity.this.trackComment("4",
                    voiceTubeWidget.isTextMode(),
                    item.getComment_id(),
                    PostDetailBaseActitvity.this.voiceTubeWidget.hasReplyTag(),
                    voiceTubeWidget.getComment() != null ? voiceTubeWidget.getComment() : "",
                    videoId,
                    voiceTubeWidget.getVoiceTime() != null ? voiceTubeWidget.getVoiceTime() : "");
        }

        @Override
        public void onCommentLiked(CommentItem e, boolean position) {
            if (isFinishing()) {
                return;
            }
            trackCommentClick(e, position);
        }
    };
    /**
     * Comment total as a decimal string. loadCommentCount sets it, each publish adds one and each
     * delete takes one away, and a delete never takes it below zero.
     */
    protected String commentCount = "0";
    /**
     * Picks the shown tab: true means the all-comments holder, false means the owner holder.
     */
    boolean showAllComments = true;
    /**
     * The all-comments holder is built with true and the owner holder with false; loadPage turns
     * true into only_owner "0" and false into "1".
     */
    PostDetailBaseActitvity.CommentStatesHolder allCommentsHolder = new PostDetailBaseActitvity.CommentStatesHolder(true);
    PostDetailBaseActitvity.CommentStatesHolder ownerCommentsHolder = new PostDetailBaseActitvity.CommentStatesHolder(false);
    /**
     * Cleared while a like or unlike request is in flight; a tap in that time is refused and the
     * checkbox is flipped back.
     */
    boolean likeEnabled = true;
    /**
     * Used for both follow and unfollow replies; which request it was is worked out again from
     * followStatus.
     */
    CommResponseHandler followResponseHandler = new CommResponseHandler() {
        @Override
        public void onSuccess(int statusCode, JSONObject json, Map<String, Object> headers) {
            if (PostDetailBaseActitvity.this.isFinishing()) {
                return;
            }
            super.onSuccess(statusCode, json, headers);
            // A followStatus of "1" or "2" means the request just made was an unfollow, so the
            // button goes back to its not-followed look. Otherwise the new status is read from the
            // reply's follow_status field.
            boolean follow = "1".equals(followStatus) || "2".equals(followStatus);
            ToastUtil.show(follow ? "取消关注成功" : "关注成功");
            if (follow) {
                updateFollowButton("0");
            } else {
                try {
                    followStatus = json.getString("follow_status");
                    updateFollowButton(followStatus);
                } catch (JSONException e) {
                    LogUtil.error(logTag, e);
                }
            }
        }
    };
    protected ShareDialog.SimpleOnShareListener shareListener = new ShareDialog.SimpleOnShareListener() {
        @Override
        public void onShare(ShareContent c2, String platform) {
            shareOnPlatform(c2, null);
        }

        @Override
        public void shareOnPlatform(ShareContent c2, String platform) {
            // With a platform name, the content is only filled in (mini program data for Wechat,
            // plain post data otherwise) and a click is tracked with flag "0". Without one, the
            // content is sent to its own platformName, unless that name is "copy".
            if (platform != null) {
                if (platform.equals(Wechat.NAME)) {
                    fillWechatMiniContent(c2);
                } else {
                    fillShareContent(c2);
                }
                trackShareClick(platform, "0");
            } else if (!c2.platformName.equals("copy")) {
                ShareHelper.shareToPlatform(c2.platformName, c2, this);
            }
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
            // Tracks a finished share with the completion flag "1".
            PostDetailBaseActitvity.this.trackShareClick(platform.getName(), "1");
        }
    };
    protected boolean shareGuideEnabled = true;
    /**
     * Window-level scroll hook that shows or hides the floating comment bar;
     * registerScrollListener adds it and finish removes it.
     */
    ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            onWindowScrollChanged();
        }
    };
    /**
     * Recently used emoticons, newest first, at most six. They are loaded from and saved to
     * UserDataManager and shown on page 0 of the emoticon panel.
     */
    List<EmoticonBean> recentEmoticons = new ArrayList();
    /**
     * Emoticon attached to the next comment; its style id, model id and select type also go into
     * the tracking calls.
     */
    EmoticonBean selectedEmoticon = new EmoticonBean();
    Handler handler = new Handler();
    /**
     * Milliseconds the emoticon search strip stays before the timer hides it.
     */
    private long scrollDelay = 5000;

    /**
     * Subclass hook that adds its own fields to Wechat mini program content after
     * fillWechatMiniContent has filled the common ones.
     */
    protected abstract void fillPlatformContent(ShareContent c);

    /**
     * Link used as the share URL by both fillShareContent and fillWechatMiniContent.
     */
    protected abstract String getShareUrl();

    /**
     * Must build the comment adapter and also store it in commentAdapter; the returned object is
     * what the RecyclerView shows.
     */
    protected abstract HotCommentListAdapter createCommentAdapter();

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected Map<String, String> getSensorsParams() {
        // The video id is always included. Once the post is loaded, the first circle's name (if
        // there is one) and the poster's id and name are added.
        Map<String, String> props = new HashMap<>();
        props.put("video_id", videoId);
        if (postInfo != null) {
            if (postInfo.getCircle_info() != null && postInfo.getCircle_info().size() > 0) {
                props.put("video_circle", postInfo.getCircle_info().get(0).getCir_name());
            }

            props.put("landlord_id", postInfo.getUid());
            props.put("landlord_name", postInfo.getName());
        }
        return props;
    }

    protected boolean isSelfPost() {
        boolean isLogin = UserDataManager.isLogin(null);
        // True only when a user is logged in, the post has loaded and its self_release flag is
        // "1".
        return isLogin && postInfo != null ? "1".equals(postInfo.getSelf_release()) : false;
    }

    protected boolean isFromOwnerHome() {
        // Looks at the activity one position below this one in the app's activity stack.
        Activity activity = ActivityManager.getInstance().getActivity(ActivityManager.getInstance().getActivityCount() - 2);
        if (activity instanceof UserHomeActivity) {
            UserHomeActivity home = (UserHomeActivity) activity;
            // For the user's own post the current user's id is compared, otherwise the post
            // owner's id; a match means the previous screen is this owner's home page.
            String ownerId = isSelfPost() ? UserDataManager.getUserInfo2().getUid() : postInfo.getUid();
            return home.getHomeUserId().equals(ownerId);
        } else {
            return false;
        }
    }

    /**
     * Factory for the presenter; createPresenter returns whatever this gives, so a subclass can
     * swap in another PostDetailPresenter.
     */
    public PostDetailPresenter newPresenter() {
        return new PostDetailPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        loadParamsFromIntent();
        videoId = (String) getParam("videoId");

        // The isRegistered guard matters because EventBus throws if the same subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The stored recent emoticons are also handed to MainTabManager so other parts of the app
        // share the same list.
        recentEmoticons = UserDataManager.getRecentEmoticons();
        MainTabManager.setRecentEmoticons(recentEmoticons);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        // initRecyclerView runs first because later steps, such as the comment count reply, use
        // commentAdapter. loadAd starts the chain ad, then post (through showAd), then first
        // comment page.
        setBackIcon(R.drawable.selector_back);
        initRecyclerView();
        initNoDataView();
        initVoiceTube();
        initComments();
        ((PostDetailPresenter) presenter).loadAd();
        loadCommentCount();
        showShareGuide();
        registerScrollListener();
        setupSpringAnimations();
        setupSearchList();
        setupSharedElementCallback();
        ((PostDetailPresenter) presenter).loadFaceStyles();
    }

    @Override
    public void showFaceStyles(final List<FaceStyle> faceStyles) {
        final LayoutInflater inflater = LayoutInflater.from(this);

        emoticonTab.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int pos, PagerAdapter pagerAdapter) {
                ImageView icon = (ImageView) inflater.inflate(R.layout.item_tablay_tab_emoticon, container, false);
                // Tabs 0 and 1 use fixed icons, and every later tab loads the cover of the style
                // at the same index, so faceStyles must match the pager pages one to one.
                switch (pos) {
                    case 0:
                        icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_emoticon_hot_select));
                        break;
                    case 1:
                        icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_emoticon_collection));
                        break;
                    default:
                        Glide.with(PostDetailBaseActitvity.this).load(faceStyles.get(pos).cover_url).into(icon);
                        break;
                }
                return icon;
            }
        });

        emoticonTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // The previously selected tab loses its border, and a style tab from index 2 on
                // gets a border of 1; tabs 0 and 1 instead swap between their selected and
                // unselected icons.
                CircleImageView cur = (CircleImageView) emoticonTab.getTabAt(position);
                CircleImageView last = (CircleImageView) emoticonTab.getTabAt(selectedTabIndex);
                ImageView firstTag = (ImageView) emoticonTab.getTabAt(0);
                ImageView secondTag = (ImageView) emoticonTab.getTabAt(1);
                last.setBorderWidth(0);
                switch (position) {
                    case 0:
                        firstTag.setImageDrawable(getResources().getDrawable(R.drawable.ic_emoticon_hot_select));
                        secondTag.setImageDrawable(getResources().getDrawable(R.drawable.ic_emoticon_collection));
                        break;
                    case 1:
                        firstTag.setImageDrawable(getResources().getDrawable(R.drawable.ic_emoticon_hot));
                        secondTag.setImageDrawable(getResources().getDrawable(R.drawable.ic_emoticon_collection_select));
                        break;
                    default:
                        cur.setBorderWidth(1);
                        firstTag.setImageDrawable(getResources().getDrawable(R.drawable.ic_emoticon_hot));
                        secondTag.setImageDrawable(getResources().getDrawable(R.drawable.ic_emoticon_collection));
                        break;
                }
                // Stored so the next page change knows which border to clear; the page view is
                // tracked under the selected style's project name.
                selectedTabIndex = position;
                SensorsUtil.trackPageView(faceStyles.get(position).project_name + "表情", null);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        setupEmoticonPager(faceStyles);
    }

    @TargetApi(Build.VERSION_CODES.O)
    protected void setupSharedElementCallback() {
        setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onSharedElementEnd(List<String> sharedElementNames,
                                           List<View> sharedElements, List<View> sharedElementSnapshots) {
                scaleXAnim.setStartValue(.5f);
                scaleYAnim.setStartValue(.5f);
                scaleXAnim.start();
                scaleYAnim.start();
            }
        });
    }

    /**
     * Two springs on the selected emoticon image, each aiming at scale 1 on one axis. A damping
     * ratio of 0.75 is below 1, so the image overshoots a little before it settles.
     */
    protected void setupSpringAnimations() {

        scaleXAnim = new SpringAnimation(selectedDemoticonImg, SpringAnimation.SCALE_X, 1f);
        scaleXAnim.getSpring()
                .setStiffness(200f)
                .setDampingRatio(0.75f);
        scaleYAnim = new SpringAnimation(selectedDemoticonImg, SpringAnimation.SCALE_Y, 1f);
        scaleYAnim.getSpring()
                .setStiffness(200f)
                .setDampingRatio(0.75f);
    }

    public void setupEmoticonPager(List<FaceStyle> faceStyles) {
        // The tab layout is bound after the adapter is set, so it can build one tab per page
        // through the custom tab provider.
        emoticonPagerAdapter = new EmoticonViewPageAdapter(getSupportFragmentManager(), faceStyles);
        emoticonViewPager.setAdapter(emoticonPagerAdapter);
        emoticonTab.setViewPager(emoticonViewPager);
    }

    /**
     * Horizontal strip of emoticon search results under the input; the scroll timer hides it
     * unless the user is dragging it.
     */
    public void setupSearchList() {
        searchEmoticonAdapter = new SearchEmoticonAdapter(this);

        voicetubeRecyclerview.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        voicetubeRecyclerview.setLayoutManager(llm);
        voicetubeRecyclerview.setAdapter(searchEmoticonAdapter);
        voicetubeRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, a new hide timer starts; a drag cancels the pending one,
                // so the strip stays while it is being scrolled.
                switch (newState) {
                    //未在滚动
                    case RecyclerView.SCROLL_STATE_IDLE:
                        startScrollTimer();
                        break;
                    //正在被外部拖拽,一般为用户正在用手指滚动
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        stopScrollTimer();
                        break;
                    default:
                        break;
                }
            }
        });
        searchEmoticonAdapter.setOnItemClickListener(new BaseRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tapped result replaces the typed text. It becomes an EmoticonBean with style
                // id 0 and select type 1, is selected as the comment emoticon, and the strip is
                // hidden.
                voiceTubeWidget.clearText();
                EmoticonSearchBean bean = (EmoticonSearchBean) searchEmoticonAdapter.getItems().get(position);
                EmoticonBean emoticonBean = new EmoticonBean();
                emoticonBean.setModel_id(bean.getModel_id());
                emoticonBean.setTemplate_url(bean.getTemplate_url());
                emoticonBean.setText(bean.getText());
                emoticonBean.setStyle_id(0);
                emoticonBean.setSelectType(1);
                onEmoticonSelected(emoticonBean);
                stopScrollTimer();
                voiceTubeWidget.showEmoticonSearch(false);
            }
        });
    }

    protected void loadPostDetail() {
        // Fetches the post by video id and adds an x-request-id header when the intent carried
        // request_id.
        String urlPath = HttpUtils.buildUrl("/V1/Post", videoId);
        final BaseRequestParams params = new BaseRequestParams(urlPath, ResultType.JsonObj, logTag);
        if (getParam("request_id") != null) {
            params.addHeader("x-request-id", (String) getParam("request_id"));
        }

        HttpDataProviderImpl.SINGLETON.request(params, new CommResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject result, Map<String, Object> headers) {
                super.onSuccess(statusCode, result, headers);
                if (isFinishing()) {
                    return;
                }
                // On success the reply is parsed into postInfo, the header is refreshed, and the
                // first comment page is loaded, newest first.
                postInfo = GsonUtil.createGson().fromJson(result.toString(), MainPostsInfo.class);
                refreshPostView();
                loadComments(false, false);
            }

            @Override
            public void onFailure(String errorMsg, int errorType) {
                // Error type 406 or the parameter-error message is shown as a deleted post. Type
                // 400 shows the server message, or a still-processing notice when that message is
                // empty. Any other failure uses the default handling.
                if (errorType == 406 || errorMsg.equals("参数错误")) {
                    ToastUtil.show("此帖子已被删除");
                } else if (errorType == 400) {
                    if (StringUtil.isEmpty(errorMsg)) {
                        errorMsg = "视频处理中，请稍后查看";
                    }
                    ToastUtil.show(errorMsg);
                } else {
                    super.onFailure(errorMsg, errorType);
                }
            }
        });
    }

    protected void refreshPostView() {
        // Does nothing until postInfo is set. It then loads the like status, hides the follow
        // button on the user's own post and checks follow status otherwise, and shows the poster's
        // avatar, or the default image when the icon is empty.
        if (postInfo == null) {
            return;
        }
        loadLikeStatus();
        if (isSelfPost()) {
            followBarTV.setVisibility(View.GONE);
        } else {
            followBarTV.setVisibility(View.VISIBLE);
            loadFollowStatus();
        }

        if (!TextUtils.isEmpty(postInfo.getUser_icon())) {

            ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(userHeaderBarIm, postInfo.getUser_icon())
                    .isCircle(true).placeholder(R.drawable.header_def)
                    .error(R.drawable.header_def).build()
            );
        } else {
            ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(userHeaderBarIm, R.drawable.header_def)
                    .isCircle(true).placeholder(R.drawable.header_def)
                    .error(R.drawable.header_def).build()
            );
        }

        // The post and the stored ad go into the adapter together, then the whole list is redrawn.
        commentAdapter.setPostsInfo(postInfo);
        commentAdapter.setAdInfo(adInfo);
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void showAd(AdInfoBean adInfo) {
        // Presenter callback for the ad. It is stored before loadPostDetail runs, so
        // refreshPostView can give it to the adapter along with the post.
        this.adInfo = adInfo;
        loadPostDetail();
    }

    protected void initRecyclerView() {
        // The load-more spinner uses a grey progress drawable.
        ProgressDrawable pd = new ProgressDrawable();
        pd.setColor(0xff666666);
        loadMoreProgressIMG.setImageDrawable(pd);

        recylerView.setHasFixedSize(true);
        // No item animator, so inserted or removed comments change the list without animation.
        recylerView.setItemAnimator(null);
        LinearLayoutManager llm = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        recylerView.setLayoutManager(llm);
        // The next lines configure the commentAdapter field, not the returned object, so
        // createCommentAdapter has to assign that field too.
        recylerView.setAdapter(createCommentAdapter());
        commentAdapter.setVoiceTubeWidget(voiceTubeWidget);
        commentAdapter.setCallBack(commentCallback);
        addScrollListener();
        setupTouchListener();
    }

    /**
     * Keeps both cached tab lists in step after a like. A like in the hot part marks the comment
     * in both lists. A like in the main list updates the hot part and marks the list of the tab
     * that is not shown. Then it tracks which area the like came from.
     */
    protected void trackCommentClick(CommentItem comment, boolean likeOnHotPart) {
        if (likeOnHotPart) {
            markCommentLiked(comment, allCommentsHolder.getComments());
            markCommentLiked(comment, ownerCommentsHolder.getComments());
        } else {
            if (commentAdapter.getHotCommentPart() != null) {
                commentAdapter.getHotCommentPart().updateComment(comment);
            }
            if (showAllComments) {
                markCommentLiked(comment, ownerCommentsHolder.getComments());
            } else {
                markCommentLiked(comment, allCommentsHolder.getComments());
            }
        }
        SensorsUtil.trackCommentLike(SensorsUtil.getPagePath(),
                likeOnHotPart ? "热门评论区" : "全部评论区",
                comment.getComment_id(), videoId, getTrackSource());
    }

    /**
     * Marks the cached copy as liked and raises its count by one, for example 4 likes become 5; a
     * comment that is not in the list is left alone.
     */
    private void markCommentLiked(CommentItem comment, List<CommentItem> comments) {
        CommentItem c = findComment(comment, comments);
        if (c == null) {
            return;
        }
        c.setLike_status("1");
        c.setLike_num(c.getLike_num() + 1);
    }

    /**
     * Matching uses List.indexOf, so it depends on CommentItem.equals; it returns the list's own
     * instance, which may be a different object from the argument.
     */
    public static CommentItem findComment(CommentItem comment, List<CommentItem> comments) {
        int index = comments.indexOf(comment);
        if (index >= 0) {
            return comments.get(index);
        }
        return null;
    }

    protected void removeComment(CommentItem clickItem, boolean likeOnHotPart) {
        // Example: a count of "1" becomes "0", and a count already at "0" gives -1, which is
        // clamped to "0".
        int number = Integer.valueOf(commentCount) - 1;
        commentCount = "" + (number <= 0 ? 0 : number);
        commentAdapter.setCommentCount(commentCount);
        updateCommentCount(commentCount);
        // When neither the main list nor the hot part has anything left, the no-more footer marks
        // the empty list.
        if (commentAdapter.getItemCount() < 1 && commentAdapter.getHotCount() < 1) {
            commentAdapter.addNoMoreFooter(false);
        }

        // The deleted comment is also taken out of the hot part (when it was deleted from the main
        // list) and out of both cached tab lists, so switching tabs does not bring it back.
        if (likeOnHotPart) {
            allCommentsHolder.getComments().remove(clickItem);
            ownerCommentsHolder.getComments().remove(clickItem);
        } else {
            if (commentAdapter.getHotCommentPart() != null) {
                commentAdapter.getHotCommentPart().removeComment(clickItem);
            }
            ownerCommentsHolder.getComments().remove(clickItem);
            allCommentsHolder.getComments().remove(clickItem);
        }
        if (voiceTubeWidget != null) {
            trackComment("2",
                    voiceTubeWidget.isTextMode(),
                    clickItem.getComment_id(),
                    voiceTubeWidget.hasReplyTag(),
                    voiceTubeWidget.getComment() != null ? voiceTubeWidget.getComment() : "",
                    videoId,
                    voiceTubeWidget.getVoiceTime() != null ? voiceTubeWidget.getVoiceTime() : "");
        }
    }

    protected void addScrollListener() {
        // The Glide listener pauses image loading while the list scrolls. On top of that, this
        // tracks scrollY and tries to load more when the user drags or flings.
        recylerView.addOnScrollListener(new GlidePauseOnScrollListener4RecycleView(this, false, true) {


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollY += dy;
                LogUtil.debug(logTag, "scrollY=" + scrollY);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        loadMoreIfIdle();
                        break;
                }
            }
        });
    }

    protected void loadMoreIfIdle() {
        // Loads the next page of the shown tab only when the list is scrolled to the bottom and
        // the holder still expects more. loadPage's own guard drops the call while another request
        // runs.
        if (!isRecyclerVisible()) {
            return;
        }
        if (getCurrentHolder().hasMore()) {
            PostDetailBaseActitvity.this.setLoadMoreVisibility(View.VISIBLE);
            PostDetailBaseActitvity.this.loadComments(true, false);
        }
    }

    protected boolean isRecyclerVisible() {
        // With no list there is nothing to page, so it returns false.
        return recylerView == null ? false : ViewUtils.isScrolledToBottom(recylerView);
    }

    protected void setupTouchListener() {
        // Any touch on the comment list closes the input; returning false lets the list still
        // handle the touch and scroll.
        recylerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideCommentInput();
                return false;
            }
        });
    }

    protected void hideCommentInput() {
        if (voiceTubeWidget == null) {
            return;
        }
        // Resets the input widget. If a draft is left, it is tracked with action "3" and the
        // current reply target id.
        voiceTubeWidget.resetInput(false, false, true);
        if (!StringUtil.isEmpty(voiceTubeWidget.getComment())) {
            trackComment("3",
                    voiceTubeWidget.isTextMode(),
                    voiceTubeWidget.getReplyCmtId(),
                    voiceTubeWidget.hasReplyTag(),
                    voiceTubeWidget.getComment() != null ? voiceTubeWidget.getComment() : "",
                    videoId,
                    voiceTubeWidget.getVoiceTime() != null ? voiceTubeWidget.getVoiceTime() : "");
        }
    }

    protected void initVoiceTube() {
        // Wires up the comment input widget: publish results, keyboard send, emoticon search
        // driven by the text, emoticon and face actions, and the placeholder that covers the
        // screen while typing.
        faceStateView.setState(StateView.State.done);
        faceStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        voiceTubeWidget.setVideoId(videoId);
        voiceTubeWidget.resetSelectPhoto();

        voiceTubeWidget.setOnPublishCommentFinish(new VoiceTubeWidget.OnPublishCommentFinish() {
            @Override
            public void onPublishFinish(boolean success, boolean isVoice, boolean isVoiceUploadFinish,
                                        CommentPublishResult commentPublishResult, VoiceTubeWidget.VoiceCommentInfos infos) {
                // Once the voice upload has finished, gold info is shown for result codes "1" and
                // "4" and a plain success tip for anything else. The gold check uses "4" for voice
                // and "5" for text. This runs before the finishing check, so it happens even while
                // the screen closes.
                if (isVoiceUploadFinish) {
                    if ("1".equals(commentPublishResult.getCode()) ||
                            "4".equals(commentPublishResult.getCode())) {
                        GoldEggsManager.showGoldInfo(commentPublishResult.getGold_info());
                    } else {
                        GoldEggsManager.showTip("评论成功");
                    }
                    GoldEggsManager.checkGoldEggs(isVoice ? "4" : "5", sourcePage, self, true);
                }
                if (isFinishing()) {
                    return;
                }
                onPublishFinished(success, isVoice, isVoiceUploadFinish, infos, null);
            }
        });

        voiceTubeWidget.setOnSendActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Keeps the view that sent the action and clears scrollToBottom before sending;
                // returning true consumes the editor action.
                replyInputView = textView;
                scrollToBottom = false;
                sendComment();
                return true;
            }
        });
        voiceTubeWidget.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Every edit updates the send button and the search. One to nine characters ask the
            // presenter for emoticons (for example "hi"); empty text or ten or more characters
            // stop the hide timer and hide the strip.
            public void afterTextChanged(Editable s) {
                inputText = s.toString();
                setSendEnabled(!StringUtil.isEmpty(inputText));
                if (inputText.length() > 0 && inputText.length() < 10) {
                    ((PostDetailPresenter) presenter).searchEmoticon(inputText);
                } else {
                    stopScrollTimer();
                    voiceTubeWidget.showEmoticonSearch(false);
                }
            }
        });

        voiceTubeWidget.setEmoticonStateCallback(new VoiceTubeWidget.EmoticonStateCallback() {

            @Override
            public void onEmoticonDeleted() {
                // Deleting the emoticon clears the face data sent with comments and resets the
                // selection ids; after that, the send button depends only on typed text.
                faceUrl = "";
                faceTempId = "";
                SensorsUtil.trackPhotoSelect(pageName, "删除表情", selectedEmoticon.getModel_id(),
                        0, selectedEmoticon.getSelectType());
                selectedEmoticon.setStyle_id(0);
                selectedEmoticon.setModel_id("");
                setSendEnabled(!StringUtil.isEmpty(inputText));
            }

            @Override
            public void onEmoticonClicked() {
                // Opens a dialog for the current emoticon URL. It offers to collect the emoticon
                // for the logged-in user or to share faceUrl to Wechat or QQ.
                EmoticonShareDialog dialog = new EmoticonShareDialog(PostDetailBaseActitvity.this, emoticonUrl);
                dialog.setShareListener(new EmoticonShareDialog.OnShareListener() {
                    @Override
                    public void onCollect() {
                        ((PostDetailPresenter) presenter).collectEmoticon(UserDataManager.getUserInfo2().getUid(), selectedEmoticon);
                        SensorsUtil.trackPhotoSelect(pageName, "表情收藏", selectedEmoticon.getModel_id(),
                                0, selectedEmoticon.getSelectType());
                    }

                    @Override
                    public void onOpenWx() {
                        shareEmoticon(pageName, Wechat.NAME, faceUrl);
                    }

                    @Override
                    public void onOpenQq() {
                        shareEmoticon(pageName, QQ.NAME, faceUrl);
                    }
                });
                dialog.show();
                SensorsUtil.trackPhotoSelect(pageName, "表情查看大图", selectedEmoticon.getModel_id(),
                        0, selectedEmoticon.getSelectType());
            }

            @Override
            public void onChangeFaceGuideClicked() {
                openPicker();
            }

            @Override
            public void onChangePhotoClicked() {
                // Opens the picker when the photo chooser is showing, the guide is still on, or
                // there is no usable photo. Otherwise it reuses localImagePath and asks the
                // presenter for a new face with the current emoticon's style and model.
                if (voiceTubeWidget.isSelectPhotoShown()) {
                    openPicker();
                } else if (showGuide || StringUtil.isEmpty(localImagePath)) {
                    openPicker();
                } else {
                    faceStateView.setState(StateView.State.loading);
                    ((PostDetailPresenter) presenter).loadFace(String.valueOf(selectedEmoticon.getStyle_id()), selectedEmoticon.getModel_id());
                    SensorsUtil.trackPhotoSelect(pageName, "评论表情包变脸", selectedEmoticon.getModel_id(),
                            2, selectedEmoticon.getSelectType());
                }
            }

        });

        voiceTubeWidget.setUiStateCallback(new VoiceTubeWidget.UIStateCallback() {
            @Override
            public void onVotePostRequested() {

            }

            @Override
            public void onInputOpened() {
                // The placeholder appears only in text mode and only if it is not already visible;
                // tapping it closes the input through onViewClicked.
                if (voiceTubeWidget.isTextMode() && placeholderView.getVisibility() != View.VISIBLE) {
                    placeholderView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onInputClosed() {
                // Closing the input drops any face or emoticon URL, so a later send carries no
                // emoticon.
                faceUrl = "";
                faceTempId = "";
                if (placeholderView.getVisibility() != View.GONE) {
                    placeholderView.setVisibility(View.GONE);
                }
            }
        });
        voiceTubeWidget.setRootLay(voiceTubeWidget);
        voiceTubeWidget.setClickable(false);
    }

    public void setSendEnabled(boolean isEnabled) {
        // Enabled uses the highlight background and white text; disabled uses a dark background
        // and translucent white text.
        if (isEnabled) {
            emoticonSendBtn.setEnabled(true);
            emoticonSendBtn.getDelegate().setBackgroundColor(getResources().getColor(R.color.colFF5D7C));
            emoticonSendBtn.setTextColor(getResources().getColor(R.color.white));
        } else {
            emoticonSendBtn.setEnabled(false);
            emoticonSendBtn.getDelegate().setBackgroundColor(getResources().getColor(R.color.col484848));
            emoticonSendBtn.setTextColor(getResources().getColor(R.color.white_alpha_35));
        }
    }

    public void sendComment() {
        // Needs a login, and a user status other than "2"; status "2" shows the server message
        // instead of sending.
        if (!UserDataManager.isLogin(null)) {
            ToastUtil.show("登录以后才能进行点评");
            BaseActivity.start2(PostDetailBaseActitvity.this, LoginActivity.class);
            return;
        }
        if (PollGetNewMsgUtil.getInstance().getUserStatus() != null && "2".equals(PollGetNewMsgUtil.getInstance().getUserStatus().getStatus())) {
            DialogUtil.showTipDialog(self, "", PollGetNewMsgUtil.getInstance().getUserStatus().getMsg(), "确定");
            return;
        }
        String commentTxt = voiceTubeWidget.getComment();
        // With no typed text but an emoticon, the text becomes the emoticon's text wrapped in hash
        // signs, for example "smile" becomes "#smile#".
        if (TextUtils.isEmpty(commentTxt) && !TextUtils.isEmpty(faceUrl)) {
            StringBuffer builder = new StringBuffer(selectedEmoticon.getText());
            builder.insert(0, "#");
            builder.append("#");
            commentTxt = builder.toString();
        }

        // Only text that passes checkComment is published, as a reply to getReplyTarget when a
        // reply tag is set.
        if (VoiceTubeWidget.checkComment(commentTxt)) {
            String parentId = null;
            if (voiceTubeWidget.hasReplyTag()) {
                parentId = getReplyTarget().getComment_id();
            }
            publishComment(parentId, commentTxt, videoId);
        }
    }

    @Override
    public void showSearchResult(List<EmoticonSearchBean> searchBean) {
        if (scrollRunnable != null) {
            stopScrollTimer();
        }
        if (inputText.length() > 0) {
            voicetubeRecyclerview.scrollToPosition(0);
            searchEmoticonAdapter.replaceAll2(searchBean);
            voiceTubeWidget.showEmoticonSearch(true);
            startScrollTimer();
        }
    }

    protected void publishComment(String parentId, final String commentText, String videoId) {
        UserInfo userInfo = UserDataManager.getUserInfo2();

        // Users with sex "m" or "1" are sent to a warning screen and nothing is published.
        if (userInfo != null) {
            if ("m".equals(userInfo.getSex()) || "1".equals(userInfo.getSex())) {
                MenGenderWarningActivity.start(self, userInfo.getLoginType());
                return;
            }
        }

        // Ignore the same comment sent again within one second
        if (TextUtils.equals(lastReplyId, parentId)
                && TextUtils.equals(lastCommentText, commentText.replace("\n", " ")) &&
                System.currentTimeMillis() - lastCommentTime < 1000) {
            return;
        }

        // Stored before the request goes out, so a second tap within 1000 ms with the same parent
        // and text is dropped even while the first is still in flight.
        lastReplyId = parentId;
        lastCommentText = commentText.replace("\n", " ");
        lastCommentTime = System.currentTimeMillis();

        final boolean isReply = voiceTubeWidget.hasReplyTag();
        // Tracks the attempt as action "1" before the request is sent.
        trackComment("1", false, parentId, isReply, commentText, videoId, null);
        LogUtil.error("comment","postDetail----------------voice-------------------------");
        // Form fields: the video id, the text with line breaks turned into spaces, face_temp_id,
        // is_fuse, the emoticon url, and parent_id only for replies.
        final PostFormRequestParams params = new PostFormRequestParams(
                "/V1/Comment/tapai/app/create", ResultType.JsonObj, logTag);
        params.addFormParam("vod_id", videoId);
        params.addFormParam("comment", lastCommentText);
        params.addFormParam("face_temp_id", faceTempId);
        params.addFormParam("is_fuse", fuseFace ? "1" : "0");
        params.addFormParam("url", faceUrl);

        if (!StringUtil.isEmpty(parentId)) {
            params.addFormParam("parent_id", parentId);
        }
        final String text = commentText;

        HttpDataProviderImpl.SINGLETON.request(params, new CommResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, JSONObject jsonObject,
                                  Map<String, Object> headers) {
                // The gold info and gold check run even while the screen closes, but list changes
                // only happen while it is open.
                super.onSuccess(statusCode, jsonObject, headers);
                CommentPublishResult result = GsonUtil.createGson()
                        .fromJson(jsonObject.toString(), CommentPublishResult.class);
                if (isPublishSuccess(result)) {
                    GoldEggsManager.showGoldInfo(result.getGold_info());
                } else {
                    GoldEggsManager.showTip("评论成功");
                }

                GoldEggsManager.checkGoldEggs("5", sourcePage, getBaseContext(), true);
                if (isFinishing()) {
                    return;
                }
                // The text as the user typed it is put back into the result, so the local item
                // shows what was sent.
                result.setComment(text);
                onCommentPublished(isReply, result);
                voiceTubeWidget.resetInput(true, false, true);
            }

            private boolean isPublishSuccess(CommentPublishResult result) {
                return "1".equals(result.getCode()) ||
                        "4".equals(result.getCode());
            }

            @Override
            public void onFailure(String errorMsg, int errorType) {
                // A 402 failure shows the server message in a dialog. Other failures use the
                // default handling and set scrollToBottom back to true.
                if (errorType == 402) {
                    DialogUtil.showTipDialog(self, "", errorMsg, "确定");
                } else {
                    super.onFailure(errorMsg, errorType);
                    scrollToBottom = true;
                }
            }
        });
    }

    protected void onCommentPublished(boolean isReply, CommentPublishResult result) {
        // Text comment path: sets scrollToBottom back to true and passes the reply flag and the
        // server result on, with no voice info.
        scrollToBottom = true;
        onPublishFinished(isReply, false, false, null, result);
    }

    protected void onPublishFinished(boolean isReply, boolean isVoice, boolean isVoiceUploadFinish,
                                     VoiceTubeWidget.VoiceCommentInfos infos, CommentPublishResult result) {
        // Shared last step for text and voice comments. The first argument reaches
        // buildCommentItem as the reply flag; the text path passes whether a reply tag was set.
        LogUtil.info(logTag, "onPublishFinish(), isVoice:" + isVoice + ", isVoiceUploadFinish:" + isVoiceUploadFinish + ", VoiceCommentInfos:" + infos);

        // A voice comment is added only once its upload has finished; a text comment is added
        // right away.
        if (!isVoice || isVoice && isVoiceUploadFinish) {
            if (noDataLay != null) {
                noDataLay.setVisibility(View.GONE);
            }
            if (recylerView != null) {
                recylerView.setVisibility(View.VISIBLE);
            }
            if (voiceTubeWidget != null) {
                voiceTubeWidget.setVisibility(View.VISIBLE);
            }

            buildCommentItem(isReply, isVoice, result == null ? null : result.getComment(), infos, result);
            // buildCommentItem stores its item in pendingComment for insertPendingComment to read.
            // It is cleared right after, so a later insert cannot reuse it.
            insertPendingComment();
            pendingComment = null;
            // Example: a count of "7" becomes "8", and both the adapter and the counter text show
            // it.
            commentCount = "" + (Integer.valueOf(commentCount) + 1);
            commentAdapter.setCommentCount(commentCount);
            updateCommentCount(commentCount);

            if (voiceTubeWidget != null) {
                String commentTxt;
                String voiceTime = null;
                // The voice path tracks the transcript, duration and voice comment id; the text
                // path tracks the server's comment text and id.
                if (infos != null) {
                    commentTxt = infos.getVoice2Txt();
                    voiceTime = infos.getDuration();
                } else {
                    commentTxt = result.getComment();
                }
                String commentId = isVoice ? infos.getCommentId() : result.getComment_id();
                trackComment("1", isVoice,
                        commentId,
                        voiceTubeWidget.hasReplyTag(),
                        commentTxt,
                        videoId,
                        voiceTime);
            }
        }
    }

    private void insertPendingComment() {
        // Nothing happens unless the shown tab is newest first; in oldest-first order, the new
        // comment is left for later loads. The insert goes to the first row after the adapter's
        // header.
        int insertPos = commentAdapter.getHeaderOffset();

        if (showAllComments && !allCommentsHolder.isAscending() ||
                !showAllComments && !ownerCommentsHolder.isAscending()) {
            // The adapter gets the comment when the all tab is shown, or on the owner tab only for
            // the user's own post; the footer then reflects whether any comments exist.
            if (showAllComments || PostDetailBaseActitvity.this.isSelfPost()) {
                commentAdapter.insertComment(insertPos, pendingComment);
                commentAdapter.updateFooter(commentAdapter.getCommentCount() > 0);
            }

            // Each cached list that is newest first gets the comment at index 0, the owner list
            // only for the user's own post, so switching tabs keeps it.
            if (!allCommentsHolder.isAscending()) {
                allCommentsHolder.getComments().add(0, pendingComment);
            }
            if (!ownerCommentsHolder.isAscending() && isSelfPost()) {
                ownerCommentsHolder.getComments().add(0, pendingComment);
            }
        }

    }

    protected CommentItem buildCommentItem(boolean isReply, boolean isVoice, String commentText,
                                           VoiceTubeWidget.VoiceCommentInfos infos, CommentPublishResult result) {
        // Builds the local copy from the logged-in user's name, uid and avatar, with the create
        // time in seconds. Voice items are type "2" and take their id, duration, cached audio path
        // and transcript from infos. Text items are type "1", take their id from result and get
        // one image when there is a face URL.
        CommentItem comment = new CommentItem();
        UserInfo userInfo = UserDataManager.getUserInfo2();
        String userHead = UserDataManager.getUserHeader2(userInfo);
        comment.setUser_icon(userHead);
        comment.setName(userInfo.getName());
        comment.setFrom_uid(userInfo.getUid());
        comment.setCreate_time(System.currentTimeMillis() / 1000);
        comment.setType(isVoice ? "2" : "1");
        if (isVoice) {
            if (infos != null) {
                comment.setComment_id(infos.getCommentId());
                comment.setVoice_time(infos.getDuration());
                comment.setVoice_url(infos.getCachePath());
                comment.setComment(TextUtils.isEmpty(infos.getVoice2Txt()) ? "" : infos.getVoice2Txt().replace("\n", " "));
            }
        } else {
            comment.setComment_id(result.getComment_id());
            comment.setComment(TextUtils.isEmpty(commentText) ? "" : commentText.replace("\n", " "));

            if (!StringUtil.isEmpty(faceUrl)) {
                List<CommentImg> imgs = new ArrayList<>();
                imgs.add(new CommentImg("0", 0, faceUrl));
                comment.setImgs(imgs);
            }
        }
        // Replies copy the target's fields into parent info. With no reply target, the item is
        // returned without being stored in pendingComment.
        if (isReply) {
            CommentItem.ParentComment parent = new CommentItem.ParentComment();
            CommentItem replyTarget = getReplyTarget();
            if (replyTarget == null) {
                return comment;
            }
            parent.setCreate_time(replyTarget.getCreate_time());
            parent.setComment_id(replyTarget.getComment_id());
            parent.setComment(replyTarget.getComment());
            parent.setName(replyTarget.getName());
            parent.setFrom_uid(replyTarget.getFrom_uid());
            parent.setType(replyTarget.getType());
            parent.setVoice_time(replyTarget.getVoice_time());
            parent.setVoice_url(replyTarget.getVoice_url());
            parent.setImgs(replyTarget.getImgs());
            comment.setParent_info(parent);
        }
        pendingComment = comment;
        return comment;
    }

    protected void trackComment(String action, boolean isVoice, String parentId,
                                boolean isReply, String commentText, String videoId, String duration) {
        // Nothing is sent before the post has loaded. For replies, the target's id, name and text
        // are added. The length of the comment is sent, not the text, along with the current
        // emoticon's style, model, fuse flag and select type.
        if (postInfo == null) {
            return;
        }
        List<CircleInfo> circles = postInfo.getCircle_info();
        String circleName = circles == null || circles.size() <= 0 ? null : circles.get(0).getCir_name();
        String destCm = null;
        String destName = null;
        String destContent = null;
        String actionLocation = isReply ? (isVoice ? "回复语音评论" : "回复文字评论") : "评论视频";
        if (isReply) {
            destCm = getReplyTarget().getComment_id();
            destName = getReplyTarget().getName();
            destContent = getReplyTarget().getComment();
        }
        String source = getTrackSource();
        String videoDuration = null;
        if (postInfo.getInfo() != null) {
            videoDuration = postInfo.getInfo().getDuration();
        }
        SensorsUtil.trackCommentAction(action,
                pageName,
                isVoice ? "语音评论" : "文字评论",
                actionLocation,
                parentId,
                "" + commentText.length(),
                duration,
                videoId,
                source, videoDuration,
                circleName,
                postInfo.getUid(),
                postInfo.getName(), destCm,
                destName,
                destContent,
                String.valueOf(selectedEmoticon.getStyle_id()),
                selectedEmoticon.getModel_id(),
                fuseFace,
                selectedEmoticon.getSelectType());
    }

    protected void loadCommentCount() {
        // Reads the number field of the count reply. A missing reply, the literal "null" or a
        // value of zero or less all become "0": "-3" gives "0" and "12" stays "12". The result
        // goes to the adapter and the counter text.
        BaseRequestParams params = new BaseRequestParams(
                "/V1/Comment/count/" + videoId, ResultType.JsonObj);
        params.setTag(logTag);
        HttpDataProviderImpl.SINGLETON.request(params, new CommResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject jsonObject,
                                  Map<String, Object> headers) {
                super.onSuccess(statusCode, jsonObject, headers);
                if (isFinishing()) {
                    return;
                }
                try {
                    if (jsonObject != null) {
                        commentCount = jsonObject.getString("number");
                        if (commentCount == null || commentCount.equals("null")) {
                            commentCount = "0";
                        } else {
                            commentCount = Integer.valueOf(commentCount) > 0 ? commentCount : "0";
                        }
                    } else {
                        commentCount = "0";
                    }
                    commentAdapter.setCommentCount(commentCount);
                    updateCommentCount(commentCount);
                } catch (JSONException e) {
                    LogUtil.error(logTag, e);
                }
            }
        });
    }

    /**
     * Public switch to the owner tab that does not apply the pending-comment footer rules.
     */
    public void showOwnerOnly(CheckBox sortCB, boolean triggerLoading) {
        applyOwnerOnly(sortCB, triggerLoading, false);
    }

    protected void applyOwnerOnly(CheckBox sortCB, boolean triggerLoading, boolean pendingAndInsertPending) {
        // Does nothing if the owner tab is already shown. With triggerLoading, the all tab's
        // scroll position is saved before switching.
        if (!showAllComments) {
            return;
        }
        showAllComments = false;
        if (triggerLoading) {
            saveScrollPosition(allCommentsHolder);
        }
        // A non-empty cache is shown without a request, with the footer set from hasMore and the
        // saved position restored. An empty cache loads a first page, newest first.
        // pendingAndInsertPending is passed on as showComments' pendingEnabled.
        if (ownerCommentsHolder.getComments() != null && ownerCommentsHolder.getComments().size() > 0) {
            showComments(ownerCommentsHolder.getComments(), ownerCommentsHolder.getHotComments(), false, pendingAndInsertPending, true);
            updateCommentList(!ownerCommentsHolder.hasMore(), true);
            if (triggerLoading && ownerCommentsHolder.scrollPosition != null) {
                restoreScrollPosition(ownerCommentsHolder);
            }
        } else {
            ownerCommentsHolder.loadPage(false, false, pendingAndInsertPending);
        }
        SensorsUtil.trackButtonClick("帖子详情", "只看楼主");
    }

    /**
     * Public switch to the all-comments tab that does not apply the pending-comment footer rules.
     */
    public void showAllCommentsTab(CheckBox sortCB, boolean triggerLoading) {
        applyAllComments(sortCB, triggerLoading, false);
    }

    protected void applyAllComments(CheckBox sortCB, boolean triggerLoading, boolean pendingAndInsertPending) {
        // Works like applyOwnerOnly but in the other direction: it saves the owner tab's position
        // and shows or loads the all-comments cache, with no button tracking.
        if (showAllComments) {
            return;
        }
        showAllComments = true;
        if (triggerLoading) {
            saveScrollPosition(ownerCommentsHolder);
        }
        if (allCommentsHolder.getComments() != null && allCommentsHolder.getComments().size() > 0) {
            showComments(allCommentsHolder.getComments(), allCommentsHolder.getHotComments(), false, pendingAndInsertPending, true);
            updateCommentList(!allCommentsHolder.hasMore(), true);
            if (triggerLoading && allCommentsHolder.scrollPosition != null) {
                restoreScrollPosition(allCommentsHolder);
            }
        } else {
            allCommentsHolder.loadPage(false, false, pendingAndInsertPending);
        }
    }

    protected void saveScrollPosition(CommentStatesHolder holder) {
        // Stores [bottom y of the last visible row, its adapter position]. The last visible row
        // must be laid out, because its view is read directly.
        LinearLayoutManager lm = (LinearLayoutManager) recylerView.getLayoutManager();
        int lastItemPos = lm.findLastVisibleItemPosition();
        View lastItem = lm.findViewByPosition(lastItemPos);
        int lastItembtmY = lastItem.getBottom();
        LogUtil.debug(logTag, "评论列表，findLastVisibleItemPosition=" + lastItemPos + ", lastItembtmY=" + lastItembtmY);
        holder.setScrollPosition(new int[]{lastItembtmY, lastItemPos});
    }

    protected void restoreScrollPosition(final CommentStatesHolder holder) {
        // Works in two steps, each 250 ms apart: first jump to the saved position, then, once that
        // row is laid out, smooth-scroll so its bottom returns to the saved y. Example: saved
        // bottom 800 and measured bottom 1000 give a scroll of 200. If the row is not laid out by
        // then, only the jump happens.
        AppHandler.postDelayed(new AppHandler.RemoveCallbackRunable() {
            @Override
            public void run() {
                super.run();
                final int pos = holder.scrollPosition[1];
                recylerView.scrollToPosition(pos);
                AppHandler.postDelayed(new AppHandler.RemoveCallbackRunable() {
                    @Override
                    public void run() {
                        super.run();
                        LinearLayoutManager lm = (LinearLayoutManager) recylerView.getLayoutManager();
                        View v = lm.findViewByPosition(pos);
                        if (v == null) {
                            return;
                        }
                        int btm = v.getBottom();
                        recylerView.smoothScrollBy(0, btm - holder.scrollPosition[0]);
                    }
                }, 250);
            }
        }, 250);
    }

    // The tag tells the check listener that the change came from code, not from the user
    private void setCheckedSilently(CheckBox box, boolean check) {
        if (box.isChecked() != check) {
            box.setTag(true);
            box.setChecked(check);
        }
    }

    protected CommentStatesHolder getCurrentHolder() {
        return showAllComments ? allCommentsHolder : ownerCommentsHolder;
    }

    public CommentStatesHolder getHolder(boolean isAll) {
        return isAll ? allCommentsHolder : ownerCommentsHolder;
    }

    public void loadComments(boolean refresh, boolean ascending) {
        // refresh true appends the next page in the stored order; false reloads the first page in
        // the given order. Either way it targets the shown tab.
        getCurrentHolder().loadPage(refresh, ascending, false);
    }

    protected void showComments(List<CommentItem> resultList, List<CommentItem> hots,
                                boolean refresh, boolean pendingEnabled, boolean fromOwnerOnly) {
        // A non-empty page shows the list and the input and hides the spinner. An appended page is
        // added to the list; a first page replaces it and updates the hot part.
        if (resultList != null && resultList.size() > 0) {
            if (noDataLay != null) {
                noDataLay.setVisibility(View.GONE);
            }
            if (recylerView != null) {
                recylerView.setVisibility(View.VISIBLE);
            }
            if (voiceTubeWidget != null) {
                voiceTubeWidget.setVisibility(View.VISIBLE);
            }
            setLoadMoreVisibility(View.GONE);

            if (refresh) {
                commentAdapter.addComments(resultList);
            } else {
                updateHotComments(hots);
                commentAdapter.setComments(resultList);
            }
            // With pendingEnabled, five or fewer comments also get the no-more footer.
            if (pendingEnabled && resultList.size() <= 5) {
                commentAdapter.addNoMoreFooter(true);
            }
        } else {
            // An empty page adds the footer; the list is cleared first unless the page was an
            // append.
            if (refresh) {
                commentAdapter.addNoMoreFooter(refresh);
            } else {
                commentAdapter.clearComments(true);
                commentAdapter.addNoMoreFooter(refresh);
            }
        }

        recylerView.requestLayout();
        // Tab switches pass fromOwnerOnly true and keep their restored position. Otherwise, with
        // pendingEnabled, the list jumps to the first row after the header.
        if (pendingEnabled && !fromOwnerOnly) {
            recylerView.scrollToPosition(commentAdapter.getHeaderOffset());
        }
    }

    private void updateHotComments(List<CommentItem> hotList) {
        HotCommentPart hotPart = commentAdapter.getHotCommentPart();
        // Skipped when there is no list or hot part, or when the list is empty while the part is
        // already visible, so an empty reply does not wipe hot comments already on screen.
        if (hotList == null || hotPart == null || hotList.size() <= 0 && hotPart.getVisibility() == View.VISIBLE) {
            return;
        }
        if (hotPart != null) {
            // The hot part gets the input widget, the list and the same callbacks as the main
            // list, and the ids shown are then tracked.
            hotPart.setPubCommentEt(voiceTubeWidget);
            hotPart.setHotList(hotList);
            hotPart.setAdapterCallBack(commentCallback);
        }
        trackCommentsShown(hotList);
    }

    protected void trackCommentsShown(List<CommentItem> hotList) {
        // Sends whether hot comments exist, plus a JSON array of their ids.
        JSONArray array = new JSONArray();
        boolean hasHot = false;
        if (hotList != null && hotList.size() > 0) {
            hasHot = true;
            for (int i = 0; i < hotList.size(); i++) {
                array.put((hotList.get(i)).getComment_id());
            }
        }
        SensorsUtil.trackHotComment(hasHot, array, videoId, getTrackSource());
    }

    protected void updateCommentList(boolean isEmpty, boolean hideLastItem) {
        // With no more pages the no-more footer is added; otherwise the footer is removed so
        // paging can continue.
        if (isEmpty) {
            commentAdapter.addNoMoreFooter(hideLastItem);
        } else {
            commentAdapter.removeFooter();
        }
    }

    protected void onCommentsLoaded(List<?> items, boolean refresh) {
        if (refresh) {
            setLoadMoreVisibility(View.GONE);
        } else {
            setLoadMoreVisibility(View.GONE);
        }
        // The shown tab keeps paging only while pages come back with items, so it takes one empty
        // page to stop paging.
        if (items != null && items.size() > 0) {
            getCurrentHolder().setHasMore(true);
        } else {
            getCurrentHolder().setHasMore(false);
        }
    }

    protected void onCommentsError(boolean refresh) {
        // If a first-page load fails and nothing is on screen, the no-data view shows a network
        // message; a failed append only hides the spinner.
        if (refresh) {
            setLoadMoreVisibility(View.GONE);
        } else {
            setLoadMoreVisibility(View.GONE);
            if (isCommentListEmpty()) {
                showNoData("您的网络异常  请刷新重试");
            }
        }
    }

    @Override
    public void onLoadingChanged(boolean show) {

    }

    protected void setLoadMoreVisibility(int visibility) {
        if (loadMoreProgressIMG != null) {
            loadMoreProgressIMG.setVisibility(visibility);
        }
    }

    protected boolean isCommentListEmpty() {
        return commentAdapter.getItemCount() <= 0;
    }

    protected void showNoData(String noDataTip) {
        // Also stops paging for the current tab and hides the list and the input, so only the
        // message and the refresh button remain.
        getCurrentHolder().setHasMore(false);
        if (noDataLay != null) {
            noDataLay.setVisibility(View.VISIBLE);
        }
        if (noDataRefreshBtn != null) {
            noDataRefreshBtn.setVisibility(View.VISIBLE);
        }
        if (recylerView != null) {
            recylerView.setVisibility(View.GONE);
        }
        if (voiceTubeWidget != null) {
            voiceTubeWidget.setVisibility(View.GONE);
        }
        setLoadMoreVisibility(View.GONE);
        noDataTipTV.setText(noDataTip);
    }

    protected void initNoDataView() {
        // Finds the no-data views, which are not bound with annotations, and styles the tip with
        // an icon above it and a 30 dp bottom margin.
        noDataTipTV = (TextView) findViewById(R.id.noDataTipTV);
        noDataLay = findViewById(R.id.noDataLay);
        noDataTipTV.setTextColor(noDataTipTV.getResources().getColor(R.color.colB5B5B5));
        noDataRefreshBtn = (TextView) findViewById(R.id.noDataRefreshBtn);
        noDataTipTV.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.nonet_tip_icon, 0, 0);
        ((RelativeLayout.LayoutParams) noDataTipTV.getLayoutParams()).bottomMargin = PixUtils.dp2px(30f);
        // Tapping the no-data view retries everything: loadAd restarts the ad, post and comments
        // chain, and the count and first comment page are loaded too. Logged-in users also get
        // their like status and share guide refreshed.
        noDataLay.setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View v) {
                ((PostDetailPresenter) presenter).loadAd();
                loadCommentCount();
                loadComments(false, false);
                if (UserDataManager.isLogin(null)) {
                    loadLikeStatus();
                    showShareGuide();
                }
            }
        });
    }

    @Override
    public EmoticonBean getCurrentEmoticon() {
        return selectedEmoticon;
    }

    @OnClick(value = {R.id.loveBarCB, R.id.followBarTV, R.id.moreBarIMG, R.id.shareBarIMG, R.id.userHeaderBarIm,
            R.id.detail_view_placeholder, R.id.emoticonSendBtn})
    public void onViewClicked(final View view) {
        switch (view.getId()) {
            case R.id.followBarTV:
                // Following needs a login; toggleFollow then picks follow or unfollow from
                // followStatus.
                if (!UserDataManager.isLogin(null)) {
                    ToastUtil.show("登录以后才可以进行关注");
                    BaseActivity.start2(this, LoginActivity.class);
                    return;
                }
                toggleFollow();
                break;
            case R.id.loveBarCB:
                // In this case the flag is true, so the request uses the checkbox's new checked
                // state. A tap refused while a request runs, or while logged out, flips the
                // checkbox back.
                boolean isLovePic = view.getId() == R.id.loveBarCB;
                if (!isLovePic && loveBarCB.isChecked()) {
                    return;
                }

                if (UserDataManager.isLogin(null)) {
                    if (likeEnabled) {
                        toggleLike(isLovePic ? loveBarCB.isChecked() : true, isLovePic, "按钮点赞");
                    } else if (isLovePic) {
                        loveBarCB.setChecked(!loveBarCB.isChecked());
                    }
                } else {
                    ToastUtil.show("登录以后才能进行点赞");
                    BaseActivity.start2(self, LoginActivity.class);
                    if (isLovePic) {
                        loveBarCB.setChecked(!loveBarCB.isChecked());
                    }
                }
                UMengAnalyticsUtil.onEvent(TapaiApplication.getInstance(), "PraisePlayer");
                break;
            case R.id.moreBarIMG:

                // Reporting needs the loaded post, a login and a user status other than "2".
                if (postInfo == null) {
                    return;
                }

                if (UserDataManager.isLogin(null)) {
                    if (PollGetNewMsgUtil.getInstance().getUserStatus() != null && "2".equals(PollGetNewMsgUtil.getInstance().getUserStatus().getStatus())) {
                        DialogUtil.showTipDialog(self, "", PollGetNewMsgUtil.getInstance().getUserStatus().getMsg(), "确定");
                        return;
                    }
                    showInformDialog();
                } else {
                    ToastUtil.show("登录以后才能进行举报");
                    BaseActivity.start2(self, LoginActivity.class);
                }
                break;

            case R.id.shareBarIMG:
                // Tapping share hides the guide and keeps it from showing again on this screen,
                // then fetches the share info.
                if (shareGuide != null && shareGuide.getVisibility() == View.VISIBLE) {
                    shareGuide.setVisibility(View.GONE);
                }
                shareGuideEnabled = false;
                loadShareInfo();
                SensorsUtil.trackButtonClick(pageName, "分享按钮");
                break;
            case R.id.userHeaderBarIm:
                // The avatar opens the poster's home only when the post and its uid are known.
                if (postInfo == null || TextUtils.isEmpty(postInfo.getUid())) {
                    return;
                }
                openUserHome(postInfo.getUid());
                break;
            case R.id.detail_view_placeholder:
                voiceTubeWidget.resetInput(true, false, true);
                break;
            case R.id.emoticonSendBtn:
                // The send button clears scrollToBottom, just like the keyboard send action.
                scrollToBottom = false;
                SensorsUtil.trackButtonClick(pageName, "表情底部发送");
                sendComment();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 68 is the one openPicker uses, and 66 is accepted as well; only successful results
        // reach onPicSelected.
        if ((requestCode == 66 ||
                requestCode == 68) && resultCode == Activity.RESULT_OK) {
            onPicSelected(requestCode, data);
        }
    }

    public void openPicker() {
        // Opens the media picker for one item with the camera first, using the app's file provider
        // for captured photos, a one-column grid and thumbnails at 0.8 scale. The result arrives
        // in onActivityResult with code 68.
        Matisse.from(this)
                .choose(MimeType.ofAll())
                .showSingleMediaType(true)
                .countable(false)
                .capture(true)
                .originalEnable(true)
                .openCameraFirst(true)
                .captureStrategy(new CaptureStrategy(true, "com.ixrotro.android.tapai.fileProvider"))
                .maxSelectable(1)
                .gridExpectedSize(AutoSizeUtils.mm2px(TapaiApplication.getAppContext(), 186))
                .spanCount(1)
                .thumbnailScale(0.8f)
                .imageEngine(new GlideEngine())
                .forResult(68);
        SensorsUtil.trackPhotoSelect(pageName, "评论表情包变脸", selectedEmoticon.getModel_id(),
                1, selectedEmoticon.getSelectType());
    }

    protected void onPicSelected(int reqeustCode, Intent data) {
        // Takes only the first picked path. An empty result shows an invalid-image toast.
        List<String> mResults = Matisse.obtainPathResult(data);
        LogUtil.debug(logTag, "------onSelectPicOk ->:" + mResults);
        if (mResults != null && mResults.size() > 0) {
            faceStateView.setState(StateView.State.loading);
            PhotoInfo photoInfo = new PhotoInfo();
            photoInfo.setPhotoPath(mResults.get(0));
            selectedPicPath = photoInfo.getPhotoPath();
            // The photo is compressed to a JPEG at quality 90, with the size argument 720, into
            // the presenter's cache path plus ".jpg". That file becomes localImagePath and is sent
            // to build a face for the current emoticon's style and model.
            String processedPhotoPath =
                    ((PostDetailPresenter) presenter).getCachedFilePath(selectedPicPath) + ".jpg";
            BitmapUtils.compressToFile(selectedPicPath, 720, Bitmap.CompressFormat.JPEG,
                    90, processedPhotoPath);
            localImagePath = processedPhotoPath;
            ((PostDetailPresenter) presenter).loadFaceImage(processedPhotoPath, String.valueOf(selectedEmoticon.getStyle_id()), selectedEmoticon.getModel_id());
        } else {
            ToastUtil.show("无效图片");
        }
    }

    @Override
    public void onFaceGenerated(String emoticonUrl) {
        faceStateView.setState(StateView.State.done);
        showGuide = false;
        voiceTubeWidget.showSelectPhoto();
        voiceTubeWidget.setEmoticonIMG(localImagePath);
        voiceTubeWidget.setIsShowGuide(showGuide);
        voiceTubeWidget.showChangeFaceGuide(showGuide);
        // The face map entry for this URL is parsed as JSON. Its model id and image URL become
        // what the next comment sends, fuseFace is set, and the image is fetched in the background
        // to play the open animation. The picked photo is saved as the most recent one.
        if (MainTabManager.getFaceMap() != null) {
            Face face = JSON.parseObject((String) MainTabManager.getFaceMap().get(emoticonUrl), Face.class);
            fuseFace = true;
            faceTempId = face.model_id;
            this.emoticonUrl = emoticonUrl;
            faceUrl = face.img_url;

            ReadGlideCacheAsyncTask task = new ReadGlideCacheAsyncTask(this);
            task.execute(emoticonUrl);
            voiceTubeWidget.setSelectedEmoticon(emoticonUrl);
            UserDataManager.saveRecentChangeFacePhoto(selectedPicPath);
        }
    }

    public void openFaceAnimation(String emoticonUrl) {
        // Opens the emoticon view with a shared element transition named "emoticon" from the
        // selected emoticon image. This needs API 21; older devices only get a toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent(this, SharedElementAnimationActivity.class);
            Bundle options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, selectedDemoticonImg, "emoticon").toBundle();
            intent.putExtra("emoticon", emoticonUrl);
            startActivity(intent, options);
        } else {
            ToastUtil.show("21+ only, keep out");
        }
    }

    @Override
    public void onFaceError(String code, String errorMessage, boolean isError) {
        // Clearing localImagePath makes the next change-photo tap open the picker instead of
        // reusing the failed photo.
        localImagePath = "";
        resetFaceState();
        if (!NetworkUtil.isNetworkAvailable(getBaseContext())) {
            ToastUtil.show("网络异常，变脸失败");
            return;
        }

        // With no network only a network toast is shown. Code "400" shows an error dialog and any
        // other code a toast, with a fallback text when the message is empty.
        if ("400".equals(code)) {
            DialogUtil.showErrorDialog(this, code, TextUtils.isEmpty(errorMessage) ? "未知错误，变脸失败" : errorMessage);
        } else {
            ToastUtil.show(TextUtils.isEmpty(errorMessage) ? "未知错误，变脸失败" : errorMessage);
        }
    }

    protected void resetFaceState() {
        // Posts to the UI thread, so it can be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                faceStateView.setState(StateView.State.done);
            }
        });
    }

    protected void toggleLike(final boolean like, final boolean revertOnError, final String source) {
        // likeEnabled stays false until the reply arrives. like true sends a request to /V1/Like,
        // and false sends a delete with the same vod_id form.
        likeEnabled = false;
        String url = "/V1/Like";

        PostFormRequestParams para = new PostFormRequestParams(url, null, logTag);
        Map<String, String> mapParam = new HashMap<>();

        mapParam.put("vod_id", videoId);
        para.setFormParamMap(mapParam);
        para.setTag(logTag);
        CommResponseHandler handler = new CommResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject result,
                                  Map<String, Object> headers) {
                super.onSuccess(statusCode, result, headers);
                likeEnabled = true;
                if (isFinishing()) {
                    return;
                }
                updateLikeUi(like, true);
            }


            @Override
            public void onFailure(String errorMsg, int errorType) {
                // The unknown-error message turns liking back on and returns without showing
                // anything or reverting the checkbox.
                if (errorType == 406 || errorMsg.equals("参数错误")) {
                    ToastUtil.show("此主帖已被删除");
                } else if ("未知错误".equals(errorMsg)) {
                    likeEnabled = true;
                    return;
                } else {
                    super.onFailure(errorMsg, errorType);
                }
                likeEnabled = true;
                if (isFinishing()) {
                    return;
                }
                // revertOnError puts the checkbox back to its state before the tap.
                if (revertOnError) {
                    loveBarCB.setChecked(!like);
                }
            }
        };
        if (like) {
            HttpDataProviderImpl.SINGLETON.request(para, handler);
        } else {
            HttpDataProviderImpl.SINGLETON.delete(para, handler);
        }

        // The like is tracked right away, before the server answers.
        trackPostView(source);
    }

    private void toggleFollow() {
        if (postInfo == null) {
            return;
        }
        // A followStatus of "1" or "2" sends a delete (unfollow) that expects no body; anything
        // else sends a follow whose reply carries the new status.
        boolean follow = "1".equals(followStatus) || "2".equals(followStatus);
        String url = "/V1/Follow";
        PostFormRequestParams params = new PostFormRequestParams(url,
                follow ? ResultType.None : ResultType.JsonObj, logTag);
        params.addFormParam("uid", postInfo.getUid());
        if (follow) {
            HttpDataProviderImpl.SINGLETON.delete(params, followResponseHandler);
        } else {
            HttpDataProviderImpl.SINGLETON.request(params, followResponseHandler);
        }
        SensorsUtil.trackFollowOperation(postInfo.getUid(), pageName, 1);
    }

    private void loadFollowStatus() {
        String url = "/V1/Follow/status";
        // Asks for the follow status of the post owner and shows the button to match.
        url = HttpUtils.buildUrl(url, new String[]{postInfo.getUid()});
        BaseRequestParams params = new BaseRequestParams(url, ResultType.JsonObj, logTag);
        HttpDataProviderImpl.SINGLETON.request(params, new CommResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject result, Map<String, Object> headers) {
                super.onSuccess(statusCode, result, headers);
                if (isFinishing()) {
                    return;
                }
                try {
                    followStatus = result.getString("follow_status");
                    updateFollowButton(followStatus);
                } catch (JSONException e) {
                    LogUtil.error(logTag, e);
                }
            }
        });
    }

    private void updateFollowButton(String followStatus) {
        // Statuses "1" and "2" hide the button; anything else, null included, shows it with the
        // follow label.
        if ("1".equals(followStatus)) {
            followBarTV.setVisibility(View.GONE);
        } else if ("2".equals(followStatus)) {
            followBarTV.setVisibility(View.GONE);
        } else {
            followBarTV.setVisibility(View.VISIBLE);
            followBarTV.setText("+ 关注");
        }
    }

    protected void loadLikeStatus() {
        // Only for logged-in users. A result of "1" checks the like box, and the count is left
        // alone because changeThumbUp is false.
        if (!UserDataManager.isLogin(null)) {
            return;
        }
        String url = "/V1/Like/check";
        url = HttpUtils.buildUrl(url, new String[]{videoId});
        BaseRequestParams params = new BaseRequestParams(url, ResultType.JsonObj);
        params.setTag(logTag);
        HttpDataProviderImpl.SINGLETON.request(params, new CommResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject result, Map<String, Object> headers) {
                super.onSuccess(statusCode, result, headers);
                if (isFinishing()) {
                    return;
                }
                try {
                    String strResult = result.getString("result");
                    updateLikeUi("1".equals(strResult), false);
                } catch (JSONException e) {
                    LogUtil.error(logTag, e);
                }
            }
        });
    }

    private void trackPostView(String source) {
        // Tracks a post like with the first circle's id, video duration and text, the owner and
        // the source; skipped before the post loads.
        if (postInfo == null) {
            return;
        }
        List<CircleInfo> circles = postInfo.getCircle_info();
        String circleId = circles == null || circles.size() <= 0 ? null : circles.get(0).getCir_id();
        String duration = null;
        String postContent = null;
        if (postInfo.getInfo() != null) {
            duration = postInfo.getInfo().getDuration();
            postContent = getPostContent();
        }
        SensorsUtil.trackVideoLike(SensorsUtil.getPagePath(),
                videoId,
                duration,
                postContent,
                circleId,
                postInfo.getUid(),
                postInfo.getName(), source);
    }

    private void updateLikeUi(boolean like, boolean changeThumbUp) {
        // Sets the checkbox. With changeThumbUp it also moves thumbs_up by one, for example "12"
        // becomes "13" on like or "11" on unlike, then shows the count in the adapter. With no
        // count, only the checkbox changes.
        if (postInfo == null || commentAdapter == null) {
            return;
        }
        if (like) {
            loveBarCB.setChecked(true);
            if (postInfo == null || postInfo.getThumbs_up() == null) {
                return;
            }
            String thumbUp = postInfo.getThumbs_up();
            if (changeThumbUp) {
                thumbUp = "" + (Integer.valueOf(thumbUp) + 1);
            }
            postInfo.setThumbs_up(thumbUp);
            commentAdapter.setLikeCount(thumbUp);
        } else {
            loveBarCB.setChecked(false);
            if (postInfo == null || postInfo.getThumbs_up() == null) {
                return;
            }
            String thumbUp = postInfo.getThumbs_up();
            if (changeThumbUp) {
                thumbUp = "" + (Integer.valueOf(thumbUp) - 1);
            }
            postInfo.setThumbs_up(thumbUp);
            commentAdapter.setLikeCount(thumbUp);
        }
    }

    private void showInformDialog() {

        // On the user's own post, a user status of "2" shows the server message instead of the
        // dialog.
        if (isSelfPost() && PollGetNewMsgUtil.getInstance().getUserStatus() != null && "2".equals(PollGetNewMsgUtil.getInstance().getUserStatus().getStatus())) {
            DialogUtil.showTipDialog(self, "", PollGetNewMsgUtil.getInstance().getUserStatus().getMsg(), "确定");
            return;
        }
        // getCommentType 1 gives type "1", 2 gives "4", and anything else, including the base
        // value 0, gives "5".
        String type = getCommentType() == 1 ? "1" :
                (getCommentType() == 2 ? "4" : "5");
        InformDialog dialog = new InformDialog(self, type, videoId, isSelfPost());
        dialog.show();

        dialog.setCallback(new InformDialog.DialogCallback() {
            @Override
            public void onReportFinished() {
                // When the dialog calls onReportFinished, the post is deleted; a selected type
                // whose id is "1" is tracked as a report.
                SensorsUtil.trackDeletePost(videoId, getTrackSource());
                deletePost(videoId);
            }

            @Override
            public void onReportTypeSelected(String type, String typeId) {
                if ("1".equals(typeId)) {
                    trackReport(type);
                }
            }
        });
    }

    protected void trackReport(String type) {
        // Skipped before the post loads; sends the first circle's name, duration, text, owner and
        // report type.
        if (postInfo == null) {
            return;
        }
        List<CircleInfo> circles = postInfo.getCircle_info();
        String circleName = circles == null || circles.size() <= 0 ? null : circles.get(0).getCir_name();
        String duration = null;
        String postContent = null;
        if (postInfo.getInfo() != null) {
            duration = postInfo.getInfo().getDuration();
            postContent = getPostContent();
        }
        SensorsUtil.trackReportPost(SensorsUtil.getPagePath(),
                videoId,
                duration,
                postContent,
                circleName,
                postInfo.getUid(), postInfo.getName(), type);
    }

    protected void deletePost(final String videoId) {
        // On success, announces the removal with a VideoListUpadteEvent of type 1 for this video
        // and closes the screen.
        final PostFormRequestParams params = new PostFormRequestParams("/V1/Post", null);
        params.addFormParam("vod_id", videoId);
        params.setTag(logTag);
        HttpDataProviderImpl.SINGLETON.delete(params, new CommResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject result,
                                  Map<String, Object> headers) {
                super.onSuccess(statusCode, result, headers);
                ToastUtil.show("帖子删除成功");
                EventBus.getDefault().post(new VideoListUpadteEvent(1, videoId));
                ActivityManager.getInstance().finishActivity(self);
            }
        });
    }


    protected void showShareDialog(ShareDialogInfo shareDialogInfo) {
        // Needs the loaded post. It starts from empty content, so the dialog gets platform details
        // later through shareListener.
        if (postInfo == null) {
            return;
        }
        ShareContent emptyContent = new ShareContent();

        showShare(emptyContent, shareDialogInfo);
    }

    protected void showShare(ShareContent fakeContent, ShareDialogInfo shareDialogInfo) {
        // Works as a toggle: an open dialog is dismissed, otherwise a new one is shown, with
        // Wechat as the default platform list.
        if (isFinishing()) {
            return;
        }
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
            shareDialog = null;
        } else {
            if (fakeContent.platformNames == null) {
                fakeContent.platformNames = new String[]{Wechat.NAME};
            }
            shareDialog = ShareHelper.showShareDialog(self, fakeContent, shareDialogInfo, shareListener);
        }
    }

    public void loadShareInfo() {
        // A failed request still opens the dialog, just with no share info.
        String url = "/V1/Share";
        BaseRequestParams params = new BaseRequestParams(url, ResultType.JsonObj);
        HttpDataProviderImpl.SINGLETON.request(params, new CommResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject result, Map<String, Object> headers) {
                super.onSuccess(statusCode, result, headers);
                if (isFinishing()) {
                    return;
                }
                ShareDialogInfo info = GsonUtil.createGson().fromJson(result.toString(), ShareDialogInfo.class);
                info.setShowAc(pageName);
                showShareDialog(info);
            }

            @Override
            public void onFailure(String errorMsg, int errorType) {
                showShareDialog(null);
            }
        });
    }

    protected void fillShareContent(ShareContent content) {
        // Share type 4 with the post text, a fixed fallback when the text is empty, or its first
        // 100 characters when it is longer (150 characters become 100). The title is fixed and the
        // URL comes from getShareUrl. Needs the post and its info.
        content.shareType = 4;
        if (TextUtils.isEmpty(postInfo.getInfo().getContent())) {
            content.text = "这条帖子我过1个小时后就删掉了，你爱看不看！";
        } else if (postInfo.getInfo().getContent().length() > 100) {
            content.text = postInfo.getInfo().getContent().substring(0, 100);
        } else {
            content.text = postInfo.getInfo().getContent();
        }
        content.title = "她拍-纯女性短视频社区";
        content.url = getShareUrl();
    }

    protected void fillWechatMiniContent(ShareContent content) {
        // Share type 11 for a mini program page. Its path carries the post's vod id, materiel_type
        // 1 and, when logged in, the user id, for example
        // pages/index/index?materiel_id=v1&materiel_type=1&materiel_uid=u9. The subclass then adds
        // its own fields.
        content.shareType = 11;
        content.miniProgramUserName = "YOUR_MINI_PROGRAM_ID";
        content.url = getShareUrl();
        UserInfo userInfo = UserDataManager.getUserInfo2();
        String thirdId = UserDataManager.isLogin(userInfo) ? ("&materiel_uid=" + userInfo.getUid()) : "";
        content.miniProgramPath = "pages/index/index?materiel_id=" + postInfo.getVod_id() + "&materiel_type=1" + thirdId;
        fillPlatformContent(content);
    }

    protected void trackShareClick(String platrformName, String isComplete) {
        // Skipped before the post loads; sends the platform, source page, first circle's name and
        // id, duration, post text and owner.
        if (postInfo == null) {
            return;
        }

        List<CircleInfo> cirInfos = postInfo.getCircle_info();

        String cirName = null;
        String cirId = null;
        if (cirInfos != null && cirInfos.size() > 0) {
            cirId = cirInfos.get(0).getCir_id();
            cirName = cirInfos.get(0).getCir_name();
        }
        String videoDuration = null;
        String videoTitle = null;
        if (postInfo.getInfo() != null) {
            videoDuration = postInfo.getInfo().getDuration();
            videoTitle = getPostContent();
        }
        SensorsUtil.trackToShare(SensorsUtil.getPagePath(), sourcePage, platrformName, "0", cirName, cirId, videoId, videoDuration, videoTitle,
                postInfo.getUid(), postInfo.getName());
    }

    private void markShareGuideShown(String videoId) {
        // Creates the static list on first use and records this video id in it.
        if (shareGuideShownIds == null) {
            shareGuideShownIds = new ArrayList<>();
        }
        shareGuideShownIds.add(videoId);
    }

    private boolean isShareGuideShown(String videoId) {
        if (shareGuideShownIds == null) {
            return false;
        }
        return shareGuideShownIds.contains(videoId);
    }

    protected void showShareGuide() {
        // Shown only for logged-in users, when this video has not shown it in this process, the
        // showcase manager allows it, the share button exists and share has not been tapped.
        if (!UserDataManager.isLogin(null)) {
            return;
        }
        if (shouldShowShareGuide() && shareGuideEnabled) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) shareGuide.getLayoutParams();
            Double rightDis = 0.0;
            // The right margin is 26% of the screen width on one device model and 20% elsewhere;
            // for example, 20% of a 1080 px wide screen is 216 px.
            if ("MI 6X".equals(DeviceUtil.getDeviceModel())) {
                rightDis = DeviceUtil.getScreenWidth() * 0.26;
            } else {
                rightDis = DeviceUtil.getScreenWidth() * 0.20;
            }
            layoutParams.rightMargin = rightDis.intValue();
            shareGuide.setLayoutParams(layoutParams);

            markShareGuideShown(videoId);
            shareGuide.setVisibility(View.VISIBLE);
            ShowCaseManager.getInstance(self).markShown("SC_ID_POST_SHARE_GUIDE");
        }

        // Either way, a visible guide is hidden 5 seconds later.
        AppHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (shareGuide != null && shareGuide.getVisibility() == View.VISIBLE) {
                    shareGuide.setVisibility(View.GONE);
                }
            }
        }, 5000);
    }

    private boolean shouldShowShareGuide() {
        return !isShareGuideShown(videoId) &&
                ShowCaseManager.getInstance(self).shouldShow("SC_ID_POST_SHARE_GUIDE", 3) && shareBarIMG != null;
    }

    private void initComments() {
        // Hooks up the sort checkbox and marks the all-comments tab active, matching
        // showAllComments, which starts as true.
        setupSortCheckBox();
        setCommentTabActivated(true);
    }

    @OnClick(value = R.id.seeOwnerLay)
    public void onSeeOwnerBtnClicked(View v) {
        // The order matters. The sort checkbox is set to the owner tab's order silently, so its
        // listener does not reload. The switch then saves the all tab's scroll position and shows
        // the owner list with the pending footer rules.
        if (!showAllComments) {
            return;
        }

        setCommentTabActivated(false);
        commentAdapter.setShowAllComments(false);
        setCheckedSilently(sortCB, ownerCommentsHolder.ascending);
        applyOwnerOnly(sortCB, true, true);
    }

    @OnClick(value = R.id.allCommentLay)
    public void onAllCommentBtnClicked(View v) {
        // Does the same as onSeeOwnerBtnClicked for the all-comments tab, using the all holder's
        // order and the owner tab's scroll position.
        if (showAllComments) {
            return;
        }
        setCommentTabActivated(true);
        commentAdapter.setShowAllComments(true);
        setCheckedSilently(sortCB, allCommentsHolder.ascending);
        applyAllComments(sortCB, true, true);
    }

    public void setSortChecked(boolean checked) {
        setCheckedSilently(sortCB, checked);
    }

    public void setCommentTabActivated(boolean showAll) {
        allCommentLay.setActivated(showAll);
        seeOwnerLay.setActivated(!showAll);
    }

    private void updateCommentCount(String count) {
        // An empty count shows "0"; any other count is formatted by StringUtil.formatCount.
        String value = TextUtils.isEmpty(count) ? "0" :
                StringUtil.formatCount(Integer.valueOf(count));
        commentCountTV.setText(value);
    }

    private void setupSortCheckBox() {
        // A change made by the user reloads the first page of the shown tab in the new order,
        // where checked means ascending. A change made by setCheckedSilently only clears the tag.
        // Either way, the adapter's sort display follows the box.
        sortCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.getTag() == null) {
                    loadComments(false, isChecked);
                } else {
                    buttonView.setTag(null);
                }
                commentAdapter.setSortChecked(isChecked);
            }
        });
    }

    protected void registerScrollListener() {
        // Removing the listener before adding it keeps a single registration if this runs again.
        getWindow().getDecorView().getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        getWindow().getDecorView().getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    protected void onWindowScrollChanged() {
        updateFloatBarVisibility();
    }

    protected void updateFloatBarVisibility() {
        // Shows the floating operate bar once the adapter's own operate bar scrolls above the
        // toolbar's bottom: a bar top of 150 with a toolbar bottom of 200 shows it. A y of 0
        // leaves the state as it is.
        View operateBar = commentAdapter.getOperateBar();
        if (operateBar == null) {
            return;
        }

        int[] location = new int[2];
        operateBar.getLocationOnScreen(location);

        if (location[1] == 0) {
            return;
        }

        if (isPastCommentHeader(location[1])) {
            commentOperateFloatBar.setVisibility(View.VISIBLE);
        } else {
            commentOperateFloatBar.setVisibility(View.GONE);
        }
    }

    protected boolean isPastCommentHeader(int topY) {
        return topY < toolbarLayout.getBottom();
    }

    public void openUserHome(String uId) {
        // When the user came from this owner's home page, the screen closes to go back there
        // instead of opening another home page; anonymous posts open nothing.
        if (isFromOwnerHome()) {
            PostDetailBaseActitvity.this.finish();
        } else if (isAnonymousPost()) {
            return;
        } else {
            UserHomeActivity.openByUserId(self, uId);
        }
    }

    protected boolean isAnonymousPost() {
        // Needs a loaded post; "1" marks the post as anonymous.
        return "1".equals(postInfo.getAnonymous());
    }

    protected CommentItem getReplyTarget() {
        // Prefers the main list's reply target and falls back to the hot part's.
        return commentAdapter.getCurReplayDest() == null ? commentAdapter.getHotCommentPart().getCurReplayDest() :
                commentAdapter.getCurReplayDest();
    }

    protected String getPostContent() {
        // Needs the post's info once the post has loaded; before that it gives null.
        return postInfo != null ? postInfo.getInfo().getContent() : null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EmoticonEvent event) {
        if (event.getClickType() == 1) {
            EmoticonBean bean = new EmoticonBean();
            bean.setStyle_id(event.getStyle_id());
            bean.setModel_id(event.getModel_id());
            bean.setTemplate_url(event.getTemplate_url());
            bean.setSelectType(3);
            bean.setItemType(1);
            bean.setText("评论列表表情");
            ((PostDetailPresenter) presenter).collectEmoticon(UserDataManager.getUserInfo2().getUid(), bean);
            SensorsUtil.trackPhotoSelect(pageName, "表情收藏", event.getModel_id(),
                    0, bean.getSelectType());
        } else if (event.getClickType() == 2) {
            shareEmoticon(pageName, Wechat.NAME, event.getTemplate_url());
        } else {
            shareEmoticon(pageName, QQ.NAME, event.getTemplate_url());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EmoticonBean bean) {
        onEmoticonSelected(bean);
    }


    public void onEmoticonSelected(EmoticonBean bean) {
        // This is a plain emoticon, not a face swap: the template URL becomes both the preview and
        // the URL sent, its model id becomes the template id, and sending is enabled even without
        // text.
        fuseFace = false;
        selectedEmoticon = bean;
        emoticonUrl = bean.getTemplate_url();
        faceTempId = bean.getModel_id();
        faceUrl = emoticonUrl;
        setSendEnabled(true);
        voiceTubeWidget.setSelectedEmoticon(emoticonUrl);
        voiceTubeWidget.resetSelectPhoto();
        // The emoticon moves to the front of the recent list, duplicates are removed, and a
        // seventh entry is dropped, so six recents plus a new one leave the six newest. Page 0 of
        // the panel is then updated.
        recentEmoticons.add(0, bean);
        CollectionUtils.removeDuplicates(recentEmoticons);
        if (recentEmoticons.size() > 6) {
            recentEmoticons.remove(recentEmoticons.size() - 1);
        }
        UserDataManager.saveRecentEmoticons(recentEmoticons);
        EmoticonViewPageAdapter adapter = (EmoticonViewPageAdapter) emoticonViewPager.getAdapter();
        if (adapter != null) {
            adapter.setEmoticonsOfPage(0, recentEmoticons);
        }
        SensorsUtil.trackPhotoSelect(pageName, "选择表情", selectedEmoticon.getModel_id(),
                0, selectedEmoticon.getSelectType());
    }

    public static void shareEmoticon(final String pageName, String platformName, String emoticonUrl) {
        // Static, so it needs no screen state. Share type 9 is used for Wechat and 2 for other
        // platforms, with the URL as the image data; only a successful share shows a toast and is
        // tracked.
        ShareContent content = new ShareContent();
        if (Wechat.NAME.equals(platformName)) {
            content.shareType = 9;
        } else {
            content.shareType = 2;
        }
        content.imageData = emoticonUrl;
        ShareHelper.shareToPlatform(platformName, content, new ShareDialog.SimpleOnShareListener() {

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                ToastUtil.show("分享成功");
                SensorsUtil.trackShareChannel(pageName, platform.getName());
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int action) {

            }

        });
    }

    @Override
    public void showCollected(EmoticonBean bean) {
        EmoticonViewPageAdapter adapter = (EmoticonViewPageAdapter) emoticonViewPager.getAdapter();
        if (adapter != null) {
            adapter.addEmoticonToPage(1, bean);
        }
    }

    public void startScrollTimer() {
        // Each call makes a new task and replaces the reference, so stopScrollTimer removes only
        // the most recently started one.
        scrollRunnable = new MyRunnable();
        handler.postDelayed(scrollRunnable, scrollDelay);
    }

    public void stopScrollTimer() {
        handler.removeCallbacks(scrollRunnable);
        scrollRunnable = null;
    }

    @Override
    public void finish() {
        // Cleans up when the screen finishes: the window scroll listener, the EventBus
        // subscription and the hide timer.
        super.finish();
        getWindow().getDecorView().getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        EventBus.getDefault().unregister(this);
        stopScrollTimer();
    }

    @Override
    protected void onDestroy() {
        // Unregisters only if still registered, since finish may already have done it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    protected String getTrackSource() {
        // Subclasses can supply a source for tracking calls; the base gives null.
        return null;
    }

    protected int getCommentType() {
        // Subclass hook that picks the report type in showInformDialog; the base gives 0.
        return 0;
    }

    /**
     * Hide task posted by startScrollTimer; it only hides the emoticon search strip.
     */
    private class MyRunnable implements Runnable {
        @Override
        public void run() {
            voiceTubeWidget.showEmoticonSearch(false);
        }
    }

    /**
     * Per-tab comment state: sort order, cached pages, hot comments, paging flag and saved scroll
     * position [bottom y, adapter position]. As an inner class it reads the activity's shared
     * loadingComments flag and calls its showComments and onCommentsLoaded steps.
     */
    public class CommentStatesHolder {
        /**
         * Set to 1 by a first-page load and raised by one on each append.
         */
        int pageIndex = 1;
        boolean hasMore = true;
        boolean onlyOwner = true;
        /**
         * Order of the last first-page load; appends reuse it.
         */
        boolean ascending;
        /**
         * Options of the request in flight, read back by responseHandler when the reply arrives.
         */
        boolean refresh, showHot;
        int[] scrollPosition;
        List<CommentItem> comments = new ArrayList<CommentItem>();
        List<CommentItem> hotComments;

        public CommentStatesHolder(boolean onlyOwner) {
            this.onlyOwner = onlyOwner;
        }

        public boolean hasMore() {
            return hasMore;
        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }

        public void setScrollPosition(int[] scrollPosition) {
            this.scrollPosition = scrollPosition;
        }

        public int[] getScrollPosition() {
            return scrollPosition;
        }

        public boolean isAscending() {
            return ascending;
        }

        public List<CommentItem> getComments() {
            return comments;
        }

        public List<CommentItem> getHotComments() {
            return hotComments;
        }

        /**
         * One handler per holder, so each reply updates the holder that sent the request, while
         * the list and flags it touches belong to the activity.
         */
        CommResponseHandler responseHandler = new CommResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject jsonObject,
                                        Map<String, Object> headers) {
                super.onSuccess(statusCode, jsonObject, headers);
                if (isFinishing()) {
                    return;
                }
                loadingComments = false;
                // A backslash-backslash-quote sequence in the reply text is replaced by a bare
                // quote before parsing.
                PostDetailCommentBundle bundle = GsonUtil.createGson()
                        .fromJson(jsonObject.toString().replace("\\\\\"", "\""),
                                PostDetailCommentBundle.class);
                // Hot comments are kept only from first-page loads. An appended page adds to the
                // cache and a first page replaces it; an empty page leaves the cache as it was.
                if (!refresh) {
                    hotComments = bundle.getHot_comments();
                }
                List<CommentItem> resultList = bundle.getComments();
                if (resultList != null && resultList.size() > 0) {
                    if (refresh) {
                        comments.addAll(resultList);
                    } else {
                        comments.clear();
                        comments.addAll(resultList);
                    }
                }
                // showHot is passed as pendingEnabled, and fromOwnerOnly is false, so a first page
                // with pendingEnabled scrolls to the top.
                showComments(resultList, bundle.getHot_comments(), refresh, showHot, false);
                onCommentsLoaded(resultList, refresh);
            }

            @Override
            public void onFailure(int statusCode, byte[] bodyBytes, Throwable error,
                                  Map<String, Object> headers) {
                logFailure(statusCode, error);
                // A 400 status is handled as a successful empty reply, so the list shows its empty
                // state rather than an error.
                if (statusCode == 400) {
                    onSuccess(statusCode, new JSONObject(), headers);
                } else {
                    handleFailure(statusCode, error, headers);
                }
            }

            @Override
            public void onFailure(String errorMsg, int errorType) {
                loadingComments = false;
                pageIndex -= pageIndex;
                // The unknown-error message ends here without onCommentsError, so the list is left
                // as it is.
                if (errorType == 406 || errorMsg.equals("参数错误")) {
                    ToastUtil.show("此帖子已被删除");
                } else if ("未知错误".equals(errorMsg)) {
                    return;
                } else {
                    super.onFailure(errorMsg, errorType);
                }
                onCommentsError(refresh);
            }

        };

        CommentItem getLastComment() {
            // The last cached comment is the paging cursor for the next append; it is null when
            // nothing is cached.
            if (comments != null && comments.size() > 0) {
                return comments.get(comments.size() - 1);
            }
            return null;
        }

        private void loadPage(boolean refresh, boolean ascending, boolean showHot) {
            // Dropped while any comment request runs or while the screen closes.
            if (loadingComments || isFinishing()) {
                return;
            }
            loadingComments = true;
            // Only a first-page load stores the order; an append reuses the stored one, and
            // pageIndex goes to 1 or up by one, for example from 2 to 3.
            if (!refresh) {
                this.ascending = ascending;
            }
            this.showHot = showHot;
            this.refresh = refresh;
            pageIndex = refresh ? 1 + pageIndex : 1;
            ascending = refresh ? this.ascending : ascending;
            String sortOrder = ascending ? "asc" : "desc";
            SensorsUtil.trackButtonClick(pageName, ascending ? "正序查看评论" : "倒序查看评论");
            String url = "/V1/FetchCommentList";
            url = HttpUtils.buildUrl(url, new String[0]);
            BaseRequestParams params = new BaseRequestParams(url, ResultType.JsonObj, logTag);

            Map<String, String> map = new HashMap<>();
            map.put("vod_id", videoId);
            map.put("sort", sortOrder);
            map.put("only_owner", onlyOwner ? "0" : "1");
            // Paging uses a cursor: last_comment_id is "0" for a first page and the id of the last
            // cached comment for an append.
            map.put("last_comment_id", getLastComment() == null || !refresh ? "0" : getLastComment().getComment_id());
            params.setUrlParamsMap(map);

            HttpDataProviderImpl.SINGLETON.request(params, this.responseHandler);
        }
    }

    /**
     * Downloads the image through Glide at its original size on a background thread, then opens
     * the face animation with the local file on the main thread.
     */
    class ReadGlideCacheAsyncTask extends AsyncTask<String, Void, File> {
        private final Context context;

        public ReadGlideCacheAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected File doInBackground(String... loadInfos) {
            return loadCacheFile(loadInfos);
        }

        protected File loadCacheFile(String... loadInfos) {
            String cacheUrl = loadInfos[0];
            File imgFile;
            try {
                imgFile = Glide.with(context)
                        .load(cacheUrl)
                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get();
                return imgFile;
            } catch (Exception fe) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(File imgFile) {
            onCacheLoaded(imgFile);
        }

        protected void onCacheLoaded(File imgFile) {
            if (imgFile == null) {
                return;
            }
            String path = imgFile.getPath();
            openFaceAnimation(path);
        }
    }
}
