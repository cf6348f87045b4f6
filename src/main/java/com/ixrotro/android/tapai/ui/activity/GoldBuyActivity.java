/*
 * Shows a screen where a logged-in user either spends credit on gold or pays through WeChat for
 * VIP goods, and reports each outcome to analytics. initViews sets up views by login state and
 * asks the presenter to load data. The presenter answers through onUserDataLoaded, which rebuilds
 * the shared list behind the adapter. A tap on an item runs onBuyClick and then handleGoldBuy,
 * which starts either a credit exchange through a dialog and onBuy, or a WeChat order whose result
 * comes back as a PayResultEvent. The selectedItem, userData, weChatOrder and expireTime fields
 * carry state between these callbacks, so an item must be chosen before any result callback
 * arrives.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.flyco.animation.FallEnter.FallEnter;
import com.flyco.animation.ZoomExit.ZoomOutExit;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.HttpConfigs;
import com.ixrotro.android.tapai.data.http.model.response.BuyGoldListResp;
import com.ixrotro.android.tapai.data.http.model.response.GoldBean;
import com.ixrotro.android.tapai.data.http.model.response.GoldListNew;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.http.model.response.WeChartOrderResp;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.eventbus.LoginEvent;
import com.ixrotro.android.tapai.modules.eventbus.OnFaceGoldChangedEvent;
import com.ixrotro.android.tapai.modules.eventbus.PayResultEvent;
import com.ixrotro.android.tapai.presenter.base.BasePresenter;
import com.ixrotro.android.tapai.presenter.goldBuy.GoldBuyContract;
import com.ixrotro.android.tapai.presenter.goldBuy.GoldBuyPresenter;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.ui.adapter.GoldBuyAdapter;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.ui.base.BasePresenterActivity;
import com.ixrotro.android.tapai.ui.custom.webview.JSNativeInterface;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.ExchangeGoldDialog;
import com.ixrotro.android.tapai.utils.DateTimeUtil;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.android.tapai.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

/**
 * Acts at once as the presenter's view, the adapter's click listener and the exchange dialog's
 * listener. The presenter from createPresenter is cast to GoldBuyPresenter wherever it is used.
 */
public class GoldBuyActivity extends BasePresenterActivity implements GoldBuyContract.View, GoldBuyAdapter.OnClickListener, ExchangeGoldDialog.BuyGoodsDialogListener {
    @BindView(R.id.goldBuy_ivBack)
    ImageView goldBuyIvBack;
    @BindView(R.id.goldBuy_tvZiChan)
    TextView goldBuyTvZiChan;
    @BindView(R.id.goldBuy_ivUser)
    CircleImageView goldBuyIvUser;
    @BindView(R.id.goldBuy_tvName)
    TextView goldBuyTvName;
    @BindView(R.id.goldBuy_tvLogin)
    TextView goldBuyTvLogin;
    @BindView(R.id.goldBuy_tvDou)
    TextView goldBuyTvDou;
    @BindView(R.id.goldBuy_tvBi)
    TextView goldBuyTvBi;
    @BindView(R.id.goldBuy_RV)
    RecyclerView goldBuyRV;
    @BindView(R.id.goldBuy_llDou)
    LinearLayout goldBuyLlDou;
    @BindView(R.id.goldBuy_llBi)
    LinearLayout goldBuyLlBi;
    @BindView(R.id.goldBuy_tvVIPStatus)
    TextView goldBuyTvVIPStatus;
    @BindView(R.id.goldBuy_tvVIPDate)
    TextView goldBuyTvVIPDate;
    @BindView(R.id.goldBuy_ivBg)
    ImageView goldBuyivBg;
    @BindView(R.id.goldBuy_llTop)
    LinearLayout llTop;

    /**
     * The same instance is handed to the adapter in initAdapter, so the list is cleared and
     * refilled in place and never reassigned; a new list object would not reach the adapter.
     */
    private List<GoldListNew.GoldBuyList> goldBuyList = new ArrayList<>();
    /**
     * Last data from onUserDataLoaded; onExchangeSuccess and onGoldResponse adjust its gold and
     * credit locally instead of reloading.
     */
    BuyGoldListResp.DataBean userData;
    /**
     * Set in onBuyClick and read later by the exchange, pay and gold callbacks, and by
     * onQuitProceed for a retry.
     */
    GoldListNew.GoldBuyList selectedItem;
    /**
     * Set on every onWeChatOrderReady call, even to null; onQuitProceed reuses it to relaunch
     * payment.
     */
    WeChartOrderResp weChatOrder;
    /**
     * Both counts are reset on each load and passed to adapter.setHighlight once the list is
     * rebuilt.
     */
    private int goodsCount;
    private GoldBuyAdapter adapter;
    private int exchangeCount;
    /**
     * Raw VIP expiry string from the last load; a non-empty value makes trackExchange report isVip
     * true.
     */
    private String expireTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gold_buy;
    }


    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Runs again from reloadData and after a successful login, so every step here must be safe to
     * repeat.
     */
    @Override
    protected void initViews() {
        // The guard keeps repeated runs from registering this activity a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Inherited field; it is also passed to WebViewActivity as the source page.
        pageName = "金豆购买";
        // A logged-out user sees only the login prompt; the balance rows, VIP date and top bar
        // stay hidden until a later run finds a session.
        if (!UserDataManager.isLogin(null)) {
            goldBuyTvLogin.setVisibility(View.VISIBLE);
            goldBuyLlDou.setVisibility(View.GONE);
            goldBuyLlBi.setVisibility(View.GONE);
            goldBuyTvVIPDate.setVisibility(View.GONE);
            llTop.setVisibility(View.GONE);
        } else {
            goldBuyTvLogin.setVisibility(View.GONE);
            goldBuyLlDou.setVisibility(View.VISIBLE);
            goldBuyLlBi.setVisibility(View.VISIBLE);
            goldBuyTvVIPDate.setVisibility(View.VISIBLE);
            llTop.setVisibility(View.VISIBLE);
        }
        // The adapter must exist before loadData, because onUserDataLoaded calls
        // adapter.setHighlight. Each run builds a new adapter over the same list.
        initLayoutManager();
        initAdapter();
        loadData();
    }

    private void loadData() {
        ((GoldBuyPresenter) presenter).loadGoldList();

    }

    private void initAdapter() {
        adapter = new GoldBuyAdapter(this, goldBuyList);
        adapter.setOnItemClickListener(this);
        goldBuyRV.setAdapter(adapter);
    }

    public GoldBuyPresenter newPresenter() {
        return new GoldBuyPresenter();
    }


    /**
     * Back closes the screen, the service icon opens a web page, and the other two views send a
     * logged-out user to login.
     */
    @OnClick({R.id.goldBuy_ivBack, R.id.goldBuy_tvZiChan, R.id.goldBuy_tvLogin, R.id.goldBuy_ivKeFu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.goldBuy_ivBack:
                finish();
                break;
            case R.id.goldBuy_ivKeFu:
                // The customer-service URL gets JSNativeInterface.queryParams appended before it
                // opens in a web view.
                WebViewActivity.start(StringUtil.appendUrlParams(HttpConfigs.webBaseUrl + HttpConfigs.customerServiceUrl, JSNativeInterface.queryParams, ""), this, pageName);
                break;
            case R.id.goldBuy_tvZiChan:
                if (!UserDataManager.isLogin(null)) {
                    BaseActivity.start2(this, LoginActivity.class);
                } else {
                    // A logged-in user goes to the assets screen instead of login.
                    BaseActivity.start2(this, MyAssetsActivity.class);
                }
                break;
            case R.id.goldBuy_tvLogin:
                if (!UserDataManager.isLogin(null)) {
                    BaseActivity.start2(this, LoginActivity.class);
                }
                break;
        }
    }


    private void initLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        goldBuyRV.setLayoutManager(linearLayoutManager);


    }


    @Override
    public void onBuyClick(GoldListNew.GoldBuyList selectedItem) {
        // The login check comes first, so selectedItem is only replaced when a purchase can
        // actually start.
        if (!UserDataManager.isLogin(null)) {
            BaseActivity.start2(this, LoginActivity.class);
            return;
        }
        // The item is stored before handleGoldBuy because the later result callbacks read it, not
        // the argument.
        this.selectedItem = selectedItem;
        handleGoldBuy(selectedItem);

    }

    private void handleGoldBuy(GoldListNew.GoldBuyList selectedItem) {
        // goldType 1 (credit exchange) opens a confirm dialog; goldType 2 (VIP goods) creates a
        // WeChat order, but only with a positive goods_id. Any other case does nothing, for
        // example goldType 2 with goods_id 0.
        if (1 == selectedItem.getGoldType()) {
            // Stage 1 shows the buy prompt; its confirm button comes back through onBuy with the
            // item id.
            showExchangeDialogWithCredit(1, selectedItem.getGold(), selectedItem.getCredit(), selectedItem.getId());
        } else if (2 == selectedItem.getGoldType() && selectedItem.getGoods_id() > 0) {
            ((GoldBuyPresenter) presenter).createWeChatOrder(selectedItem.getGoods_id() + "", selectedItem.getType());
        }
    }

    @Override
    public void onUserDataLoaded(BuyGoldListResp.DataBean dataBean) {


        // A null result keeps the previous list and labels as they are.
        if (dataBean == null) {
            return;
        }
        this.userData = dataBean;
        String user_name = dataBean.getUser_name();
        String user_icon = dataBean.getUser_icon();
        int gold = dataBean.getGold();
        int credit = dataBean.getCredit();
        dataBean.getIs_expert();


        // The name is shown only with a session; otherwise a login hint takes its place.
        if (UserDataManager.isLogin(null)) {
            goldBuyTvName.setText(user_name);
        } else {
            goldBuyTvName.setText("登录后兑换金豆");
        }

        RequestOptions iconOptions = new RequestOptions()
                .error(R.drawable.header_def_nologin);
        // If the avatar fails to load, the default logged-out header image is shown.
        Glide.with(this).load(user_icon).apply(iconOptions).into(goldBuyIvUser);

        goldBuyTvDou.setText(gold + "");
        goldBuyTvBi.setText(credit + "");
        // Clearing before the rebuild keeps a reload from appending duplicates.
        goldBuyList.clear();


        // The background is replaced only when the server sends an intro image, with gold_buy_bg2
        // shown if loading fails.
        if (dataBean.getVip_config() != null && !TextUtils.isEmpty(dataBean.getVip_config().getIntroImg())) {
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.gold_buy_bg2);
            Glide.with(this).load(dataBean.getVip_config().getIntroImg()).apply(options).into(goldBuyivBg);

        }
        if (dataBean.getVip_config() != null && dataBean.getVip_config().getVipInfo() != null) {
            BuyGoldListResp.DataBean.VipConfigBean.VipInfo vipInfo = dataBean.getVip_config().getVipInfo();
            // When the VIP config has no vipInfo, this block is skipped and expireTime keeps its
            // previous value.
            expireTime = vipInfo != null ? vipInfo.getExpireTime() : null;
            // The string holds seconds: "90" becomes 90000 ms before formatting. A non-numeric
            // value makes parseLong throw, and a value of 0 or less changes only the badge, not
            // the date text.
            if (!TextUtils.isEmpty(expireTime)) {
                goldBuyTvVIPStatus.setBackground(getResources().getDrawable(R.drawable.shape_white_9dp));
                long timeStamp = Long.parseLong(expireTime);
                if (timeStamp > 0) {
                    // This local shadows the field, so the field keeps the raw seconds string that
                    // trackExchange checks.
                    String expireTime = DateTimeUtil.format(timeStamp * 1000, "yyyy-MM-dd HH:mm");
                    goldBuyTvVIPDate.setText(expireTime + "到期");
                }
            } else {
                goldBuyTvVIPStatus.setBackground(getResources().getDrawable(R.drawable.shape_59white_9dp));
                goldBuyTvVIPDate.setText("你还不是会员");
            }
        }
        // VIP goods are added before exchanges, so the adapter sees goods at the top. For example,
        // 2 goods and 3 exchanges give positions 0 to 1 as goods and 2 to 4 as exchanges, and
        // setHighlight(3, 2).
        goodsCount = 0;
        exchangeCount = 0;
        //添加会员商品
        if (dataBean.getVip_config() != null && dataBean.getVip_config().getGoods() != null && dataBean.getVip_config().getGoods().size() > 0) {
            List<BuyGoldListResp.DataBean.VipConfigBean.GoodsBean> goodsBeans = dataBean.getVip_config().getGoods();
            goodsCount = goodsBeans.size();
            for (int i = 0; i < goodsBeans.size(); i++) {
                // Each goods entry is copied into the shared row type with goldType 2, which
                // handleGoldBuy uses to choose the WeChat path.
                GoldListNew.GoldBuyList goldBuyList = new GoldListNew.GoldBuyList();
                goldBuyList.setGoldType(2);
                goldBuyList.setApp_os(goodsBeans.get(i).getApp_os());
                goldBuyList.setApp_version(goodsBeans.get(i).getApp_version());
                goldBuyList.setDays(goodsBeans.get(i).getDays());
                goldBuyList.setGold(goodsBeans.get(i).getGold());
                goldBuyList.setGoods_id(goodsBeans.get(i).getGoods_id());
                goldBuyList.setGoodsname(goodsBeans.get(i).getGoodsname());
                goldBuyList.setIcon_img(goodsBeans.get(i).getIcon_img());
                goldBuyList.setOrder_inx(goodsBeans.get(i).getOrder_inx());
                goldBuyList.setOriginprice(goodsBeans.get(i).getOriginprice());
                goldBuyList.setPrice(goodsBeans.get(i).getPrice());
                goldBuyList.setStatus(goodsBeans.get(i).getStatus());
                goldBuyList.setSubheading(goodsBeans.get(i).getSubheading());
                goldBuyList.setType(goodsBeans.get(i).getType());
                this.goldBuyList.add(goldBuyList);
            }
        }

        //添加兑换
        List<BuyGoldListResp.DataBean.ExchangesBean> exchanges = dataBean.getExchanges();
        if (exchanges != null && exchanges.size() > 0) {
            exchangeCount = exchanges.size();
            for (int i = 0; i < exchanges.size(); i++) {
                // Exchange rows get goldType 1 and keep the credit cost and id that the exchange
                // dialog needs.
                GoldListNew.GoldBuyList goldBuyList = new GoldListNew.GoldBuyList();
                goldBuyList.setGoldType(1);
                goldBuyList.setCost_credit_str(exchanges.get(i).getCost_credit_str());
                goldBuyList.setCredit(exchanges.get(i).getCredit());
                goldBuyList.setGold(exchanges.get(i).getGold());
                goldBuyList.setId(exchanges.get(i).getId());
                this.goldBuyList.add(goldBuyList);
            }
        }
        adapter.setHighlight(exchangeCount, goodsCount);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onExchangeFailed(int code, String failureMsg) {
        // Reports a failed credit exchange: status false, exchange_type 2, and no type key because
        // -1 is skipped. The error code is not reported.
        trackExchange(2, String.valueOf(selectedItem.getId()), failureMsg, 2, -1);
    }

    @Override
    public void reloadData() {
        // Rebuilds the whole screen, including the login-state views and a fresh load.
        initViews();
    }


    @Override
    public void onWeChatOrderReady(WeChartOrderResp data, int exchageType, String goodsId) {
        // Stored before the null check, so a failed order clears any earlier order and
        // onQuitProceed falls back to handleGoldBuy.
        this.weChatOrder = data;
        if (data == null) {
            return;
        }
        IWXAPI wxApi = TapaiApplication.getInstance().getWxApi();
        // 判断支付接口是否支持
        boolean isPaySupported = wxApi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
        if (isPaySupported) {
            WXPayEntryActivity.startThis(weChatOrder);
        }
    }

    @Override
    public void onGoldResponse(Response<GoldBean> response) {
        // Gold results are handled by the selected item's type: 1 updates the VIP expiry, 0 adds
        // gold; any other type changes nothing.
        if (response == null || response.body() == null) {
            return;
        }
        GoldBean goldBean = response.body();
        if (selectedItem.getType() == 1) {
            if (!TextUtils.isEmpty(goldBean.expireTime)) {
                long timeStamp = Long.parseLong(goldBean.expireTime);
                if (timeStamp > 0) {
                    String expireTime = DateTimeUtil.format(timeStamp * 1000, "yyyy-MM-dd HH:mm");
                    goldBuyTvVIPDate.setText(expireTime + "到期");
                    // Stage 3 of the dialog shows the new expiry text.
                    showVipDialog(3, expireTime);
                }
            }
        } else if (selectedItem.getType() == 0) {
            // The balance is updated locally: 100 held plus a 50-gold item gives 150, and then a
            // stage-4 dialog shows 150 and 50.
            int beanCount = userData.getGold() + selectedItem.getGold();
            userData.setGold(beanCount);
            goldBuyTvDou.setText(beanCount + "");
            showGoldDialog(4, beanCount, selectedItem.getGold());

        }

    }

    @Override
    public void onExchangeSuccess(BuyGoldListResp.DataBean dataBean, int id) {
        // Local balances move by the item's values: gold 100 and credit 300, with an item worth 50
        // gold for 200 credit, become 150 and 100. The dialog, however, shows the server's
        // cur_get_gold and gold.
        int beanCount = userData.getGold() + selectedItem.getGold();
        int creditCount = userData.getCredit() - selectedItem.getCredit();
        userData.setGold(beanCount);
        userData.setCredit(creditCount);
        goldBuyTvDou.setText(beanCount + "");
        goldBuyTvBi.setText(creditCount + "");
        showGoldDialog(2, dataBean.getCur_get_gold(), dataBean.getGold());
        trackExchange(1, String.valueOf(id), "", 2, -1);
        // Tells other screens that the gold balance has changed.
        EventBus.getDefault().post(new OnFaceGoldChangedEvent(false,null));

    }


    ////////////////////////dialog style///////////////////

    //金豆兑换
    private void showExchangeDialogWithCredit(int i, int gold, int need_credit, int id) {
        // The dialog stage chooses its content: 1 for the buy prompt here, 2 for exchange success,
        // 3 for VIP expiry, 4 for gold received and 5 for failure.
        ExchangeGoldDialog dialog = createExchangeDialog();
        dialog.setBuyInfo(GoldBuyActivity.this, gold, need_credit, id, i);
        dialog.show();
    }

    private void showGoldDialog(int i, int gold, int total) {
        ExchangeGoldDialog dialog = createExchangeDialog();
        // Only stages 2 and 4 get content; any other value shows a dialog with nothing set.
        if (i == 2) {
            dialog.setSuccessInfo(GoldBuyActivity.this, gold, total, i);
        } else if (i == 4) {
            dialog.setGoldInfo(i, gold, total);
        }
        dialog.show();
    }

    private void showVipDialog(int i, String total) {
        ExchangeGoldDialog dialog = createExchangeDialog();
        // Only stage 3 sets the expiry text.
        if (i == 3) {
            dialog.setExpireInfo(i, total);
        }
        dialog.show();
    }


    private void showFailDialog(int i) {
        // Used with stage 5 after a failed or cancelled payment, so the user can retry through
        // onQuitProceed.
        ExchangeGoldDialog dialog = createExchangeDialog();
        dialog.setStage(i);
        dialog.show();
    }

    /**
     * Every dialog starts here. It cannot be dismissed by back or an outside touch, so the user
     * leaves only through its buttons, which return via onBuy, onSuccessDone or onQuitProceed.
     */
    private ExchangeGoldDialog createExchangeDialog() {
        ExchangeGoldDialog dialog = new ExchangeGoldDialog(this);
        dialog.setBuyListener(this);
        dialog.showAnim(new FallEnter()).dismissAnim(new ZoomOutExit()).dimEnabled(true);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }


    @Override
    public void onBuy(int id) {
        // Checked again because the session may have ended while the dialog was open.
        if (!UserDataManager.isLogin(null)) {
            BaseActivity.start2(this, LoginActivity.class);
            return;
        }
        ((GoldBuyPresenter) presenter).exchangeGold(id);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent event) {
        // Only a successful login counts. Without a face uid the presenter fetches one first;
        // otherwise the screen is rebuilt at once.
        if (event.success) {
            if (TextUtils.isEmpty(UserDataManager.getUserInfo2().getFaceUid())) {
                ((GoldBuyPresenter) presenter).loadFaceUid();
            } else {
                initViews();
            }


        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResultEvent(PayResultEvent event) {
        if (null == event) {
            return;
        }
        // The codes follow WeChat's pay results, as the inline comments say; any other code is
        // ignored.
        switch (event.errCode) {
            case 0:
                // 支付成功
                ((GoldBuyPresenter) presenter).checkPayResult();
                trackExchange(1, selectedItem.getGoods_id() + "", "", 1, selectedItem.getType());
                break;
            case -1:
                // 支付失败
                ToastUtil.show("支付失败");
                showFailDialog(5);
                trackExchange(2, selectedItem.getGoods_id() + "", "支付失败", 1, selectedItem.getType());
                break;
            case -2:
                // 取消支付
                ToastUtil.show("取消支付");
                showFailDialog(5);
                trackExchange(2, selectedItem.getGoods_id() + "", "用户取消", 1, selectedItem.getType());
                break;
        }
    }

    @Override
    public void onSuccessDone() {
        // Closes the screen from the success dialog.
        finish();
    }

    @Override
    public void onQuitProceed() {
        // With no item chosen there is nothing to retry.
        if (selectedItem == null) {
            return;
        }
        // Without an order, the purchase starts over, which also re-shows the exchange dialog for
        // credit items; with an order, the same payment is launched again.
        if (weChatOrder == null) {
            handleGoldBuy(selectedItem);
        } else {
            onWeChatOrderReady(weChatOrder, selectedItem.getType(), selectedItem.getGoods_id() + "");
        }

    }

    /**
     * Builds the analytics event. Status 1 maps to true and 2 to false, and any other value sends
     * no status key. For example, (2, "7", "msg", 2, -1) sends status false, exchange_id "7",
     * failure_msg "msg", exchange_type 2 and isVip, but no type key.
     */
    private void trackExchange(int status, String exchangeId, String failureReason, int type, int exchangeType) {
        HashMap<String, Object> mapStore = new HashMap<>();
        if (status == 1) {
            mapStore.put("status", true);//    交换成功时值为true
        } else if (status == 2) {
            mapStore.put("status", false);
        }
        if (!TextUtils.isEmpty(exchangeId)) {
            mapStore.put("exchange_id", exchangeId);
        }
        // The user id is added only when a face uid is known.
        if (!TextUtils.isEmpty(UserDataManager.getUserInfo2().getFaceUid())) {
            mapStore.put("_user_id", UserDataManager.getUserInfo2().getFaceUid());
        }
        if (!TextUtils.isEmpty(failureReason)) {
            mapStore.put("failure_msg", failureReason);// 交换失败时的原因
        }
        if (type > 0) {
            mapStore.put("exchange_type", type);
        }
        if (exchangeType > 0) {
            mapStore.put("type", exchangeType);
        }
        // isVip comes from the stored expiry string, not from a fresh check.
        if (!TextUtils.isEmpty(expireTime)) {
            mapStore.put("isVip", true);// 是否是会员 true 是   false 否

        } else {
            mapStore.put("isVip", false);

        }

        SensorsUtil.trackEvent("goldExchange", mapStore);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Re-reports the page at the top of the analytics stack and then pops it; the size check
        // keeps an empty stack from being read.
        if (SensorsUtil.pageStack.size() >= 1) {
            SensorsUtil.trackPageViewObject(SensorsUtil.pageStack.get(SensorsUtil.pageStack.size() - 1), null);
            SensorsUtil.removePage(SensorsUtil.pageStack.get(SensorsUtil.pageStack.size() - 1));
        }
        // Pairs with the registration in initViews.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
