package com.ixrotro.android.tapai.feed;


import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;

import org.robolectric.Robolectric;

import java.util.Map;
import java.util.UUID;

import backend.Reply;
import backend.Store;

/** The feed tests' setting: the backend stand-in, its users and posts, and waiting for the app's requests. */
final class Feed {
    private Feed() {
    }

    /** Starts the backend stand-in and signs the app out; sets up the request log Android would start. */
    static void reset() {
        AppProcess.start();
        Store.table("faceStyles").put("1", Reply.map("style_id", "1", "style_name", "原图", "payed", 0));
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
        UserDataManager.saveUserInfo2(new Gson().fromJson(new Gson().toJson(user), UserInfo.class));
        return user;
    }

    /** A post of the user, as the publish routes keep it ("text", "video" or "vote"). */
    static Map<String, Object> post(Map<String, Object> user, String type, String content, Object... fields) {
        Map<String, Object> post = Reply.map("type", type, "uid", user.get("uid"), "content", content,
                "create_time", System.currentTimeMillis() / 1000, "square_id", "1");
        post.putAll(Reply.map(fields));
        return Store.insert("posts", "vod_id", post);
    }

    /** A screen the user is on, to open others from. */
    static Activity screen() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The row at a position of a list, once the list holds it. */
    static View row(RecyclerView list, int position) throws Exception {
        AppProcess.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        AppProcess.settle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920 * 4, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920 * 4);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Whether the view or one inside it shows that text. */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView) return ((TextView) view).getText().toString().contains(text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Whether a row of the list shows that text. */
    static boolean listShows(RecyclerView list, String text) throws Exception {
        row(list, 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (shows(row(list, i), text)) return true;
        }
        return false;
    }
}
