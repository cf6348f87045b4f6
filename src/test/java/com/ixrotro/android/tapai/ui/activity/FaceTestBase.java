package com.ixrotro.android.tapai.ui.activity;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.MainPageController;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.Reply;
import backend.Store;

/** The face tests' common ground: the app and the backend stand-in (AppProcess), a signed-in user, a photo, waiting for the server. */
public abstract class FaceTestBase {
    protected Map<String, Object> user;

    @Before
    public void startApp() {
        AppProcess.start();
    }

    @After
    public void endApp() {
        AppProcess.end();
    }

    /** A user the stand-in knows, saved as the app's signed-in user. */
    protected Map<String, Object> signIn(String sex) {
        UserDataManager.clearUserData();
        user = Store.insert("users", "uid", Reply.map("name", "测试用户", "token", UUID.randomUUID().toString(),
                "sex", sex, "user_icon", "", "credits", 0, "cash", "0.00"));
        UserDataManager.saveUserInfo2(new Gson().fromJson(new Gson().toJson(user), UserInfo.class));
        return user;
    }

    /** A signed-in user with the face uid the face service knows it by; returns that face user. */
    protected Map<String, Object> signInFace() {
        signIn("0");
        String faceUid = Store.nextId();
        Store.table("faceUids").put("user:" + user.get("uid"), Reply.map("uid", faceUid));
        Map<String, Object> faceUser = Reply.map("uid", faceUid, "gold", 0);
        Store.table("faceUsers").put(faceUid, faceUser);
        UserDataManager.saveFaceUid(faceUid);
        return faceUser;
    }

    /** A screen opened by its page code while the app shows another screen (a light one of the app). */
    protected static <T extends Activity> T openPage(String pageCode, Class<T> type) throws Exception {
        Activity top = AppProcess.open(MenGenderWarningActivity.class, null);
        MainPageController.startPage(top, pageCode, new HashMap<>());
        return AppProcess.next(type);
    }

    /** A list laid out on a tall screen, once it holds the given number of rows. */
    protected static RecyclerView rows(RecyclerView list, int count) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920 * 4, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920 * 4);
        return list;
    }

    /** Whether a finger drawn across the refresh layout (dy > 0 down, < 0 up) ends in that state before the layout rests; states as the layout notes them. */
    protected static boolean pullEndsIn(SmartRefreshLayout layout, List<RefreshState> states, int dy, RefreshState end) {
        states.clear();
        AppProcess.pull(layout, dy);
        waitFor(() -> states.contains(RefreshState.None));
        return states.contains(end);
    }

    /** A small JPEG photo in the app's cache (the host's bitmaps tell photos apart by their size). */
    protected static File photo(String name, int width) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, 64, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.rgb(width, 128, 200));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Runs the main looper (its clock too) until the condition holds (the app's requests answer on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
