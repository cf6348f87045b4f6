/*
 * Builds the side drawer of the main screen: it inflates its layout, binds views with ButterKnife
 * and switches between a logged-in panel and a WeChat-login panel based on the stored user. Each
 * refresh of the user data also fetches menu data from the server, which fills the coin and cash
 * counters, the daily check-in button and a list of server-defined menu entries. Clicks on fixed
 * items are delayed and then routed to activities or to the two host-supplied listeners. Unread
 * and follow counts arrive as EventBus events, and the view stays registered on EventBus until it
 * is detached from its window.
 */
package com.ixrotro.android.tapai.ui.custom.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundTextView;
import com.google.gson.reflect.TypeToken;
import com.ixrotro.android.tapai.MainPageController;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.HttpConfigs;
import com.ixrotro.android.tapai.data.http.HttpDataProviderImpl;
import com.ixrotro.android.tapai.data.http.HttpUtils;
import com.ixrotro.android.tapai.data.http.httpwrapper.CommResponseHandler;
import com.ixrotro.android.tapai.data.http.httpwrapper.ResultType;
import com.ixrotro.android.tapai.data.http.model.request.BaseRequestParams;
import com.ixrotro.android.tapai.data.http.model.request.PostFormRequestParams;
import com.ixrotro.android.tapai.data.http.model.response.JumpParams;
import com.ixrotro.android.tapai.data.http.model.response.MenuInfo;
import com.ixrotro.android.tapai.data.http.model.response.MenuMessageAndAds;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.eventbus.LogoutEvent;
import com.ixrotro.android.tapai.modules.eventbus.UserInfoChangedEvent;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.modules.message.PollGetNewMsgUtil;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.ui.activity.DevActivity;
import com.ixrotro.android.tapai.ui.activity.GoldShopActivity;
import com.ixrotro.android.tapai.ui.activity.LocalPortfolioActivity;
import com.ixrotro.android.tapai.ui.activity.LoginActivity;
import com.ixrotro.android.tapai.ui.activity.MainActivity;
import com.ixrotro.android.tapai.ui.activity.MsgCenterActivity;
import com.ixrotro.android.tapai.ui.activity.MyAssetsActivity;
import com.ixrotro.android.tapai.ui.activity.SettingActivity;
import com.ixrotro.android.tapai.ui.activity.UserHomeActivity;
import com.ixrotro.android.tapai.ui.activity.WebViewActivity;
import com.ixrotro.android.tapai.ui.adapter.BaseRecycleAdapter;
import com.ixrotro.android.tapai.ui.adapter.MenuAndAdsAdapter;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.ui.custom.recyclerview.TPLinearLayoutManager;
import com.ixrotro.android.tapai.ui.custom.webview.JSNativeInterface;
import com.ixrotro.android.tapai.utils.AppHandler;
import com.ixrotro.android.tapai.utils.ClipboardUtil;
import com.ixrotro.android.tapai.utils.DeviceUtil;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.android.tapai.utils.gson.GsonUtil;
import com.umeng.commonsdk.UMConfigure;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drawer content view; it also listens for touches on the help-center item so that holding that
 * item for more than five seconds opens the developer page.
 */
public class MainDrawerMenu extends RelativeLayout implements View.OnTouchListener {
    public static final String TAG = "MainDrawerMenu";
    @BindView(R.id.userHeaderIMG)
    CircleImageView userHeaderIMG;
    @BindView(R.id.TextNotRead)
    TextView TextNotRead;
    @BindView(R.id.NewFollowCountTV)
    TextView NewFollowCountTV;
    @BindView(R.id.uIdTv)
    TextView uIdTv;
    @BindView(R.id.userNameTV)
    TextView userNameTV;
    @BindView(R.id.settingMenuItem)
    TextView settingMenuItem;
    @BindView(R.id.myAssetsMenuItem)
    LinearLayout myAssetsMenuItem;
    @BindView(R.id.myAssetsItemCount)
    TextView myAssetsItemCount;
    @BindView(R.id.ivDaRen)
    ImageView ivDaRen; //达人标识
    @BindDrawable(R.drawable.da_ren_icon)
    Drawable darenDraw;
    @BindView(R.id.goldShopMenuItem)
    LinearLayout goldShopMenuItem;
    @BindView(R.id.tipPointV)
    CircleImageView tipPointV;//提醒红点
    @BindView(R.id.goldShopMenuItemCount)
    TextView goldShopMenuItemCount;
    @BindView(R.id.menu_recycleview)
    RecyclerView menu_recycleview;
    @BindView(R.id.localPortfolioMenuItem)
    LinearLayout localPortfolioMenuItem;
    @BindView(R.id.msgTipMenuItem)
    LinearLayout msgTipMenuItem;//消息中心
    @BindView(R.id.maindrawermenu_helpcenter)
    TextView maindrawermenuHelpcenter;
    @BindView(R.id.wxLoginLay)
    RelativeLayout wxLoginLay;
    @BindView(R.id.userinfoLay)
    RelativeLayout userinfoLay;
    @BindView(R.id.agreement_cb)
    CheckBox agreementCb;
    @BindView(R.id.moreLoginTv)
    TextView moreLoginTv;
    @BindView(R.id.userProtocolTv)
    TextView userAgreementTv;

    @BindView(R.id.privacy_agreement_tv)
    TextView privacyAgreementTv;

    @BindView(R.id.checkinImage)//签到图标
            ImageView checkinImage;
    @BindView(R.id.checkinDayLay)//签到底色
            RoundLinearLayout checkinDayLay;
    /**
     * Time of the last ACTION_DOWN on the help-center item, in milliseconds; -1 marks that the
     * developer page was already opened for the current press.
     */
    private long lastTouchTime;
    @BindView(R.id.checkinDayTv)//月签到天数
            TextView checkinDayTv;
    @BindView(R.id.checkinTv)//是否签到
            RoundTextView checkinTv;
    @BindView(R.id.checkin_lay)//签到按钮
            FrameLayout checkinLay;
    @BindView(R.id.menu_iv_close)//关闭
            ImageView closeIv;

    public CircleImageView getUserHeaderIMG() {
        return userHeaderIMG;
    }

    /**
     * Kept so that later clicks can pick the message-center tab and pass the follow count to the
     * user home page; it stays null until the first poll event arrives.
     */
    PollGetNewMsgUtil.NoticeMsgEvent latestNotice;//保存最新的通知消息

    /**
     * Rebuilt each time setMenuList runs, so item clicks always read from the adapter of the
     * latest response.
     */
    private MenuAndAdsAdapter adapter;
    OnWxLoginClickListener wxLoginListener;
    OnCloseClickListener closeListener;
    /**
     * Check-in data from the last successful menu response; null until one arrives, or when the
     * server sends none.
     */
    private MenuInfo.Checkin checkin;

    public MainDrawerMenu(Context context) {
        super(context);
        initView();
    }

    /**
     * Registration comes before inflation and binding, and refreshUserInfo runs last because it
     * writes to the bound views and starts the first menu request.
     */
    private void initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        View view = View.inflate(getContext(), R.layout.drawer_nav_menulay, this);
        ButterKnife.bind(this, view);

        // The cast requires that the close icon's parent in drawer_nav_menulay is a LinearLayout;
        // the top margin adds the status-bar height so the icon sits below the status bar.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) closeIv.getLayoutParams();
        layoutParams.setMargins(AutoSizeUtils.mm2px(getContext(), 32), DeviceUtil.getStatusBarHeight(getContext()) + AutoSizeUtils.mm2px(getContext(), 24), 0, AutoSizeUtils.mm2px(getContext(), 52));
        closeIv.setLayoutParams(layoutParams);

        refreshUserInfo();
        maindrawermenuHelpcenter.setOnTouchListener(this);
    }

    /**
     * Requests menu data, using the bare path when no user is logged in and the path with the uid
     * appended otherwise, so each user gets their own counters and check-in state.
     */
    private void getMenuMessageAndAds() {
        BaseRequestParams requestParams;
        if (!UserDataManager.isLogin(null)) {/** 未登录**/
            requestParams = new BaseRequestParams("/V1/Menu", ResultType.JsonObj, TAG);
        } else {/** 已登录**/
            requestParams = new BaseRequestParams("/V1/Menu/" + UserDataManager.getUserInfo2().getUid(), ResultType.JsonObj, TAG);
        }
        HttpDataProviderImpl.SINGLETON.request(requestParams, new CommResponseHandler() {
            @Override
            public void onSuccess(int code, JSONObject jsonObj, Map<String, Object> map) {
                super.onSuccess(code, jsonObj, map);
                // The view's context is cast to Activity here, so this view must be created with
                // an Activity context; a finishing activity makes the response be dropped.
                if (getContext() != null && !((Activity) getContext()).isFinishing()) {//避免activity销毁时引起的错误
                    MenuInfo menuInfo = GsonUtil.createGson().fromJson(jsonObj.toString(), new TypeToken<MenuInfo>() {
                    }.getType());
                    if (menuInfo == null) {
                        return;
                    }
                    // The credit string is parsed as a float only to decide visibility: "12.5"
                    // shows "12.5金币", while null, empty or "0" hides the counter.
                    goldShopMenuItemCount.setVisibility(menuInfo.getCredits() != null && !menuInfo.getCredits().isEmpty() && Float.valueOf(menuInfo.getCredits()) > 0 ? View.VISIBLE : View.GONE);
                    goldShopMenuItemCount.setText(menuInfo.getCredits() + "金币");
                    // Cash such as "3.50" is shown as "3.50元"; null, empty or a value of zero or
                    // below shows "可提现" instead.
                    myAssetsItemCount.setText(menuInfo.getCash() != null && !menuInfo.getCash().isEmpty() && Float.valueOf(menuInfo.getCash()) > 0 ? menuInfo.getCash() + "元" : "可提现");
                    checkin = menuInfo.getCheckin();
                    if (checkin != null) {
                        checkinLay.setVisibility(VISIBLE);
                        // The background is only replaced when the server sends a color string,
                        // and Color.parseColor expects a form such as "#RRGGBB".
                        if (checkin.getBg_color() != null && !TextUtils.isEmpty(checkin.getBg_color())) {
                            checkinDayLay.getDelegate().setBackgroundColor(Color.parseColor(checkin.getBg_color()));
                        }
                        if (checkin.getConsecutive_days() != null && !TextUtils.isEmpty(checkin.getConsecutive_days())) {
                            checkinDayTv.setText(checkin.getConsecutive_days());
                        }
                        // A today_status of "1" means the user has already checked in today; any
                        // other value shows the award, for example an award of 5 gives "今日+5金币".
                        if ("1".equals(checkin.getToday_status())) {
                            checkinTv.setText("已签到");
                        } else {
                            if (checkin.getCredits_award() != null) {
                                checkinTv.setText("今日+" + checkin.getCredits_award() + "金币");
                            }
                        }
                        checkinImage.setVisibility(checkin.getBase_image() != null && !TextUtils.isEmpty(checkin.getBase_image()) ? VISIBLE : View.GONE);
                        if (checkin.getBase_image() != null && !TextUtils.isEmpty(checkin.getBase_image())) {
                            ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(checkinImage, checkin.getBase_image())
                                    .crossFade(true)
                                    .placeholder(R.drawable.comm_img_def_bg)
                                    .error(R.drawable.comm_img_def_bg).build());
                        }
                    } else {
                        checkinLay.setVisibility(GONE);
                    }
                    // An empty or missing menu list hides the list but keeps its space
                    // (INVISIBLE), so the layout below does not shift.
                    if (menuInfo.getMenu() == null || menuInfo.getMenu().size() == 0) {
                        menu_recycleview.setVisibility(View.INVISIBLE);
                    } else {
                        menu_recycleview.setVisibility(VISIBLE);
                        setMenuList(menuInfo.getMenu());
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg, int code) {
                // On failure the counters, list and check-in button are cleared or hidden so stale
                // data from an earlier response is not shown.
                goldShopMenuItemCount.setText("");
                menu_recycleview.setVisibility(View.INVISIBLE);
                checkinLay.setVisibility(GONE);
                /**400 不弹错误提示**/
                if (code == 400) {
                    return;
                }
                super.onFailure(errorMsg, code);
            }
        });
    }

    /**
     * Installs a new layout manager and adapter on every call, replacing the previous list
     * entirely rather than updating it.
     */
    private void setMenuList(List<MenuMessageAndAds> list) {
        menu_recycleview.setLayoutManager(new TPLinearLayoutManager(getContext()));
        adapter = new MenuAndAdsAdapter(getContext(), list);

        adapter.replaceAll2(list);
        menu_recycleview.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Logged-out users are sent to login whatever entry they tap; the entry's link is
                // only read once a user is logged in.
                if (!UserDataManager.isLogin(null)) {    /**未登录**/
                    BaseActivity.start2(getContext(), LoginActivity.class);
                } else {
                    /**已登录**/
                    MenuMessageAndAds menuMessageAndAds = (MenuMessageAndAds) adapter.getItem(position);
                    SensorsUtil.trackButtonClick("首页菜单", menuMessageAndAds.getTitle());
                    try {
                        JumpParams jumpParams = null;
                        // The entry's link field holds JSON for a JumpParams; a missing link or a
                        // missing pcode shows the "no matching page" toast instead of navigating.
                        if (!StringUtil.isEmpty(menuMessageAndAds.getLink()))
                            jumpParams = GsonUtil.createGson().fromJson(menuMessageAndAds.getLink(), JumpParams.class);
                        if (jumpParams == null || StringUtil.isEmpty(jumpParams.getPcode())) {
                            ToastUtil.show("跳转页面错误，没有对应的页面");
                        } else {
                            // The source page is recorded before starting the target page, so the
                            // target sees "首页菜单" as where it was opened from.
                            MainPageController.attachFromPage(jumpParams, "首页菜单");
                            MainPageController.startPage(getContext(), jumpParams.getPcode(), jumpParams.getPageParams());
                        }
                        // 延迟关闭菜单
                        AppHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.getInstance().setDrawerOpen(false);
                                AppHandler.removeCallbacks(this);
                            }
                        }, 500);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Called from the constructor and from both user events, so it must work with either login
     * state; it always ends by re-fetching menu data for the current user.
     */
    public void refreshUserInfo() {
        UserInfo userInfo = UserDataManager.getUserInfo2();
        if (UserDataManager.isLogin(userInfo)) {
            userinfoLay.setVisibility(VISIBLE);
            wxLoginLay.setVisibility(GONE);
            userNameTV.setText(userInfo.getName());
            uIdTv.setText("她拍号：" + userInfo.getUid());
            moreLoginTv.setVisibility(GONE);
            checkinLay.setVisibility(VISIBLE);
            msgTipMenuItem.setVisibility(VISIBLE);
            localPortfolioMenuItem.setVisibility(VISIBLE);
            goldShopMenuItemCount.setVisibility(VISIBLE);
            // The avatar is loaded with disk and memory caching turned off, so a new avatar stored
            // under the same address shows on the next refresh.
            myAssetsMenuItem.setVisibility(VISIBLE);
            //头像
            ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(userHeaderIMG,
                    UserDataManager.getUserHeader2(userInfo)).diskCacheStrategy(ImageLoaderOptions.DiskCacheStrategy.NONE).skipMemoryCache(true).crossFade(true)
                    .placeholder(R.drawable.header_def_nologin)
                    .error(R.drawable.header_def_nologin).build());

            // The expert badge is shown only when is_expert is exactly "1"; any other value,
            // including empty, hides it.
            if (!TextUtils.isEmpty(userInfo.getIs_expert()) && "1".equals(userInfo.getIs_expert())) {
                ivDaRen.setVisibility(VISIBLE);
            } else {
                ivDaRen.setVisibility(GONE);
            }
        } else {
            userinfoLay.setVisibility(GONE);
            wxLoginLay.setVisibility(VISIBLE);
            moreLoginTv.setVisibility(VISIBLE);
            userAgreementTv.setText(Html.fromHtml("<u>她拍用户协议</u>"));
            privacyAgreementTv.setText(Html.fromHtml("<u>隐私协议</u>"));
            moreLoginTv.setText(Html.fromHtml("更多<u><font color='#5376A0'>登录</font></u>方式"));
            checkinLay.setVisibility(GONE);
            userHeaderIMG.setImageResource(R.drawable.header_def_nologin);
            userNameTV.setText("点击登录");
            msgTipMenuItem.setVisibility(GONE);
            localPortfolioMenuItem.setVisibility(GONE);
            goldShopMenuItemCount.setVisibility(GONE);
            myAssetsMenuItem.setVisibility(GONE);
            NewFollowCountTV.setVisibility(GONE);
            userNameTV.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        // The list is made visible before the request, and the response may hide it again when the
        // menu is empty or the request fails.
        menu_recycleview.setVisibility(View.VISIBLE);
        getMenuMessageAndAds();
    }

    @OnClick({R.id.userinfoLay, R.id.goldShopMenuItem, R.id.myAssetsMenuItem, R.id.msgTipMenuItem, R.id.settingMenuItem, R.id.localPortfolioMenuItem,
            R.id.menu_rl_wxlogin, R.id.menu_tv_more_login, R.id.menu_iv_user_agreement, R.id.menu_iv_privacy_agreement, R.id.menu_iv_close, R.id.maindrawermenu_helpcenter})
    public void onViewClicked(final View view) {
        if (view.getId() == R.id.menu_rl_wxlogin) {
            // WeChat login goes on only when the agreement checkbox is ticked; ticking it also
            // records consent and initializes the Umeng SDK if it is not yet initialized.
            if (!agreementCb.isChecked()) {
                ToastUtil.show("请勾选同意用户协议和隐私协议");
                return;
            }
            if (!UserDataManager.isAgreePrivacyPolicy()) UserDataManager.setAgreePrivacyPolicy(true);
            if (!UMConfigure.isInit) UMConfigure.init(getContext(), 1, null);
            MainActivity.getInstance().setDrawerOpen(false);
        }
        AppHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppHandler.removeCallbacks(this);
                switch (view.getId()) {
                    case R.id.msgTipMenuItem://消息中心
                        // The message center opens on tab "2" only when there are unread messages
                        // but no unread notices; in every other case, including before any poll
                        // event, it opens on tab "1".
                        if (latestNotice != null && latestNotice.getCount() > 0 && (latestNotice == null || latestNotice.getNoticeCount() <= 0)) {
                            MsgCenterActivity.launch(getContext(), "2");
                        } else {
                            MsgCenterActivity.launch(getContext(), "1");
                        }
                        break;
                    case R.id.userinfoLay://个人信息
                        if (UserDataManager.isLogin(null)) {/**已登录**/
                            // The follow count from the last poll event is passed along, or 0 if
                            // no event has arrived yet.
                            UserHomeActivity.openWithFollowCount(getContext(), latestNotice != null ? latestNotice.getFollowCount() : 0);
                        } else {/**未登录**/
                            BaseActivity.start2(getContext(), LoginActivity.class);
                        }
                        break;
                    case R.id.myAssetsMenuItem://我的资产
                        BaseActivity.start2(getContext(), MyAssetsActivity.class);
                        break;
                    case R.id.goldShopMenuItem://金币商店
                        GoldShopActivity.start(getContext(), "/V1/Shop");
                        break;
                    case R.id.localPortfolioMenuItem://本地组合
                        BaseActivity.start2(getContext(), LocalPortfolioActivity.class);
                        break;
                    case R.id.settingMenuItem://设置
                        BaseActivity.start2(getContext(), SettingActivity.class);
                        break;
                    case R.id.maindrawermenu_helpcenter:
                        // The URL is the web base plus the help-center path, with the shared query
                        // parameters string removed from it before opening.
                        WebViewActivity.start(StringUtil.replace(HttpConfigs.webBaseUrl + HttpConfigs.HELP_CENTER_URL, JSNativeInterface.queryParams, ""), getContext(), "首页菜单");
                        break;
                    case R.id.menu_iv_close:
                        // setOnCloseClickListener must have been called first, or this call throws
                        // a NullPointerException; the same holds for the WeChat listener below.
                        closeListener.onCloseClick();
                        break;
                    //用户协议
                    case R.id.menu_iv_user_agreement:
                        WebViewActivity.start(StringUtil.replace(HttpConfigs.webBaseUrl + "xieyi", JSNativeInterface.queryParams, ""), getContext(), "首页菜单");
                        break;
                    // 隐私协议
                    case R.id.menu_iv_privacy_agreement:
                        WebViewActivity.start("http://company.example/xieyi/privacy.html", getContext(), "首页菜单");
                        break;
                    //微信登录
                    case R.id.menu_rl_wxlogin:
                        wxLoginListener.onWxLoginClick();
                        break;
                    //跳转到登录页面
                    case R.id.menu_tv_more_login:
                        BaseActivity.start2(getContext(), LoginActivity.class);
                        break;

                }
            }
        }, 300);
    }

    /**
     * Taps are ignored once the last response reported today's check-in as done; otherwise a
     * check-in is submitted and the tap is tracked.
     */
    @OnClick(R.id.checkin_lay)
    public void onCheckinLayClicked(View view) {
        if (checkin != null && checkin.getToday_status() != null && "1".equals(checkin.getToday_status())) {
            return;
        } else {
            submitCheckin();
            SensorsUtil.trackButtonClick("首页菜单", "签到");
        }
    }

    /**
     * Copies the current user's uid to the clipboard; this reads the stored user, which is present
     * when the logged-in panel containing the button is showing.
     */
    @OnClick(R.id.autoCopyBtnLay)
    public void onCopyBtnClicked(View view) {
        ToastUtil.show("复制成功");
        ClipboardUtil.copyToClipboard(getContext(), UserDataManager.getUserInfo2().getUid());
    }

    /**
     * Fetches menu data only when the flag is true; a false value does nothing.
     */
    public void refreshMenu(boolean dontGetNetData) {
        if (dontGetNetData)
            getMenuMessageAndAds();
    }

    /**
     * 提交签到
     */
    private void submitCheckin() {
        String url = "/V1/Checkin/submit";
        String requestUrl = HttpUtils.buildUrl(url);
        // buildUrl is applied here, while the menu request passes its path as is.
        PostFormRequestParams post_requestParams = new PostFormRequestParams(requestUrl, ResultType.JsonObj);

        Map formParas = new HashMap();
        String title_oprate = "checkin_time";//签到时间
        // The check-in time is sent in whole seconds: for example 1234567 ms becomes "1234".
        String checkin_time = "" + System.currentTimeMillis() / 1000;//签到时间
        formParas.put(title_oprate, checkin_time);
        post_requestParams.setFormParamMap(formParas);
        // The request is tagged "cantCancel", unlike the menu request, which uses this view's TAG.
        post_requestParams.setTag("cantCancel");
        HttpDataProviderImpl.SINGLETON.request(post_requestParams, new CommResponseHandler() {
            @Override
            public void onSuccess(int code, JSONObject jsonObj, Map<String, Object> map) {
                super.onSuccess(code, jsonObj, map);
                try {
                    // Both "msg" and "credits_award" must be in the response; if either is
                    // missing, getString throws, the exception is swallowed, and neither the toast
                    // nor the menu refresh happens.
                    String msg = jsonObj.getString("msg");
                    String credits_award = jsonObj.getString("credits_award");
                    showCheckinToast(credits_award, msg);
                    // The menu is fetched again so the check-in button switches to "已签到" and the
                    // coin counter shows the new total.
                    getMenuMessageAndAds();
                } catch (JSONException e) {
                }

            }

        });
    }

    /**
     * 签到toast
     */
    private void showCheckinToast(String credits_award, String msg) {
        // The application context is used for inflation, so the toast view does not hold a
        // reference to the activity; the toast stays for 3000 ms.
        View toastRoot = LayoutInflater.from(TapaiApplication.getInstance()).inflate(R.layout.custom_addgold_toast_lay, null, false);
        TextView packageTitleTv = (TextView) toastRoot.findViewById(R.id.custom_toast_text);
        TextView packageTitleTv_msg = (TextView) toastRoot.findViewById(R.id.custom_toast_msg);
        packageTitleTv.setText("＋" + credits_award + " 金币");
        packageTitleTv_msg.setText(msg);
        ToastUtil.showView(toastRoot, 3000);
    }

    /**
     * Delivered on the main thread so refreshUserInfo can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserInfoChangedEvent userInfoChangedEvent) {
        refreshUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LogoutEvent logoutEvent) {
        refreshUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PollGetNewMsgUtil.NoticeMsgEvent noticeMsgEvent) {
        // The event is stored first so click handlers see the newest counts; a count of zero or
        // below hides the matching badge.
        latestNotice = noticeMsgEvent;
        if (noticeMsgEvent.getCount() > 0) {
            TextNotRead.setVisibility(VISIBLE);
            TextNotRead.setText(noticeMsgEvent.getCount() + "");
        } else {
            TextNotRead.setVisibility(GONE);
        }

        if (noticeMsgEvent.getFollowCount() > 0) {
            NewFollowCountTV.setVisibility(VISIBLE);
            // The follow count goes through StringUtil.formatCount before display, unlike the
            // unread count, which is shown as a plain number.
            NewFollowCountTV.setText("" + StringUtil.formatCount(noticeMsgEvent.getFollowCount()));
        } else {
            NewFollowCountTV.setVisibility(GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering here stops EventBus from delivering events to a view that is no longer
        // attached.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }


    // 长按帮助中心超过 5 秒进入开发者页面
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The page opens on an UP or MOVE more than 5000 ms after DOWN: a DOWN at t and a MOVE at
        // t+5200 opens it once, then -1 blocks repeats until the next DOWN.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchTime = System.currentTimeMillis();
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE) {
            if (lastTouchTime == -1) {
                return false;
            } else {
                if (System.currentTimeMillis() - lastTouchTime > 5 * 1000) {
                    lastTouchTime = -1;
                    DevActivity.start2(getContext(), DevActivity.class);
                }
            }
        }
        // Returning false lets the normal click on the help-center item still fire.
        return false;
    }

    /**
     * Implemented by the host to start WeChat login; it is called from the delayed click handler
     * after the drawer has been closed.
     */
    public interface OnWxLoginClickListener {
        void onWxLoginClick();
    }

    public void setOnWxLoginClickListener(OnWxLoginClickListener listener) {
        wxLoginListener = listener;
    }

    /**
     * Implemented by the host to close the drawer when the close icon is tapped.
     */
    public interface OnCloseClickListener {
        void onCloseClick();
    }

    public void setOnCloseClickListener(OnCloseClickListener listener) {
        closeListener = listener;
    }
}
