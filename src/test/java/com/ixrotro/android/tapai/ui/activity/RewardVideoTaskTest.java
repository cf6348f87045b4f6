package com.ixrotro.android.tapai.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.MainPageController;
import com.ixrotro.android.tapai.R;

import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Reply;
import backend.Store;

/** The task center's reward-video task, played through AdSdk from the operator's ad policy. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoTaskTest {

    @After
    public void tearDown() {
        AppProcess.end();
    }

    @Test
    public void watchingTheTasksVideoToItsRewardGivesItsCoins() throws Exception {
        Application app = AppProcess.start();
        Map<String, Object> user = GoldTestUser.signIn(0);
        // the app's ad policy on the ad service: its reward-video unit plays Pangle's unit
        Object id = Store.insert("adConfigs", "id", Reply.map("appId", "YOUR_AD_APP_ID", "paramCode", 610200, "paramValue",
                Reply.map("report", false, "vendors", Reply.map("tt", Reply.map("appId", "5001")), "units",
                        Reply.map("rv1", Reply.map("vendors", Arrays.asList(Reply.map("vendor", "tt", "unitId", "945001", "weight", 1))))))).get("id");
        try {
            app.onCreate();   // the process starts: AdSdk fetches the policy
            MainActivity main = AppProcess.open(MainActivity.class, null);
            MainPageController.startPage(main, "TaskCenter", null);
            TaskCenterActivity center = AppProcess.next(TaskCenterActivity.class);
            AppProcess.until(() -> center.listView.getAdapter() != null && center.listView.getAdapter().getCount() > 2);
            ListAdapter tasks = center.listView.getAdapter();
            int row = 0;
            while (!"看视频".contentEquals(((TextView) tasks.getView(row, null, center.listView).findViewById(R.id.taskTitleTV)).getText())) row++;
            View video = tasks.getView(row, null, center.listView);

            video.findViewById(R.id.actionBtn).performClick();
            AppProcess.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            AppProcess.until(() -> !Integer.valueOf(0).equals(user.get("credits")));
            assertEquals(((Map<?, ?>) ((Map<?, ?>) Store.table("faceConfig").get("scoreRule")).get("incentive_video")).get("gold"), user.get("credits"));
        } finally {
            Store.table("adConfigs").remove(String.valueOf(id));
        }
    }
}
