package com.ixrotro.android.tapai;

import android.app.Application;

import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.utils.ActivityManager;
import com.readystatesoftware.chuck.internal.data.ChuckContentProvider;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/**
 * The app started as a new process starts it. Robolectric keeps the app's statics from test to
 * test: screens left on the app's stack make TapaiApplication.onCreate take the process for running
 * and skip its set-up (a later test then meets the app of an earlier one), and a click whose
 * re-enabling never ran leaves ButterKnife's click guard off. Tests that open screens call start()
 * before and end() after.
 */
public final class AppProcess {
    private AppProcess() {
    }

    /** Starts the backend stand-in and the app (no screens, no user); sets up the request log Android would start. */
    public static Application start() {
        Robolectric.setupContentProvider(ChuckContentProvider.class, "com.ixrotro.android.tapai.chuck.provider");
        Backend.start();
        end();
        try {
            Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Application app = RuntimeEnvironment.getApplication();
        if (TapaiApplication.getInstance() != app) {
            app.onCreate();
        }
        UserDataManager.clearUserData();
        return app;
    }

    /** Ends the process after a test: the app's stack of screens is emptied, so the next test's app starts whole. */
    public static void end() {
        ActivityManager stack = ActivityManager.getInstance();
        while (stack.hasActivities()) {
            stack.removeActivity(stack.getTopActivity());
        }
    }
}
