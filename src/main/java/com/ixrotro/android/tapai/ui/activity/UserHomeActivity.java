/*
 * Shows one user's profile page: the header with name, avatar, counts and follow state, and below
 * it a two-column staggered feed with up to three tabs. The tabs are the user's own posts, liked
 * posts and anonymous posts; the last two are set up only when the signed-in user is viewing their
 * own page. initViews resolves the uid, wires the views and calls loadAllData, which fires
 * separate requests whose callbacks check isFinishing before touching views. All tabs share one
 * FeedAdapter, while each tab keeps its own list, VideoFilter and has-more entry, and currentTabId
 * picks which set is live. Paging is driven by a window-wide scroll listener, and RecyclerView
 * scroll deltas are forwarded to the outer NestedScrollView so the header moves before the pinned
 * tab bar appears. A nested bottom dialog shows the user id for copying and offers reporting.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.HttpDataProviderImpl;
import com.ixrotro.android.tapai.data.http.HttpUtils;
import com.ixrotro.android.tapai.data.http.httpwrapper.CommResponseHandler;
import com.ixrotro.android.tapai.data.http.httpwrapper.ResultType;
import com.ixrotro.android.tapai.data.http.model.request.BaseRequestParams;
import com.ixrotro.android.tapai.data.http.model.request.PostFormRequestParams;
import com.ixrotro.android.tapai.data.http.model.response.MainVedioListItem;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.data.prefs.userdata.UserHelper;
import com.ixrotro.android.tapai.modules.eventbus.FollowChangeEvent;
import com.ixrotro.android.tapai.modules.eventbus.UserInfoChangedEvent;
import com.ixrotro.android.tapai.modules.eventbus.VideoListUpadteEvent;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.modules.message.PollGetNewMsgUtil;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.thirdpart.umeng.UMengAnalyticsUtil;
import com.ixrotro.android.tapai.ui.adapter.BaseRecycleAdapter;
import com.ixrotro.android.tapai.ui.adapter.feed.FeedAdapter;
import com.ixrotro.android.tapai.ui.adapter.feed.VideoFilter;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.ui.base.ReturnTopHelper;
import com.ixrotro.android.tapai.ui.custom.recyclerview.GridSpacingItemDecoration;
import com.ixrotro.android.tapai.ui.custom.views.StateView;
import com.ixrotro.android.tapai.ui.dialoglayout.ReturnTopBar;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.InformDialog;
import com.ixrotro.android.tapai.utils.ClipboardUtil;
import com.ixrotro.android.tapai.utils.DialogUtil;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.OnClickListenerWrapper;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.android.tapai.utils.ViewUtils;
import com.ixrotro.android.tapai.utils.gson.GsonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserHomeActivity extends BaseActivity implements StateView.OnRetryListener {

    @BindView(R.id.userHeaderIMG)
    CircleImageView userHeaderIMG;
    @BindView(R.id.headerTitlebarIMG)
    ImageView headerTitlebarIMG;
    @BindView(R.id.titleBarUserHeaderLay)
    LinearLayout titleBarUserHeaderLay;
    @BindView(R.id.ivDaRen)
    ImageView ivDaRen;
    @BindView(R.id.userNameTV)
    TextView userNameTV;
    @BindView(R.id.tvFansNums)
    TextView tvFansNums;
    @BindView(R.id.userIntroTV)
    TextView userIntroTV;
    @BindView(R.id.followTV)
    TextView followTV;
    @BindView(R.id.followCountTV)
    TextView followCountTV;
    @BindView(R.id.fansTV)
    TextView fansTV;
    @BindView(R.id.zanCountTV)
    TextView zanCountTV;
    @BindView(R.id.vedioRG)
    RadioGroup vedioRG;
    @BindView(R.id.userHeaderLay)
    View userHeaderLay;
    @BindView(R.id.recylerView)
    RecyclerView recylerView;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.myVedioRB)
    RadioButton myVedioRB;
    @BindView(R.id.lovedVedioRB)
    RadioButton lovedVedioRB;
    @BindView(R.id.hideNameVedioRB)
    RadioButton hideNameVedioRB;
    @BindView(R.id.loadMoreProgressIMG)
    ImageView loadMoreProgressIMG;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Copies of the three tab buttons placed in the title area; they become visible once the
     * inline tab bar scrolls under the toolbar, and tabClickListener checks the twin in the other
     * group so both groups agree.
     */
    @BindView(R.id.myVedioRB4Top)
    RadioButton myVedioRB4Top;
    @BindView(R.id.lovedVedioRB4Top)
    RadioButton lovedVedioRB4Top;
    @BindView(R.id.hideNameVedioRB4Top)
    RadioButton hideNameVedioRB4Top;
    @BindView(R.id.vedioRG4Top)
    RadioGroup vedioRG4Top;
    @BindView(R.id.moreBtn)
    ImageView moreBtn;
    @BindView(R.id.returnTopBar)
    ReturnTopBar returnTopBar;
    @BindView(R.id.editUserinfosTV)
    TextView editUserinfosTV;
    @BindView(R.id.myAssetsTV)
    TextView myAssetsTV;
    /**
     * Drawn to the right of the user name when the profile's is_expert field is "1"; otherwise the
     * compound drawables are cleared.
     */
    @BindDrawable(R.drawable.daren_b)
    Drawable darenDraw;
    /**
     * Shows loading while loadAllData runs and is set to done by the loadVideos callbacks; its
     * retry button reaches onRetry.
     */
    @BindView(R.id.stateView)
    protected StateView stateView;


    /**
     * 表示从收到通知过来
     */
    private int notificFollowCount = 0;
    /**
     * Set only when the page was opened through openWithFollowCount; onDestroy uses it to decide
     * whether to report and pop the Sensors page entry that initViews pushed.
     */
    private boolean isNotificData = false;

    /**
     * Last parsed profile, null until the first successful loadUserInfo, so every reader checks it
     * for null first.
     */
    private UserInfo userInfo;
    /**
     * Id of the profile being shown; initViews replaces a missing, empty or "0" value with the
     * logged-in user's uid.
     */
    private String uid;

    /**
     * Created in initRecycler; the liked and anonymous lists are created there only when isSelf()
     * holds and otherwise stay null.
     */
    private List<MainVedioListItem> myVideos;
    /**
     * Each tab has its own filter, chosen through getCurrentFilter, which inserts placeholders
     * into every freshly loaded page before it is shown.
     */
    private VideoFilter myVideoFilter = new VideoFilter();
    private VideoFilter anonymousVideoFilter = new VideoFilter();
    private VideoFilter likedVideoFilter = new VideoFilter();


    private ReturnTopHelper returnTopHelper;

    /**
     * Keyed by a tab's list. ArrayList hashing and equality follow the contents, so an entry is
     * found only while the list holds the same elements as when it was stored; updateHasMore
     * therefore stores after showVideos has changed the list.
     */
    private HashMap<List<MainVedioListItem>, Boolean> hasMoreMap = new HashMap();
    private View noDataLay;
    private TextView noDataTipTV;
    /**
     * Created on the first tap of the avatar or more button and reused afterwards.
     */
    private CopyDialog copyDialog;

    /**
     * Spinner shown under the feed while a page is appended; setLoadMoreVisibility starts and
     * stops it together with the view's visibility.
     */
    private ProgressDrawable loadMoreDrawable;
    /**
     * Counts accepted loadVideos responses; onResume refreshes user info only after at least one,
     * so the first resume does not repeat the request made in initViews.
     */
    private int loadCount = 0;

    public String getHomeUserId() {
        return uid;
    }

    /**
     * An empty or "0" userId makes initViews fall back to the logged-in user.
     */
    public static void openByUserId(Context context, String userId) {
        HashMap<String, Object> params = new HashMap();
        params.put("uid", userId);
        startWithParams(params, context, UserHomeActivity.class);
    }

    /**
     * Passes no uid, so the page shows the logged-in user, with the count shown as a "+N" badge
     * next to the fans total; the key spelling must match the one read in initViews.
     */
    public static void openWithFollowCount(Context context, int count) {
        HashMap<String, Object> params = new HashMap();
        params.put("followConunt", count);
        startWithParams(params, context, UserHomeActivity.class);
    }


    /**
     * Order matters: returnTopHelper must exist before initRecycler binds it, and initEmptyView
     * must run before loadAllData because empty and failure paths use noDataLay.
     */
    @Override
    public void initViews() {
        // EventBus refuses to register the same subscriber twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        pageName = "";
        stateView.setOnRetryListener(this);
        uid = (String) getParam("uid");
        if (getParam("followConunt") != null) {
            notificFollowCount = (Integer) getParam("followConunt");
            isNotificData = true;
            // Pushes a page entry and starts the pageView timer; onDestroy reports and pops that
            // entry when isNotificData is set.
            SensorsUtil.addPage(pageName);
            SensorsDataAPI.sharedInstance().trackTimerBegin("pageView");
        }
        if (StringUtil.isEmpty(uid) || "0".equals(uid))
            uid = UserDataManager.getUserInfo2().getUid();
        returnTopHelper = new ReturnTopHelper(this, returnTopBar);
        loadUserInfo(null);
        initRecycler();
        initEmptyView();
        loadMoreDrawable = new ProgressDrawable();
        loadMoreProgressIMG.setImageDrawable(loadMoreDrawable);
        // Load-more in the refresh layout is switched off and onLoadmore is empty; pages are
        // appended through checkLoadMore instead.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshLoadmoreListener(this.refreshListener);

        // Assumes both radio groups have the same number of children, since vedioRG is indexed by
        // the other group's count; both copies share one listener.
        for (int i = 0; i < vedioRG4Top.getChildCount(); i++) {
            vedioRG4Top.getChildAt(i).setOnClickListener(tabClickListener);
            vedioRG.getChildAt(i).setOnClickListener(tabClickListener);
        }
        registerScrollListener();
        loadAllData();
    }

    @Override
    protected boolean isCustomBackShown() {
        return true;
    }

    @Override
    protected int getDefaultToolbarBg() {
        return R.color.white;
    }

    @Override
    protected void onResume() {
        // Rebinding on return picks up edits made elsewhere, and it also hides the fans badge once
        // notificFollowCount has been cleared by opening the fans list.
        super.onResume();
        //如果已经至少加载过一次数据，每一次回到页面需要更新用户数据信息
        if (loadCount > 0)
            loadUserInfo(null);
    }


    /**
     * Requests run in parallel; only the loadVideos callbacks put stateView back to done. The
     * liked and anonymous counts are requested only on the viewer's own page, matching the tabs
     * that initRecycler creates.
     */
    private void loadAllData() {
        stateView.setState(StateView.State.loading);
        loadVideoCount();
        loadVideos(false);
        requestFollowStatus();
        if (isSelf()) {
            loadAnonymousCount();
            loadLikeCount();
        }
    }

    /**
     * "1" means followed and "2" mutual; any other value, including null before the status
     * arrives, counts as not followed. It is written by requestFollowStatus and followHandler and
     * read by toggleFollow.
     */
    String followStatus;

    /**
     * 请求关注关系，1 已关注 2 互相关注
     */
    private void requestFollowStatus() {
        String url = HttpUtils.buildUrl("/V1/Follow/status", new String[]{uid});
        BaseRequestParams params = new BaseRequestParams(url, ResultType.JsonObj, logTag);
        HttpDataProviderImpl.SINGLETON.request(params, new CommResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject json, Map<String, Object> headers) {
                super.onSuccess(statusCode, json, headers);
                // The response can arrive after the activity starts finishing, so views are left
                // alone then.
                if (isFinishing())
                    return;
                try {
                    followStatus = json.getString("follow_status");
                    updateFollowButton(followStatus);
                } catch (JSONException e) {
                    LogUtil.error(logTag, e);
                }
            }
        });
    }

    /**
     * Maps the status to one of three backgrounds; unknown values fall through to the plain follow
     * style.
     */
    private void updateFollowButton(String follow_status) {

        if ("1".equals(follow_status)) {
            followTV.setBackground(getResources().getDrawable(R.drawable.selector_attention_selected));
        } else if ("2".equals(follow_status)) {
            followTV.setBackground(getResources().getDrawable(R.drawable.selector_mutual_concern));
        } else {
            followTV.setBackground(getResources().getDrawable(R.drawable.selector_attention));
        }
    }

    /**
     * load user info
     */
    private void loadUserInfo(Activity context) {
        // Nothing is requested while no uid is known.
        if (uid == null)
            return;
        UserHelper.requestOtherUser(false, uid, context, new CommResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject json, Map<String, Object> headers) {
                if (isFinishing())
                    return;
                // Every two-backslash-plus-quote sequence in the serialized response is turned
                // into a plain quote before parsing; a null result leaves the previous binding on
                // screen.
                userInfo = UserHelper.parseUserInfo(json.toString().replace("\\\\\"", "\""));
                if (userInfo != null)
                    bindUserInfo(userInfo);
            }
        });
    }

    /**
     * user_name is null until the profile has loaded.
     */
    @Override
    protected Map<String, String> getSensorsParams() {
        Map<String, String> params = new HashMap<>();
        params.put("_user_id", uid);
        params.put("user_name", userInfo == null ? null : userInfo.getName());
        return params;
    }

    FeedAdapter feedAdapter;

    /**
     * position indexes getCurrentList, which stays aligned with the adapter because showVideos
     * puts the same items, placeholders included, into both. post_class "1" opens the video detail
     * with a shared view and the cover size, "2" opens the image-text detail, and any other value
     * does nothing.
     */
    BaseRecycleAdapter.OnItemClickListener itemClickListener = new BaseRecycleAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            List<MainVedioListItem> list = getCurrentList();
            if (list.get(position) == null) {
                return;
            }
            MainVedioListItem item = list.get(position);
            if (item.getPost_class() != null && "1".equals(item.getPost_class())) {
                VideoDetailActivity.launchWithShareView(UserHomeActivity.this, view,
                        new int[]{item.getImage_width(), item.getImage_height()}, item.getVod_id(), item.getCover_url());
            } else if (item.getPost_class() != null && "2".equals(item.getPost_class())) {
                ImageTextDetailsActivity.launch(UserHomeActivity.this, item.getVod_id());
            }
        }
    };

    private void initRecycler() {
        recylerView.setHasFixedSize(true);
        // Two columns stacked vertically; GridSpacingItemDecoration adds the gaps between cards.
        recylerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recylerView.addItemDecoration(new GridSpacingItemDecoration());
        feedAdapter = new FeedAdapter(this, "").setTabName("");
        myVideos = new ArrayList<>();
        // Liked and anonymous lists exist only for the viewer's own page; elsewhere they stay
        // null, and getCurrentList can return null for those tabs.
        if (isSelf()) {
            anonymousVideos = new ArrayList<>();
            likedVideos = new ArrayList<>();
        }
        recylerView.setAdapter(feedAdapter);
        try {
            // Scroll callbacks are dropped while finishing; each scrolled delta goes to
            // onListScrolled so the outer scroll view can move with the list.
            recylerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (isFinishing())
                        return;
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (isFinishing())
                        return;
                    super.onScrolled(recyclerView, dx, dy);
                    onListScrolled(dy);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The helper is bound to the list and also to the list inside the scroll view, which suits
        // this nested layout.
        returnTopHelper.bindRecyclerView(recylerView);
        returnTopHelper.bindNestedScrollView(recylerView, scrollView);
    }


    /**
     * Forwards list movement to the outer scroll view. Downward deltas are forwarded every time;
     * upward ones only while the inline tab bar sits at or below the toolbar bottom, so the header
     * comes back only when the list's pinned state ends. After each forward, the next callback is
     * used only to clear isSyncScrolling. Example: dy = -30, tab bar y 400 and toolbar bottom 200,
     * so scrollBy(0, -30) runs and the flag is set; the following callback, whatever its dy, just
     * resets the flag.
     */
    private void onListScrolled(int dy) {
        int[] location = new int[2];
        vedioRG.getLocationInWindow(location);
        if (isSyncScrolling) {
            isSyncScrolling = false;
        } else {
            if (dy < 0) {
                if (location[1] >= toolbarLayout.getBottom()) {
                    isSyncScrolling = true;
                    scrollView.scrollBy(0, dy);
                }
            } else {
                isSyncScrolling = true;
                scrollView.scrollBy(0, dy);
            }
        }
    }


    /**
     * Set just before forwarding a delta and cleared by the next onScrolled callback, so forwarded
     * movement is not forwarded again.
     */
    boolean isSyncScrolling;


    /**
     * 当前动态类型
     */
    private List<MainVedioListItem> getCurrentList() {
        // Any tab id other than the own-posts and liked buttons maps to the anonymous list,
        // including the id 0 that tabClickListener produces for an unmatched view.
        return (currentTabId == R.id.myVedioRB) ? myVideos :
                (currentTabId == R.id.lovedVedioRB) ? likedVideos : anonymousVideos;
    }

    /**
     * Uses the same mapping as getCurrentList, so a tab's list and filter always pair up.
     */
    private VideoFilter getCurrentFilter() {
        return (currentTabId == R.id.myVedioRB) ? myVideoFilter :
                (currentTabId == R.id.lovedVedioRB) ? likedVideoFilter : anonymousVideoFilter;
    }


    /**
     * 绑定用户信息到界面
     */
    private void bindUserInfo(UserInfo userInfo) {
        // An exception anywhere, for example Integer.parseInt on a non-numeric count, ends the
        // binding silently and leaves the later fields as they were.
        try {
            if (!StringUtil.isEmpty(userInfo.getName())) {
                setTitle(userInfo.getName());
                userNameTV.setText(userInfo.getName());
            }

            // The badge is set or cleared on every bind, so a rebind after the flag changes
            // updates the name row.
            if (!TextUtils.isEmpty(userInfo.getIs_expert()) && "1".equals(userInfo.getIs_expert())) {
                userNameTV.setCompoundDrawablesWithIntrinsicBounds(null, null, darenDraw, null);
            } else {
                userNameTV.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            // An empty description shows the "no personal intro yet" text.
            if (StringUtil.isEmpty(userInfo.getUser_desc())) {
                userIntroTV.setText("暂无个人简介");
            } else if (userInfo.getUser_desc() != null) {
                userIntroTV.setText(userInfo.getUser_desc());
            }
            // On another user's page only the own-posts tab remains visible, and it is disabled;
            // the edit, assets and tab extras are hidden and the follow button is shown.
            if (isSelf()) {
                lovedVedioRB4Top.setVisibility(View.VISIBLE);
                lovedVedioRB.setVisibility(View.VISIBLE);
                editUserinfosTV.setVisibility(View.VISIBLE);
                myAssetsTV.setVisibility(View.VISIBLE);
                followTV.setVisibility(View.GONE);
            } else {
                myVedioRB.setEnabled(false);
                myVedioRB4Top.setEnabled(false);
                hideNameVedioRB.setVisibility(View.GONE);
                lovedVedioRB.setVisibility(View.GONE);
                hideNameVedioRB4Top.setVisibility(View.GONE);
                lovedVedioRB4Top.setVisibility(View.GONE);
                editUserinfosTV.setVisibility(View.GONE);
                myAssetsTV.setVisibility(View.GONE);
                followTV.setVisibility(View.VISIBLE);
            }
            // Both avatars skip the disk and memory caches, so a changed avatar appears on each
            // rebind; the default header drawable covers loading and errors.
            ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(headerTitlebarIMG, userInfo.getUser_icon())
                    .diskCacheStrategy(ImageLoaderOptions.DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .crossFade(true)
                    .placeholder(R.drawable.header_def)
                    .error(R.drawable.header_def)
                    .build());
            ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(userHeaderIMG, userInfo.getUser_icon())
                    .diskCacheStrategy(ImageLoaderOptions.DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .crossFade(true)
                    .placeholder(R.drawable.header_def)
                    .error(R.drawable.header_def)
                    .build());

            // Image loading is started first; the remaining views are left alone once the activity
            // is finishing.
            if (isFinishing()) {
                return;
            }
            // The badge is shown only for a positive pending count; for example 12 shows "+"
            // followed by StringUtil.formatCount(12).
            if (notificFollowCount > 0) {
                tvFansNums.setVisibility(View.VISIBLE);
                tvFansNums.setText("+" + StringUtil.formatCount(notificFollowCount));
            } else {
                tvFansNums.setVisibility(View.GONE);
            }
            // Empty counts show "0"; non-empty ones are parsed as int and formatted.
            if (!TextUtils.isEmpty(userInfo.getFans_count())) {
                fansTV.setText("" + StringUtil.formatCount(Integer.parseInt(userInfo.getFans_count())));
            } else {
                fansTV.setText("0");
            }

            if (!TextUtils.isEmpty(userInfo.getFollow_count())) {
                followCountTV.setText("" + StringUtil.formatCount(Integer.parseInt(userInfo.getFollow_count())));
            } else {
                followCountTV.setText("0");
            }
            if (!TextUtils.isEmpty(userInfo.getLike_count())) {
                zanCountTV.setText("" + StringUtil.formatCount(Integer.parseInt(userInfo.getLike_count())));
            } else {
                zanCountTV.setText("0");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Checked afresh on each call against the stored login; false when not logged in, and
     * otherwise true only when the logged-in uid equals the uid shown here.
     */
    private boolean isSelf() {
        UserInfo info = UserDataManager.getUserInfo2();
        return UserDataManager.isLogin(info) && info.getUid().equals(uid);
    }

    /**
     * Undoes showEmptyView; both views are null-checked.
     */
    private void showListView() {
        if (noDataLay != null) {
            noDataLay.setVisibility(View.GONE);
        }
        if (recylerView != null) {
            recylerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * getString throws when "number" is absent, which lands in the catch and blanks both liked-tab
     * buttons; otherwise both copies show the same count.
     */
    private void loadLikeCount() {
        BaseRequestParams count = new BaseRequestParams("/V1/Like/count_other/" + uid,
                ResultType.JsonObj);
        count.setTag(logTag);
        HttpDataProviderImpl.SINGLETON.request(count, new CommResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject json, Map<String, Object> headers) {
                super.onSuccess(statusCode, json, headers);
                if (isFinishing())
                    return;
                try {
                    if (json.getString("number") != null) {
                        String number = json.getString("number");
                        lovedVedioRB.setText(number + "");
                        lovedVedioRB4Top.setText(number + "");
                    } else {
                        lovedVedioRB.setText("");
                        lovedVedioRB4Top.setText("");
                    }
                } catch (JSONException e) {
                    lovedVedioRB.setText("");
                    lovedVedioRB4Top.setText("");
                }
            }
        });
    }

    /**
     * Same pattern as loadLikeCount for the own-posts count; requested for every profile, not only
     * the viewer's own.
     */
    private void loadVideoCount() {
        BaseRequestParams count = new BaseRequestParams("/V1/Video/count/" + uid,
                ResultType.JsonObj);
        count.setTag(logTag);
        HttpDataProviderImpl.SINGLETON.request(count, new CommResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject json, Map<String, Object> headers) {
                super.onSuccess(statusCode, json, headers);
                if (isFinishing())
                    return;
                try {
                    if (json.getString("number") != null) {
                        String number = json.getString("number");
                        myVedioRB.setText(number + "");
                        myVedioRB4Top.setText(number + "");
                    } else {
                        myVedioRB.setText("");
                        myVedioRB4Top.setText("");
                    }
                } catch (JSONException e) {
                    myVedioRB.setText("");
                    myVedioRB4Top.setText("");
                }

            }
        });
    }

    /**
     * Count of anonymous posts, requested only for the viewer's own page by loadAllData and the
     * video-list event.
     */
    private void loadAnonymousCount() {
        BaseRequestParams count = new BaseRequestParams("/V1/Video/anonymous_count/" + uid,
                ResultType.JsonObj, logTag);
        HttpDataProviderImpl.SINGLETON.request(count, new CommResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject json, Map<String, Object> headers) {
                super.onSuccess(statusCode, json, headers);
                if (isFinishing())
                    return;
                try {
                    if (json.getString("number") != null) {
                        String number = json.getString("number");
                        hideNameVedioRB.setText(number + "");
                        hideNameVedioRB4Top.setText(number + "");
                    } else {
                        hideNameVedioRB.setText("");
                        hideNameVedioRB4Top.setText("");
                    }
                } catch (JSONException e) {
                    hideNameVedioRB.setText("");
                    hideNameVedioRB4Top.setText("");
                }
            }
        });
    }

    /**
     * isLoading and loadingTabId together allow one request per tab; a new request for another tab
     * takes over loadingTabId.
     */
    boolean isLoading;
    //正在加载的tab
    int loadingTabId;

    /**
     * A repeat request for the tab already loading is dropped; a request for a different tab goes
     * ahead. tabId is captured so the callback can tell the user switched tabs. Example: liked is
     * loading, the user picks own posts and its load starts, so loadingTabId becomes own posts.
     * When the liked reply arrives, endLoad leaves isLoading set for the newer load, restores
     * likePage and discards the reply.
     */
    private void loadVideos(final boolean loadMore) {
        if (isLoading && loadingTabId == currentTabId)
            return;
        isLoading = true;
        final int tabId = loadingTabId = currentTabId;
        BaseRequestParams param = new BaseRequestParams(buildVideoUrl(loadMore),
                ResultType.JsonArr, logTag);
        HttpDataProviderImpl.SINGLETON.request(param, new CommResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONArray json, Map<String, Object> headers) {
                // endLoad runs before loadCount++, so a discarded stale reply is not counted.
                if (isFinishing() || endLoad(tabId, loadMore))
                    return;
                loadCount++;
                List<MainVedioListItem> infos = parseVideoList(json.toString().replace("\\\\\"", "\""));
                // Placeholders go into infos before showVideos, so the adapter and the tab's list
                // receive identical items.
                getCurrentFilter().insertPlaceholders(infos, loadMore);
                try {
                    // A failure while showing or recording has-more is logged; the state view and
                    // refresh are still finished below.
                    showVideos(infos, loadMore);
                    updateHasMore(infos, loadMore);
                } catch (Exception e) {
                    LogUtil.error(logTag, e);
                }
                stateView.setState(StateView.State.done);
                refreshLayout.finishRefresh(true);
            }

            @Override
            public void onFailure(String responseString, int statusCode) {
                super.onFailure(responseString, statusCode);
                if (isFinishing() || endLoad(tabId, loadMore))
                    return;
                onLoadFailed(loadMore);
                stateView.setState(StateView.State.done);
                refreshLayout.finishRefresh(true);
            }
        });
    }

    /**
     * 一次加载结束；期间已切换到别的tab时返回true：结果不属于当前列表，丢弃并还原这次加载改动的状态
     */
    private boolean endLoad(int tabId, boolean loadMore) {
        // isLoading is cleared only if no newer load for another tab has replaced this one.
        if (tabId == loadingTabId)
            isLoading = false;
        if (tabId == currentTabId)
            return false;
        // buildVideoUrl advanced likePage for the discarded liked request, so the saved value is
        // restored.
        if (tabId == R.id.lovedVedioRB)
            likePage = prevLikePage;
        if (loadMore)
            setLoadMoreVisibility(View.GONE);
        stateView.setState(StateView.State.done);
        return true;
    }

    //下拉刷新
    OnRefreshLoadmoreListener refreshListener = new OnRefreshLoadmoreListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout2) {
            // A pull-to-refresh reloads the header counts, the follow state and the first page of
            // the current tab; finishRefresh is called from the loadVideos callbacks.
            loadAllData();
        }

        // Left empty because load-more is switched off in initViews.
        @Override
        public void onLoadmore(RefreshLayout refreshLayout2) {
        }
    };

    /**
     * Holds the id of a button in vedioRG; clicks on the title-area copies are mapped onto these
     * ids.
     */
    int currentTabId = R.id.myVedioRB;
    //喜欢列表按页数分页，需要单独记录页数
    int likePage = 1;
    /**
     * Value of likePage before the last request, so a failed or discarded liked load can roll
     * back.
     */
    int prevLikePage = 1;

    /**
     * Builds the request for the current tab and has side effects on likePage, so it must be
     * called once per request. Own posts and anonymous posts page by the create_time of the last
     * shown item, with null on a first load. Liked posts page by number: with likePage at 3, a
     * load-more saves 3 into prevLikePage and requests page 4, and a refresh requests page 1. A
     * tab id matching none of the branches yields an empty string.
     */
    private String buildVideoUrl(boolean loadMore) {
        String url = "";
        String time = null;
        if (currentTabId == R.id.myVedioRB) {
            if (loadMore) {
                // Read from the adapter, which holds the current tab's items, so the adapter must
                // not be empty when paging.
                final MainVedioListItem item = getLastItem();
                time = item.getCreate_time() + "";
            }
            url = HttpUtils.buildUrl("", uid, time);
        } else if (currentTabId == R.id.lovedVedioRB) {
            prevLikePage = likePage;
            if (loadMore) {
                likePage++;
            } else {
                likePage = 1;
            }
            url = HttpUtils.buildUrl("/V1/Post/like", new String[]{likePage + ""});
        } else if (currentTabId == R.id.hideNameVedioRB) {
            if (loadMore) {
                final MainVedioListItem item = getLastItem();
                time = item.getCreate_time() + "";
            }
            url = HttpUtils.buildUrl("/V1/Post/self_anonymous", new String[]{time});
        }
        return url;
    }

    /**
     * 当有广告的情况下，获取最后一条数据不在是list内最后一个数据项
     */
    private MainVedioListItem getLastItem() {
        // Needs at least one item, or two when the last one has show_mode 11, since that one is
        // skipped and the item before it is used.
        MainVedioListItem lastItem = (MainVedioListItem) feedAdapter.getItem(feedAdapter.getItemCount() - 1);
        // 当最后一个下标为自定义广时，返回倒数第二条数据作为最后一条数据
        if (lastItem.getShow_mode() == 11) {
            return (MainVedioListItem) feedAdapter.getItem(feedAdapter.getItemCount() - 2);
        }
        return lastItem;
    }

    /**
     * Returns null when the JSON does not match, after logging and a toast; callers treat null
     * like an empty page.
     */
    @Nullable
    private List<MainVedioListItem> parseVideoList(String result) {
        List<MainVedioListItem> list = null;
        try {
            // A TypeToken supplies the full generic list type, which a plain class literal cannot
            // carry.
            list = GsonUtil.createGson().fromJson(result, new TypeToken<List<MainVedioListItem>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            LogUtil.error(logTag, e);
            ToastUtil.show("");
        }
        return list;
    }

    /**
     * A non-empty page is appended to both the adapter and the tab's list on load-more, or
     * replaces both on a first load. An empty first page clears both and shows the empty view, and
     * an empty load-more leaves the list as it is.
     */
    private void showVideos(List<MainVedioListItem> infos, boolean loadMore) {
        List<MainVedioListItem> currentList = getCurrentList();
        if (infos != null && infos.size() > 0) {
            showListView();
            if (loadMore) {
                feedAdapter.addAll(infos);
                currentList.addAll(infos);
                // Requests a new measure pass after appending, since the list lives inside the
                // NestedScrollView.
                recylerView.requestLayout();
            } else {
                currentList.clear();
                currentList.addAll(infos);
                feedAdapter.replaceAll(infos);
            }
        } else {
            if (!loadMore) {
                feedAdapter.clear();
                currentList.clear();
                showEmptyView(false);
            }
        }
    }


    /**
     * Any non-empty page keeps paging allowed; only an empty page stops it. The load-more spinner
     * is hidden first.
     */
    private void updateHasMore(List list, boolean loadMore) {
        if (loadMore) {
            setLoadMoreVisibility(View.GONE);
        }
        List<MainVedioListItem> currentList = getCurrentList();
        if (list != null && list.size() > 0) {
            this.hasMoreMap.put(currentList, true);
        } else {
            this.hasMoreMap.put(currentList, false);
        }
    }

    /**
     * Rolls the liked page back, hides the spinner, and shows the error form of the empty view
     * only when a first load fails with nothing already listed.
     */
    private void onLoadFailed(boolean loadMore2) {
        if (currentTabId == R.id.lovedVedioRB)
            likePage = prevLikePage;
        setLoadMoreVisibility(View.GONE);
        if (!loadMore2 && isCurrentListEmpty()) {
            showEmptyView(true);
        }
    }

    /**
     * A null list, as on another user's liked or anonymous tab, counts as empty.
     */
    private boolean isCurrentListEmpty() {
        List<MainVedioListItem> currentList = getCurrentList();
        return currentList == null || currentList.size() <= 0;
    }


    private void setLoadMoreVisibility(int visibility) {
        if (loadMoreProgressIMG != null) {
            if (visibility == View.VISIBLE) {
                loadMoreDrawable.start();
            } else {
                loadMoreDrawable.stop();
            }
            loadMoreProgressIMG.setVisibility(visibility);
        }
    }

    /**
     * On first display it hides the list and sizes the empty layout from its window y down to the
     * screen bottom; for example, a screen height of 1920 and a top at 900 give a height of 1020.
     * If it is already showing, only the text is updated.
     */
    private void showEmptyView(boolean error) {
        if (noDataLay == null || noDataLay.getVisibility() != View.VISIBLE) {
            if (recylerView != null) {
                recylerView.setVisibility(View.GONE);
            }
            noDataLay.setVisibility(View.VISIBLE);
            setEmptyText(error);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) noDataLay.getLayoutParams();
            int[] location = new int[2];
            noDataLay.getLocationInWindow(location);
            params.height = TapaiApplication.getInstance().getScreenHeight() - location[1];
        } else {
            setEmptyText(error);
        }
    }

    private void setEmptyText(boolean error) {
        noDataTipTV.setText(error ? "" : "");
    }


    /**
     * 上部tab切换事件监听器
     */
    OnClickListenerWrapper tabClickListener = new OnClickListenerWrapper() {
        @Override
        protected void onSingleClick(View v) {
            // Each button and its title-area copy map to the same vedioRG id, and the twin is
            // checked so both groups show the same tab.
            int viewId = v.getId();
            returnTopHelper.hideReturnTopBar();
            // The own-posts buttons keep this default id; an unmatched view sets it to 0 below.
            int clickTabId = R.id.myVedioRB;
            List<MainVedioListItem> infos;
            switch (viewId) {
                case R.id.hideNameVedioRB:
                    infos = anonymousVideos;
                    feedAdapter.setTabName("");
                    hideNameVedioRB4Top.setChecked(true);
                    clickTabId = R.id.hideNameVedioRB;
                    break;
                case R.id.hideNameVedioRB4Top:
                    infos = anonymousVideos;
                    feedAdapter.setTabName("");
                    hideNameVedioRB.setChecked(true);
                    clickTabId = R.id.hideNameVedioRB;
                    break;
                case R.id.lovedVedioRB:
                    infos = likedVideos;
                    feedAdapter.setTabName("");
                    lovedVedioRB4Top.setChecked(true);
                    clickTabId = R.id.lovedVedioRB;
                    break;
                case R.id.lovedVedioRB4Top:
                    infos = likedVideos;
                    feedAdapter.setTabName("");
                    lovedVedioRB.setChecked(true);
                    clickTabId = R.id.lovedVedioRB;
                    break;
                case R.id.myVedioRB:
                    infos = myVideos;
                    feedAdapter.setTabName("");
                    myVedioRB4Top.setChecked(true);
                    break;
                case R.id.myVedioRB4Top:
                    infos = myVideos;
                    feedAdapter.setTabName("");
                    myVedioRB.setChecked(true);
                    break;
                default:
                    infos = myVideos;
                    clickTabId = 0;
                    break;
            }
            // Clicking the tab that is already selected does nothing, so it does not reload.
            if (clickTabId == currentTabId)
                return;
            currentTabId = clickTabId;
            // A tab that already has items is shown from its cached list without a request; an
            // empty or null list triggers a first-page load.
            if (infos != null && infos.size() > 0) {
                showListView();
                feedAdapter.replaceAll(infos);
            } else {
                loadVideos(false);
            }
        }
    };
    /**
     * Both lists are created in initRecycler only on the viewer's own page.
     */
    private List<MainVedioListItem> anonymousVideos;
    private List<MainVedioListItem> likedVideos;

    /**
     * Shared by follow and unfollow. Which one happened is judged from followStatus when the reply
     * arrives: a former "1" or "2" becomes "0", and a follow takes the status from the response.
     * FollowChangeEvent(1) is posted either way.
     */
    CommResponseHandler followHandler = new CommResponseHandler() {
        @Override
        public void onSuccess(int statusCode, JSONObject json, Map<String, Object> headers) {
            if (isFinishing())
                return;
            super.onSuccess(statusCode, json, headers);
            boolean isCancel = "1".equals(followStatus) || "2".equals(followStatus);
            ToastUtil.show(isCancel ? "取消关注成功" : "");
            if (isCancel) {
                //取消关注，还原状态
                updateFollowButton("0");
                followStatus = "0";
            } else {
                //关注，设置成关注
                try {
                    followStatus = json.getString("follow_status");
                    updateFollowButton(followStatus);
                } catch (JSONException e) {
                    LogUtil.error(logTag, e);
                }
            }
            EventBus.getDefault().post(new FollowChangeEvent(1));
        }
    };

    /**
     * One handler for the header clicks; the avatar and more button both open the copy dialog.
     */
    @OnClick({R.id.userHeaderIMG, R.id.editUserinfosTV, R.id.userIntroTV, R.id.followCountLay, R.id.fansCountLay, R.id.followTV, R.id.moreBtn, R.id.myAssetsTV})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.userHeaderIMG:
            case R.id.moreBtn:
                showCopyDialog();
                break;
            case R.id.editUserinfosTV:
            case R.id.userIntroTV:
                // Editing opens only on the viewer's own page, even though userIntroTV is
                // clickable on any profile.
                if (isSelf()) {
                    start2(this, UserInfoEditActivity.class);
                    UMengAnalyticsUtil.onEvent(TapaiApplication.getInstance(), "EditeDetail");
                }
                break;
            case R.id.myAssetsTV:
                start2(this, MyAssetsActivity.class);
                break;
            case R.id.followCountLay:
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getUid())) {
                    MyAttentionActivity.start(this, userInfo.getUid());
                }
                break;
            case R.id.fansCountLay:
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getUid())) {
                    // The pending notification count goes to the fans list as a string and is then
                    // cleared, so it is passed only once; the badge hides on the next
                    // bindUserInfo.
                    MyFansActivity.start(this, userInfo.getUid(), notificFollowCount > 0 ? (notificFollowCount + "") : "0");
                    notificFollowCount = 0;
                }
                break;
            case R.id.followTV:
                // Following needs a login; otherwise the login page opens.
                if (!UserDataManager.isLogin(null)) {
                    ToastUtil.show("登录以后才可以进行关注");
                    start2(UserHomeActivity.this, LoginActivity.class);
                } else {
                    toggleFollow();
                }
                break;
        }
    }

    /**
     * The dialog is built once; later opens re-check the report state through refreshReportState
     * before showing.
     */
    private void showCopyDialog() {
        if (copyDialog == null)
            copyDialog = new CopyDialog(this);
        else
            copyDialog.refreshReportState();
        copyDialog.show();
    }

    /**
     * Unfollow expects no response body, while follow expects a JSON object holding the new
     * follow_status, which followHandler reads. The Sensors operation code is 2 for unfollow and 1
     * for follow.
     */
    private void toggleFollow() {
        boolean isCancel = "1".equals(followStatus) || "2".equals(followStatus);
        String url = "";
        if (isCancel) {
            url = "/V1/Follow/unFollow";
            SensorsUtil.trackFollowOperation(uid, pageName, 2);
        } else {
            SensorsUtil.trackFollowOperation(uid, pageName, 1);
            url = "/V1/Follow";
        }
        if (TextUtils.isEmpty(url))
            return;
        PostFormRequestParams params = new PostFormRequestParams(url,
                isCancel ? ResultType.None : ResultType.JsonObj, logTag);
        params.addFormParam("uid", uid);
        HttpDataProviderImpl.SINGLETON.request(params, followHandler);
    }

    /**
     * Looked up with findViewById rather than bound fields; tapping the empty tip reloads the
     * first page of the current tab.
     */
    private void initEmptyView() {
        noDataTipTV = (TextView) findViewById(R.id.noDataTipTV);
        noDataLay = findViewById(R.id.noDataLay);
        noDataTipTV.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_icon, 0, 0);
        noDataTipTV.setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View view) {
                loadVideos(false);
            }
        });
    }


    /**
     * Runs on every scroll in the window. It compares the inline tab bar's window y with the
     * toolbar bottom: above it, the title-bar avatar and pinned tabs show and the list scrolls
     * nested; otherwise they hide and nested scrolling is off, so the outer view moves. For
     * example, with the toolbar bottom at 200 and the tab bar at 150, the pinned tabs show. It
     * also checks for paging.
     */
    ViewTreeObserver.OnScrollChangedListener scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (isFinishing())
                return;
            int[] location = new int[2];
            if (vedioRG != null) {
                vedioRG.getLocationInWindow(location);
            }
            // The change since the last callback is only logged; lastTabY is updated at the end.
            int dy = location[1] - lastTabY;
            LogUtil.debug(logTag, "onScrolled dy=" + dy);
            scrollView.getScrollY();
            checkLoadMore();
            if (location[1] < toolbarLayout.getBottom()) {
                titleBarUserHeaderLay.setVisibility(View.VISIBLE);
                vedioRG4Top.setVisibility(View.VISIBLE);
                recylerView.setNestedScrollingEnabled(true);
            } else {
                titleBarUserHeaderLay.setVisibility(View.GONE);
                vedioRG4Top.setVisibility(View.GONE);
                recylerView.setNestedScrollingEnabled(false);
            }
            lastTabY = location[1];
        }
    };


    /**
     * Added to the decor view's observer and removed again in finish.
     */
    private void registerScrollListener() {
        getWindow().getDecorView().getViewTreeObserver().
                addOnScrollChangedListener(scrollChangedListener);
    }


    int lastTabY;

    long lastLoadMoreTime;

    /**
     * Requests the next page when the list is scrolled to the bottom, at most once per 500 ms. For
     * example, a check 300 ms after the last one is ignored and one 600 ms after goes ahead. The
     * timestamp is refreshed even when nothing loads, and a tab with no has-more entry yet, or
     * with false, does not load.
     */
    private void checkLoadMore() {
        if (ViewUtils.isScrolledToBottom(recylerView)) {
            // 加载更多的间隔为0.5s
            if (System.currentTimeMillis() - lastLoadMoreTime > 500) {
                lastLoadMoreTime = System.currentTimeMillis();
                try {
                    List<MainVedioListItem> currentList = getCurrentList();
                    Boolean hasMore = this.hasMoreMap.get(currentList);
                    if (hasMore != null && hasMore) {
                        setLoadMoreVisibility(View.VISIBLE);
                        loadVideos(true);
                    }
                } catch (Exception e) {
                    LogUtil.error(logTag, e);
                }
            }
        }
    }

    /**
     * Profile edits posted elsewhere trigger a reload when needRefresh is set; this path passes
     * the activity to UserHelper.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserInfoChangedEvent event) {
        if (event.needRefresh)
            loadUserInfo(UserHomeActivity.this);
    }

    /**
     * Type 1 removes one post by vod_id, using a probe item with only vod_id set, from both the
     * adapter and the current list; any other type reloads the first page. The counts are
     * refreshed either way, and the liked and anonymous counts only on the viewer's own page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VideoListUpadteEvent event) {
        if (event.type == 1) {
            //删除单个视频
            MainVedioListItem item = new MainVedioListItem();
            item.setVod_id(event.vodId);
            feedAdapter.removeItem(item);
            // the tab's list loses it too; hasMoreMap is keyed by that list, so its entry moves with it
            Boolean hasMore = hasMoreMap.get(getCurrentList());
            getCurrentList().remove(item);
            hasMoreMap.put(getCurrentList(), hasMore);
        } else {
            loadVideos(false);
        }
        loadVideoCount();
        if (isSelf()) {
            loadAnonymousCount();
            loadLikeCount();
        }
    }

    /**
     * Unregisters and removes the scroll listener as soon as the page starts closing, so no events
     * or scroll callbacks reach it; onDestroy repeats the unregister behind the same isRegistered
     * guard.
     */
    @Override
    public void finish() {
        super.finish();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (feedAdapter != null)
            feedAdapter.unregisterEventBus();
        getWindow().getDecorView().getViewTreeObserver().
                removeOnScrollChangedListener(scrollChangedListener);
    }


    /**
     * The dialog is dismissed if it is still showing and Glide's memory cache is cleared.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (feedAdapter != null)
            feedAdapter.unregisterEventBus();
        if (copyDialog != null && copyDialog.isShowing()) {
            copyDialog.dismiss();
        }

        Glide.get(this).clearMemory();

        System.gc();

        // Reports and pops the top Sensors page entry pushed in initViews, only when the page came
        // from a notification and the stack is non-empty.
        if (isNotificData && SensorsUtil.pageStack.size() >= 1) {
            SensorsUtil.trackPageViewObject(SensorsUtil.pageStack.get(SensorsUtil.pageStack.size() - 1), null);
            SensorsUtil.removePage(SensorsUtil.pageStack.get(SensorsUtil.pageStack.size() - 1));
        }

    }

    /**
     * Retrying from the state view reloads everything, just like a pull-to-refresh.
     */
    @Override
    public void onRetry() {
        loadAllData();
    }


    /**
     * Reads the outer uid and isSelf; report type "3" is the value the report callback compares
     * against before tracking a user report.
     */
    class CopyDialog extends BottomBaseDialog<CopyDialog> {
        @BindView(R.id.userIdTV)
        TextView userIdTV;
        @BindView(R.id.informLay)
        LinearLayout informLay;
        @BindView(R.id.informImage)
        ImageView informImage;
        @BindView(R.id.informTV)
        TextView informTV;

        public CopyDialog(Context context) {
            super(context);

        }

        @Override
        public View onCreateView() {
            View inflate = View.inflate(mContext, R.layout.dialoglay_userhome_copy, null);
            // The ButterKnife fields are bound to the inflated dialog view, not to the activity.
            ButterKnife.bind(this, inflate);
            return inflate;
        }

        @Override
        public void setUiBeforShow() {
            // The report row is hidden on the viewer's own page; for other users the report state
            // is checked before showing.
            informLay.setVisibility((isSelf() ? View.GONE : View.VISIBLE));
            if (userIdTV != null)
                userIdTV.setText(uid + "");
            if (!isSelf())
                checkReport("3", uid);
        }

        public void refreshReportState() {
            if (!isSelf())
                checkReport("3", uid);
        }

        /**
         * Each branch ends by dismissing the dialog, except when the user's status is "2": a tip
         * dialog then shows the server message and the method returns with this dialog still open.
         */
        @OnClick({R.id.copyTV, R.id.informLay})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.copyTV:
                    ToastUtil.show("");
                    // Copies the displayed text, which setUiBeforShow filled with the uid.
                    ClipboardUtil.copyToClipboard(getBaseContext(), userIdTV.getText().toString());
                    break;
                case R.id.informLay:
                    if (!UserDataManager.isLogin(null)) {
                        ToastUtil.show("登录以后才能进行举报");
                        start2(UserHomeActivity.this, LoginActivity.class);
                    } else {
                        if (PollGetNewMsgUtil.getInstance().getUserStatus() != null && "2".equals(PollGetNewMsgUtil.getInstance().getUserStatus().getStatus())) {
                            DialogUtil.showTipDialog(UserHomeActivity.this, "", PollGetNewMsgUtil.getInstance().getUserStatus().getMsg(), "确定");
                            return;
                        } else {
                            InformDialog informDialog = new InformDialog(UserHomeActivity.this,
                                    "3", uid, isSelf());
                            informDialog.show();
                            informDialog.setCallback(new InformDialog.DialogCallback() {
                                @Override
                                public void onReportTypeSelected(String reportId, String reportType) {
                                    if ("3".equals(reportType) && userInfo != null)
                                        SensorsUtil.trackReportUser(userInfo.getUid(), userInfo.getName(), "");
                                }

                                @Override
                                public void onReportFinished() {

                                }
                            });
                        }
                    }
                    break;
            }
            dismiss();
        }

        /**
         * Posts the type and id to the check endpoint; result "1" enables the report row and any
         * other value disables it and shows that a report is in progress. A malformed reply leaves
         * the row unchanged.
         */
        private void checkReport(String type, String mixed_id) {
            PostFormRequestParams params = new PostFormRequestParams("/V1/Report/check", ResultType.JsonObj);
            params.addFormParam("type", type);
            params.addFormParam("mixed_id", mixed_id);
            HttpDataProviderImpl.SINGLETON.request(params, new CommResponseHandler() {
                @Override
                public void onSuccess(int statusCode, JSONObject json, Map<String, Object> headers) {
                    super.onSuccess(statusCode, json, headers);
                    try {
                        boolean result = "1".equals(json.getString("result"));
                        updateReportState(result);
                    } catch (JSONException e) {

                    }
                }
            });
        }

        /**
         * The fields are null-checked through informTV because the check's reply can arrive before
         * the dialog view is inflated.
         */
        private void updateReportState(boolean isInform) {
            if (isInform) {
                if (informTV != null) {
                    informTV.setText("");
                    informTV.setTextColor(informTV.getResources().getColor(R.color.col484848));
                    informLay.setEnabled(true);
                    informImage.setVisibility(View.GONE);
                }
            } else {
                if (informTV != null) {
                    informLay.setEnabled(false);
                    informImage.setVisibility(View.VISIBLE);
                    informTV.setTextColor(informTV.getResources().getColor(R.color.colff4444));
                    informTV.setText("已被举报，举报处理中...");
                }
            }

        }

        @Override
        public void dismiss() {
            // Skips dismissal while the activity is finishing and logs failures from the window
            // manager; the cast holds because the dialog is built with this activity.
            if (mContext != null && ((Activity) mContext).isFinishing())
                return;
            try {
                super.dismiss();
            } catch (Exception e) {
                LogUtil.error("FlaycoDilaog", e);
            }
        }

        @Override
        public void superDismiss() {
            // Same guard as dismiss, applied to the library's superDismiss path.
            if (mContext != null && ((Activity) mContext).isFinishing())
                return;
            try {
                super.superDismiss();
            } catch (Exception e) {
                LogUtil.error("FlaycoDilaog", e);
            }
        }

        @Override
        public void show() {
            // Showing is skipped on a finishing activity, and exceptions from adding the window
            // are logged instead of thrown.
            if (mContext != null && ((Activity) mContext).isFinishing())
                return;
            try {
                super.show();
            } catch (Exception e) {
                LogUtil.error("FlaycoDilaog", e);
            }
        }
    }


    /**
     * Layout inflated by BaseActivity, which holds every view bound above.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_userhome;
    }

}
