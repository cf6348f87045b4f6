/*
 * Shows the gold-coin shop web page in an IWebView and, above it, a flipper with recent redemption
 * broadcasts. initViews sets up the top-right button, resolves the shop URL, loads the page with
 * signed request headers and then fetches the broadcasts from "/V1/Shop/broadcast". Load errors
 * swap the web view for an error layout, and its button either reloads the page or opens the
 * settings screen. When the activity restarts and the user is logged in, the shop page is loaded
 * again with a dbredirect parameter that carries the current page URL. The assetsOpened flag and
 * the web view are shared across the lifecycle callbacks and the click handlers.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.HttpConfigs;
import com.ixrotro.android.tapai.data.http.HttpDataProviderImpl;
import com.ixrotro.android.tapai.data.http.HttpUtils;
import com.ixrotro.android.tapai.data.http.httpwrapper.CommResponseHandler;
import com.ixrotro.android.tapai.data.http.httpwrapper.ResultType;
import com.ixrotro.android.tapai.data.http.model.request.BaseRequestParams;
import com.ixrotro.android.tapai.data.http.model.response.GoldshopBroadcastList;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.ui.custom.webview.IWebView;
import com.ixrotro.android.tapai.ui.custom.webview.IWebViewClient;
import com.ixrotro.android.tapai.ui.custom.webview.JSNativeInterface;
import com.ixrotro.android.tapai.utils.DialogUtil;
import com.ixrotro.android.tapai.utils.IntentsUtils;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.NetworkUtil;
import com.ixrotro.android.tapai.utils.OnClickListenerWrapper;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.android.tapai.utils.gson.GsonUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 功能：金币商城
 */
public class GoldShopActivity extends BaseActivity {

    /**
     * Starts as the launch parameter or "/V1/Shop"; loadWebUrl rewrites it to an absolute URL, and
     * onRestart later reuses that rewritten value.
     */
    protected String webUrl;
    /**
     * When this is set, setupWebViewClient installs it directly; CommWebViewClient also forwards
     * each callback to it whenever it is non-null.
     */
    protected CommWebViewClient commWebViewClient;
    /**
     * Set just before leaving for MyAssetsActivity; onRestart checks it and skips reloading the
     * shop page when it is true.
     */
    private boolean assetsOpened = false;
    @BindView(R.id.fragm_webview)
    IWebView iWebView;
    @BindView(R.id.webview_err_lay)
    View errLay;
    @BindView(R.id.webview_err_img)
    TextView errCodeTV;
    @BindView(R.id.webview_err_txt)
    TextView errTipTV;

    @BindView(R.id.webView_close)
    TextView closeTV;
    @BindView(R.id.reloadBtn)
    Button reloadBtn;

    @BindView(R.id.nextTv)
    TextView nextTv;

    @BindView(R.id.vf)
    ViewFlipper mViewFlipper;


    /**
     * 开启商城
     */
    public static void start(Context context, String webUrl) {
        // The key "webUrl" must match the key initViews reads with getParam.
        HashMap<String, Object> map = new HashMap<>();
        map.put("webUrl", webUrl);
        BaseActivity.startWithParams(map, context, GoldShopActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        closeTV.setOnClickListener(clickListener);
        errLay.setOnClickListener(clickListener);
        reloadBtn.setOnClickListener(clickListener);
        nextTv.setOnClickListener(clickListener);


        // If no URL was passed, the relative default "/V1/Shop" is used; an empty string passes
        // this check and then ends in the 404 layout in checkUrlAndLoad.
        webUrl = getParam("webUrl") == null ? "/V1/Shop" : (String) getParam("webUrl");
        nextTv.setVisibility(View.VISIBLE);
        // The no-network dialog is only a notice: the page load and the broadcast request below
        // still go ahead.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            DialogUtil.showNoNetworkDialog(2000);
        }

        // A logged-in user sees the label "我的资产" with no icon; anyone else sees only the home
        // icon. This matches the two branches of the nextTv click handler.
        if (UserDataManager.isLogin(UserDataManager.getUserInfo2())) {
            nextTv.setText("我的资产");
            nextTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            nextTv.setText("");
            nextTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.main_home, 0, 0, 0);
        }

        checkUrlAndLoad();
        loadBroadcasts();
    }

    private void loadBroadcasts() {
        BaseRequestParams params = new BaseRequestParams("/V1/Shop/broadcast", ResultType.JsonObj,
                logTag);
        HttpDataProviderImpl.SINGLETON.request(params, new CommResponseHandler() {
            @Override
            public void onSuccess(int code,
                                 JSONObject json, Map<String, Object> extraData) {
                // The response can arrive after the activity has started finishing, and in that
                // case the views are left alone.
                if (isFinishing()) {
                    return;
                }
                super.onSuccess(code, json, extraData);
                // A parse failure gives null here, and showBroadcasts then hides the flipper.
                showBroadcasts(parseBroadcasts(json));


            }

            @Override
            public void onFailure(String errMsg, int code) {
                super.onFailure(errMsg, code);
            }
        });

    }

    public void showBroadcasts(GoldshopBroadcastList goldshopBroadcastList) {
        // Null, a missing list or an empty list all hide the flipper.
        if (goldshopBroadcastList != null &&
                goldshopBroadcastList.getBroadcasts() != null && goldshopBroadcastList.getBroadcasts().size() > 0) {


            mViewFlipper.setVisibility(View.VISIBLE);
            // One view is appended for each non-null entry; children already in the flipper are
            // kept, so each call adds to whatever is there.
            for (int i = 0; i < goldshopBroadcastList.getBroadcasts().size(); i++) {
                if (goldshopBroadcastList.getBroadcasts().get(i) != null) {
                    mViewFlipper.addView(createBroadcastView(goldshopBroadcastList.getBroadcasts().get(i)));
                }
            }


        } else {
            mViewFlipper.setVisibility(View.GONE);
        }
    }

    public View createBroadcastView(final GoldshopBroadcastList.Broadcasts broadcast) {

        // The layout is inflated with no parent because the ViewFlipper adopts it through addView.
        View view = View.inflate(this, R.layout.include_goldshop_top_tip_lay, null);
        CircleImageView topTipImg = (CircleImageView) view.findViewById(R.id.topTipImg);
        TextView topTipName = (TextView) view.findViewById(R.id.topTipName);
        TextView topTipInfo = (TextView) view.findViewById(R.id.topTipInfo);
        // header_def is the placeholder while the avatar loads and stays if the load fails.
        ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(topTipImg, broadcast.getUser_icon()).crossFade(true).placeholder(R.drawable.header_def).error(R.drawable.header_def).build());

        topTipName.setText(broadcast.getUser_name());
        // Names longer than 7 characters are cut to their first 7 and shown bold with "...", so a
        // 10-character name "ABCDEFGHIJ" is displayed as "ABCDEFG...".
        if (broadcast.getAward_name().length() > 7) {
            topTipInfo.setText(Html.fromHtml(" 刚刚兑换了 <b>" + broadcast.getAward_name().substring(0, 7) + "...</b>"));
        } else {
            topTipInfo.setText(Html.fromHtml(" 刚刚兑换了 <b>" + broadcast.getAward_name() + "</b>"));
        }

        view.setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View v) {
                // Tapping a broadcast opens that user's home page only if the entry has a uid.
                if (broadcast.getUid() != null) {
                    UserHomeActivity.openByUserId(GoldShopActivity.this, broadcast.getUid());
                }
            }
        });
        return view;
    }

    @Nullable
    private GoldshopBroadcastList parseBroadcasts(JSONObject json) {
        GoldshopBroadcastList list = null;
        try {
            Gson gson = GsonUtil.createGson();
            // The JSONObject is turned back into a string so Gson can map it onto
            // GoldshopBroadcastList.
            list = gson.fromJson(json.toString(), GoldshopBroadcastList.class);
        } catch (JsonSyntaxException e) {
            // Malformed JSON is logged and shown as a toast, and the method then returns null
            // instead of throwing.
            LogUtil.error(logTag, e);
            ToastUtil.show("数据解析失败，Json格式错误！");
        }
        return list;
    }

    @Override
    protected void goBack() {
        // When the error layout is showing and history exists, the first back press only brings
        // the web view back; the next one navigates back. Without any history the activity
        // finishes.
        if (iWebView.canGoBack()) {
            if (iWebView.getVisibility() == View.GONE) {
                iWebView.setVisibility(View.VISIBLE);
                errLay.setVisibility(View.GONE);
            } else {
                iWebView.goBack();
            }
        } else {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goldshop_web;
    }

    @Override
    protected void onDestroy() {
        if (iWebView != null) {
            // The page is blanked, the history cleared and the view detached from its parent
            // before destroy; the field is then set to null, which the reload click path checks
            // for.
            iWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            iWebView.clearHistory();

            ((ViewGroup) iWebView.getParent()).removeView(iWebView);
            iWebView.destroy();
            iWebView = null;
        }
        super.onDestroy();
    }

    private void showError(String code, String tip, String btnText) {
        // Loading stops and the old content is cleared before the view is hidden, so the error
        // layout is the only thing visible.
        iWebView.stopLoading();
        iWebView.clearView();
        iWebView.setVisibility(View.GONE);
        errLay.setVisibility(View.VISIBLE);
        this.errCodeTV.setText(code);
        this.errTipTV.setText(tip);
        // The button label also decides what the click handler does: the default "重新加载" reloads
        // the page, and any other label opens the settings screen.
        this.reloadBtn.setText(TextUtils.isEmpty(btnText) ? "重新加载" : btnText);
    }

    private boolean hasWebUrl() {
        return !TextUtils.isEmpty(webUrl);
    }

    public void loadUrl(String url) {
        // The signing parameters always use "/V1/Shop?dbredirect=<encoded current page URL>",
        // whatever the url argument is; the url argument is only what gets loaded.
        BaseRequestParams params = new BaseRequestParams("/V1/Shop" + "?dbredirect=" + Uri.encode(iWebView.getUrl(), "UTF-8"), ResultType.JsonObj);
        params.setTag(logTag);
        iWebView.loadUrl(url, buildHeaders(params));
    }

    private void checkUrlAndLoad() {
        // The client and the JS interface are installed before the first load so the first page
        // already gets the callbacks and the "native" object.
        if (hasWebUrl()) {
            errLay.setVisibility(View.GONE);
            iWebView.setVisibility(View.VISIBLE);
            setupWebViewClient();
            loadWebUrl();
        } else {
            iWebView.setVisibility(View.GONE);
            errLay.setVisibility(View.VISIBLE);
            this.errCodeTV.setText("404");
            this.errTipTV.setText("连接地址为空，你这是逗我吗﹌○﹋!");
        }
    }

    public Map<String, String> buildHeaders(BaseRequestParams params) {
        // An existing header map on params is reused; otherwise a new one is created and stored
        // back on params so both refer to the same map.
        Map<String, String> headerMap = params.getHeaderMap();
        if (headerMap == null) {
            headerMap = new HashMap<>();
            params.setHeaderMap(headerMap);
        }
        // The timestamp is in whole seconds, so 1234567890123 ms becomes "1234567890". That same
        // string is sent as x-access-time and is used to build the signature.
        String sk = "" + System.currentTimeMillis() / 1000;
        headerMap.put("x-access-sign", HttpUtils.getSign(params.getUrl(), sk));
        headerMap.put("x-access-time", sk);
        UserInfo user = UserDataManager.getUserInfo2();
        if (UserDataManager.isLogin(user)) {
            // The token header is added only for a logged-in user; without it the request goes out
            // signed but with no token.
            headerMap.put("x-access-token", user.getToken());
        }
        return headerMap;
    }

    private void loadWebUrl() {
        BaseRequestParams params = new BaseRequestParams("/V1/Shop", ResultType.JsonObj);
        params.setTag(logTag);
        // Any URL that begins with "http", including "https", is left as it is; "/V1/Shop" becomes
        // HttpConfigs.baseHost followed by "/V1/Shop".
        if (!webUrl.startsWith("http")) webUrl = HttpConfigs.baseHost + webUrl;
        LogUtil.info("WebViewFragment", ">>>>>>>>>>>>>Url:" + webUrl);
        iWebView.loadUrl(webUrl, buildHeaders(params));
    }

    private void setupWebViewClient() {
        if (commWebViewClient != null) {
            iWebView.setWebViewClient(commWebViewClient);
        } else {
            iWebView.setWebViewClient(new GoldShopActivity.CommWebViewClient());
        }
        // Registers the bridge under the name "native", so page scripts reach it as window.native.
        addJsInterface(new JSNativeInterface(iWebView), "native");
    }

    protected void addJsInterface(JSNativeInterface jsni, String interfaceName) {
        iWebView.addJavascriptInterface(jsni, interfaceName);
    }

    /**
     * Each override runs the IWebViewClient behaviour first and then forwards to commWebViewClient
     * when it is set. Title updates and error display are added here.
     */
    private class CommWebViewClient extends IWebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (commWebViewClient != null) {
                commWebViewClient.onPageFinished(view, url);
            }
            // The page title becomes the activity title, and it is also stored in pageName.
            setTitle(view.getTitle());
            pageName = view.getTitle();
            LogUtil.debug("loadingUrl", "----onPageFinished-----" + url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // A placeholder title is shown until onPageFinished replaces it with the page's own
            // title.
            setTitle("网页加载中...");
            if (commWebViewClient != null) {
                commWebViewClient.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            if (commWebViewClient != null) {
                commWebViewClient.onLoadResource(view, url);
            }
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            if (commWebViewClient != null) {
                commWebViewClient.onPageCommitVisible(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (commWebViewClient != null) {
                commWebViewClient.onReceivedError(view, errorCode, description, failingUrl);
            }
            // An empty description is replaced with "未知错误" so the error layout always shows some
            // text. The numeric code is shown as a string.
            if (TextUtils.isEmpty(description)) {
                description = "未知错误";
            }
            showError(errorCode + "", description, null);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            if (commWebViewClient != null) {
                commWebViewClient.onReceivedHttpError(view, request, errorResponse);
            }
        }

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            super.onFormResubmission(view, dontResend, resend);
            if (commWebViewClient != null) {
                commWebViewClient.onFormResubmission(view, dontResend, resend);
            }
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            if (commWebViewClient != null) {
                commWebViewClient.doUpdateVisitedHistory(view, url, isReload);
            }
        }

        /**
         * The super implementation is not called here; the handler is cancelled before any
         * forwarding takes place.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Invalid certificates are rejected
            handler.cancel();
            if (commWebViewClient != null) {
                commWebViewClient.onReceivedSslError(view, handler, error);
            }
        }

        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            super.onReceivedClientCertRequest(view, request);
            if (commWebViewClient != null) {
                commWebViewClient.onReceivedClientCertRequest(view, request);
            }
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
            if (commWebViewClient != null) {
                commWebViewClient.onReceivedHttpAuthRequest(view, handler, host, realm);
            }
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            // The super result is discarded; with no delegate the method returns false, so the
            // WebView handles the key itself.
            super.shouldOverrideKeyEvent(view, event);
            if (commWebViewClient != null) {
                return commWebViewClient.shouldOverrideKeyEvent(view, event);
            } else {
                return false;
            }
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
            if (commWebViewClient != null) {
                commWebViewClient.onScaleChanged(view, oldScale, newScale);
            }
        }

        @Override
        public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
            super.onReceivedLoginRequest(view, realm, account, args);
            if (commWebViewClient != null) {
                commWebViewClient.onReceivedLoginRequest(view, realm, account, args);
            }
        }
    }
    /**
     * Each time the activity stops and the web view has history, the web view steps back one page.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (iWebView.canGoBack()) {
            iWebView.goBack();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the user is logged in and did not leave for the assets screen, the shop is reloaded
        // with dbredirect set to the page showing at that moment.
        if (UserDataManager.isLogin(UserDataManager.getUserInfo2())) {
            if (!assetsOpened) {
                loadUrl(webUrl + "?dbredirect=" + Uri.encode(iWebView.getUrl(), "UTF-8"));
            }
        }
    }

    private OnClickListenerWrapper clickListener = new OnClickListenerWrapper() {
        @Override
        protected void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.nextTv://商城右上角（返回等 图标）
                    // In both branches the shop activity finishes; only a logged-in user is first
                    // sent to MyAssetsActivity, and assetsOpened is set before finish.
                    if (UserDataManager.isLogin(UserDataManager.getUserInfo2())) {
                        //已登录
                        BaseActivity.start2(GoldShopActivity.this, MyAssetsActivity.class);
                        assetsOpened = true;
                        finish();
                    } else {
                        finish();
                    }
                    break;
                case R.id.reloadBtn:
                case R.id.webview_err_lay:
                    try {
                        // The action depends on the button's current label rather than on any
                        // stored state.
                        if ("重新加载".equals(reloadBtn.getText().toString())) {
                            if (iWebView != null) {
                                iWebView.reload();
                            }
                        } else {
                            startActivity(IntentsUtils.getSettingsIntent());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

}
