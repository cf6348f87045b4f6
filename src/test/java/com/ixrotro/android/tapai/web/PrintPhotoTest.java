package com.ixrotro.android.tapai.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;

import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.MainPageController;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.activity.MainActivity;
import com.ixrotro.android.tapai.ui.activity.PrintPhotoActivity;
import com.ixrotro.android.tapai.ui.custom.webview.JSNativeInterface;
import com.ixrotro.lib.ui.matise.ui.MatisseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/** The print shop page (page code YinGePG) asks for photos through its bridge and gets them back, compressed. */
@RunWith(RobolectricTestRunner.class)
public class PrintPhotoTest {
    private PrintPhotoActivity shop;
    private WebView web;

    @Before
    public void setUp() throws Exception {
        Web.signedIn();
        MainActivity main = AppProcess.open(MainActivity.class, null);
        HashMap<String, Object> params = new HashMap<>();
        params.put("webUrl", "print.html");
        MainPageController.startPage(main, "YinGePG", params);
        shop = AppProcess.next(PrintPhotoActivity.class);
        web = shop.findViewById(R.id.fragm_webview);
    }

    @After
    public void tearDown() {
        AppProcess.end();
    }

    /** The page asks for photos; the picker hands back that file. */
    private void pick(File photo) throws Exception {
        JSNativeInterface bridge = (JSNativeInterface) shadowOf(web).getJavascriptInterface("YGJS");
        bridge.chooseImage("onPhotos", 2);
        AppProcess.until(() -> true);
        Intent picker = shadowOf(shop).getNextStartedActivityForResult().intent;
        assertEquals(MatisseActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(shop).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                MatisseActivity.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(Collections.singletonList(photo.getPath()))));
    }

    @Test
    public void pickedPhotosGoBackToThePageCompressed() throws Exception {
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("/h5/print.html?"));
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("channel=taface"));
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "print.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        pick(photo);
        assertEquals("javascript:onPhotos('{\"data\":[\"1\"]}')", shadowOf(web).getLastEvaluatedJavascript());

        JSNativeInterface bridge = (JSNativeInterface) shadowOf(web).getJavascriptInterface("YGJS");
        bridge.compressImage("{\"pic\":\"1\",\"width\":\"20\",\"height\":\"15\",\"quality\":\"80\"}", "onImage");
        AppProcess.until(() -> shadowOf(web).getLastEvaluatedJavascript().startsWith("javascript:onImage('{\"data\":{\"img\":\""));
    }

    @Test
    public void aPhotoGoneFromThePhoneIsRefused() throws Exception {
        pick(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png"));
        AppProcess.until(() -> "无效图片，请重新选择".equals(ShadowToast.getTextOfLatestToast()));
    }
}
