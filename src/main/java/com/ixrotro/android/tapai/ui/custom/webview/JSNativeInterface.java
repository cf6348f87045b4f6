package com.ixrotro.android.tapai.ui.custom.webview;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.ixrotro.android.tapai.MainPageController;
import com.ixrotro.android.tapai.data.http.model.response.JsShareParams;
import com.ixrotro.android.tapai.modules.eventbus.ReportEvent;
import com.ixrotro.android.tapai.thirdpart.onekeyshare.wrapper.ShareHelper;
import com.ixrotro.android.tapai.ui.activity.PrintPhotoActivity;
import com.ixrotro.android.tapai.utils.AppHandler;
import com.ixrotro.android.tapai.utils.gson.GsonUtil;
import com.ixrotro.lib.ui.matise.Matisse;
import com.ixrotro.lib.ui.matise.MimeType;
import com.ixrotro.lib.ui.matise.engine.impl.GlideEngine;

import org.greenrobot.eventbus.EventBus;

/**
 * 网页调用原生的JS桥（addJavascriptInterface注册），网页的调用都转到主线程处理
 */
public class JSNativeInterface {
    /** 打开网页时拼在地址后的公共参数 */
    public static String queryParams = "from=app&os=android";
    /** 分享出去的网页地址后缀 */
    public static final String SHARE_SUFFIX = "&from=share";

    private IWebView webView;
    private JsDataCallBack jsDataCallBack;

    public JSNativeInterface() {
    }

    public JSNativeInterface(IWebView webView) {
        this.webView = webView;
    }

    public void setWebView(IWebView webView) {
        this.webView = webView;
    }

    public void setJsDataCallBack(JsDataCallBack jsDataCallBack) {
        this.jsDataCallBack = jsDataCallBack;
    }

    private Context getContext() {
        return webView == null ? null : webView.getContext();
    }

    /**
     * 网页发起分享：交给页面的回调，没有回调时弹出分享框
     */
    @JavascriptInterface
    public void share(String json) {
        final JsShareParams params = GsonUtil.createGson().fromJson(json, JsShareParams.class);
        AppHandler.post(new Runnable() {
            @Override
            public void run() {
                if (jsDataCallBack != null) {
                    jsDataCallBack.onShareParams(params);
                } else if (getContext() != null) {
                    ShareHelper.showShareDialog(getContext(), ShareHelper.buildShareContent(params), null);
                }
            }
        });
    }

    /**
     * 网页选择了风格（购买写真风格）
     */
    @JavascriptInterface
    public void faceStyle(final String json) {
        AppHandler.post(new Runnable() {
            @Override
            public void run() {
                if (jsDataCallBack != null) {
                    jsDataCallBack.onFaceStyleParams(json);
                }
            }
        });
    }

    /**
     * 网页按跳转参数打开原生页面 {"pcode":..., "pageParams":{...}}
     */
    @JavascriptInterface
    public void openPage(final String json) {
        AppHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getContext() != null) {
                    MainPageController.openPageFromJson(getContext(), json);
                }
            }
        });
    }

    /**
     * 网页请求选择照片，选好后以照片id回调网页的 callbackName
     */
    @JavascriptInterface
    public void chooseImage(final String callbackName, final int maxCount) {
        AppHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getContext() instanceof Activity) {
                    PrintPhotoActivity.jsCallbackName = callbackName;
                    Matisse.from((Activity) getContext())
                            .choose(MimeType.ofImage())
                            .maxSelectable(maxCount)
                            .imageEngine(new GlideEngine())
                            .forResult(101);
                }
            }
        });
    }

    /**
     * 网页请求把选中的照片按 {"pic","width","height","quality"} 压缩后以base64回调 callbackName
     */
    @JavascriptInterface
    public void compressImage(final String params, final String callbackName) {
        AppHandler.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new ReportEvent(101, params, callbackName));
            }
        });
    }

    public interface JsDataCallBack {
        void onShareParams(JsShareParams params);

        void onFaceStyleParams(String json);
    }
}
