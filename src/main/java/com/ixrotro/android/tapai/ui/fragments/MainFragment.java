/*
 * Hosts the home screen: a tab strip over a pager whose pages are built from the square list
 * handed to showTabs, plus a publish menu, a notice badge, an avatar button and a sliding
 * broadcast banner. addTabItem picks each page's class from its square id. The shared videoTypes
 * list, currentPosition and the static MainTabManager and FaceHelper fields carry the selected
 * square between the page listener, publish actions, tracking and event handlers. EventBus events,
 * registered in initViews, rebuild the tabs on login and logout, jump to a square, toggle the
 * publish menu, update the badge and show broadcasts.
 */
package com.ixrotro.android.tapai.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.flyco.dialog.widget.NormalDialog;
import com.ixrotro.android.tapai.MainPageController;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.HttpConfigs;
import com.ixrotro.android.tapai.data.http.model.response.CircleInfo;
import com.ixrotro.android.tapai.data.http.model.response.GlodPrize;
import com.ixrotro.android.tapai.data.http.model.response.JumpParams;
import com.ixrotro.android.tapai.data.http.model.response.MainVedioType;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.eventbus.LoginEvent;
import com.ixrotro.android.tapai.modules.eventbus.LogoutEvent;
import com.ixrotro.android.tapai.modules.eventbus.MainTabManager;
import com.ixrotro.android.tapai.modules.eventbus.PublishMenuEvent;
import com.ixrotro.android.tapai.modules.eventbus.UserInfoChangedEvent;
import com.ixrotro.android.tapai.modules.eventbus.VideoListUpadteEvent;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.modules.message.PollGetNewMsgUtil;
import com.ixrotro.android.tapai.presenter.base.BasePresenter;
import com.ixrotro.android.tapai.presenter.main.MainContract;
import com.ixrotro.android.tapai.presenter.main.MainPresenter;
import com.ixrotro.android.tapai.presenter.publish.PublishPresenter;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.ui.activity.AlbumGalleryActivity;
import com.ixrotro.android.tapai.ui.activity.ImgtxtPostVoiceRecordActivity;
import com.ixrotro.android.tapai.ui.activity.LoginActivity;
import com.ixrotro.android.tapai.ui.activity.MainActivity;
import com.ixrotro.android.tapai.ui.activity.MenGenderWarningActivity;
import com.ixrotro.android.tapai.ui.activity.VideoRecordActivity;
import com.ixrotro.android.tapai.ui.activity.VotePostPublishActivity;
import com.ixrotro.android.tapai.ui.activity.WebViewActivity;
import com.ixrotro.android.tapai.ui.adapter.SimpleSmartTabAdapter;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.ui.base.BasePresenterFragment;
import com.ixrotro.android.tapai.ui.custom.views.FaceHelper;
import com.ixrotro.android.tapai.ui.custom.views.StateView;
import com.ixrotro.android.tapai.ui.custom.webview.JSNativeInterface;
import com.ixrotro.android.tapai.ui.custom.widget.PublishMenu;
import com.ixrotro.android.tapai.ui.dialoglayout.publish.PublishListLayout;
import com.ixrotro.android.tapai.utils.ActivityManager;
import com.ixrotro.android.tapai.utils.AppHandler;
import com.ixrotro.android.tapai.utils.CollectionUtils;
import com.ixrotro.android.tapai.utils.DialogUtil;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.OnClickListenerWrapper;
import com.ixrotro.android.tapai.utils.DeviceUtil;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.android.tapai.utils.gson.GsonUtil;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页fragment
 * 包括{@link MainVideoListFragment}和{@link MainCircleTabFragment}
 */
public class MainFragment extends BasePresenterFragment implements MainContract.View, StateView.OnRetryListener,
        PublishMenu.PathListener {


    @BindView(R.id.smartTabs)
    SmartTabLayout smartTabs;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.topTipLay)
    LinearLayout topTipLay;
    @BindView(R.id.topTipImg)
    CircleImageView topTipImg;
    @BindView(R.id.topTipName)
    TextView topTipName;
    @BindView(R.id.topTipInfo)
    TextView topTipInfo;
    @BindView(R.id.adTipInfo)
    TextView adTipInfo;
    @BindView(R.id.goldBrocastTipLay)
    ViewGroup goldBrocastTipLay;
    @BindView(R.id.adBrocastTipLay)
    ViewGroup adBrocastTipLay;

    @BindView(R.id.mPublishMenu)
    PublishMenu mPublishMenu;
    @BindView(R.id.publishListLayout)
    PublishListLayout publishListLayout;

    @BindView(R.id.stateView)
    StateView stateView;
    @BindView(R.id.customBackBtn)
    ImageView customBackBtn;
    /**
     * Squares shown as tabs, in the order the pages are built; null until showTabs runs. It is the
     * same list object the page listener in showTabs captured, so the login and logout handlers'
     * insertions and removals at the head are seen there too.
     */
    private List<MainVedioType> videoTypes;

    private PublishPresenter publishPresenter;
    /**
     * Replaced on every tab build; callers null-check what its getPage returns before using a
     * page.
     */
    private FragmentStatePagerItemAdapter pagerAdapter;
    /**
     * Index of the selected page, set at the end of onPageSelected and in updateCurrentTab;
     * publish, tracking and broadcast code use it to index videoTypes.
     */
    private int currentPosition;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    @BindView(R.id.tipPointV)
    TextView tipPointV;
    @BindView(R.id.statusBar)
    View statusBar;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public MainFragment() {
    }

    @Override
    public BasePresenter createPresenter() {
        return createMainPresenter();
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return View.inflate(getContext(), R.layout.fragm_main, null);
    }

    /**
     * The fragment casts presenter to MainPresenter in several places, and this factory is what
     * supplies it.
     */
    public MainPresenter createMainPresenter() {
        return new MainPresenter();
    }

    @Override
    public void onDestroy() {
        // The publish presenter is created in initViews, so it is null if the views were never set
        // up.
        super.onDestroy();
        if (publishPresenter != null) {
            publishPresenter.detachView();
        }

        // Pairs with the registration in initViews; without it, events would keep reaching a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initViews() {
        // EventBus throws if the same subscriber registers twice, so this check lets initViews run
        // again on a recreated view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // On Jelly Bean and later the spacer view is sized to the status bar height; older
        // versions hide it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            int statusbarHeight = DeviceUtil.getStatusBarHeight((Context) getActivity());
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusBar.getLayoutParams();
            params.height = statusbarHeight;
            statusBar.setLayoutParams(params);
        } else {
            statusBar.setVisibility(View.GONE);
        }

        stateView.setOnRetryListener(this);
        MainActivity.getInstance().setToolbar(null);
        smartTabs.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);

        // Keeps one page on each side of the current one alive in the pager.
        viewPager.setOffscreenPageLimit(1);        //设置view缓存的页数

        ((MainPresenter) presenter).loadSquareTypes();

        // Pushes this page onto the tracking page stack and starts the pageView timer;
        // trackPageView reports and pops the top entry on each tab switch.
        SensorsUtil.addPage("\u9996\u9875\u53d1\u73b0");

        SensorsDataAPI.sharedInstance().trackTimerBegin("pageView");
        // A second presenter feeds the publish list layout, separate from the main presenter, and
        // is detached in onDestroy.
        publishPresenter = new PublishPresenter();
        publishPresenter.attachView(publishListLayout);
        publishPresenter.loadData();

        // The loading state stays until showTabs sets it to done, or until an error or empty state
        // replaces it.
        showLoading();

        // checkCreationStatus runs for guests and for logged-in users that have a face uid; other
        // logged-in users skip it.
        userInfo = UserDataManager.getUserInfo2();
        if (!UserDataManager.isLogin(userInfo) || UserDataManager.hasFaceUid(userInfo)) {
            ((MainPresenter) presenter).checkCreationStatus();
        }
        ((MainPresenter) presenter).requestInitData();

        // This fragment receives the menu's item, center and open/close callbacks below.
        mPublishMenu.setPathListener(this);
    }

    private UserInfo userInfo;

    /**
     * Loads the stored user's header image cropped to a circle, and shows the not-logged-in
     * drawable while it loads and on error.
     */
    private void loadHeaderAvatar() {
        Glide.with(this).load(UserDataManager.getUserHeader2(UserDataManager.getUserInfo2())).apply(RequestOptions.bitmapTransform(new CircleCrop()).dontAnimate()).placeholder(R.drawable.header_def_nologin).error(R.drawable.header_def_nologin).into(customBackBtn);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked again on each resume, so the avatar button matches the current login state after
        // returning from other screens.
        if (UserDataManager.isLogin(null)) {
            loadHeaderAvatar();
        } else {
            Glide.with(this).load(R.drawable.header_def_nologin).apply(new RequestOptions().dontAnimate()).into(customBackBtn);
        }
    }

    /**
     * Loading, error and empty states all go through the shared StateView, whose retry action
     * calls onRetry.
     */
    @Override
    public void showLoading() {
        stateView.setState(StateView.State.loading);
    }

    @Override
    public void showNetworkError() {
        stateView.setStateWithTip(StateView.State.error, "\u60a8\u7684\u7f51\u7edc\u5f02\u5e38  \u8bf7\u5237\u65b0\u91cd\u8bd5");
    }

    @Override
    public void showEmpty() {
        stateView.setStateWithTip(StateView.State.empty, "\u6ca1\u6709\u6570\u636e");
    }

    /**
     * 显示首页分类tab
     *
     * @param types
     */
    @Override
    public void showTabs(List<MainVedioType> types) {
        // Stores the same list object rather than a copy, so later edits to videoTypes also change
        // the list that the page listener below reads.
        videoTypes = types;
        if (smartTabs != null) {
            this.smartTabs.setVisibility(View.VISIBLE);
        }
        if (viewPager != null) {
            this.viewPager.setVisibility(View.VISIBLE);
        }

        stateView.setState(StateView.State.done);

        if (this.smartTabs != null) {
            //还有可能为null
            this.smartTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Records the selected square in MainTabManager. It hides the publish menu on
                    // the square with id 13 and on the -888 tab, and shows it everywhere else.
                    if (types != null && types.size() > 0) {
                        MainTabManager.setSquareId(types.get(position).getSquare_id());
                        MainTabManager.setSquareName(types.get(position).getSquare_name());
                        if (types.get(position).getSquare_id().equals("13") || types.get(position).getSquare_id().equals("-888")) {
                            mPublishMenu.setVisibility(View.INVISIBLE);
                        } else {
                            mPublishMenu.setVisibility(View.VISIBLE);
                        }
                    }
                    // currentPosition still holds the previous page at this point, so it names the
                    // tab to shrink; it is given the new position further down.
                    updateTabTextSize(MainFragment.this.currentPosition, position);
                    Fragment adapterFragment = null;
                    if (null != pagerAdapter) {
                        adapterFragment = pagerAdapter.getPage(position);
                    }
                    if (null != adapterFragment) {
                        // When the new page is a circle tab, the previously selected page, if it
                        // is also a circle tab, gets onCoverClick with the new position. The new
                        // page then receives the current theme id as its search key before
                        // onPageShown.
                        if (adapterFragment instanceof MainCircleTabFragment) {

                            Fragment s = pagerAdapter.getPage(MainFragment.this.currentPosition);
                            if (s instanceof MainCircleTabFragment) {
                                ((MainCircleTabFragment) s).onCoverClick(position);

                            }
                            MainCircleTabFragment f = (MainCircleTabFragment) adapterFragment;
                            f.updateSearchKey(FaceHelper.currentThemeId);
                            f.onPageShown(position);
                        }
                    }

                    // trackPageView reads types at currentPosition, so this assignment must come
                    // first; for example, switching to page 2 tracks the name from types.get(2).
                    MainFragment.this.currentPosition = position;

                    trackPageView(types);
                    MainTabManager.setTabSwitched(true);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

        // Tab 0 starts at 18sp and the others at 16sp; after the first switch, updateTabTextSize
        // uses 16sp for the old tab and 20sp for the new one.
        smartTabs.setCustomTabView(new SimpleSmartTabAdapter(getActivity(), R.layout.item_tablay_tab_main, R.id.tabTV) {
            @Override
            protected void onTabBound(View tabView, TextView tv, int tabIndex, PagerAdapter viewPager) {
                super.onTabBound(tabView, tv, tabIndex, viewPager);
                if (tabIndex == 0) {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                } else {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
            }
        });

        FragmentPagerItems.Creator creator = FragmentPagerItems.with(getActivity());
        // With a null or empty list no adapter is built and the pager stays empty.
        if (types != null && types.size() > 0) {
            for (int i = 0; i < types.size(); i++) {
                MainVedioType vedioType = types.get(i);
                //暂时在这里构造圈子的对象,只是为了在页面跳转的时候.神策埋点上报圈子ID(埋点需要)
                CircleInfo d = new CircleInfo();
                d.setCir_id(vedioType.getSquare_id());
                d.setCir_name(vedioType.getSquare_name());
                addTabItem(creator, vedioType.getSquare_name(), d);
            }
            pagerAdapter = new FragmentStatePagerItemAdapter(getChildFragmentManager(), creator.create());
            viewPager.setAdapter(pagerAdapter);
            smartTabs.setViewPager(viewPager);
            // Logged-in users start on index 1 rather than index 0.
            if (UserDataManager.isLogin(null)) {
                viewPager.setCurrentItem(1);
            }
        }
    }

    /**
     * Reports and pops the top entry of the tracking page stack, then pushes a name built from the
     * square at currentPosition and restarts the pageView timer.
     */
    private void trackPageView(List<MainVedioType> types) {
        if (SensorsUtil.pageStack.size() >= 1) {
            SensorsUtil.trackPageView(SensorsUtil.pageStack.get(SensorsUtil.pageStack.size() - 1), null);
            SensorsUtil.removePage(SensorsUtil.pageStack.get(SensorsUtil.pageStack.size() - 1));
        }

        SensorsUtil.addPage("\u9996\u9875" + types.get(currentPosition).getSquare_name());
        SensorsDataAPI.sharedInstance().trackTimerBegin("pageView");
    }

    /**
     * 切换tab改变 tab选中 文字大小
     *
     * @param preSelect     前一个index
     * @param currentSelect 当前选中的Index
     */
    private void updateTabTextSize(int preSelect, int currentSelect) {
        //上一个选中项改变文字
        View perView = smartTabs.getTabAt(preSelect);
        // Returns early when a tab view is missing; if the previous tab is missing, the new tab is
        // not enlarged either.
        if (perView == null) return;
        TextView tv = (TextView) perView.findViewById(R.id.tabTV);
        if (tv != null) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }

        //当前选中的Index改变文字大小
        View currentTab = smartTabs.getTabAt(currentSelect);
        if (currentTab == null) return;
        TextView ctv = (TextView) currentTab.findViewById(R.id.tabTV);
        if (ctv != null) {
            ctv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }
    }


    /**
     * 传入cirId 用于神策数据上报
     *
     * @param creator
     * @param title
     * @param circleInfo
     */
    private void addTabItem(FragmentPagerItems.Creator creator, String title, CircleInfo circleInfo) {
        // Each page receives a map under enterpage_params that holds a CircleInfo carrying the
        // square's id and name.
        Bundle args = new Bundle();
        HashMap<String, Object> map = new HashMap<>();
        map.put("circle", circleInfo);
        args.putSerializable("enterpage_params", map);
        // Id -666 gets MainVideoListFragment. Id -888 gets MainAttentionFragment, but only for
        // logged-in users; otherwise no page is added for it. Any other id gets
        // MainCircleTabFragment. For example, a guest with ids [-888, -666, 5] gets two pages.
        if ("-666".equals(circleInfo.getCir_id())) {

            creator.add(title, MainVideoListFragment.class, args);
        } else if ("-888".equals(circleInfo.getCir_id())) {
            if (UserDataManager.isLogin(null)) {

                creator.add(title, MainAttentionFragment.class, args);
            }
        } else {

            creator.add(title, MainCircleTabFragment.class, args);
        }
    }

    @Override
    public void onRetry() {
        // Shows loading again and reloads the squares; showTabs is what clears the loading state.
        showLoading();
        ((MainPresenter) presenter).loadSquareTypes();
    }


    @OnClick({R.id.customBackBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.customBackBtn:
                MainActivity.getInstance().onAvatarClick();
                break;
        }
    }

    /**
     * @param square    分类
     * @param eventName 事件名称
     */
    private void trackSquareClick(MainVedioType square, String eventName) {
        // The -666 and -888 tabs are reported by name only; any other square also sends its id as
        // page_id.
        if ("-666".equals(square.getSquare_id()) || "-888".equals(square.getSquare_id())) {
            SensorsUtil.trackButtonClick("\u9996\u9875" + square.getSquare_name(), eventName);
        } else {
            Map attr = new HashMap<>();
            attr.put("page_id", square.getSquare_id());
            SensorsUtil.trackButtonClickWithExtras("\u9996\u9875" + square.getSquare_name(), eventName, attr);
        }
    }

    private boolean openVideoRecord(String squareId, String squareName) {
        // Opens video recording for the chosen square, with fixed values for the remaining
        // arguments.
        VideoRecordActivity.launch(getActivity(), "", "", "2", "", squareId, squareName);

        return false;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent loginEvent) {
        // On a successful login with a stored user, the avatar is refreshed and a -888 tab is
        // inserted at the head of the list. setupTabs(true) runs even when the list is null; in
        // that case it does nothing.
        if (loginEvent.success) {

            if (UserDataManager.isLogin(null)) {
                //登录成功，首页一个关注房间
                loadHeaderAvatar();
                MainVedioType mainVedioType = new MainVedioType();
                mainVedioType.setSquare_id("-888");
                mainVedioType.setSquare_name("\u5173\u6ce8");
                if (videoTypes != null) {
                    videoTypes.add(0, mainVedioType);
                }
            }
            setupTabs(true);

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserInfoChangedEvent event) {
        // Any change to the user info reloads the avatar from the stored user.
        loadHeaderAvatar();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PollGetNewMsgUtil.NoticeMsgEvent event) {
        updateNoticeBadge(event);

    }

    private void updateNoticeBadge(PollGetNewMsgUtil.NoticeMsgEvent event) {
        // Counts above 99 show as 99+, and a count of zero hides the badge; for example, 150 shows
        // 99+ and 0 makes it GONE.
        tipPointV.setText(event.getAllCount() > 99 ? "99+" : "" + event.getAllCount());
        tipPointV.setVisibility(event.getAllCount() > 0 ? View.VISIBLE : View.GONE);
    }


    /**
     * Event that asks the home screen to jump to a square tab and optionally act on a post. utm
     * feeds FaceHelper.currentThemeId, and a source of "1" forces the first tab for logged-in
     * users.
     */
    public static class SwitchSquareTabEvent {
        String squareId;
        String postId;
        /**
         * The map constructor keeps this default when the map has no utm entry; the other two
         * constructors overwrite it, even with null.
         */
        String utm = "APP00";
        String source;
        String isPostToTop;

        public SwitchSquareTabEvent(String squareId, String postId, String utm) {
            this.squareId = squareId;
            this.postId = postId;
            this.utm = utm;
        }

        public SwitchSquareTabEvent(String squareId, String postId, String utm, String source) {
            this.squareId = squareId;
            this.postId = postId;
            this.utm = utm;
            this.source = source;
        }

        /**
         * Builds the event from a loose parameter map. With a null map, or one without squareId,
         * every field stays unset except utm's default; postId, utm and isPostToTop are read only
         * when squareId is present.
         */
        public SwitchSquareTabEvent(HashMap<String, Object> params) {
            if (params == null)
                return;

            if (params.get("squareId") != null) {

                // A squareId that is not a String must be a Double, and its integer part is used;
                // for example, 12.0 becomes "12".
                if (params.get("squareId") instanceof String)
                    this.squareId = (String) params.get("squareId");
                else {
                    this.squareId = String.valueOf(((Double) params.get("squareId")).intValue());
                }
                this.postId = params.get("postId") != null ? String.valueOf(params.get("postId")) : null;
                if (params.get("utm") != null) {
                    this.utm = String.valueOf(params.get("utm"));
                }
                this.isPostToTop = params.get("isPostToTop") != null ? String.valueOf(params.get("isPostToTop")) : null;

            }
        }

        public String getSquareId() {
            return squareId;
        }

        public String getPostId() {
            return postId;
        }

        public String getUtm() {
            return utm;
        }

        public String getSource() {
            return source;
        }

        public String getIsPostToTop() {
            return isPostToTop;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SwitchSquareTabEvent event) {
        // If the square list has not arrived yet, the switch is tried once more after 500 ms;
        // without an empty squareId, switchSquareTab does nothing if the list is still empty then.
        if (videoTypes != null && videoTypes.size() >= 1) {
            switchSquareTab(event);
        } else {
            AppHandler.postDelayed(new AppHandler.RemoveCallbackRunable() {
                @Override
                public void run() {
                    super.run();

                    switchSquareTab(event);
                }

            }, 500);
        }
    }

    /**
     * 广播事件
     *
     * @param event 广播信息由这里传递
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PollGetNewMsgUtil.GoldEggsFlagEvent event) {
        // Only events that carry broadcast info bring up the banner.
        if (event.getBrocastInfo() != null) {

            showAdBrocast(event.getBrocastInfo());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PublishMenuEvent event) {
        // Lets other screens show or hide the publish menu; INVISIBLE keeps the space the menu
        // takes in the layout.
        if (event.show) {
            mPublishMenu.setVisibility(View.VISIBLE);
        } else {
            mPublishMenu.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 退出登录时，去掉"关注"tab并刷新首页tab
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LogoutEvent logoutEventEvent) {
        // Resets the badge with zero counts.
        updateNoticeBadge(new PollGetNewMsgUtil.NoticeMsgEvent(0, 0, 0));
        // If a tab with the label that the login handler gives the -888 tab is present, the first
        // entry of the list is dropped, which is where that handler inserts it. setupTabs(false)
        // then rebuilds the pages.
        for (int i = 0; videoTypes != null && i < videoTypes.size(); i++) {
            if ("\u5173\u6ce8".equals(videoTypes.get(i).getSquare_name())) {
                videoTypes.remove(0);
                break;
            }
        }
        // Replaces the avatar with the not-logged-in drawable.
        Glide.with(this).load(R.drawable.header_def_nologin).into(customBackBtn);
        setupTabs(false);
    }

    /**
     * Selects the tab for the event's square, updates the shared theme state, and tells the
     * selected page to load the post or refresh a pinned post.
     */
    private void switchSquareTab(SwitchSquareTabEvent event) {
        String squareId = event.getSquareId();
        String postId = event.getPostId();
        String utm = event.getUtm();
        String source = event.getSource();
        String isPostToTop = event.getIsPostToTop();
        // An empty square id only resets the pager: index 1 for logged-in users, index 0 for
        // guests.
        if (StringUtil.isEmpty(squareId)) {
            if (UserDataManager.isLogin(null)) {
                viewPager.setCurrentItem(1);
            } else {
                viewPager.setCurrentItem(0);
            }
            return;

        }
        LogUtil.debug(LOG_TAG, "---squareId==>squareList=" + videoTypes);

        if (videoTypes == null || videoTypes.size() < 1) return;
        if (StringUtil.isEmpty(squareId)) return;

        // When the theme id differs from utm, the saved background path and selected style id are
        // cleared along with the switch. A null current theme id is left unchanged and only
        // logged.
        if (FaceHelper.currentThemeId != null) {
            if (!FaceHelper.currentThemeId.equals(utm)) {

                FaceHelper.currentThemeId = utm;

                FaceHelper.savedBgPath = "";

                FaceHelper.selectedStyleId = "";
            }
        } else {
            LogUtil.debug(LOG_TAG, "\u6211\u4e5f\u4e0d\u77e5\u9053\u4e1a\u52a1\u662f\u4e2a\u5565  \u53cd\u6b63\u5148\u89e3\u51b3  ----  \u7adf\u7136\u4f1a\u7a7a");
        }
        MainVedioType mv = new MainVedioType();
        mv.setSquare_id(squareId);
        // indexOf compares a probe that carries only the id against each entry using MainVedioType
        // equality; no match gives -1.
        int i = videoTypes.indexOf(mv);

        // Source "1" from a logged-in user always targets the first tab.
        if ("1".equals(source) && UserDataManager.isLogin(null)) {
            i = 0;
        }

        // Negative results fall back to the first tab; for example, -1 becomes 0 and 3 stays 3.
        i = i > 0 ? i : 0;
        viewPager.setCurrentItem(i);

        // tabIndex is read back from the pager after the switch and selects the square checked
        // below.
        int tabIndex = viewPager.getCurrentItem();
        CharSequence title = pagerAdapter.getPageTitle(i);

        // If the first tab now carries the label used for the -888 tab, subscribers are told to
        // update their list through a VideoListUpadteEvent with argument 1.
        if (tabIndex == 0
                && "\u5173\u6ce8".equals(title)) {

            EventBus.getDefault().post(new VideoListUpadteEvent(1));

        }

        if (pagerAdapter != null) {
            Fragment adapterFragment = pagerAdapter.getPage(i);
            if (adapterFragment == null) {
                return;
            }
            // A circle page on the square with id 13 takes utm as its search key unless the
            // current theme id is APP00, and then loads the post. A MainVideoListFragment
            // refreshes the pinned post only when isPostToTop is "1".
            if (adapterFragment instanceof MainCircleTabFragment) {
                MainCircleTabFragment f = (MainCircleTabFragment) adapterFragment;
                if (videoTypes.get(tabIndex).getSquare_id().equals("13") && !"APP00".equals(FaceHelper.currentThemeId)) {
                    f.updateSearchKey(utm);
                }
                f.loadCircle(postId);
            } else if (adapterFragment instanceof MainVideoListFragment && "1".equals(isPostToTop)) {
                ((MainVideoListFragment) adapterFragment).refreshTopPost2(postId);
            }
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // Positions 0 to 2 publish a video, image-text or vote post into the current tab's square
        // and return early when no squares are loaded; those three cases also track the click.
        // Position 3 opens the album gallery. Each case that acts then toggles the menu.
        switch (position) {

            //视频
            case 0:
                if (CollectionUtils.isEmpty(videoTypes)) {
                    return;
                }
                onPublishTypeSelected(0, videoTypes.get(currentPosition).getSquare_id(), videoTypes.get(currentPosition).getSquare_name());
                trackSquareClick(videoTypes.get(currentPosition), "\u89c6\u9891\u5e16");
                mPublishMenu.toggle();
                break;
            //图文
            case 1:
                if (CollectionUtils.isEmpty(videoTypes)) {
                    return;
                }
                onPublishTypeSelected(1, videoTypes.get(currentPosition).getSquare_id(), videoTypes.get(currentPosition).getSquare_name());
                trackSquareClick(videoTypes.get(currentPosition), "\u56fe\u6587\u8d34");
                mPublishMenu.toggle();
                break;
            //投票
            case 2:
                if (CollectionUtils.isEmpty(videoTypes)) {
                    return;
                }
                onPublishTypeSelected(2, videoTypes.get(currentPosition).getSquare_id(), videoTypes.get(currentPosition).getSquare_name());
                trackSquareClick(videoTypes.get(currentPosition), "\u6295\u7968\u5e16");
                mPublishMenu.toggle();
                break;
            //上传
            case 3:
                Intent intent = new Intent(getActivity(), AlbumGalleryActivity.class);
                getActivity().startActivity(intent);
                mPublishMenu.toggle();

                break;


        }
    }

    @Override
    public void onOpen() {
    }

    @Override
    public void onClose() {
    }

    @Override
    public void centerClick(View v) {
        // Guests get a toast and the login screen. A user status of "2" shows the server's message
        // in a tip dialog instead of the menu. Anyone else toggles the publish menu.
        if (!UserDataManager.isLogin(null)) {
            ToastUtil.show("\u767b\u5f55\u4ee5\u540e\u624d\u53ef\u4ee5\u8fdb\u884c\u89c6\u9891\u5f55\u5236");
            BaseActivity.start2(getActivity(), LoginActivity.class);
        } else if (PollGetNewMsgUtil.getInstance().getUserStatus() != null && "2".equals(PollGetNewMsgUtil.getInstance().getUserStatus().getStatus())) {
            //被禁用，弹框提示
            //App内发布受限
            DialogUtil.showTipDialog(getActivity(), "", PollGetNewMsgUtil.getInstance().getUserStatus().getMsg(), "确定");
        } else {
            mPublishMenu.toggle();
        }
    }

    /**
     * 首页上边显示广告或者金蛋中奖的滚动消息
     *
     * @param brocast
     */
    private void showAdBrocast(GlodPrize.AdBrocast brocast) {
        // The banner is skipped while the current page is a circle tab whose face tab is active.
        Fragment adapterFragment = null;
        if (pagerAdapter != null) {
            adapterFragment = pagerAdapter.getPage(currentPosition);
        }
        if (adapterFragment != null
                && adapterFragment instanceof MainCircleTabFragment
                && ((MainCircleTabFragment) adapterFragment).isFaceTabActive()) {
            //有他播控件遮挡,不显示小喇叭
            return;
        }

        // The click needs a login. Type 1 opens the gold-egg web page with the shared query
        // params. Any other type parses the content link as JSON into JumpParams and routes it
        // through MainPageController. Tracking runs only for logged-in users, since guests return
        // early.
        showBrocastTip(brocast, true, new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View v) {
                if (!UserDataManager.isLogin(null)) {
                    LoginActivity.start(getActivity(), false, false);
                    return;
                }
                if (brocast.getBro_type() == 1) {
                    //金蛋
                    try {
                        // An exception while building the URL or starting the page is printed, and
                        // the click is still tracked afterwards.
                        WebViewActivity.start(StringUtil.appendUrlParams(HttpConfigs.webBaseUrl + HttpConfigs.GOLD_EGG_URL, JSNativeInterface.queryParams, "\u9996\u9875"), getActivity(), null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    //广告
                    JumpParams params = GsonUtil.createGson().fromJson(brocast.getContent().getLink(), JumpParams.class);
                    // If the parse gives no params, the raw link is logged and an error toast is
                    // shown instead of opening a page.
                    if (params != null) {
                        MainPageController.startPage(getActivity(), params.getPcode(), params.getPageParams());

                    } else {
                        LogUtil.error(LOG_TAG, "Jump Link:" + brocast.getContent().getLink());
                        ToastUtil.show("\u9875\u9762\u8df3\u8f6c\u53c2\u6570\u9519\u8bef");

                    }

                }

                //神策埋点 - 点击广播
                trackBrocastClick(brocast);
            }
        });
    }

    /* 神策统计数据上报 - 点击横幅广播*/
    private void trackBrocastClick(GlodPrize.AdBrocast brocast) {

        // With no squares loaded the page name is empty; otherwise the current square's name is
        // appended to the same fixed prefix used by other tracking calls.
        String showPage = videoTypes != null && videoTypes.size() > 0 ?
                videoTypes.get(currentPosition).getSquare_name() : "";
        Map attr = new HashMap<>();
        attr.put("show_page", "\u9996\u9875" + showPage);
        attr.put("broadcast_type", brocast.getBro_type() + "");
        attr.put("broadcast_id", brocast.getContent().getId() + "");
        SensorsUtil.trackEvent("broadcastClick", attr);
    }

    /* 展现横幅广播 */
    private void showBrocastTip(final GlodPrize.AdBrocast brocast, boolean isAutoHideGone,
                                final OnClickListenerWrapper onClickListenerWrapper) {
        // The whole body sits in a try, so a broadcast whose content, user or top activity is
        // missing is printed and dropped instead of crashing the screen.
        try {

            topTipLay.setVisibility(View.VISIBLE);
            // Type 1 shows the user row with name, description and avatar; any other type shows
            // only the ad title.
            if (brocast.getBro_type() == 1) {
                goldBrocastTipLay.setVisibility(View.VISIBLE);
                adBrocastTipLay.setVisibility(View.GONE);

                topTipName.setText(brocast.getContent().getUser().getName() + " \u7838\u91d1\u86cb\u83b7\u5f97 ");
                topTipInfo.setText(brocast.getContent().getDesc());

                ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(topTipImg, brocast.getContent().getUser().getUser_icon())
                        .crossFade(true)
                        .error(R.drawable.header_def)
                        .placeholder(R.drawable.header_def)
                        .build());

            } else {
                goldBrocastTipLay.setVisibility(View.GONE);
                adBrocastTipLay.setVisibility(View.VISIBLE);

                adTipInfo.setText(brocast.getContent().getTitle());
            }

            //神策数据上报 - 广播曝光
            boolean fromMainActivity = ActivityManager.getInstance().getTopActivity().getClass() == MainActivity.class;
            if (fromMainActivity) {
                SensorsUtil.trackBroadcastExposure(currentPosition == 0 ? "\u9996\u9875\u53d1\u73b0" :
                                "\u9996\u9875" + videoTypes.get(currentPosition).getSquare_name(),
                        null, brocast.getBro_type() + "");
            }


            if (getActivity() != null) {
                // The banner slides in over 360 ms.
                Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.page_anima_up_in);
                operatingAnim.setDuration(360);
                topTipLay.setAnimation(operatingAnim);

                // With auto-hide on, the banner animates out after 5 s; if a tap already hid it,
                // hideBrocastTip finds it GONE and returns.
                if (isAutoHideGone) {
                    Observable.timer(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // 5s 之后自动消失
                            hideBrocastTip();
                        }
                    });
                }


                // A confirmed single tap runs the click wrapper and hides the banner at once,
                // without the exit animation. An upward fling, meaning a negative Y velocity,
                // hides it with the animation.
                final GestureDetector detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        if (onClickListenerWrapper != null) {
                            onClickListenerWrapper.onClick(topTipLay);
                        }
                        // 点击之后直接隐藏
                        topTipLay.setVisibility(View.GONE);
                        return true;
                    }

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        // 简单用Y的速度方向来判断上下滑动
                        if (velocityY < 0) {
                            hideBrocastTip();
                        }

                        return true;
                    }
                });
                // Every touch goes to the detector and is consumed, so touches on the banner never
                // reach views beneath it.
                topTipLay.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        detector.onTouchEvent(motionEvent);
                        return true;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns when the view is unbound or already gone, so the 5 s timer, a fling and repeated
     * calls after a tap-hide do nothing.
     */
    private void hideBrocastTip() {

        if (topTipLay == null) {
            return;
        }
        if (topTipLay.getVisibility() == View.GONE) {
            return;
        }

        try {

            if (getActivity() != null) {
                Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.page_anima_up_out);
                operatingAnim.setDuration(360);
                // Any running animation is cleared before the exit one is attached; the view
                // becomes GONE only when the exit animation ends.
                topTipLay.clearAnimation();
                topTipLay.setAnimation(operatingAnim);
                operatingAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        topTipLay.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param type       图文,投票,视频
     * @param square_id  艺圈id
     * @param squareName 艺圈名称
     */
    private void onPublishTypeSelected(int type, String square_id, String squareName) {
        // Users whose sex is m or 1 go to the warning page and publish nothing.
        String sex = null;
        UserInfo userInfo = UserDataManager.getUserInfo2();
        if (userInfo != null) {
            sex = userInfo.getSex();
        }

        if ("m".equals(sex) || "1".equals(sex)) {
            //男用户，跳转到提示页面
            MenGenderWarningActivity.start(getActivity(), userInfo.getLoginType());
            return;

        }

        switch (type) {
            //0:视频,1:图文,2:投票
            case 0:
                // Video publishing below API 18 shows a tip dialog instead. The dialog is kept in
                // the dialog field so onDestroyView can dismiss it.
                if (Build.VERSION.SDK_INT < 18) {//androic 4.3以下
                    dialog = DialogUtil.showTipDialog(getActivity(), "", "\u5973\u738b\u5927\u4eba~\u4f60\u7684\u624b\u673a\u7cfb\u7edf\u65e0\u6cd5\u6700\u4f73\u4f53\u9a8c\u5e16\u5b50\u53d1\u5e03\u529f\u80fd\uff0c\u8bf7\u628a\u624b\u673a\u7cfb\u7edf\u5347\u7ea7\u5230V4.3\u4ee5\u4e0a\u518d\u6765\u4f53\u9a8c\u5427~", "\u5173\u95ed");
                    return;
                }
                openVideoRecord(square_id, squareName);

                break;

            case 1:
                //图文贴
                ImgtxtPostVoiceRecordActivity.startWithSquare(getContext(), square_id, squareName);
                break;
            case 2:
                //投票
                LogUtil.error("\u5e7f\u573aID", "" + square_id);
                VotePostPublishActivity.startWithSquare(getContext(), square_id, squareName);

                break;
        }
    }

    /**
     * Holds the last version tip dialog; it is null until one has been shown.
     */
    private NormalDialog dialog;


    /**
     * Rebuilds every page from videoTypes after a login or logout has changed the head of the
     * list, then moves the selection back to the same square by shifting the saved index.
     */
    private void setupTabs(boolean isLogin) {
        updateCurrentTab(isLogin);
        if (videoTypes != null && videoTypes.size() > 0) {
            FragmentPagerItems.Creator creator = FragmentPagerItems.with(getActivity());
            for (int i = 0; i < videoTypes.size(); i++) {
                MainVedioType vedioType = videoTypes.get(i);
                //暂时在这里构造圈子的对象,只是为了在页面跳转的时候.神策埋点上报圈子ID(埋点需要)
                CircleInfo d = new CircleInfo();
                d.setCir_id(vedioType.getSquare_id());
                d.setCir_name(vedioType.getSquare_name());
                addTabItem(creator, vedioType.getSquare_name(), d);
            }
            pagerAdapter = new FragmentStatePagerItemAdapter(getChildFragmentManager(), creator.create());
            viewPager.setAdapter(pagerAdapter);
            // Drops any page-change listeners still held by the pager before the tab strip binds
            // to the new adapter.
            viewPager.clearOnPageChangeListeners();
            smartTabs.setViewPager(viewPager);
            // Login inserted a tab at the front, so the saved index moves up by one; logout
            // removed one, so it moves down, but never below 0. For example, a guest on index 2 is
            // on index 3 after login, which shows the same square.
            if (isLogin) {
                viewPager.setCurrentItem(MainTabManager.getTabPosition() + 1);
            } else {
                if (MainTabManager.getTabPosition() > 0) {
                    viewPager.setCurrentItem(MainTabManager.getTabPosition() - 1);   // 首页的"关注"去掉，取当前currentItem的tabPosition需要减一
                } else {
                    viewPager.setCurrentItem(MainTabManager.getTabPosition());
                }
            }
        }
    }

    /**
     * 根据登录状态记录当前tab
     * @param isLogin
     */
    private void updateCurrentTab(boolean isLogin) {
        // Saves the pager index before the rebuild. It then stores in MainTabManager the name of
        // the square that will sit at the shifted index: one later after login, one earlier after
        // logout, with index 0 staying 0.
        if (videoTypes == null) {
            return;
        }
        currentPosition = viewPager.getCurrentItem();
        MainTabManager.setTabPosition(currentPosition);
        if (isLogin) {
            MainTabManager.setSquareName(videoTypes.get(currentPosition + 1).getSquare_name());
        } else {
            if (currentPosition > 0) {
                MainTabManager.setSquareName(videoTypes.get(currentPosition - 1).getSquare_name());
            } else {
                MainTabManager.setSquareName(videoTypes.get(currentPosition).getSquare_name());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();


        // Dismisses the version tip dialog if it is still showing when the view goes away.
        if (null != dialog) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }


    }


}
