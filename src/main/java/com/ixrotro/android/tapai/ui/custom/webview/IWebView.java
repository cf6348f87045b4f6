package com.ixrotro.android.tapai.ui.custom.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 应用内网页的WebView：开启JS（供JS桥调用），网页标题变化时通知监听者
 */
public class IWebView extends WebView {
    private OnTitleChangedListener titleChangedListener;

    public IWebView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public IWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebChromeClient(new IWebChromeClient());
    }

    public void setOnTitleChangedListener(OnTitleChangedListener listener) {
        this.titleChangedListener = listener;
    }

    public void setSavePassword(boolean save) {
        getSettings().setSavePassword(save);
    }

    public void setSaveFormData(boolean save) {
        getSettings().setSaveFormData(save);
    }

    /**
     * 销毁前释放：停止加载，去掉监听，从父布局移除
     */
    public void release() {
        stopLoading();
        titleChangedListener = null;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public interface OnTitleChangedListener {
        void onTitleChanged(String title);
    }

    public static class IWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (view instanceof IWebView && ((IWebView) view).titleChangedListener != null) {
                ((IWebView) view).titleChangedListener.onTitleChanged(title);
            }
        }
    }
}
