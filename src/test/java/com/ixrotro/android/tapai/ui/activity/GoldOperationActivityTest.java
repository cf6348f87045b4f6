package com.ixrotro.android.tapai.ui.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.modules.message.GoldEggsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import backend.Reply;
import backend.Store;

/** Smashing the golden egg a finished task brings: the prize shown, and the coins (or the physical prize) taken on the server. */
@RunWith(RobolectricTestRunner.class)
public class GoldOperationActivityTest {
    private Map<String, Object> user;
    private Map<String, Object> egg;

    @Before
    public void setUp() {
        AppProcess.start();
        user = GoldTestUser.signIn(5);
    }

    @After
    public void tearDown() {
        AppProcess.end();
        Store.table("goldEggs").remove(egg.get("act_id"));
    }

    /** The signed-in user's task (a vote) brings an egg of that prize: its screen opened, the egg smashed. */
    private GoldOperationActivity smash(String type, String name, String prizeDesc) throws Exception {
        egg = Store.insert("goldEggs", "act_id", Reply.map("task_type", "6", "type", type, "name", name, "prize_desc", prizeDesc));
        MainActivity main = AppProcess.open(MainActivity.class, null);
        GoldEggsManager.checkGoldEggs("6", "投票", main, true);
        GoldOperationActivity screen = AppProcess.next(GoldOperationActivity.class);
        screen.goldEggsBefore.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return screen;
    }

    @Test
    public void smashingAGoldEggShowsTheCoinsAndAddsThemToTheUsersGold() throws Exception {
        GoldOperationActivity screen = smash("2", "10", "恭喜砸中10金币");

        assertEquals(View.VISIBLE, screen.goldEggsAfter.getVisibility());
        assertEquals("+ 10", screen.goldNub.getText().toString());
        assertEquals("恭喜砸中10金币", screen.goldAfterText.getText().toString());
        AppProcess.until(() -> Integer.valueOf(15).equals(user.get("credits")));
    }

    @Test
    public void aPhysicalPrizeIsShownWithItsNameAndTakenWithoutCoins() throws Exception {
        GoldOperationActivity screen = smash("1", "台灯", "一盏台灯");

        assertEquals(View.VISIBLE, screen.goldPhysical.getVisibility());
        assertEquals(View.GONE, screen.goldEggsAfter.getVisibility());
        assertEquals("砸中 一盏台灯", screen.goldInfo.getText().toString().trim());
        AppProcess.until(() -> new ArrayList<>(Store.table("eggRecords").values()).stream()
                .anyMatch(record -> user.get("uid").equals(record.get("uid")) && "1".equals(record.get("received"))));
        assertEquals(5, user.get("credits"));
    }
}
