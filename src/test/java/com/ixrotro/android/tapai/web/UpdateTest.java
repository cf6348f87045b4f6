package com.ixrotro.android.tapai.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;

import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.modules.upgrade.UpdateService;
import com.ixrotro.android.tapai.ui.activity.SettingActivity;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.utils.PermissHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.file.Files;

import backend.Backend;
import backend.Reply;
import backend.Store;

/** Settings' update check: a newer release on the server is offered and its package downloaded. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private Application app;
    private SettingActivity settings;

    @Before
    public void setUp() throws Exception {
        Web.signedIn();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = RuntimeEnvironment.getApplication();
        BaseActivity.start2(app, SettingActivity.class);
        settings = AppProcess.next(SettingActivity.class);
    }

    private void release(String version, String pkgUrl) {
        Store.table("appVersions").put(version, Reply.map("version", version, "pkg_url", pkgUrl,
                "information", "修复了一些问题", "force", "0"));
    }

    private Intent acceptOffer() throws Exception {
        settings.findViewById(R.id.settingUpgradeLay).performClick();
        AppProcess.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppProcess.until(() -> true);
        Intent service;
        do {
            service = shadowOf(app).getNextStartedService();
        } while (service != null && !UpdateService.class.getName().equals(service.getComponent().getClassName()));
        return service;
    }

    @After
    public void tearDown() {
        AppProcess.end();
    }

    @Test
    public void aNewerReleaseIsDownloaded() throws Exception {
        byte[] apk = new byte[20000];
        apk[0] = 'P';
        apk[19999] = 'K';
        Store.saveFile("/download/tapai-2.0.apk", apk, "application/vnd.android.package-archive");
        String url = Backend.url() + "/download/tapai-2.0.apk";
        release("1.0", "");
        release("2.0", url);

        Intent download = acceptOffer();
        assertEquals(url, download.getStringExtra("download_url"));
        Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);

        File file = new File(Environment.getExternalStorageDirectory(), app.getPackageName() + "/download/" + URLEncoder.encode(url));
        AppProcess.until(() -> file.length() == apk.length);
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        // the installer is handed the package through the app's file provider (the service installs signed releases only)
        PermissHelper.installApk(file);
        Intent[] install = new Intent[1];
        AppProcess.until(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null && Intent.ACTION_VIEW.equals(install[0].getAction()));
        assertEquals("com.ixrotro.android.tapai.fileProvider", install[0].getData().getAuthority());
        try (InputStream in = app.getContentResolver().openInputStream(install[0].getData())) {
            assertArrayEquals(apk, in.readAllBytes());
        }
    }

    @Test
    public void aMissingPackageFailsTheDownload() throws Exception {
        release("2.1", Backend.url() + "/download/none.apk");
        Robolectric.buildService(UpdateService.class, acceptOffer()).create().startCommand(0, 1);
        AppProcess.until(() -> app.getString(R.string.less_app_download_failure).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theSameVersionIsUpToDate() throws Exception {
        Store.table("appVersions").clear();
        release("1.0", "");
        settings.findViewById(R.id.settingUpgradeLay).performClick();
        AppProcess.until(() -> "已是最新".equals(ShadowToast.getTextOfLatestToast()));
    }
}
