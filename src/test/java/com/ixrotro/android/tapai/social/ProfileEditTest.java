package com.ixrotro.android.tapai.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.ui.activity.UserInfoEditActivity;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.lib.ui.crop.CropImageActivity;
import com.ixrotro.lib.ui.matise.ui.MatisseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/** Editing my profile: nickname and intro, and a cropped avatar uploaded to the server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {
    private Map<String, Object> me;
    private UserInfoEditActivity edit;

    @Before
    public void setUp() throws Exception {
        Social.reset();
        me = Social.signIn("旧名字");
        BaseActivity.start2(RuntimeEnvironment.getApplication(), UserInfoEditActivity.class);
        edit = AppProcess.next(UserInfoEditActivity.class);
    }

    private void submit(String name, String intro) throws Exception {
        ((EditText) edit.findViewById(R.id.userNameET)).setText(name);
        ((EditText) edit.findViewById(R.id.userDescET)).setText(intro);
        shadowOf(edit).clickMenuItem(R.id.menu_id_submit);
        AppProcess.settle();
    }

    @Test
    public void aNewNicknameAndIntroReachTheServer() throws Exception {
        assertEquals("资料编辑", ((TextView) edit.findViewById(R.id.toolbar_center_title)).getText().toString());
        submit("新名字", "新简介");
        AppProcess.until(() -> edit.isFinishing());
        assertEquals("新名字", me.get("name"));
        assertEquals("新简介", me.get("user_desc"));
        assertEquals("新名字", UserDataManager.getUserInfo2().getName());
    }

    @Test
    public void anEmptyNicknameIsNotSent() throws Exception {
        submit("", "新简介");
        assertEquals("请填写昵称", ShadowToast.getTextOfLatestToast());
        assertEquals("旧名字", me.get("name"));
        assertFalse(edit.isFinishing());
    }

    @Test
    public void aPickedPictureIsCroppedAndUploaded() throws Exception {
        File picked = new File(edit.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>(Collections.singletonList(picked.getPath()));
        shadowOf(edit).callOnActivityResult(66, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, paths));
        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        CropImageActivity cropping = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        cropping.findViewById(R.id.crop_done).performClick();
        shadowOf(edit).receiveResult(crop, shadowOf(cropping).getResultCode(), shadowOf(cropping).getResultIntent());
        AppProcess.until(() -> !"".equals(me.get("user_icon")));
        assertTrue(((String) me.get("user_icon")).endsWith(".jpg"));
    }
}
