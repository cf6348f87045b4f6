package com.ixrotro.android.tapai.thirdpart.douyinapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;
import com.ixrotro.android.tapai.thirdpart.onekeyshare.wrapper.DouYinShareUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** A video shared to Douyin comes back to the app's entry activity, which hands the result on. */
@RunWith(RobolectricTestRunner.class)
public class DouYinShareTest {
    private Share.Response received;

    @Subscribe
    public void onShareResult(BaseResp resp) {
        received = (Share.Response) resp;
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void sharedVideoIsReportedBackThroughTheEntryActivity() {
        Activity maker = Robolectric.setupActivity(Activity.class);
        DouYinShareUtil.shareImage(maker, "/sdcard/tapai/mv.mp4", new ArrayList<>(Arrays.asList("她拍")), null);

        Intent back = shadowOf(maker).getNextStartedActivity();
        assertEquals(DouYinEntryActivity.class.getName(), back.getComponent().getClassName());
        DouYinEntryActivity entry = Robolectric.buildActivity(DouYinEntryActivity.class, back).setup().get();

        assertTrue(received.isSuccess());
        assertNotNull(received.state);
        assertTrue(entry.isFinishing());
    }

    @Test
    public void entryOpenedWithoutAResultOnlyTellsTheUser() {
        Robolectric.buildActivity(DouYinEntryActivity.class, new Intent()).setup();

        assertNull(received);
        assertEquals("Intent出错", ShadowToast.getTextOfLatestToast());
    }
}
