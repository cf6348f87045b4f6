package com.ixrotro.android.tapai.social;


import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;


import java.util.Map;
import java.util.UUID;

import backend.Reply;
import backend.Store;

/** The social tests' setting: the backend stand-in, its users, and waiting for the app's requests. */
final class Social {
    private Social() {
    }

    /** Starts the backend stand-in and signs the app out; sets up the request log Android would start. */
    static void reset() {
        AppProcess.start();
    }

    /** A user of the server. */
    static Map<String, Object> user(String name) {
        return Store.insert("users", "uid", Reply.map("name", name, "token", UUID.randomUUID().toString(), "sex", "0",
                "user_icon", "", "user_desc", name + "的简介", "is_expert", "0", "fans_count", "0", "follow_count", "0",
                "like_count", "0", "credits", 0, "cash", "0.00"));
    }

    /** A user of the server (with the face uid the app asks for once), signed in on the app. */
    static Map<String, Object> signIn(String name) {
        Map<String, Object> user = user(name);
        user.put("faceUid", Store.nextId());
        Store.table("faceUids").put("user:" + user.get("uid"), Reply.map("uid", user.get("faceUid")));
        signIn(user);
        return user;
    }

    /** That user of the server, signed in on the app. */
    static void signIn(Map<String, Object> user) {
        UserDataManager.saveUserInfo2(new Gson().fromJson(new Gson().toJson(user), UserInfo.class));
    }

    /** The row at a position of a list, once the list holds it, laid out. */
    static View row(RecyclerView list, int position) throws Exception {
        AppProcess.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        AppProcess.settle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
