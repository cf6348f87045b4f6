/*
 * Wraps a WebView in a fragment that reads its launch parameters, sets up the view and loads
 * either a remote page or inline HTML. Loading runs from initViews through loadContentOrError,
 * configureWebView and loadPage, which adds a base URL prefix and query parameters to the URL,
 * rewrites the cookies and attaches headers that carry the login token when a user is signed in.
 * Load errors and an empty URL swap the WebView for an error layer whose button either reloads the
 * page or opens settings. Page titles travel over the default EventBus as TitleEvent: the
 * page-finished callback and the title listener post them, and onMessageEvent shows them. The
 * setters for the client, JS interfaces, colour, height and save flags take effect only if called
 * before initViews, because configuration runs once there.
 */
package com.ixrotro.android.tapai.ui.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ClientCertRequest;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.HttpConfigs;
import com.ixrotro.android.tapai.data.http.model.Bean;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.eventbus.LoginEvent;
import com.ixrotro.android.tapai.ui.activity.MainActivity;
import com.ixrotro.android.tapai.ui.base.BaseFragment;
import com.ixrotro.android.tapai.ui.custom.webview.IWebView;
import com.ixrotro.android.tapai.ui.custom.webview.IWebViewClient;
import com.ixrotro.android.tapai.ui.custom.webview.JSNativeInterface;
import com.ixrotro.android.tapai.ui.custom.webview.NativeJSInterface;
import com.ixrotro.android.tapai.utils.ActivityManager;
import com.ixrotro.android.tapai.utils.DialogUtil;
import com.ixrotro.android.tapai.utils.EncryptUtil;
import com.ixrotro.android.tapai.utils.IntentsUtils;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.NetworkUtil;
import com.ixrotro.android.tapai.utils.OnClickListenerWrapper;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.sensorsdata.analytics.android.sdk.util.SensorsDataUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 系统Webview的封装Fragment
 *
 */

public class WebViewFragment extends BaseFragment {
    /**
     * Keys that initParams reads through getParam; the three boolean flags change their fields
     * only when the parameter is present, so an absent key keeps the field's default of true.
     */
    public static final String TAG = "WebViewFragment";
    public static final String INTENT_PARAM_URL = "webUrl"; //url地址
    public static final String INTENT_PARAM_DESTTITLE = "destTitle";
    public static final String INTENT_PARAM_ISSHOW_WEBTITLE = "isShowWebTitle";
    public static final String INTENT_PARAM_ISSHOW_HOMEBTN = "isShowNextBtn";
    public static final String INTENT_PARAM_ISSHOW_CLOSEALLBTN = "isShowCloseAllBtn";


    /**
     * Title shown in place of the page's own title when showWebTitle is false.
     */
    protected String destTitle;
    /**
     * Zero means no colour was set, so initViews leaves the WebView background as it is.
     */
    protected int bgColor;
    /**
     * Cookie name-to-value pairs that syncCookies writes for the current url; entries stay in the
     * map between loads, and a later addCookie with the same name replaces the earlier value.
     */
    private Map<String, String> cookies;
    /**
     * Created lazily by addExtUrlParams with os=android as its first entry; every entry is
     * appended to url as a query parameter on each load.
     */
    protected Map<String, String> extUrlParams;
    /**
     * Base request headers, copied into each header map that buildRequestHeaders builds;
     * addHeaders replaces the whole map.
     */
    protected Map<String, String> headers = new HashMap<>();

    /**
     * Static reference to the hosting activity, set in initParams and cleared in onDestroy only
     * while it still points to this fragment's activity, so a value set by a newer instance is
     * kept.
     */
    private static Context hostContext;
    /**
     * 被调用的H5传来的是否需要h5页面的标题来显示当前titlebar的title
     */
    protected boolean showWebTitle = true;
    /**
     * 是否显示回到首页的按钮
     */
    protected boolean showHomeButton = true;
    /**
     * Sets the close button's visibility when the view is created; after each finished page,
     * updateBackButtonVisibility sets it again from the back history.
     */
    protected boolean showCloseAllButton = true;
    /**
     * Both save flags are passed to the WebView in configureWebView.
     */
    protected boolean savePassword;
    protected boolean saveFormData;

    /**
     * 需要加载的地址
     */
    protected String url;
    /**
     * When non-empty, loadPage renders this string as HTML with url as the base URL instead of
     * fetching url.
     */
    protected String data;
    /**
     * The default of -1 is LayoutParams.MATCH_PARENT, so onCoverClick makes the WebView fill its
     * parent unless setPageHeight changes it.
     */
    protected int pageHeight = -1;

    /**
     * Assigned in initViews and set to null in onDestroy.
     */
    private IWebView webView;
    private TextView closeButton;
    private TextView nextButton;
    private LinearLayout rightMenuContainer;
    private View errorLayout;
    private TextView errorImageText;
    private TextView errorText;
    private Button reloadButton;
    /**
     * Extra JS bridges from addJsInterface, keyed by the name they are exposed under in the page.
     */
    private Map<String, JSNativeInterface> jsInterfaces;
    /**
     * Client used by configureWebView instead of a new CommWebViewClient, except for the special
     * host branch.
     */
    protected CommWebViewClient commWebViewClient;

    /**
     * Returns this so calls can be chained; read only in initViews.
     */
    public WebViewFragment setBgColorInt(@ColorInt int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    /**
     * Applied once by onCoverClick at the end of initViews.
     */
    public WebViewFragment setPageHeight(int pageHeight) {
        this.pageHeight = pageHeight;
        return this;
    }

    /**
     * 将一个控件插入到右上角按钮区域的指定位置
     *
     * @param button
     */
    public void addBtn2RightOfTitleBar(View button, int index) {
        // A view can have only one parent, so the button is detached from any current parent
        // before it is added; if the container has not been inflated yet the button ends up
        // detached and not shown.
        if (button != null) {
            ViewParent parent = button.getParent();
            if (parent != null) {
                ViewGroup p = (ViewGroup) parent;
                p.removeView(button);
            }
            if (rightMenuContainer != null) {
                rightMenuContainer.addView(button, index);
            }
        }
    }

    /**
     * Unlike the overload above, this does no null checks, so initViews must already have found
     * the container.
     */
    public void addBtn2RightOfTitleBar(View button, int index, ViewGroup.LayoutParams layoutParams) {
        rightMenuContainer.addView(button, index, layoutParams);
    }

    public void removeBtn2RightOfTitleBar(View button) {
        rightMenuContainer.removeView(button);
    }

    @Override
    protected void initParams() {
        super.initParams();
        hostContext = getActivity();
        url = (String) getParam(INTENT_PARAM_URL);
        destTitle = (String) getParam(INTENT_PARAM_DESTTITLE);

        Object b = getParam(INTENT_PARAM_ISSHOW_WEBTITLE);
        if (b != null) {
            showWebTitle = ((Boolean) b).booleanValue();
        }
        b = getParam(INTENT_PARAM_ISSHOW_HOMEBTN);
        if (b != null) {
            showHomeButton = ((Boolean) b).booleanValue();
        }

        b = getParam(INTENT_PARAM_ISSHOW_CLOSEALLBTN);
        if (b != null) {
            showCloseAllButton = ((Boolean) b).booleanValue();
        }
    }

    /**
     * 创建View
     */
    @Override
    protected View createView(LayoutInflater inflater) {
        // Inflated with no parent, so the caller in BaseFragment decides where the root view is
        // attached.
        return inflater.inflate(com.ixrotro.android.tapai.R.layout.fragment_webview, null);
    }

    /**
     * The isRegistered check lets initViews run again without registering this fragment on
     * EventBus twice.
     */
    @Override
    protected void initViews() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        rightMenuContainer = (LinearLayout) rootView.findViewById(com.ixrotro.android.tapai.R.id.rightMenuContainer);
        closeButton = (TextView) rootView.findViewById(com.ixrotro.android.tapai.R.id.webView_close);
        webView = (IWebView) rootView.findViewById(com.ixrotro.android.tapai.R.id.fragm_webview);
        errorLayout = rootView.findViewById(com.ixrotro.android.tapai.R.id.webview_err_lay);
        errorImageText = (TextView) rootView.findViewById(com.ixrotro.android.tapai.R.id.webview_err_img);
        errorText = (TextView) rootView.findViewById(com.ixrotro.android.tapai.R.id.webview_err_txt);
        reloadButton = (Button) rootView.findViewById(com.ixrotro.android.tapai.R.id.reloadBtn);
        nextButton = (TextView) rootView.findViewById(com.ixrotro.android.tapai.R.id.nextTv);

        // Click handlers are attached before anything loads, so the error layer can respond even
        // when the URL is empty.
        closeButton.setOnClickListener(clickListener);
        errorLayout.setOnClickListener(clickListener);
        reloadButton.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);
        // A missing network only triggers a two-second dialog; loading still goes ahead.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            DialogUtil.showNoNetworkDialog(2000);
        }
        loadContentOrError();

        // Only the initial state; the first finished page through CommWebViewClient sets
        // visibility again from the history.
        closeButton.setVisibility(showCloseAllButton ? View.VISIBLE : View.GONE);
        if (showHomeButton) {
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_home, 0, 0, 0);
        } else {
            nextButton.setVisibility(View.GONE);
        }

        if (bgColor != 0) {
            webView.setBackgroundColor(bgColor);

        }
        // Applies pageHeight only now, once the WebView and its layout params exist.
        onCoverClick(pageHeight);
    }

    /**
     * -1 gives MATCH_PARENT, -2 gives WRAP_CONTENT and any positive value is a height in pixels,
     * for example 600 gives height 600; zero and other negative values leave the height untouched.
     */
    protected  void onCoverClick(int measuredHeight) {
        ViewGroup.LayoutParams params = webView.getLayoutParams();
        if (measuredHeight == FrameLayout.LayoutParams.MATCH_PARENT) {
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
        } else if (measuredHeight == FrameLayout.LayoutParams.WRAP_CONTENT) {
            params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        } else if (measuredHeight > 0) {
            params.height = measuredHeight;
        }
    }

    /**
     * 隐藏webview，显示error层
     *
     * @param errorCode
     * @param errorString
     * @param failingUrl
     */
    private void showError(final String errorCode, final String errorString,
                           final String failingUrl) {
        // The load is stopped and the view cleared before it is hidden so the old page does not
        // keep running behind the error layer.
        this.webView.stopLoading();
        this.webView.clearView();
        this.webView.setVisibility(View.GONE);
        this.errorLayout.setVisibility(View.VISIBLE);

        errorImageText.setText(errorCode);
        errorText.setText(errorString);
        // The click handler compares this text with the reload label, so a failing URL here makes
        // the button open settings instead of reloading; the only caller passes null.
        reloadButton.setText(TextUtils.isEmpty(failingUrl) ? "重新加载"
                : failingUrl);
    }

    /**
     * 判断显示错误页面或者内容
     */
    private void loadContentOrError() {
        // An empty or null url never reaches configureWebView, so no client or JS bridge is
        // installed and the error layer shows a fixed 404 text.
        if (hasUrl()) {
            errorLayout.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            configureWebView();
            loadPage();
        } else {
            webView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            errorImageText.setText("404");
            errorText.setText("连接地址为空，你这是逗我吗\ufe4c○﹋!");
        }
    }

    private boolean hasUrl() {
        return !TextUtils.isEmpty(url);
    }


    /**
     * 配置webview
     */
    private void configureWebView() {
        // Runs once per view creation; reload(String) does not call it again, so bridges or a
        // client added later are not applied.
        webView.setSavePassword(savePassword);
        webView.setSaveFormData(saveFormData);
        webView.setOnTitleChangedListener(titleChangedListener);
        //listener for mobile client download
        webView.setDownloadListener(new MyWebViewDownLoadListener());
        // Pages whose URL contains this host get a plain WebViewClient that only intercepts two
        // payment app schemes, so they get no title events, close button updates or error layer
        // from CommWebViewClient.
        if (url.contains("songzhaopian.com")) {
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView v,
                                                        String url) {
                    // The payment link is handed to the system through ACTION_VIEW, and returning
                    // true stops the WebView from loading the custom scheme itself; returning
                    // false lets the WebView load ordinary URLs.
                    if (url.startsWith("weixin://wap/pay")) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(url)));
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show("请安装最新版微信");
                        }
                        return true;
                    } else if (url.startsWith("alipays://platformapi")) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                    return false;
                }
            });
            // Fixes text scaling at 100 percent whatever the system font size is.
            webView.getSettings().setTextZoom(100);
        } else if (commWebViewClient != null) {
            webView.setWebViewClient(commWebViewClient);
        } else {
            webView.setWebViewClient(new CommWebViewClient(this));
        }
        // The bridge named "native" is always registered; bridges from addJsInterface are bound to
        // this WebView before they are registered under their own names.
        registerJsInterface(new JSNativeInterface(webView), JSNATIVE_INTERFACE_NAME_NATIVE);
        if (null != jsInterfaces && jsInterfaces.size() > 0) {
            for (Map.Entry<String, JSNativeInterface> entry : jsInterfaces.entrySet()) {
                entry.getValue().setWebView(webView);
                registerJsInterface(entry.getValue(), entry.getKey());
            }
        }
    }

    /**
     * Protected hook so subclasses can change how a bridge is exposed to the page.
     */
    protected void registerJsInterface(JSNativeInterface jsnative, String jsNativeName) {
        webView.addJavascriptInterface(jsnative, jsNativeName);
    }

    /**
     * Takes effect only if called before configureWebView runs in initViews.
     */
    public void addJsInterface(String interfaceName, JSNativeInterface jsnative) {
        if (null == jsInterfaces){
            jsInterfaces = new HashMap<>();
        }
        jsInterfaces.put(interfaceName, jsnative);
    }

    /**
     * Relative URLs get the configured web base URL in front, for example "act/index.html" becomes
     * webBaseUrl + "act/index.html"; the startsWith("http") test already covers https.
     */
    private void loadPage() {
        if (TextUtils.isEmpty(data)) {
            //需要在这里补丁处理URL
            if ((!url.startsWith("http") && (!url.startsWith("https")))
                    && (!url.startsWith("file:///"))) {
                url = HttpConfigs.webBaseUrl + url;
            }
            if (!TextUtils.isEmpty(url)) {
                String ua = webView.getSettings().getUserAgentString();
                // The contains check keeps the " taface" marker from being added twice when the
                // page is loaded again.
                if (ua == null || !ua.contains(" taface")) {
                    webView.getSettings().setUserAgentString(ua + " taface");
                }
            }
            // Query parameters are appended before syncCookies, so the cookies are set for the
            // same URL string that is loaded.
            addExtUrlParams(null);
            LogUtil.debug(TAG, ">>>>>>>>>>>>>Url:" + url);
            syncCookies();
            webView.loadUrl(url, buildRequestHeaders());

        } else {
            webView.getSettings().setDefaultTextEncodingName("UTF-8");
            syncCookies();
            // url serves as the base URL, so relative links and cookies in the inline HTML resolve
            // against it.
            webView.loadDataWithBaseURL(url, data, "text/html", "UTF-8", null);

        }
    }

    /**
     * Builds a fresh map on every load so the headers field itself is never changed; x-access-time
     * is in whole seconds, for example 12345678 ms gives "12345", and x-access-token is added only
     * for a logged-in user.
     */
    protected Map<String, String> buildRequestHeaders() {
        Map<String, String> headersMap = new HashMap<String, String>();
        if (headers != null) {
            headersMap.putAll(headers);
        }
        headersMap.put("x-access-time", (System.currentTimeMillis() / 1000) + "");
        UserInfo userInfo = UserDataManager.getUserInfo2();
        if (UserDataManager.isLogin(userInfo)) {
            headersMap.put("x-access-token", userInfo.getToken());
        }
        return headersMap;
    }

    /**
     * Replaces rather than merges; a null map is allowed because buildRequestHeaders checks for
     * it.
     */
    public void addHeaders(Map<String, String> headersMap) {
        this.headers = headersMap;
    }

    /**
     * 追加ext参数
     *
     * @param params
     */
    public void addExtUrlParams(Map<String, String> params) {
        // Every entry is appended on every call, with no encoding and no check for keys already in
        // url; the first uses "?" and the rest "&", so "a.html" with only os=android becomes
        // "a.html?os=android", and entry order follows HashMap iteration.
        if (null == extUrlParams){
            extUrlParams = new HashMap<>();
            extUrlParams.put("os", "android");
        }
        if (null != params && params.size() > 0) {
            extUrlParams.putAll(params);
        }
        if (null != extUrlParams && extUrlParams.size() > 0) {
            for (Map.Entry<String, String> entry : extUrlParams.entrySet()) {
                if (url.contains("?")) {
                    url += "&" + entry.getKey() + "=" + entry.getValue();
                } else {
                    url += "?" + entry.getKey() + "=" + entry.getValue();
                }
            }
        }
    }


    /**
     * Syncs the cookies, adds the user token.用户登录状态
     */
    protected void syncCookies() {
        // Removes every session and persistent cookie from the cookie manager, pauses 200 ms, then
        // writes the user cookies, the optional fromPage value and each stored pair for url before
        // syncing.
        CookieSyncManager.createInstance(getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        try {
            Thread.sleep(200);
            addUserCookies();
            String fromPage = (String) getParam("fromPage");
            if (!TextUtils.isEmpty(fromPage)) {
                addCookie("fromPage", fromPage);
            }
            if (null != cookies && cookies.size() > 0) {
                Set<String> cookieNames = cookies.keySet();
                for (String name : cookieNames) {
                    final String value = cookies.get(name);
                    cookieManager.setCookie(url, name + "=" + value);
                }
            }
            CookieSyncManager.getInstance().sync();
        } catch (InterruptedException e) {
        }
    }

    /**
     * Values are only stored; they reach the WebView on the next syncCookies.
     */
    public void addCookie(String name, String value) {
        if (null == cookies){
            cookies = new HashMap<>();
        }
        cookies.put(name, value);
    }

    /**
     * 添加用户信息Cookie，主要是token
     */
    private void addUserCookies() {
        // Adds nothing when no user is logged in; x-user-id holds the MD5 of the uid rather than
        // the uid itself.
        UserInfo userInfo = UserDataManager.getUserInfo2();
        if (UserDataManager.isLogin(userInfo)) {
            addCookie("token", userInfo.getToken());
            addCookie("uid", userInfo.getUid());
            addCookie("x-user-id", EncryptUtil.md5(userInfo.getUid()));
            addCookie("sensorid", SensorsDataUtils.getAndroidID(TapaiApplication.getInstance()));
        }

    }

    /**
     * Read by initViews; once the view exists, use reload(String) to load a new address.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * With non-empty data, loadPage renders the HTML instead of requesting url.
     */
    public void setUrlWithData(String url, String data) {
        this.url = url;
        this.data = data;
        LogUtil.debug(TAG, "data:" + data);
    }

    /**
     * Ties the close button to history: visible only when the WebView can go back, hidden
     * otherwise or once the view is gone.
     */
    private void updateBackButtonVisibility() {
        if (webView != null && webView.canGoBack()) {
            if (closeButton != null) {
                closeButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (closeButton != null) {
                closeButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Every WebViewFragment registered on the default bus receives each TitleEvent, whichever
     * instance posted it; isJsTitle is not consulted, only showWebTitle decides between the page
     * title and destTitle.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TitleEvent event) {
        LogUtil.debug(LOG_TAG, "======>>>>>Web title changed:" + event.getTitle() + ", mIsShowWebTitle=" + showWebTitle + ", mDestTitle=" + destTitle);
        String tmpTitle = "";
        if (showWebTitle)
            tmpTitle = event.getTitle();
        else
            tmpTitle = destTitle;
        setTitle(tmpTitle);
    }
    /**
     * Only events flagged notifyWeb forward the new token to the page through NativeJSInterface.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(LoginEvent event) {
        LogUtil.debug(LOG_TAG, "======>>>>>loginByOtherPlatform success");
        if (event.notifyWeb){
            NativeJSInterface.hrefToWithToken(webView, event.token);
        }
    }

    /**
     * Reruns only loadPage, so the new url gets the base prefix, query parameters, cookies and
     * headers, but no new configuration.
     */
    public void reload(String url) {
        this.url = url;
        loadPage();
    }

    public IWebView getWebView() {
        return webView;
    }

    /**
     * isJsTitle is true when posted by the title listener and false when posted after a page
     * finishes loading.
     */
    public static class TitleEvent extends Bean {
        private String title;
        private boolean isJsTitle;

        public TitleEvent(String title, boolean isJsTitle) {
            this.title = title;
            this.isJsTitle = isJsTitle;
        }

        public String getTitle() {
            return title;
        }

        public boolean isJsTitle() {
            return isJsTitle;
        }

        public void setJsTitle(boolean JsTitle) {
            isJsTitle = JsTitle;
        }
    }

    ;

    /**
     * Keeps a reference to its fragment so the callbacks can call the fragment's private methods.
     */
    public static class CommWebViewClient extends IWebViewClient {
        WebViewFragment fragment;

        public CommWebViewClient(WebViewFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * After every finished page it posts the document title and recomputes the close button
         * from the back history.
         */
        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            LogUtil.debug(WebViewFragment.TAG, "======>>>>>Post Web title changed:" + webView.getTitle());
            EventBus.getDefault().post(new TitleEvent(webView.getTitle(), false));
            fragment.updateBackButtonVisibility();
        }

        /**
         * This override and the other pass-through overrides below only delegate to
         * IWebViewClient.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
        }

        /**
         * The error code becomes the error layer's large text; an empty description is replaced by
         * a fixed unknown-error string.
         */
        @Override
        public void onReceivedError(WebView webView, int code, String description, String failingUrl) {
            super.onReceivedError(webView, code, description, failingUrl);
            String errStr = TextUtils.isEmpty(description) ? "未知错误" : description;
            fragment.showError("" + code, errStr, null);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            super.onFormResubmission(view, dontResend, resend);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        /**
         * Every SSL error cancels the request, so a page with a certificate error does not load.
         */
        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError error) {//处理https请求
            sslErrorHandler.cancel();
        }

        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            super.onReceivedClientCertRequest(view, request);
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String host, String realm) {
            super.onReceivedHttpAuthRequest(webView, httpAuthHandler, host, realm);
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent keyEvent) {
            return super.shouldOverrideKeyEvent(webView, keyEvent);
        }

        @Override
        public void onScaleChanged(WebView webView, float oldScale, float newScale) {
            super.onScaleChanged(webView, oldScale, newScale);
        }

        @Override
        public void onReceivedLoginRequest(WebView webView, String realm, String account, String args) {
            super.onReceivedLoginRequest(webView, realm, account, args);
        }
    }


    /**
     * Forwards the fragment's resume and pause to the WebView.
     */
    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    /**
     * When an error layer hides a WebView that has history, the first back press shows the WebView
     * again without navigating; otherwise it goes back one page, and with no history the base
     * class handles back.
     */
    @Override
    protected boolean handleBack() {
        if (webView != null && webView.canGoBack()) {
            if (webView.getVisibility() == View.GONE) {
                webView.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
            } else {
                webView.goBack();
            }
            return true;
        }
        return super.handleBack();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    /**
     * Unregisters from EventBus first so no title or login event reaches a released WebView;
     * release and destroy failures are logged, not thrown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        try {
            webView.release();
            webView.destroy();
        } catch (Exception e) {
            LogUtil.error(TAG, e);
        }
        webView = null;
        if (hostContext == getActivity()) {
            hostContext = null;
        }
    }

    /**
     * Applied in configureWebView, so it must be set before initViews.
     */
    public void setSavePassword(boolean savePassword) {
        this.savePassword = savePassword;
    }

    public void setSaveFormData(boolean saveFormData) {
        this.saveFormData = saveFormData;
    }

    /**
     * 当前title动态设置监听
     */
    private IWebView.OnTitleChangedListener titleChangedListener = new IWebView.OnTitleChangedListener() {

        // Posts the new title with isJsTitle true, so it goes through the same onMessageEvent path
        // as page-finished titles.
        @Override
        public void onTitleChanged(String title) {
            LogUtil.debug(WebViewFragment.TAG, "#############onTitleChanged()-->title:" + title);
            EventBus.getDefault().post(new TitleEvent(title, true));
        }
    };

    /**
     * 给webview注册下载事件监听，交给外部浏览器处理下载
     */
    private class MyWebViewDownLoadListener implements DownloadListener {

        /**
         * The download URL is handed to whatever app handles ACTION_VIEW; any failure, including
         * no such app, shows a toast asking the user to install a browser.
         */
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                getContext().startActivity(intent);
            } catch (Exception e) {
                ToastUtil.show("需要跳到第三方浏览器进行下载，请安装第三方浏览器");
            }
        }
    }

    /**
     * Click Listener
     */
    private OnClickListenerWrapper clickListener = new OnClickListenerWrapper() {

        // Both the reload button and the error layer reload only when the button shows the reload
        // label; any other text opens settings through IntentsUtils.
        @Override
        protected void onSingleClick(View v) {
            int id = v.getId();
            if (id == com.ixrotro.android.tapai.R.id.webView_close) {
                // Inside MainActivity, close jumps back to the first history entry: a current
                // index of 3 gives a step of -3, landing on index 0; elsewhere it finishes the
                // host activity.
                if (isInMainActivity()) {
                    final WebBackForwardList historyList = webView
                            .copyBackForwardList();
                    final int backOrForwardStep = -historyList.getCurrentIndex();
                    webView.goBackOrForward(backOrForwardStep);
                } else {
                    try {
                        if (null != getActivity()) {
                            getActivity().finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (id == com.ixrotro.android.tapai.R.id.reloadBtn) {
                if ("重新加载".equals(reloadButton.getText().toString())) {
                    if (webView != null) {
                        webView.reload();
                    }
                } else {
                    getContext().startActivity(IntentsUtils.getSettingsIntent());
                }
            }else if (id == R.id.nextTv){
                // Finishes activities until MainActivity is on top.
                ActivityManager.getInstance().finishToActivity(MainActivity.class);
            }else if (id == R.id.webview_err_lay){
                if ("重新加载".equals(reloadButton.getText().toString())) {
                    if (webView != null) {
                        webView.reload();
                    }
                } else {
                    getContext().startActivity(IntentsUtils.getSettingsIntent());
                }
            }
        }
    };

    /**
     * Must be set before initViews, because configureWebView reads the field only once.
     */
    public void setCommWebViewClient(CommWebViewClient commWebViewClient) {
        this.commWebViewClient = commWebViewClient;
    }


    ///////对于Android 5.0处理webview不能上传图片的分析/////////////////////


    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending callback from onShowFileChooser; it must get exactly one answer, and
     * onActivityResult clears it after answering.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;


    /**
     * Any callback still pending is answered with null first, so the page's earlier request is
     * closed before the new one is stored; returning true tells the WebView the app handles the
     * chooser.
     */
    protected class MyWebChromeClient  extends IWebView.IWebChromeClient {
        WebViewFragment fragment = WebViewFragment.this;
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams){
            if (fragment.uploadMessageAboveL != null) {
                fragment.uploadMessageAboveL.onReceiveValue(null);
            }
            fragment.uploadMessageAboveL = filePathCallback;

            fragment.openFileChooser();
            return true;
        }
    }

    /**
     * Asks for one openable image through a system chooser; the result returns to onActivityResult
     * with REQUEST_CHOOSER_CODE.
     */
    private void openFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "选择身份证实照"),
                REQUEST_CHOOSER_CODE);
    }

    /**
     * Name under which configureWebView always exposes the default JSNativeInterface to page
     * scripts.
     */
    public static final String JSNATIVE_INTERFACE_NAME_NATIVE = "native";

    /**
     * Request code that ties the chooser result back to onActivityResult.
     */
    private static final int REQUEST_CHOOSER_CODE = 1008;

    /**
     * Results are ignored when no callback is waiting; the multi-URI callback is served first, and
     * the single-URI value is null on cancel or missing data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CHOOSER_CODE:
                if (uploadMessage == null && uploadMessageAboveL == null)
                    return;
                Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                if (uploadMessageAboveL != null) {
                    handleFileChooserResult(requestCode, resultCode, data);
                } else if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(result);
                    uploadMessage = null;
                }
                break;

            default:
                break;
        }
    }

    /**
     * A cancelled result or missing intent answers with null; several picked items fill the array
     * from ClipData, for example three images give three URIs, but a non-null data string then
     * replaces it with a one-element array; the callback is always cleared afterwards.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode,
                                         Intent intent) {
        if (requestCode != REQUEST_CHOOSER_CODE
                || uploadMessageAboveL == null)
            return;

        Uri[] results = null;

        if (resultCode == Activity.RESULT_OK) {

            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null) {
                    results = new Uri[] { Uri.parse(dataString) };
                }
            }
        }

        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

}
