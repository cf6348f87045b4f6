/*
 * Replaces each outgoing request's headers with a newly built set: user ids when known, a
 * signature chosen by URL, the request time, and fixed platform, OS, device, version and
 * user-agent values. intercept passes the full URL to buildHeaders because the signature depends
 * on it. The escaped user agent is computed once per interceptor instance.
 */
package com.ixrotro.android.tapai.data.network.base;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.HttpUtils;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.utils.AppInfoUtil;
import com.ixrotro.android.tapai.utils.DeviceUtil;
import com.ixrotro.android.tapai.utils.StringUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求头拦截器
 */
public class FaceHeaderInterceptor implements Interceptor {
    private String userAgent;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Map<String, String> headerMap;
        headerMap = buildHeaders(request.url().toString());
        Headers headers = Headers.of(headerMap);
        // Request.Builder.headers replaces the whole header set, so any header the request already
        // had is dropped, not merged.
        request = request.newBuilder()
                .headers(headers)
                .build();
        return chain.proceed(request);
    }

    public Map<String, String> buildHeaders(String url) {
        Map<String, String> res = new HashMap<>();
        UserInfo userInfo = UserDataManager.getUserInfo2();
        // app-uid requires a logged-in user, while uid below is sent whenever a face uid is
        // present, even without a login.
        if (UserDataManager.isLogin(userInfo)) {
            res.put("app-uid", StringUtil.nullToEmpty(userInfo.getUid()));
        }
        if (userInfo != null && !StringUtil.isEmpty(userInfo.getFaceUid())) {
            res.put("uid", StringUtil.nullToEmpty(userInfo.getFaceUid()));
        }

        // Seconds since the epoch as text, so 12345678 ms gives "12345"; the signature and
        // x-access-time use this same string, so the two always match.
        long time = System.currentTimeMillis() / 1000;
        String sign = time + "";

        // The checks run in order, so a URL containing addorder gets the fixed value even if it
        // also contains emj-dev or emj-api. The emj hosts use getEmjSign, and all other URLs use
        // getFaceSign.
        if (url.contains("addorder")) {
            res.put("x-access-sign", "ACCESS_SIGN_PLACEHOLDER");
        } else if (url.contains("emj-dev") || url.contains("emj-api")) {
            res.put("x-access-sign", StringUtil.nullToEmpty(HttpUtils.getEmjSign(url, sign)));
        } else {
            res.put("x-access-sign", StringUtil.nullToEmpty(HttpUtils.getFaceSign(url, sign)));
        }

        // 请求时间
        res.put("x-access-time", StringUtil.nullToEmpty(sign));

        res.put("platform", "tapai-android");

        // 操作系统
        res.put("x-os-name", "android");

        // 设备Token
        res.put("x-device-id", StringUtil.nullToEmpty(DeviceUtil.getDeviceId(TapaiApplication.getInstance())));
        res.put("x-app-version", StringUtil.nullToEmpty(AppInfoUtil.getVersionName(TapaiApplication.getInstance())));
        res.put("user-agent", StringUtil.nullToEmpty(getUserAgent()));

        return res;

    }

    private String getUserAgent() {
        if (TextUtils.isEmpty(userAgent)) {
            String agent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    agent = WebSettings.getDefaultUserAgent(TapaiApplication.getInstance());
                } catch (Exception e) {
                    agent = System.getProperty("http.agent");
                }
            } else {
                agent = System.getProperty("http.agent");
            }

            StringBuffer sb = new StringBuffer();
            for (int i = 0, length = agent.length(); i < length; i++) {
                char c = agent.charAt(i);
                // Headers.of throws on control or non-ASCII characters in a value, so each such
                // char becomes a backslash, u and four hex digits; é becomes u00e9 after the
                // backslash.
                if (c <= '\u001f' || c >= '\u007f') {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            userAgent = sb.toString();
        }

        return userAgent;
    }
}
