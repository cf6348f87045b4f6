/*
 * Shows the user's gold and cash balances and hosts two pages listing gold and cash records. It
 * also opens cash withdrawal, the gold shop, two help pages and a share target. initViews
 * registers for events and calls loadAssets, whose asynchronous response is parsed into assetsInfo
 * and handed to showAssets. showAssets fills and sizes the two balance texts, then rebuilds the
 * tab pager through setupTabs and addTab. A refresh GoldReshEvent repeats the load and refreshes
 * the existing pages, and onDestroy unregisters and closes the analytics page entry opened in
 * initViews.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.roundview.RoundTextView;
import com.google.gson.reflect.TypeToken;
import com.ixrotro.android.tapai.MainPageController;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.HttpConfigs;
import com.ixrotro.android.tapai.data.http.HttpDataProviderImpl;
import com.ixrotro.android.tapai.data.http.httpwrapper.CommResponseHandler;
import com.ixrotro.android.tapai.data.http.httpwrapper.ResultType;
import com.ixrotro.android.tapai.data.http.model.request.BaseRequestParams;
import com.ixrotro.android.tapai.data.http.model.response.JumpParams;
import com.ixrotro.android.tapai.data.http.model.response.MyAssetsInfo;
import com.ixrotro.android.tapai.modules.eventbus.GoldReshEvent;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.ui.adapter.SimpleSmartTabAdapter;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.ui.custom.webview.JSNativeInterface;
import com.ixrotro.android.tapai.ui.fragments.MyAssetsListFragment;
import com.ixrotro.android.tapai.utils.DeviceUtil;
import com.ixrotro.android.tapai.utils.PixUtils;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.ixrotro.android.tapai.utils.gson.GsonUtil;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.HashMap;
import java.util.Map;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * MyAssetsActivity_ViewBinding fills the BindView fields and wires the five clickable views to
 * onViewClicked.
 */
public class MyAssetsActivity extends BaseActivity {
    @BindView(R.id.smartTabs)
    SmartTabLayout smartTabs;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.goldNub)
    TextView goldNub;
    @BindView(R.id.assetsNub)
    TextView assetsNub;
    @BindView(R.id.reflectBut)
    RoundTextView reflectBut;
    @BindView(R.id.exchangeGold)
    RoundTextView exchangeGold;
    @BindView(R.id.howGetGold)
    TextView howGetGold;
    @BindView(R.id.howGetAssets)
    TextView howGetAssets;
    @BindView(R.id.toShare)
    RelativeLayout toShare;
    @BindView(R.id.shareText)
    TextView shareText;
    /**
     * Null until the first successful load; every setupTabs call replaces it, and refreshFragments
     * returns early while it is null.
     */
    FragmentPagerItemAdapter pagerAdapter;

    /**
     * Titles for gold-coin and cash income and expense details; setupTabs gives index 0 the type
     * GOLD and every other index CASH.
     */
    public static final String[] tabTitles = new String[]{
            "金币收支明细",
            "现金收支明细"
    };
    /**
     * Latest parsed response, null until a load succeeds; addTab copies it into each page's
     * arguments and the share click reads its link.
     */
    private MyAssetsInfo assetsInfo;
    private final Map<TextView, Float> baseTextSizes = new HashMap<>();

    @Override
    protected String getTitleText() {
        return "我的资产";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_assets;
    }

    @Override
    protected void initViews() {
        // EventBus throws when one subscriber registers twice, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        pageName = "我的资产";
        loadAssets();

        //埋点
        SensorsUtil.addPage(pageName);
        // Starts the analytics pageView timer; the matching page entry is tracked and popped in
        // onDestroy.
        SensorsDataAPI.sharedInstance().trackTimerBegin("pageView");
    }

    private void loadAssets() {
        // Requests the balance endpoint expecting a JSON object, tagged with this screen's logTag.
        BaseRequestParams params = new BaseRequestParams("/V1/Cash/number2", ResultType.JsonObj);
        params.setTag(logTag);

        HttpDataProviderImpl.SINGLETON.request(params, new CommResponseHandler() {
            @Override
            public void onSuccess(int code, JSONObject msg,
                                 Map<String, Object> headers) {
                super.onSuccess(code, msg, headers);
                // The whole body becomes the new assetsInfo before showAssets and the rebuilt tab
                // pages read it.
                assetsInfo = GsonUtil.createGson().fromJson(msg.toString(),
                        new TypeToken<MyAssetsInfo>() {}.getType());

                if (assetsInfo != null) {
                    showAssets(assetsInfo);
                }
            }
        });
    }

    private void showAssets(MyAssetsInfo info) {
        String gold;
        // A null or empty value from the server is shown as 0 instead of blank.
        if (info.getCredits() != null && !info.getCredits().isEmpty()) {
            gold = info.getCredits();
        } else {
            gold = "0";
        }
        goldNub.setText(gold);
        // calcTextSize counts how many half-screen widths the number needs, and
        // getTextSizeForWidth turns that count and the screen width into a pixel size.
        goldNub.setTextSize(TypedValue.COMPLEX_UNIT_PX,getTextSizeForWidth(DeviceUtil.getScreenWidth(), calcTextSize(goldNub,gold)));

        String assets;
        if (info.getCash() != null && !info.getCash().isEmpty()) {
            assets = info.getCash();
        } else {
            assets = "0";
        }
        assetsNub.setText(assets);
        assetsNub.setTextSize(TypedValue.COMPLEX_UNIT_PX,getTextSizeForWidth(DeviceUtil.getScreenWidth(), calcTextSize(assetsNub,assets)));

        // Tabs are built only here, after assetsInfo is set, so every load creates fresh pages
        // carrying the newest data.
        setupTabs();
        shareText.setText(info.getShare_info().getText());
    }

    // 文字宽度与半屏可用宽度之比
    private int calcTextSize(TextView textView, String text) {
        // Measured at the view's text size from before the first showAssets call.
        Float baseSize = baseTextSizes.get(textView);
        if (baseSize == null) {
            baseSize = textView.getTextSize();
            baseTextSizes.put(textView, baseSize);
        }
        Paint paint = new Paint(textView.getPaint());
        paint.setTextSize(baseSize);
        float altogetherWidth = (int) paint
                .measureText(text);

        // Space for one balance: half the screen minus 2dp and 35mm in AutoSize units.
        int actualHalfWidth = DeviceUtil.getScreenWidth() / 2
                - PixUtils.dp2px(2.0f)
                - (int) AutoSizeUtils.mm2px(TapaiApplication.getAppContext(), 35);

        // Adding 0.5 before rounding pushes ratios up: 300px in 400px gives 0.75+0.5=1.25,
        // rounding to 1, while 500px gives 1.75, rounding to 2.
        int showNumWidth = Math.round(altogetherWidth / actualHalfWidth + 0.5F);

        return showNumWidth;
    }

    private void setupTabs() {

        smartTabs.setCustomTabView(new SimpleSmartTabAdapter(this,
                R.layout.item_tablay_tab_myassets, R.id.tabTV) {
            @Override
            protected void onTabBound(View tabRootView, TextView title,
                                   int position, PagerAdapter adapter) {
                super.onTabBound(tabRootView, title, position, adapter);
                // After the default binding, each tab title is resized to 32mm in AutoSize units.
                title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        AutoSizeUtils.mm2px(TapaiApplication.getAppContext(), 32));
            }
        });

        FragmentPagerItems.Creator creator = FragmentPagerItems.with(this);

        for (int i = 0; i < tabTitles.length; i++) {
            addTab(creator, tabTitles[i], i == 0 ? "GOLD" : "CASH");
        }

        FragmentPagerItems pages = creator.create();
        if (pagerAdapter != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                Fragment page = pagerAdapter.getPage(i);
                if (page != null) {
                    ft.remove(page);
                }
            }
            // the old adapter detaches its pages first; removed after that, they are not brought back
            viewPager.setAdapter(null);
            ft.commitNowAllowingStateLoss();
        }
        pagerAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);

        viewPager.setAdapter(pagerAdapter);

        // The adapter is set first so SmartTabLayout can create one tab per page title.
        smartTabs.setViewPager(viewPager);
    }

    private void addTab(FragmentPagerItems.Creator creator, String title,String type) {
        Bundle bundle =new Bundle();
        HashMap<String,Object> map = new HashMap<>();
        // Each page gets a map under enterpage_params holding assetsInfo as it was when the tabs
        // were built and its GOLD or CASH type.
        map.put("INTENT_KEY_INFO",assetsInfo);
        map.put("type",type);
        bundle.putSerializable("enterpage_params",map);
        creator.add(title,MyAssetsListFragment.class,bundle);
    }

    public void refreshFragments() {
        if(pagerAdapter == null){return;}

        // Page 0 is the gold list and page 1 the cash list; a null page is skipped.
        MyAssetsListFragment assetsListFragment = (MyAssetsListFragment) pagerAdapter.getPage(0);
        if(assetsListFragment != null){
            assetsListFragment.loadData(false);
        }

        assetsListFragment = (MyAssetsListFragment) pagerAdapter.getPage(1);
        if(assetsListFragment != null){
            assetsListFragment.loadData(false);
        }
    }

    @OnClick({R.id.reflectBut, R.id.exchangeGold, R.id.howGetGold, R.id.howGetAssets, R.id.toShare})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.reflectBut:
                start2(this, ApplyForCashActivity.class);
                break;
            case R.id.exchangeGold:
                GoldShopActivity.start(this, "/V1/Shop");
                break;
            case R.id.howGetGold:
                // Opens the configured help URL in WebViewActivity with
                // JSNativeInterface.queryParams appended, passing this page's name.
                WebViewActivity.start(StringUtil.appendUrlParams(HttpConfigs.webBaseUrl + HttpConfigs.HOW_GET_GOLD_URL,
                        JSNativeInterface.queryParams,
                        ""), this, pageName);
                break;
            case R.id.howGetAssets:
                WebViewActivity.start(StringUtil.appendUrlParams(HttpConfigs.webBaseUrl + HttpConfigs.HOW_GET_ASSETS_URL,
                        JSNativeInterface.queryParams,
                        ""), this, pageName);
                break;
            case R.id.toShare:
                // Does nothing until a load has succeeded.
                if (assetsInfo != null){
                    JumpParams jumpParams = null;
                    // The share link is a JSON string parsed into JumpParams; an empty link leaves
                    // jumpParams null and skips the jump.
                    String link = assetsInfo.getShare_info().getLink();
                    if (!StringUtil.isEmpty(link)){
                        jumpParams = GsonUtil.createGson().fromJson(link,JumpParams.class);
                    }
                    if (jumpParams != null) {
                        // The source page is recorded on the params before jumping by pcode with
                        // the page parameters.
                        MainPageController.attachFromPage(jumpParams,pageName);

                        MainPageController.startPage(this, jumpParams.getPcode(), jumpParams.getPageParams());
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }

        //埋点
        if (SensorsUtil.pageStack.size() >=1)
        {
            // Tracks a page view for the top entry of SensorsUtil.pageStack and removes it,
            // closing the entry initViews added.
            SensorsUtil.trackPageViewObject(SensorsUtil.pageStack.get(SensorsUtil.pageStack.size() -1),null);
            SensorsUtil.removePage(SensorsUtil.pageStack.get(SensorsUtil.pageStack.size() -1));
        }
    }

    /**
     * Delivered on the main thread, so views can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GoldReshEvent event){
        // Only refresh events act, and nothing happens while the activity is finishing.
        if(!event.isRefresh()){return;}
        if (isFinishing()) {
            return;
        }
        // The reload is asynchronous, so refreshFragments works on the current pages, which
        // setupTabs replaces later.
        loadAssets();
        refreshFragments();
    }

    /**
     * Widths up to 720 get 56, 58 or 60 whatever the count; wider screens get 80 for a count of 2
     * or more and 90 otherwise, so 1080px with count 2 gives 80.
     */
    public static int getTextSizeForWidth(int width, int length) {
        if (length >= 2) {
            if (width <= 480) {
                return 56;
            }else if (width <= 540) {
                return 58;
            } else if (width <= 720) {
                return 60;
            } else if (width <= 800) {
                return 80;
            } else {
                return 80;
            }
        } else {
            if (width <= 480) {
                return 56;
            }else if (width <= 540) {
                return 58;
            } else if (width <= 720) {
                return 60;
            } else if (width <= 800) {
                return 90;
            } else {
                return 90;
            }
        }
    }

}
