package com.ixrotro.android.tapai.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.eventbus.MainTabManager;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.FaceVipFuliTaskDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Map;

import backend.Reply;
import backend.Store;

/** A VIP's welfare task on the face circle's header: the day's tenth reward video lengthens the VIP period by a day. */
@RunWith(RobolectricTestRunner.class)
public class FaceVipWelfareTaskTest extends FaceTestBase {
    private Object placement;

    @After
    public void removeData() {
        Store.table("squares").remove("13");
        Store.table("adConfigs").remove(String.valueOf(placement));
    }

    @Test
    public void theTenthVideoOfTheDayGivesTheVipADayMore() throws Exception {
        // the ad operator's reward video unit, fetched as the process starts
        placement = Store.insert("adConfigs", "id", Reply.map("appId", "YOUR_AD_APP_ID", "paramCode", 610200, "paramValue",
                Reply.map("report", false, "vendors", Reply.map("tt", Reply.map("appId", "5001")), "units", Reply.map("rv1",
                        Reply.map("vendors", Arrays.asList(Reply.map("vendor", "tt", "unitId", "945001", "weight", 1))))))).get("id");
        RuntimeEnvironment.getApplication().onCreate();
        Store.table("squares").put("13", Reply.map("square_id", "13", "square_name", "她face+"));
        Map<String, Object> faceUser = signInFace();
        long begin = System.currentTimeMillis() / 1000 - 3600;
        String expire = String.valueOf(begin + 31L * 24 * 3600);
        faceUser.put("beginTime", String.valueOf(begin));
        faceUser.put("expireTime", expire);
        faceUser.put("vipVideos", Reply.map("date", LocalDate.now().toString(), "count", 9));

        MainTabManager.setFaceMode(0); // a new process's header starts on its home (an earlier test's face mode stays in this static)
        MainActivity main = AppProcess.open(MainActivity.class, null);
        AppProcess.until(() -> main.findViewById(R.id.viewPager) != null && ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter() != null);
        ViewPager tabs = main.findViewById(R.id.viewPager);
        tabs.setCurrentItem(tabs.getAdapter().getCount() - 1);
        // the header knows the user's VIP period and shows the VIP welfare task
        AppProcess.until(() -> main.findViewById(R.id.vipFuliTaskIMG) != null && UserDataManager.getGoldInfo() != null
                && expire.equals(UserDataManager.getGoldInfo().expireTime)
                && main.findViewById(R.id.vipFuliTaskIMG).getVisibility() == View.VISIBLE);

        main.findViewById(R.id.vipFuliTaskIMG).performClick();
        Dialog task = ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog instanceof FaceVipFuliTaskDialog).findFirst().get();
        TextView count = task.findViewById(R.id.taskCountTV);
        AppProcess.until(() -> "每日观看10个视频，赠送1天会员(9/10)".equals(count.getText().toString()));

        task.findViewById(R.id.lookVideoTV).performClick();
        AppProcess.until(() -> !expire.equals(faceUser.get("expireTime")));
        assertEquals(String.valueOf(Long.parseLong(expire) + 24 * 3600), faceUser.get("expireTime"));
        AppProcess.until(() -> "恭喜你获得今日会员奖励，会员有效期延长1天！明天还可以继续领福利哦".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("今日奖励已领取", ((TextView) task.findViewById(R.id.lookVideoTV)).getText().toString());
        assertFalse(task.findViewById(R.id.lookVideoTV).isEnabled());
    }
}
