/*
 * Drives a circle's detail page: a header with cover, name, counts and an HTML description, and a
 * pager with two CircleVideoListFragment tabs. initViews reads the start params, builds the tabs
 * from the circle id known at that moment, and asks CircleDetailPresenter for details; its
 * callbacks showCircleDetail or showCircleDetailError then fill the header. A Timer posts
 * scrollChecker to the UI thread every 350 ms to show or clear the toolbar title as the name
 * scrolls under the toolbar. The publish menu routes to the posting screens, the share action
 * fetches share info before opening a dialog, and EventBus events show a sliding broadcast banner
 * at the top.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;

import com.bumptech.glide.Glide;
import com.ixrotro.android.tapai.MainPageController;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.HttpConfigs;
import com.ixrotro.android.tapai.data.http.HttpDataProviderImpl;
import com.ixrotro.android.tapai.data.http.httpwrapper.CommResponseHandler;
import com.ixrotro.android.tapai.data.http.httpwrapper.ResultType;
import com.ixrotro.android.tapai.data.http.model.request.BaseRequestParams;
import com.ixrotro.android.tapai.data.http.model.response.CircleInfo;
import com.ixrotro.android.tapai.data.http.model.response.GlodPrize;
import com.ixrotro.android.tapai.data.http.model.response.JumpParams;
import com.ixrotro.android.tapai.data.http.model.response.ShareDialogInfo;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.modules.message.PollGetNewMsgUtil;
import com.ixrotro.android.tapai.presenter.base.BasePresenter;
import com.ixrotro.android.tapai.presenter.main.CircleDetailContract;
import com.ixrotro.android.tapai.presenter.main.CircleDetailPresenter;
import com.ixrotro.android.tapai.presenter.publish.PublishPresenter;
import com.ixrotro.android.tapai.thirdpart.onekeyshare.wrapper.ShareContent;
import com.ixrotro.android.tapai.thirdpart.onekeyshare.wrapper.ShareHelper;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.ui.adapter.SimpleSmartTabAdapter;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.ui.base.BasePresenterActivity;
import com.ixrotro.android.tapai.ui.custom.webview.JSNativeInterface;
import com.ixrotro.android.tapai.ui.custom.widget.PublishMenu;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.ShareDialog;
import com.ixrotro.android.tapai.ui.dialoglayout.publish.PublishListLayout;
import com.ixrotro.android.tapai.ui.fragments.CircleVideoListFragment;
import com.ixrotro.android.tapai.ui.fragments.MainFragment;
import com.ixrotro.android.tapai.utils.ActivityManager;
import com.ixrotro.android.tapai.utils.AppHandler;
import com.ixrotro.android.tapai.utils.DialogUtil;
import com.ixrotro.android.tapai.utils.EncodeUtils;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.OnClickListenerWrapper;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.ixrotro.android.tapai.utils.TextViewLinkSpanUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.android.tapai.utils.gson.GsonUtil;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import corer.me.showcase.ShowCaseManager;
import corer.me.showcase.ShowCaseView;
import corer.me.showcase.layout.LayoutController;
import corer.me.showcase.shape.RectangleShape;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.sufficientlysecure.htmltextview.HtmlResImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTVUtils;
import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * 圈子详情页
 *
 */

public class CircleDetailActivity extends BasePresenterActivity implements CircleDetailContract.View, PublishMenu.PathListener {

    /**
     * Puts the CircleInfo under the "circleDetail" key that initViews reads back. No "circleId" or
     * "postId" entries are added, so callers using this entry point rely on the id inside
     * circleInfo.
     */
    public static void start(Context ctx, CircleInfo circleInfo){
        HashMap<String, Object> params = new HashMap<>();
        params.put("circleDetail", circleInfo);
        BaseActivity.startWithParams(params, ctx, CircleDetailActivity.class);
    }

    @BindView(R.id.rootView) ViewGroup rootView;
    @BindView(R.id.clLayout) CoordinatorLayout clLayout;
    @BindView(R.id.appBarLayout) AppBarLayout appBarLayout;
    @BindView(R.id.circleCoverIMG) ImageView circleCoverIMG;
    @BindView(R.id.circleNameTV) TextView circleNameTV;
    @BindView(R.id.shareGuide) ImageView shareGuide;
    @BindView(R.id.videoCountTV) TextView videoCountTV;
    @BindView(R.id.onlineCountTV) TextView onlineCountTV;
    @BindView(R.id.readMoreTV) HtmlTextView readMoreTV;
    @BindView(R.id.tabs) SmartTabLayout smartTabs;
    @BindView(R.id.viewPager) ViewPager viewPager;
    @BindView(R.id.mPublishMenu) PublishMenu mPublishMenu;
    @BindView(R.id.publishListLayout) PublishListLayout publishListLayout;
    @BindView(R.id.topTipLay) LinearLayout topTipLay;
    @BindView(R.id.topTipImg) CircleImageView topTipImg;
    @BindView(R.id.topTipName) TextView topTipName;
    @BindView(R.id.topTipInfo) TextView topTipInfo;
    /**
     * The two broadcast layouts below sit inside topTipLay, and showBroadcastTip makes exactly one
     * of them visible, chosen by the broadcast type.
     */
    @BindView(R.id.adBrocastTipLay) ViewGroup adBrocastTipLay;
    @BindView(R.id.adTipInfo) TextView adTipInfo;
    @BindView(R.id.btmTipLay) ViewGroup btmTipLay;
    @BindView(R.id.goldBrocastTipLay)
    ViewGroup goldBrocastTipLay;

    /**
     * Built at most once by showPublishGuide; centerClick hides it if it is still showing when the
     * publish menu opens.
     */
    ShowCaseView showCaseView;
    /**
     * Attached to publishListLayout in initViews and detached in onDestroy, so the two calls must
     * stay paired.
     */
    PublishPresenter publishPresenter;
    FragmentPagerItemAdapter pagerAdapter;
    /**
     * Holds the open share dialog so a second tap on the share action dismisses it instead of
     * stacking another dialog.
     */
    Dialog shareDialog;

    /**
     * Index 0 becomes the "new" tab type and every other index "hot" in setupTabs; onPageSelected
     * also uses these titles as tracking labels, so the order must match the pager order.
     */
    public final static String[] tabTitles = { "最新", "最热"};
    /**
     * Index of the last selected pager page, written by pageChangeListener.
     */
    int currentPage;
    CircleInfo circleInfo;
    /**
     * Forwarded unchanged to both tabs through addTab.
     */
    String postId;//指定帖子id

    @Override public int getLayoutId() {
        return R.layout.activity_circledetail;
    }

    /**
     * Delegates to newPresenter, which is why initViews can cast presenter to
     * CircleDetailPresenter.
     */
    @Override public BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Starts with an empty title; scrollChecker sets the circle name later, once the header
     * scrolls away.
     */
    @Override protected String getTitleText() {
        return "";
    }

    @Override public void initViews() {
        this.pageName = "圈子详情";
        // The guard matters because EventBus throws if the same subscriber is registered twice.
        if(!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

        circleInfo = (CircleInfo) getParam("circleDetail");
        String circleId = (String) getParam("circleId");
        // If the param is absent and comes back null, String.valueOf turns it into the text
        // "null", and that value goes to the tabs.
        postId = String.valueOf(getParam("postId")).trim();

        // A blank CircleInfo keeps later getCir_id calls from setupTabs, getSensorsParams and the
        // fetch from hitting a null object before the detail arrives.
        if(circleInfo == null) {
            circleInfo = new CircleInfo();
        }
        // A non-empty circleId param takes precedence over the id carried inside a passed
        // CircleInfo.
        if(!StringUtil.isEmpty(circleId)) {
            circleInfo.setCir_id(circleId);
        }

        viewPager.addOnPageChangeListener(pageChangeListener);
        mPublishMenu.setPathListener(this);

        showPublishGuide();
        startScrollTimer();
        // Tabs must be built after the id is settled above, because addTab copies the id into each
        // fragment's arguments; later fetched data does not reach them.
        setupTabs();
        ((CircleDetailPresenter) presenter).fetchCircleDetail(circleInfo.getCir_id());//拉详情

        publishPresenter = new PublishPresenter();
        publishPresenter.attachView(publishListLayout);
        // Loads the publish list content separately from the circle detail request.
        publishPresenter.loadData();
    }

    /**
     * Runs with whatever circleInfo holds at the time, so before the fetch completes the name may
     * be missing.
     */
    @Override protected Map<String, String> getSensorsParams() {
        Map<String, String> params = new HashMap<>();
        params.put("circle_id",circleInfo.getCir_id());
        params.put("circle_name",circleInfo.getCir_name());
        return params;
    }

    /**
     * A cancelled Timer cannot schedule again, so nulling it lets onRestart's startScrollTimer
     * create a fresh one.
     */
    @Override protected void onStop() {
        super.onStop();
        if(scrollTimer!=null) {
                scrollTimer.purge();
                scrollTimer.cancel();
                scrollTimer = null;
        }
    }

    @Override protected void onRestart() {
        super.onRestart();
        startScrollTimer();
    }

    public CircleInfo getCircleInfo() {
        return circleInfo;
    }

    Timer scrollTimer;
    /**
     * First check runs after 1000 ms and then every 350 ms. TimerTask runs on the timer's own
     * thread, so the check is posted to the UI thread because it reads views and sets the title.
     * Calling this while a timer exists adds another task to the same timer.
     */
    private void startScrollTimer() {
        if(scrollTimer==null) scrollTimer = new Timer();
        scrollTimer.schedule(new TimerTask() {
            @Override public void run() {
                runOnUiThread(scrollChecker);
            }
        }, 1000, 350);
    }

    private void setupTabs() {
        // Each tab label gets a fixed text size: 32 mm units converted to pixels through
        // AutoSizeUtils.
        smartTabs.setCustomTabView(new SimpleSmartTabAdapter(this, R.layout.item_tablay_tab_4_main, R.id.tabTV) {
            @Override protected void onTabBound(View tab, TextView tabTV, int index, PagerAdapter pagerAdapter) {
                super.onTabBound(tab, tabTV, index, pagerAdapter);
                tabTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.mm2px(TapaiApplication.getAppContext(), 32));
            }
        });
        //配置tab
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(this);

        for(int i = 0; i< tabTitles.length; i++) {
            addTab(creator, tabTitles[i], i==0?"new":"hot");
        }

        // The adapter must be set on the ViewPager before smartTabs.setViewPager, which reads it
        // to create the tab views.
        pagerAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), creator.create());
        viewPager.setAdapter(pagerAdapter);
        smartTabs.setViewPager(viewPager);
    }

    /**
     * Each tab gets its own Bundle and map. The map goes in as a Serializable under
     * "enterpage_params", so every value placed here must be serializable too.
     */
    private void addTab(FragmentPagerItems.Creator creator, String title, String type) {
        Bundle tabBundle = new Bundle();
        HashMap<String, Object> params = new HashMap<>();
        params.put("circleId", this.circleInfo.getCir_id());
        params.put("type", type);
        params.put("postId", postId);//指定帖子
        tabBundle.putSerializable("enterpage_params", params);
        creator.add(title, CircleVideoListFragment.class, tabBundle);
    }

    /**
     * Fills the header from circleInfo. It returns early on null because showCircleDetail stores
     * whatever the presenter hands it.
     */
    private void bindCircleData() {
        if(circleInfo == null) return;

        ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(circleCoverIMG, circleInfo.getCover_img())
                .crossFade(true)
                .placeholder(R.drawable.def_img_holder)
                .error(R.drawable.def_img_holder)
                .build());
        circleNameTV.setText(circleInfo.getCir_name() == null ? "" : circleInfo.getCir_name());

        // For example, a today count of 12 shows as "今日 12".
        videoCountTV.setText("今日 "+circleInfo.getToday_video_numbers());
        onlineCountTV.setText("在线 "+circleInfo.getOnline_user_numbers());

        // Plain text is set first so something shows even when the description is null; a non-null
        // description is then replaced by the rendered HTML version.
        readMoreTV.setText(circleInfo.getCir_desc() == null ? "" : circleInfo.getCir_desc());

        if(circleInfo.getCir_desc() != null) {
            loadDescription(circleInfo.getCir_desc());
        }
    }

    /**
     * A target of "2" makes publishByType open video recording with mode "3" instead of "1".
     */
    private boolean isVideoOnlyTarget() {
        return "2".equals(circleInfo.getTarget());
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // The item id menu_id_submit is what onOptionsItemSelected matches to start sharing.
        SubMenu menu1 = menu.addSubMenu(Menu.NONE, R.id.menu_id_submit, menu.size(), "分享");
        MenuItem menuItem = menu1.getItem();

        menuItem.setIcon(R.drawable.titlebar_share)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // A tap on share also dismisses the share guide if it is still showing, then the normal
        // super handling and click tracking run for every item.
        if(item.getItemId()==R.id.menu_id_submit) {
            if(shareGuide!=null && shareGuide.getVisibility() == View.VISIBLE) {
                shareGuide.setVisibility(View.GONE);
            }
            requestShareInfo();
        }
        boolean returnValue = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);

        return returnValue;
    }

    /**
     * Fetches the server's share config as a JSON object. On success it is parsed into
     * ShareDialogInfo and tagged with this page name. On failure the dialog still opens with null
     * info, so sharing works even without the config.
     */
    private void requestShareInfo() {
        BaseRequestParams share = new BaseRequestParams("/V1/Share", ResultType.JsonObj);
        HttpDataProviderImpl.SINGLETON.request(share, new CommResponseHandler() {
            @Override public void onSuccess(int nActionId, JSONObject data, Map<String, Object> params) {
                super.onSuccess(nActionId, data, params);
                ShareDialogInfo shareInfo = GsonUtil.createGson().fromJson(data.toString(), ShareDialogInfo.class);
                shareInfo.setShowAc(pageName);
                showShareDialog(shareInfo);
            }

            @Override public void onFailure(String errMsg, int errCode) {
                showShareDialog(null);
            }
        });
    }

    private void showShareGuide() {
        // The guide is shown at most as ShowCaseManager allows for this key, and it is marked
        // shown right away so later visits skip it.
        if(shouldShowShareGuide()) {
            shareGuide.setVisibility(View.VISIBLE);
            ShowCaseManager.getInstance(this).markShown("SC_SHOW_Circle_SHARE_GUIDE");
        }
        //5秒后自动关闭
        AppHandler.postDelayed(new Runnable() {
            @Override public void run() {
                if(shareGuide!=null && shareGuide.getVisibility() == View.VISIBLE) {
                    shareGuide.setVisibility(View.GONE);
                }
            }
        }, 5000);
    }

    /**
     * Uses the same key that showShareGuide marks as shown.
     */
    private boolean shouldShowShareGuide() {
        return ShowCaseManager.getInstance(this).shouldShow("SC_SHOW_Circle_SHARE_GUIDE", 1);
    }

    /**
     * Builds the share content from circleInfo. The title is share_desc, falling back to the
     * circle name when that is empty; for example, an empty share_desc and the name "A" give the
     * title "A". The URL is the web base plus the circle page, the shared query params and the
     * circle id.
     */
    private void showShareDialog(ShareDialogInfo shareInfo) {
        ShareContent shareContent = new ShareContent();
        if (TextUtils.isEmpty(circleInfo.getShare_desc())) {
            shareContent.title = circleInfo.getCir_name();
        } else {
            shareContent.title = circleInfo.getShare_desc();
        }
        shareContent.text = circleInfo.getShare_slave();
        shareContent.imageData = circleInfo.getCover_img();
        shareContent.url = StringUtil.appendUrlParams(HttpConfigs.webBaseUrl + "circle_data/index.php",
                JSNativeInterface.queryParams + "&id=" + circleInfo.getCir_id(), "");
        shareContent.shareType = 4;
        // Acts as a toggle: if a dialog is open it is dismissed and nothing new opens. Otherwise a
        // dialog opens unless the activity is finishing, because showing a dialog on a finishing
        // activity can fail.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
            shareDialog = null;
        } else if(!isFinishing()){
             shareDialog = ShareHelper.showShareDialog(this, shareContent, shareInfo, shareListener);
        }
    }

    /**
     * Picking a platform is tracked with flag "0". Completion is routed to onShareResult as
     * success, while error and cancel are routed there as failure.
     */
    ShareDialog.SimpleOnShareListener shareListener = new ShareDialog.SimpleOnShareListener() {
        @Override public void shareOnPlatform(ShareContent shareContent, String s) {
            super.shareOnPlatform(shareContent, s);
            if(circleInfo!=null){
                String circleId = circleInfo.getCir_id();
                String circleName = circleInfo.getCir_name();
                SensorsUtil.trackShare(SensorsUtil.getPagePath(), "圈子详情",s,"0",circleName,
                        circleId,null,null,null,null,null);
            }
        }

        @Override public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            onShareResult(platform, true);
        }

        @Override public void onError(Platform platform, int i, Throwable throwable) {
            onShareResult(platform, false);
        }

        @Override public void onCancel(Platform platform, int i) {
            onShareResult(platform, false);
        }
    };

    /**
     * Only successful shares are tracked, with flag "1"; failures and cancels record nothing.
     */
    private void onShareResult(Platform platform, boolean isSuccess) {
        if (isSuccess && circleInfo!=null){
            String circleId = circleInfo.getCir_id();
            String circleName = circleInfo.getCir_name();
            SensorsUtil.trackShare(SensorsUtil.getPagePath(), "圈子详情",platform.getName(),"1",circleName,
                    circleId,null,null,null,null,null);
        }
    }


    private void showPublishGuide() {
        if(ShowCaseManager.getInstance(this).shouldShow("SC_ID_CIRDETAIL_GOPUBVIDEO_GUIDE")) {

            // Reuses an existing guide layout and swaps in the publish-video image.
            View view = LayoutInflater.from(this).inflate(R.layout.showcase_videodetail_zan, null, false);
            ((ImageView)view.findViewById(R.id.scDClickIMG)).setImageResource(R.drawable.guide_circle_pubvideo);

            int action = Gravity.TOP;
            // Anchors a transparent rectangular highlight on the publish menu and places the
            // layout above it. The null check on showCaseView keeps repeated calls from building a
            // second guide.
            if(mPublishMenu!=null && showCaseView==null) {
                showCaseView = new ShowCaseView.Builder(this)
                        .setLayoutController(new LayoutController(view, action))
                        .setShape(new RectangleShape()).setBackgroundColor("#00000000")
                        .build(mPublishMenu);
                // Touching the overlay does not dismiss it, so the guide stays until the show
                // call's own limits hide it or centerClick hides it.
                showCaseView.setOnTouchHide(false);
                showCaseView.show(this, "SC_ID_CIRDETAIL_GOPUBVIDEO_GUIDE", 1, 6000);
                // Chains the guides: once this one hides, the share guide follows, but only for a
                // logged-in user.
                showCaseView.setHideInnerCallBack(new ShowCaseView.HideInnerCallBack() {
                    @Override public void onHide(boolean isHidden) {
                        //第一个引导框消失后，显示第二个
                        if(isHidden && UserDataManager.isLogin(null)) {
                            showShareGuide();
                        }
                    }
                });
            }
        }
    }

    /**
     * Any SwitchSquareTabEvent on the main thread sends the user to MainActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MainFragment.SwitchSquareTabEvent event){
        MainActivity.start2(this, MainActivity.class);
    }

    /**
     * Unregisters and cancels the timer as soon as the activity finishes rather than waiting for
     * onDestroy. onDestroy checks registration again before its own unregister, so that second
     * call is skipped.
     */
    @Override public void finish() {
        super.finish();
        EventBus.getDefault().unregister(this);

        if(scrollTimer!=null) {
            scrollTimer.purge();
            scrollTimer.cancel();
        }
    }

    /**
     * Converts line breaks to HTML, marks each link anchor, then renders the text. Resource images
     * resolve through HtmlResImageGetter.
     */
    private void loadDescription(String descStr) {
        descStr = HtmlTVUtils.lineBreaksToHtml(descStr);
        descStr = replaceLinkAnchors(descStr);
        readMoreTV.setHtml(descStr,
                new HtmlResImageGetter(readMoreTV),
                new HtmlTextView.OnLinkTextClickedListener() {
                    @Override public void onLinkTextClicked(final String html) {
                        // Link text is parsed into page params. "pcode" selects the target page,
                        // and a non-empty "webUrl" is URL-decoded as UTF-8 before use.
                        HashMap<String, Object> hashMap = TextViewLinkSpanUtil.parseLinkParams(html);
                        String pageCode = (String) hashMap.get("pcode");
                        if(hashMap.get("webUrl")!=null && !TextUtils.isEmpty((String)hashMap.get("webUrl"))) {
                            hashMap.put("webUrl", EncodeUtils.urlDecode((String) hashMap.get("webUrl"), "UTF-8"));
                        }

                        // Records this page as the source of the jump before starting the target
                        // page.
                        MainPageController.attachFromPage(new JumpParams(pageCode, hashMap), pageName);
                        MainPageController.startPage(CircleDetailActivity.this, pageCode, hashMap);
                    }

                    @Override public void updateLinkDrawState(TextPaint ds, String uri) {

                    }
                });
    }

    /**
     * Inserts the two-char constant below in front of every "<a" tag. For example, "hi<a
     * href=x>go</a>" splits into "hi" and " href=x>go</a>" and is rebuilt as "hi", the marker,
     * "<a", " href=x>go</a>". Text without "<a" is returned unchanged.
     */
    private String replaceLinkAnchors(String descStr) {
        StringBuilder sbHtml = new StringBuilder();
        if(descStr.contains("<a")) {
            String[] strArray = descStr.split("<a");
            for(int i = 0; i<strArray.length; i++) {
                // Every piece except the last was followed by an "<a" that split removed, so the
                // marker and the tag are restored after it.
                if(i!=strArray.length-1) {
                    sbHtml.append(strArray[i]);
                    sbHtml.append("\ud83d\udc49");
                    sbHtml.append("<a");
                } else {
                    sbHtml.append(strArray[i]);
                }
            }

            descStr = sbHtml.toString();
        }

        return descStr;
    }

    /**
     * Compares the name view's screen position with the toolbar bottom. With a bottom of 200, a
     * name at y 150 and height 40 gives 190, which is at or under 200, so the title becomes the
     * name. At y 210 it is fully below, so the title clears. At y 180 the first test fails (220)
     * and the second fails too, so the title is left as it was; this gap stops flicker while the
     * name crosses the edge.
     */
    Runnable scrollChecker = new Runnable() {
        @Override public void run() {
            // The timer can still fire while the activity is finishing, and the view may be
            // unbound, so the check stops early.
            if(isFinishing() || circleNameTV ==null) return;

            int[] location = new int[2];
            if(circleNameTV !=null) {
                circleNameTV.getLocationOnScreen(location);
                LogUtil.debug(logTag, "onScrollChanged-=>y:" + location[1] + ", y+h:" + (location[1] + circleNameTV.getHeight()) + ", toolbarLay.getBottom()" + toolbarLayout.getBottom());
            }

            if(location[1] + circleNameTV.getHeight() <= toolbarLayout.getBottom()) {
                setTitle(circleInfo.getCir_name());
            } else if(location[1] > toolbarLayout.getBottom()) {
                setTitle("");
            }
        }
    };

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override public void onPageScrolled(int position, float v, int i1) {

        }

        // Remembers the page and tracks the tab title with the circle id. The try keeps a tracking
        // failure, such as a position outside tabTitles, from crashing the pager callback.
        @Override public void onPageSelected(int position) {
            try {
                currentPage = position;
                Map<String, Object> tabParams = new HashMap<>();
                tabParams.put("page_id", circleInfo.getCir_id());
                SensorsUtil.trackButtonClickWithExtras(pageName, tabTitles[position], tabParams);
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override public void onPageScrollStateChanged(int i) {

        }
    };

    public void expandAppBar() {
        appBarLayout.setExpanded(true);
    }

    /**
     * Releases the publish presenter's view and unregisters if finish did not already do so. It
     * then clears Glide's memory cache and asks the VM to collect garbage.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        if (publishPresenter != null) {
            publishPresenter.detachView();
        }
        if(EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        Glide.get(this).clearMemory();
        System.gc();
    }

    /**
     * Menu open and close callbacks from PublishMenu need no handling here.
     */
    @Override public void onOpen() {

    }

    @Override public void onClose() {

    }

    /**
     * Stored and bound only while the activity is alive. The tabs keep the id they were built
     * with, because they are not rebuilt here.
     */
    @Override public void showCircleDetail(CircleInfo circleInfo) {
        if(isFinishing()) return;
        this.circleInfo = circleInfo;
        bindCircleData();
    }

    /**
     * On error the header is bound from whatever circleInfo already holds, which is the passed
     * info or the blank placeholder.
     */
    @Override public void showCircleDetailError(String msg) {
        if(isFinishing()) return;
        bindCircleData();
    }

    /**
     * Positions 0 to 2 map to video, image-text and vote posts, and position 3 opens the album
     * gallery. Each handled item closes the menu; any other position does nothing.
     */
    @Override public void onItemClick(View view, int position) {
        Intent intent;
        switch (position){
            case 0:
                publishByType(0);
                SensorsUtil.trackButtonClick(pageName, "视频贴");
                mPublishMenu.toggle();
                break;
            case 1:
                publishByType(1);
                SensorsUtil.trackButtonClick(pageName, "图文贴");
                mPublishMenu.toggle();
                break;
            case 2:
                publishByType(2);
                SensorsUtil.trackButtonClick(pageName, "投票帖");
                mPublishMenu.toggle();
                break;
            case 3:
                intent = new Intent(this,AlbumGalleryActivity.class);
                startActivity(intent);
                mPublishMenu.toggle();
                break;
        }
    }

    /**
     * Users whose sex is "m" or "1" are sent to MenGenderWarningActivity and no posting screen
     * opens. A missing user info skips this check.
     */
    private void publishByType(int type){
        UserInfo info = UserDataManager.getUserInfo2();
        if (info != null) {
            String sex = info.getSex();
            if ("m".equals(sex) || "1".equals(sex)) {
                MenGenderWarningActivity.start(this, info.getLoginType());
                return;
            }
        }
        switch (type){
            case 0://视频
                // Video recording requires API 18 or higher; older systems get a tip dialog
                // instead.
                if(Build.VERSION.SDK_INT < 18) {
                    DialogUtil.showTipDialog(this, "",
                            "女王大人~你的手机系统无法最佳体验帖子发布功能 ，请把手机系统升级到V4.3以上再来体验吧~",
                            "关闭");
                    return;
                }
                VideoRecordActivity.launch(this, circleInfo.getCir_id(), circleInfo.getCir_name(),
                        isVideoOnlyTarget()?"3":"1", "", circleInfo.getSquare_id(), null);
                break;
            case 1://图文贴
                ImgtxtPostVoiceRecordActivity.startWithCircle(this, this.circleInfo.getCir_id(), circleInfo.getCir_name(),circleInfo.getSquare_id());
                break;
            case 2://投票贴
                VotePostPublishActivity.startWithCircle(this, this.circleInfo.getCir_id(), circleInfo.getCir_name(),circleInfo.getSquare_id());
                break;
        }
    }

    /**
     * Three gates in order: not logged in leads to a toast and the login screen; a user status of
     * "2" shows the server's message; otherwise any showing publish guide is hidden and the menu
     * toggles.
     */
    @Override public void centerClick(View view) {
        if(!UserDataManager.isLogin(null)) {
            ToastUtil.show("登录以后才可以进行视频录制");
            BaseActivity.start2(getApplicationContext(), LoginActivity.class);
        } else if(PollGetNewMsgUtil.getInstance().getUserStatus() != null && "2".equals(PollGetNewMsgUtil.getInstance().getUserStatus().getStatus())) {
            DialogUtil.showTipDialog(this, "", PollGetNewMsgUtil.getInstance().getUserStatus().getMsg(), "确定");
        } else {
            if(mPublishMenu!=null) {
                if(showCaseView!=null && showCaseView.isShowing()) {
                    showCaseView.hide();
                }
                mPublishMenu.toggle();
            }
        }
    }

    //bus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final PollGetNewMsgUtil.GoldEggsFlagEvent event) {
        // Only events carrying broadcast info show the banner; other gold-egg events are ignored
        // here.
        if(event.getBrocastInfo() != null) {
            showBroadcast(event.getBrocastInfo());
        }
    }

    /**
     * A type 1 broadcast opens the gold egg web page. Other types parse the content link as JSON
     * JumpParams and open that page, or log the link and toast when parsing yields null. The click
     * is tracked with the circle name in both cases.
     */
    private void showBroadcast(final GlodPrize.AdBrocast brocast) {
        showBroadcastTip(brocast, true, new OnClickListenerWrapper() {
            @Override protected void onSingleClick(View view) {
                if(brocast.getBro_type() == 1) {
                    try {
                        WebViewActivity.start(StringUtil.appendUrlParams(HttpConfigs.webBaseUrl + HttpConfigs.GOLD_EGG_URL, JSNativeInterface.queryParams, "首页"),
                                CircleDetailActivity.this, null);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                } else {
                    JumpParams jumpParams = GsonUtil.createGson().fromJson(brocast.getContent().getLink(), JumpParams.class);
                    if(jumpParams != null) {
                        MainPageController.startPage(CircleDetailActivity.this, jumpParams.getPcode(), jumpParams.getPageParams());
                    } else {
                        LogUtil.error(logTag, "Jump Link:" + brocast.getContent().getLink());
                        ToastUtil.show("页面跳转参数错误");
                    }
                }

                SensorsUtil.trackButtonClick("广播", "首页" + circleInfo.getCir_name());
            }
        });
    }

    private void showBroadcastTip(GlodPrize.AdBrocast data, boolean autoHide, final OnClickListenerWrapper listener) {
        try {
            // The try covers the whole setup, so a missing content or user object aborts the
            // banner without crashing, although topTipLay may already be visible.
            topTipLay.setVisibility(View.VISIBLE);
            if(data.getBro_type() == 1) {
                goldBrocastTipLay.setVisibility(View.VISIBLE);//幸运用户
                adBrocastTipLay.setVisibility(View.GONE);

                topTipName.setText(data.getContent().getUser().getName() + " 砸金蛋获得 ");
                topTipInfo.setText(data.getContent().getDesc());
                ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(topTipImg, data.getContent().getUser().getUser_icon())
                        .crossFade(true)
                        .placeholder(R.drawable.header_def)
                        .error(R.drawable.header_def)
                        .build());
            } else {
                goldBrocastTipLay.setVisibility(View.GONE);
                adBrocastTipLay.setVisibility(View.VISIBLE);

                adTipInfo.setText(data.getContent().getTitle());
            }

            // Exposure is tracked only when this activity is the top one, since the event also
            // reaches instances in the background.
            if(ActivityManager.getInstance().getTopActivity().getClass() == CircleDetailActivity.class) {
                SensorsUtil.trackBroadcastExposure("圈子详情", null, data.getBro_type() + "");
            }

            Animation animIn = AnimationUtils.loadAnimation(this, R.anim.page_anima_up_in);
            animIn.setDuration(360);
            topTipLay.setAnimation(animIn);

            // With autoHide, the banner slides out after 5 seconds through an RxJava timer
            // delivered on the main thread.
            if(autoHide) {
                Observable.timer(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override public void accept(Long integer) throws Exception {
                        hideTopTip();
                    }
                });
            }

            topTipLay.setOnClickListener(new OnClickListenerWrapper() {
                @Override protected void onSingleClick(View v) {
                    if(listener!=null) listener.onClick(v);
                    topTipLay.setVisibility(View.GONE);
                }
            });

            // Tracks vertical drags on the banner. Swiping up more than 25 px hides it and
            // consumes the touch; swiping down, or moving 25 px or less, returns false so the
            // click listener still gets the tap.
            topTipLay.setOnTouchListener(new View.OnTouchListener() {
                @Override public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            touchDownY = event.getY();
                            touchLastY = 0;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            touchLastY = event.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            // touchLastY is reset to 0 on each down event, so a press with no MOVE
                            // events counts as a plain tap. For example, a down at 100 and a last
                            // position of 60 give -40, which hides the banner; a last position of
                            // 90 gives -10, so nothing happens.
                            if(touchLastY == 0) break;
                            if((touchLastY - touchDownY)>0 && Math.abs(touchLastY - touchDownY) > 25) {
                                //下滑不处理
                            } else if((touchLastY - touchDownY)<0 && (Math.abs(touchLastY - touchDownY) > 25)) {
                                hideTopTip();
                                return true;
                            }
                            break;
                        default:
                    }
                    return false;
                }
            });

            topTipLay.setOnClickListener(new OnClickListenerWrapper() {
                @Override protected void onSingleClick(View v) {
                    if(listener!=null) listener.onClick(v);
                    topTipLay.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by the banner's touch listener across the events of one gesture.
     */
    private float touchDownY, touchLastY;

    /**
     * Does nothing when the banner is absent or already gone. Otherwise it replaces any running
     * animation with the slide-out and sets GONE only when that animation ends.
     */
    private void hideTopTip() {
        if(topTipLay == null) return;
        if(topTipLay.getVisibility() == View.GONE) return;
        try {
            Animation animOut = AnimationUtils.loadAnimation(this, R.anim.page_anima_up_out);
            animOut.setDuration(360);
            topTipLay.clearAnimation();
            topTipLay.setAnimation(animOut);
            animOut.setAnimationListener(new Animation.AnimationListener() {
                @Override public void onAnimationStart(Animation animation) {

                }

                @Override public void onAnimationEnd(Animation animation) {
                    topTipLay.setVisibility(View.GONE);
                }

                @Override public void onAnimationRepeat(Animation animation) {

                }
            });
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 特殊处理presenter的创建，继承自BasePresenterActivity
     */
    public CircleDetailPresenter newPresenter() {
        return new CircleDetailPresenter();
    }
}
