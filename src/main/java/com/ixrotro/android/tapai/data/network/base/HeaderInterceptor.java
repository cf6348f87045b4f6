/*
 * Rebuilds every outgoing request's headers from current state: the logged-in user's token and
 * ids, a time-based signature over the URL, device, app, network, carrier and screen details, the
 * last known location, and an escaped user agent. intercept passes the full URL to buildHeaders
 * and then proceeds with a request that carries only that set. User data is read from
 * UserDataManager on every call, so a login or logout takes effect from the next request.
 */
package com.ixrotro.android.tapai.data.network.base;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.HttpUtils;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.thirdpart.map.ILocationManager;
import com.ixrotro.android.tapai.utils.AppInfoUtil;
import com.ixrotro.android.tapai.utils.DeviceUtil;
import com.ixrotro.android.tapai.utils.EncodeUtils;
import com.ixrotro.android.tapai.utils.EncryptUtil;
import com.ixrotro.android.tapai.utils.NetworkUtil;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.sensorsdata.analytics.android.sdk.util.SensorsDataUtils;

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
public class HeaderInterceptor implements Interceptor {
    private String userAgent;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Map<String, String> headerMap;
        headerMap = buildHeaders(request.url().toString());
        Headers headers = Headers.of(headerMap);
        // headers replaces the whole set, so headers attached before this interceptor runs are not
        // kept.
        request = request.newBuilder()
                .headers(headers)
                .build();
        return chain.proceed(request);
    }

    public Map<String, String> buildHeaders(String url) {
        Map<String, String> res = new HashMap<>();
        UserInfo userInfo = UserDataManager.getUserInfo2();
        // The token and user ids are sent only for a logged-in user; x-user-id carries the MD5 of
        // the uid, not the uid itself.
        if (UserDataManager.isLogin(userInfo)) {
            res.put("x-access-token", StringUtil.nullToEmpty(userInfo.getToken()));
            res.put("app_uid", StringUtil.nullToEmpty(userInfo.getUid()));
            res.put("x-user-id", EncryptUtil.md5(UserDataManager.getUserInfo2().getUid()));
        }
        String deviceToken = DeviceUtil.getDeviceId(TapaiApplication.getInstance());
        long time = System.currentTimeMillis() / 1000;
        // Seconds since the epoch as text; x-access-sign and x-access-time are both built from
        // this one string, so they always agree.
        String sign = time + "";
        res.put("x-access-sign", StringUtil.nullToEmpty(HttpUtils.getSign(url, sign)));

        // 请求时间
        res.put("x-access-time", StringUtil.nullToEmpty(sign));

        // 设备Token
        res.put("x-device-id", StringUtil.nullToEmpty(deviceToken));
        // uid is added only when hasFaceUid reports one, independent of the login check above.
        if (UserDataManager.hasFaceUid(null)) {
            res.put("uid", StringUtil.nullToEmpty(UserDataManager.getUserInfo2().getFaceUid()));
        }
        res.put("x-app-version", StringUtil.nullToEmpty(AppInfoUtil.getVersionName(TapaiApplication.getInstance())));
        res.put("x-carrier", StringUtil.nullToEmpty(EncodeUtils.encode((SensorsDataUtils.getCarrier(TapaiApplication.getInstance())), "UTF-8")));
        res.put("x-screen-scale", StringUtil.nullToEmpty(DeviceUtil.getScreenDensity(TapaiApplication.getInstance()) + ""));
        res.put("x-system-version", StringUtil.nullToEmpty(DeviceUtil.getSystemVersion()));
        res.put("x-net-use", StringUtil.nullToEmpty(NetworkUtil.getNetworkTypeName(NetworkUtil.getNetworkType(TapaiApplication.getInstance()))));
        res.put("x-sensor-id", StringUtil.nullToEmpty(SensorsDataUtils.getAndroidID(TapaiApplication.getInstance())));
        // The coordinates are sent only when a last location exists; with no location, neither
        // header appears.
        if (ILocationManager.getInstance().getLastLocation() != null) {
            res.put("x-location-longitude", StringUtil.nullToEmpty(ILocationManager.getInstance().getLastLocation().getLongitude() + ""));
            res.put("x-location-latitude", StringUtil.nullToEmpty(ILocationManager.getInstance().getLastLocation().getLatitude() + ""));
        }
        // 操作系统
        res.put("x-os-name", "android");
        // The agent string is cached on this interceptor instance once it has been computed.
        res.put("user-agent", StringUtil.nullToEmpty(getUserAgent()));
        return res;

    }

    private String getUserAgent() {
        // The agent is computed only while the cache is null or empty.
        // WebSettings.getDefaultUserAgent needs API 17, so older systems, or a call that throws,
        // fall back to the http.agent system property.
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
                // Characters at or below 0x1f or at or above 0x7f become a backslash, u and four
                // hex digits, because Headers.of throws on such characters in a value; é becomes
                // u00e9 after the backslash.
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
