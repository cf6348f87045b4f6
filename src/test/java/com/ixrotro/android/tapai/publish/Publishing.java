package com.ixrotro.android.tapai.publish;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.Gson;
import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.ui.activity.ImgTxtPostPublishActivity;
import com.ixrotro.android.tapai.ui.activity.ImgtxtPostVoiceRecordActivity;
import com.ixrotro.android.tapai.ui.activity.MainActivity;
import com.ixrotro.lib.ui.matise.ui.MatisseActivity;
import com.readystatesoftware.chuck.internal.data.ChuckContentProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import backend.Backend;
import backend.Reply;
import backend.Store;

/** The publish tests' setting: a signed-in user of the backend stand-in, pictures to post, waiting for uploads. */
final class Publishing {
    private static final int PUBLISH_MENU_CENTRE = 52171;
    private static final int PUBLISH_MENU_FIRST_ITEM = 0xffff;

    private Publishing() {
    }

    /** Starts the backend stand-in with the app signed out; sets up the request log Android would start. */
    static void signedOut() {
        Robolectric.setupContentProvider(ChuckContentProvider.class, "com.ixrotro.android.tapai.chuck.provider");
        Backend.start();
        UserDataManager.clearUserData();
        AppProcess.freeMainThreadBus();
    }

    /** A new user of the server, signed in on the app; returns the server's record of that user. */
    static Map<String, Object> signIn() {
        Map<String, Object> user = Store.insert("users", "uid", Reply.map("name", "发帖人",
                "token", UUID.randomUUID().toString(), "sex", "0", "credits", 0, "cash", "0.00"));
        UserDataManager.saveUserInfo2(new Gson().fromJson(new Gson().toJson(user), UserInfo.class));
        return user;
    }

    /** Starts the backend stand-in and signs a new user in on the app. */
    static Map<String, Object> signedIn() {
        signedOut();
        return signIn();
    }

    /** The activity of that type the app started last, created and shown. */
    static <T extends Activity> T started(Class<T> type) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent == null) throw new AssertionError("not started: " + type.getSimpleName());
        } while (!type.getName().equals(intent.getComponent().getClassName()));
        return shown(type, intent);
    }

    /** An activity created and shown, its window laid out (a frame passes), as a user sees it before tapping. */
    static <T extends Activity> T shown(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return activity;
    }

    /** A screen to start others from, as the main screen's publish menu does. */
    static Activity host() {
        return shown(Activity.class, null);
    }

    /** The main screen with its squares shown as tabs, ready for the publish menu. */
    static MainActivity mainScreen() throws Exception {
        MainActivity main = shown(MainActivity.class, null);
        ViewGroup tabs = main.findViewById(R.id.mainSmartTabs);
        AppProcess.until(() -> ((ViewGroup) tabs.getChildAt(0)).getChildCount() > 0);
        return main;
    }

    /** Taps the main screen's centre button, then that item of the publish menu it opens (1 image-text, 2 vote). */
    static void publishMenu(MainActivity main, int item) throws InterruptedException {
        main.findViewById(PUBLISH_MENU_CENTRE).performClick();
        // the menu takes a second tap only after half a second
        Thread.sleep(600);
        main.findViewById(PUBLISH_MENU_FIRST_ITEM + item).performClick();
    }

    /** The image-text voice screen, as the main screen's publish menu opens it, with that text written. */
    static ImgtxtPostVoiceRecordActivity voiceScreen(String text) {
        ImgtxtPostVoiceRecordActivity.startWithSquare(host(), null, null);
        return writeOn(text);
    }

    /** The image-text voice screen the app just started, with that text written. */
    static ImgtxtPostVoiceRecordActivity writeOn(String text) {
        ImgtxtPostVoiceRecordActivity record = started(ImgtxtPostVoiceRecordActivity.class);
        ((EditText) record.findViewById(R.id.voiceTxtET)).setText(text);
        return record;
    }

    /** The image-text publish screen the voice screen's next step opens, with that picture picked. */
    static ImgTxtPostPublishActivity publishScreen(ImgtxtPostVoiceRecordActivity record, String picture) {
        record.findViewById(R.id.nextTv).performClick();
        ImgTxtPostPublishActivity publish = started(ImgTxtPostPublishActivity.class);
        ArrayList<String> paths = new ArrayList<>(Collections.singletonList(picture));
        shadowOf(publish).callOnActivityResult(66, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, paths));
        return publish;
    }

    /** A small picture file, as the picker hands it back. */
    static String picture(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** A short video file, as the recorder or the gallery hands it on. */
    static String video(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[4096]);
        }
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "360");
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "640");
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        return file.getPath();
    }

    /** The posts the server holds from that user. */
    static List<Map<String, Object>> posts(Map<String, Object> user) {
        List<Map<String, Object>> posts = new ArrayList<>();
        for (Map<String, Object> post : new ArrayList<>(Store.table("posts").values())) {
            if (user.get("uid").equals(post.get("uid"))) posts.add(post);
        }
        return posts;
    }
}
