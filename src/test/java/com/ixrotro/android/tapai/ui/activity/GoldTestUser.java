package com.ixrotro.android.tapai.ui.activity;


import android.app.Activity;
import android.view.View;

import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.utils.gson.GsonUtil;

import com.readystatesoftware.chuck.internal.data.ChuckContentProvider;

import org.robolectric.Robolectric;

import java.util.Map;
import java.util.UUID;

import backend.Backend;
import backend.Reply;
import backend.Store;

/** A signed-in user of the backend stand-in for the gold screens' tests, and waiting for its answers. */
final class GoldTestUser {
    private static String faceUid;

    private GoldTestUser() {
    }

    /** A new user with these coins and a face uid, signed in on the device. */
    static Map<String, Object> signIn(int credits) {
        Robolectric.setupContentProvider(ChuckContentProvider.class, "com.ixrotro.android.tapai.chuck.provider");
        Backend.start();
        Map<String, Object> user = Store.insert("users", "uid", Reply.map("name", "金豆用户", "token", UUID.randomUUID().toString(),
                "loginType", "mobile", "sex", "1", "user_icon", "", "is_expert", "0", "credits", credits, "cash", "0.00"));
        faceUid = Store.nextId();
        Store.table("faceUids").put("user:" + user.get("uid"), Reply.map("uid", faceUid));
        UserDataManager.saveUserInfo2(GsonUtil.createGson().fromJson(GsonUtil.createGson().toJson(user), UserInfo.class));
        UserDataManager.saveFaceUid(faceUid);
        return user;
    }

    /** The signed-in user's face record (its gold beans). */
    static Map<String, Object> faceUser() {
        Map<String, Object> face = Store.table("faceUsers").get(faceUid);
        return face != null ? face : Reply.map("gold", 0);
    }

    /** Lays the screen out, as the device does each frame (pages and rows are made then). */
    static boolean laidOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return true;
    }
}
