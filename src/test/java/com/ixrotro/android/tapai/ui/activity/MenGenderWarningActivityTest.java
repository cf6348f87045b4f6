package com.ixrotro.android.tapai.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.AppConstant;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;

import backend.Reply;
import backend.Store;

/** A user whose login reads as male proves a female face: the server and the app then hold sex 0. */
@RunWith(RobolectricTestRunner.class)
public class MenGenderWarningActivityTest extends FaceTestBase {

    private MenGenderWarningActivity open() {
        Activity host = Robolectric.setupActivity(Activity.class);
        MenGenderWarningActivity.start(host, "weixin");
        Intent intent = shadowOf(host).getNextStartedActivity();
        return AppProcess.open(MenGenderWarningActivity.class, intent);
    }

    /** Picks the photo through the picker's result and answers the face check with the given gender. */
    private void pick(MenGenderWarningActivity page, File photo, String gender) throws Exception {
        ShadowLooper.idleMainLooper();
        assertFalse(page.menGenderWarningTvApply.isShown()); // nothing picked yet: no check can start
        assertTrue(page.menGenderWarningLlAll.isShown());
        AppProcess.tap(page.menGenderWarningBtnFace);
        ShadowLooper.idleMainLooper();
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        Intent result = new Intent().putStringArrayListExtra("extra_result_selection_path",
                new ArrayList<>(Arrays.asList(photo.getPath())));
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, result);
        File compressed = Arrays.stream(new File(AppConstant.postTextImagesComposDir).listFiles())
                .max(Comparator.comparingLong(File::lastModified)).get();
        if (gender != null) {
            StringBuilder md5 = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(compressed.toPath()))) {
                md5.append(String.format("%02x", b));
            }
            Store.table("faceGenders").put(md5.toString(), Reply.map("gender", gender));
        }
        AppProcess.tap(page.menGenderWarningTvApply);
    }

    @Test
    public void femaleFaceLiftsTheRestriction() throws Exception {
        signIn("1");
        MenGenderWarningActivity page = open();
        assertEquals("你使用的微信登录显示性别为男性，她拍是女性情感社区，男性不可发言哦！",
                page.menGenderWarningTvLoginType.getText().toString());
        pick(page, photo("woman", 60), "0");
        waitFor(() -> "0".equals(user.get("sex")));
        waitFor(() -> "0".equals(UserDataManager.getUserInfo2().getSex()));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("漂亮小姐姐", page.menGenderWarningTvGender.getText().toString());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(page.isFinishing());
        assertEquals("女性识别成功！欢迎加入她拍大家庭，和姐妹们一起玩吧！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void maleFaceKeepsTheRestrictionAndAFacelessPhotoClosesThePage() throws Exception {
        signIn("1");
        MenGenderWarningActivity page = open();
        pick(page, photo("man", 70), "1");
        waitFor(() -> "帅气小哥哥".equals(page.menGenderWarningTvGender.getText().toString()));
        waitFor(page::isFinishing);
        assertEquals("1", user.get("sex"));

        MenGenderWarningActivity again = open();
        pick(again, photo("landscape", 80), null);
        waitFor(again::isFinishing);
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.showedToast("未检测到人脸，请换一张照片"));
        assertEquals("1", user.get("sex"));
    }
}
