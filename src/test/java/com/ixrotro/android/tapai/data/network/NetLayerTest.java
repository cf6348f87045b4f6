package com.ixrotro.android.tapai.data.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.data.http.HttpDataProviderImpl;
import com.ixrotro.android.tapai.data.http.httpwrapper.CommResponseHandler;
import com.ixrotro.android.tapai.data.http.httpwrapper.ResultType;
import com.ixrotro.android.tapai.data.http.model.request.BaseRequestParams;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.download.CommFileDownloadManager;
import com.ixrotro.android.tapai.modules.fileupload.cos.CosUploadListener;
import com.ixrotro.android.tapai.modules.fileupload.wrapper.TPUploader;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlResult;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.tencent.cos.xml.transfer.TransferState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

import backend.Backend;
import backend.Reply;
import backend.Store;

/** The rules every request rests on: signed requests, uploads to COS, and errors reaching the callers' failure paths. */
@RunWith(RobolectricTestRunner.class)
public class NetLayerTest {
    private final Object[] outcome = new Object[2];
    private final CosUploadListener upload = new CosUploadListener() {
        @Override
        public void onStateChanged(TransferState state) {
        }

        @Override
        public void onProgress(float progress) {
        }

        @Override
        public void onSuccess(String filePath, CosXmlResult result) {
            outcome[0] = result.accessUrl;
        }

        @Override
        public void onFailure(String filePath, CosXmlClientException clientException, CosXmlServiceException serviceException) {
            outcome[1] = filePath;
        }
    };
    private File picture;

    @Before
    public void setUp() throws Exception {
        AppProcess.start();
        picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3, 4, 5});
    }

    @After
    public void tearDown() {
        AppProcess.end();
    }

    private static void signIn(String token) {
        Map<String, Object> user = Store.insert("users", "uid", Reply.map("name", "网友", "token", UUID.randomUUID().toString()));
        user.put("token", token == null ? user.get("token") : token);
        UserDataManager.saveUserInfo2(new Gson().fromJson(new Gson().toJson(user), UserInfo.class));
        if (token != null) user.put("token", UUID.randomUUID().toString());
    }

    private static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    @Test
    public void aPictureGoesToCosWithTheServersTokenAndIsServedBack() throws Exception {
        signIn(null);
        TPUploader.getInstance().uploadImage(picture.getPath(), upload, "tapaiApp/");
        until(() -> outcome[0] != null || outcome[1] != null);
        String url = (String) outcome[0];
        assertTrue(url, url.startsWith(Backend.url() + "/cos/tapaiApp/") && url.endsWith(".png"));
        try (java.io.InputStream in = new URL(url).openStream()) {
            assertArrayEquals(new byte[]{1, 2, 3, 4, 5}, in.readAllBytes());
        }
    }

    @Test
    public void anExpiredLoginFailsTheRequestAndSignsTheUserOut() throws Exception {
        signIn("expired");
        TPUploader.getInstance().uploadImage(picture.getPath(), upload, "tapaiApp/");
        until(() -> outcome[0] != null || outcome[1] != null);
        assertEquals(picture.getPath(), outcome[1]);
        assertFalse(UserDataManager.isLogin(null));
    }

    @Test
    public void aFileIsDownloadedFromTheServerToThePathAsked() throws Exception {
        Store.saveFile("/files/mv/template.zip", new byte[]{9, 8, 7}, "application/zip");
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "template.zip");
        BaseDownloadTask task = CommFileDownloadManager.getInstance().startDownload(Backend.url() + "/files/mv/template.zip",
                target.getPath(), false, new FileDownloadSampleListener() {
                    @Override
                    protected void completed(BaseDownloadTask task) {
                        outcome[0] = task.getTargetFilePath();
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        outcome[1] = e;
                    }
                });
        CommFileDownloadManager.getInstance().startTask(task);
        until(() -> outcome[0] != null || outcome[1] != null);
        assertEquals(target.getPath(), outcome[0]);
        assertArrayEquals(new byte[]{9, 8, 7}, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void anEmptyDownloadAddressIsRefusedWithAToast() {
        assertNull(CommFileDownloadManager.getInstance().startDownload("", picture.getPath(), false, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("文件下载地址不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aServerErrorReachesTheHandlersFailureWithTheServersMessage() throws Exception {
        HttpDataProviderImpl.SINGLETON.request(new BaseRequestParams("/V1/User/getUserInfo", ResultType.JsonObj), new CommResponseHandler() {
            @Override
            public void onFailure(String msg, int statusCode) {
                outcome[1] = statusCode + " " + msg;
            }
        });
        until(() -> outcome[1] != null);
        assertEquals("406 参数错误: uid", outcome[1]);
    }
}
