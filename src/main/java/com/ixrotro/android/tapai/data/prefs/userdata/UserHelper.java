/*
 * Fetches another user's profile from the server and parses it with Gson. The result is written
 * into the local profile only when forced or when the uid is the signed-in user's own. After that
 * write, a UserInfoChangedEvent is posted and the caller's handler gets the raw success result.
 * parseUserInfo returns null and shows a toast when the JSON is malformed.
 */
package com.ixrotro.android.tapai.data.prefs.userdata;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixrotro.android.tapai.data.http.HttpDataProviderImpl;
import com.ixrotro.android.tapai.data.http.httpwrapper.CommResponseHandler;
import com.ixrotro.android.tapai.data.http.httpwrapper.ResultType;
import com.ixrotro.android.tapai.data.http.model.request.BaseRequestParams;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.modules.eventbus.UserInfoChangedEvent;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.android.tapai.utils.gson.GsonUtil;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 用户数据管理类
 *
 */

public class UserHelper {

    public static void requestOtherUser(final boolean forceUpdate, final String uid, Activity baseActivity, final CommResponseHandler dataHandler) {
        String url = "/V1/User/other/" + uid;
        BaseRequestParams params = new BaseRequestParams(url, ResultType.JsonObj);
        HttpDataProviderImpl.SINGLETON.request(params, new CommResponseHandler(baseActivity) {
            @Override
            public void onSuccess(int code, JSONObject obj, Map<String, Object> requestDataMap) {
                // Each two-backslash-plus-quote sequence in the response text is turned into a
                // plain quote before parsing.
                UserInfo userInfo = parseUserInfo(obj.toString().replace("\\\\\"", "\""));
                // With forceUpdate the fetched profile is merged into the local one even for
                // another uid. The event is posted after the save call, even when parsing gave
                // null and saveUserInfo2 stored nothing.
                if (forceUpdate || uid.equals(UserDataManager.getUserInfo2().getUid())) {
                    UserDataManager.saveUserInfo2(userInfo);//更新本地用户信息
                    EventBus.getDefault().post(new UserInfoChangedEvent(forceUpdate));
                }
                if (dataHandler != null) {
                    // Called after the local update, so the caller sees the stored profile already
                    // changed.
                    dataHandler.onSuccess(code, obj, requestDataMap);
                }
            }
        });
    }

    @Nullable
    public static UserInfo parseUserInfo(String result) {
        UserInfo userInfo = null;
        try {
            Gson gson = GsonUtil.createGson();
            userInfo = gson.fromJson(result, new TypeToken<UserInfo>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            LogUtil.error("", e);
            ToastUtil.show("数据解析失败，Json格式错误！");
        }
        return userInfo;
    }
}
