package com.ixrotro.android.tapai.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The activity stack that back-navigation after publishing and the page router rely on. */
@RunWith(RobolectricTestRunner.class)
public class ActivityManagerTest {
    public static class Home extends Activity {
    }

    public static class Page extends Activity {
    }

    private final ActivityManager manager = ActivityManager.getInstance();

    private Activity open(Class<? extends Activity> cls) {
        Activity activity = Robolectric.buildActivity(cls).create().get();
        manager.addActivity(activity);
        return activity;
    }

    @After
    public void tearDown() {
        manager.finishAll();
    }

    @Test
    public void finishToActivityClosesOnlyThePagesAboveIt() {
        Activity home = open(Home.class);
        Activity first = open(Page.class);
        Activity second = open(Page.class);

        assertSame(second, manager.getTopActivity());
        assertSame(first, manager.getActivity(manager.getActivityCount() - 2));
        manager.finishToActivity(Home.class);

        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
        assertFalse(home.isFinishing());
        assertEquals(1, manager.getActivityCount());
        assertSame(home, manager.getTopActivity());
        assertTrue(manager.hasActivity(Home.class));
        assertFalse(manager.hasActivity(Page.class));
    }

    @Test
    public void finishToAnAbsentActivityClosesEverythingAndOutOfRangeIsNull() {
        Activity page = open(Page.class);
        assertNull(manager.getActivity(manager.getActivityCount() - 2));

        manager.finishToActivity(Home.class);

        assertTrue(page.isFinishing());
        assertFalse(manager.hasActivities());
        assertNull(manager.getTopActivity());
    }
}
