package com.ixrotro.android.tapai.ui.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.MainPageController;
import com.ixrotro.android.tapai.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The daily check-in: coins on the server, the task center's check-in task done, the coin history's line. */
@RunWith(RobolectricTestRunner.class)
public class TaskCenterActivityTest {

    @After
    public void tearDown() {
        AppProcess.end();
    }

    @Test
    public void theDrawersCheckInShowsDoneInTheTaskCenterAndInMyAssets() throws Exception {
        AppProcess.start();
        Map<String, Object> user = GoldTestUser.signIn(0);
        MainActivity main = AppProcess.open(MainActivity.class, null);
        main.findViewById(R.id.checkinLay).performClick();
        AppProcess.until(() -> Integer.valueOf(5).equals(user.get("credits")));

        MainPageController.startPage(main, "TaskCenter", null);
        TaskCenterActivity center = AppProcess.next(TaskCenterActivity.class);
        AppProcess.until(() -> center.listView.getAdapter() != null && center.listView.getAdapter().getCount() > 1);
        ListAdapter tasks = center.listView.getAdapter();
        View checkin = tasks.getView(1, null, center.listView);
        assertEquals("每日签到", ((TextView) checkin.findViewById(R.id.taskTitleTV)).getText().toString());
        assertEquals(View.VISIBLE, checkin.findViewById(R.id.statusIMG).getVisibility());
        checkin.findViewById(R.id.taskTitleLay).performClick();
        assertEquals(View.VISIBLE, checkin.findViewById(R.id.detailDescLay).getVisibility());

        center.findViewById(R.id.nextTv).performClick();
        MyAssetsActivity assets = AppProcess.next(MyAssetsActivity.class);
        AppProcess.until(() -> "5".contentEquals(assets.goldNub.getText()) && GoldTestUser.laidOut(assets) && assets.viewPager.findViewById(R.id.gold_mess) != null);
        assertEquals("签到", ((TextView) assets.viewPager.findViewById(R.id.gold_mess)).getText().toString());
        assertEquals("+5金币", ((TextView) assets.viewPager.findViewById(R.id.gold_nub)).getText().toString());
    }
}
