package com.ixrotro.android.tapai.web;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.google.gson.Gson;
import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;


import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Reply;
import backend.Store;

/** The web tests' setting: the app and the backend stand-in, a signed-in user, the screens the app starts. */
final class Web {
    private Web() {
    }

    /** Starts the backend stand-in and signs a new user in on the app; returns the server's record of that user. */
    static Map<String, Object> signedIn() {
        AppProcess.start();
        Map<String, Object> user = Store.insert("users", "uid", Reply.map("name", "网页用户",
                "token", UUID.randomUUID().toString(), "sex", "0", "credits", 0, "cash", "0.00"));
        UserDataManager.saveUserInfo2(new Gson().fromJson(new Gson().toJson(user), UserInfo.class));
        return user;
    }

    /**
     * Plays the browser's part, which Robolectric's WebView lacks: fetches the page it was told to load with the
     * headers the app gave, hands the page's title to the app's chrome client and reports the page finished.
     */
    static String browse(WebView web) throws Exception {
        String url = shadowOf(web).getLastLoadedUrl();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        for (Map.Entry<String, String> header : shadowOf(web).getLastAdditionalHttpHeaders().entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        String html;
        try (InputStream in = connection.getInputStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher title = Pattern.compile("<title>(.*)</title>").matcher(html);
        if (title.find()) {
            shadowOf(web).getWebChromeClient().onReceivedTitle(web, title.group(1));
        }
        AppProcess.until(() -> true);
        return html;
    }

}
