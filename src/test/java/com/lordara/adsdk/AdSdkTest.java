package com.lordara.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import ad.model.AdPolicy;
import ad.sdk.AdSdkConfig;
import ad.sdk.PolicyManager;

import backend.Backend;
import backend.Reply;
import backend.Store;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Ads through the in-house AdSdk: the policy from the ad service picks a Pangle unit, whose ads reach the app's listeners. */
@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        Backend.start();
        activity = Robolectric.setupActivity(Activity.class);
    }

    @Test
    public void aRewardVideoGrantsTheRewardAndReportsTheCloseWhenTheUserClosesIt() {
        init(policy("rv1", slot("tt", "945001", 1)));
        AdSdk.getInstance().loadRewardVideoAd(activity, "rv1", false, rewardListener());
        idle();
        assertEquals(Arrays.asList("init ok", "loaded rv1", "shown rv1", "cached rv1", "complete rv1", "reward rv1"), events);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals("closed rv1", events.get(events.size() - 1));
        assertEquals("300000", Store.table("adReports").values().iterator().next().get("eventId"));
    }

    @Test
    public void aFeedAdRendersIntoTheRowAndItsCloseIsReported() {
        init(policy("n1", slot("tt", "945002", 1)));
        final FrameLayout row = new FrameLayout(activity);
        activity.setContentView(row);
        AdSdk.getInstance().loadNativeExpressAd(activity, "n1", 1080, 1, new AdSdk.NativeExpressAdListener() {
            @Override
            public void onError(String unitKey, int code, String message) {
                events.add("error " + code);
            }

            @Override
            public void onAdLoad(List<AdSdk.NativeExpressAd> ads) {
                ads.get(0).render(row);
            }

            @Override
            public void onAdShow(String adId) {
                events.add("shown");
            }

            @Override
            public void onAdClose(String adId) {
                events.add("closed");
            }

            @Override
            public void onAdClick(String adId) {
                events.add("clicked");
            }
        });
        idle();
        assertEquals(1, row.getChildCount());
        row.getChildAt(0).performClick();
        ((FrameLayout) row.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(Arrays.asList("init ok", "shown", "clicked", "closed"), events);
        assertEquals(0, row.getChildCount());
    }

    @Test
    public void thePolicyPicksUnitsByWeightOnlyFromVendorsTheAppCanLoad() {
        // "gdt" is not among the policy's vendors: never picked; A and B by their weights 2:1
        String appId = policy("rv1", slot("tt", "A", 2), slot("tt", "B", 1), slot("gdt", "C", 5));
        final PolicyManager manager = new PolicyManager();
        manager.fetchPolicy(activity, appId, "1.0", new PolicyManager.PolicyCallback() {
            @Override
            public void onPolicyLoaded(AdPolicy policy) {
                events.add("policy");
            }
        });
        waitFor(1);
        StringBuilder picked = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            picked.append(manager.selectVendor(activity, "rv1").getUnitId());
        }
        assertEquals(4, picked.chars().filter(c -> c == 'A').count());
        assertEquals(2, picked.chars().filter(c -> c == 'B').count());
        assertNull(manager.selectVendor(activity, "rv9"));

        // "ks" can't load here: AdSdk drops it, so its weight of 1000 never wins
        init(policy("rv1", slot("ks", "77", 1000), slot("tt", "945001", 1)));
        AdSdk.getInstance().loadRewardVideoAd(activity, "rv1", true, rewardListener());
        idle();
        assertTrue(events.toString(), events.contains("loaded rv1"));
        // a unit the policy does not have: the app hears an error, no ad
        AdSdk.getInstance().loadRewardVideoAd(activity, "rv9", true, rewardListener());
        assertEquals("error -10002", events.get(events.size() - 1));
    }

    @Test
    public void withoutAPolicyFromTheServerTheLastOneFetchedIsUsed() {
        String appId = policy("rv1", slot("tt", "945001", 1));
        init(appId);
        Store.table("adConfigs").clear();
        init(appId);
        init("app-never-configured");
        assertEquals(Arrays.asList("init ok", "init ok", "init failed"), events);
    }

    /** A release app that lets the SDK load its ads on its own still talks to the production hosts, over https. */
    @Test
    public void autoLoadKeepsTheProductionHosts() {
        AdConfig config = new AdConfig.Builder().setAppId("app-auto").build();
        config.setAutoLoad(true);
        AdSdkConfig.getInstance().init(RuntimeEnvironment.getApplication(), config);
        assertEquals("https://api.adservice.example", AdSdkConfig.getInstance().getApiUrl());
        assertEquals("https://cdn.adservice.example", AdSdkConfig.getInstance().getCdnUrl());
    }

    /** The operator's ad policy for a new app: the unit key's slots and the vendors they name. */
    private static String policy(String unitKey, Map<?, ?>... slots) {
        String appId = "app-" + UUID.randomUUID();
        Map<String, Object> vendors = Reply.map("tt", Reply.map("appId", "5001"), "ks", Reply.map("appId", "6001"));
        Map<String, Object> units = Reply.map(unitKey, Reply.map("vendors", Arrays.asList(slots)));
        Store.insert("adConfigs", "id", Reply.map("appId", appId, "paramCode", 610200,
                "paramValue", Reply.map("report", true, "vendors", vendors, "units", units)));
        return appId;
    }

    private static Map<String, Object> slot(String vendor, String unitId, int weight) {
        return Reply.map("vendor", vendor, "unitId", unitId, "weight", weight);
    }

    /** Starts AdSdk as TapaiApplication does and waits for its answer. */
    private void init(String appId) {
        int before = events.size();
        AdSdk.getInstance().init(RuntimeEnvironment.getApplication(), new AdConfig.Builder().setAppId(appId).build(),
                new AdSdk.InitListener() {
                    @Override
                    public void onInitSuccess() {
                        events.add("init ok");
                    }

                    @Override
                    public void onInitFailure() {
                        events.add("init failed");
                    }
                });
        waitFor(before + 1);
    }

    private void waitFor(int eventCount) {
        for (long end = System.currentTimeMillis() + 5000; events.size() < eventCount && System.currentTimeMillis() < end; ) {
            idle();
        }
    }

    private static void idle() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The gold-bean tasks' listener, recording each callback. */
    private AdSdk.RewardVideoAdListener rewardListener() {
        return new AdSdk.RewardVideoAdListener() {
            @Override
            public void onError(String unitKey, int code, String message) {
                events.add("error " + code);
            }

            @Override
            public void onAdLoad(String unitKey) {
                events.add("loaded " + unitKey);
            }

            @Override
            public void onVideoCached(String unitKey) {
                events.add("cached " + unitKey);
            }

            @Override
            public void onAdShow(String unitKey) {
                events.add("shown " + unitKey);
            }

            @Override
            public void onReward(String unitKey) {
                events.add("reward " + unitKey);
            }

            @Override
            public void onAdClick(String unitKey) {
                events.add("clicked " + unitKey);
            }

            @Override
            public void onVideoComplete(String unitKey) {
                events.add("complete " + unitKey);
            }

            @Override
            public void onAdClose(String unitKey) {
                events.add("closed " + unitKey);
            }
        };
    }
}
