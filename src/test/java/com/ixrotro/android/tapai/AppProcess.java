package com.ixrotro.android.tapai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;

import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.eventpop.EventPopManager;
import com.ixrotro.android.tapai.modules.message.PollGetNewMsgUtil;
import com.ixrotro.android.tapai.utils.ActivityManager;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.readystatesoftware.chuck.internal.data.ChuckContentProvider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.HandlerPoster;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

/**
 * The app started as a new process starts it, and ended with the test. Robolectric keeps the app's
 * statics from test to test: screens left on the app's stack make TapaiApplication.onCreate take the
 * process for running and skip its set-up (a later test then meets the app of an earlier one),
 * screens never destroyed stay MainActivity's instance and keep their event subscriptions, the
 * message poll keeps its running flag, and a click whose re-enabling never ran leaves ButterKnife's
 * click guard off. Tests open their screens with open(), call start() before and end() after.
 */
public final class AppProcess {
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    private AppProcess() {
    }

    /** Starts the backend stand-in and the app (no screens, no user); sets up the request log and download service Android would start. */
    public static Application start() {
        Robolectric.setupContentProvider(ChuckContentProvider.class, "com.ixrotro.android.tapai.chuck.provider");
        Backend.start();
        end();
        ComponentName service = new ComponentName(RuntimeEnvironment.getApplication(), FileDownloadService.SeparateProcessService.class);
        Intent bind = new Intent().setComponent(service);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(service,
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class, bind).create().get().onBind(bind));
        // that service runs in a process of its own: its messages reach this process's tasks through the gate
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        try {
            Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.set(null, true);
            Field roots = FileProvider.class.getDeclaredField("sCache");   // a new process reads its file provider's folders afresh
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        freeMainThreadBus();
        Application app = RuntimeEnvironment.getApplication();
        if (TapaiApplication.getInstance() != app) {
            app.onCreate();
        }
        UserDataManager.clearUserData();
        return app;
    }

    /**
     * Robolectric drops the main looper's messages after each test, but EventBus's bus outlives it: when a test ended
     * before the bus's hand-over to the main thread ran, the bus goes on waiting for it and hands no later event from
     * another thread (an upload's end) to the screens. That wait is ended here.
     */
    public static void freeMainThreadBus() {
        try {
            Field poster = EventBus.class.getDeclaredField("mainThreadPoster");
            poster.setAccessible(true);
            Field waiting = HandlerPoster.class.getDeclaredField("handlerActive");
            waiting.setAccessible(true);
            waiting.set(poster.get(EventBus.getDefault()), false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens a screen with that intent (null: its plain start), created and shown. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent);
        screens.add(screen);
        return screen.setup().get();
    }

    /** The next screen of that type the app starts (waiting for it; other screens and intents it starts pass), created and shown. */
    public static <T extends Activity> T next(Class<T> type) throws Exception {
        Intent[] intent = new Intent[1];
        until(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                    intent[0] = i;
                    return true;
                }
            }
            return false;
        });
        return open(type, intent[0]);
    }

    /** Ends the process: its screens are destroyed and leave the app's stack, its polls and downloads stop. */
    public static void end() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            try {
                screens.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // a screen already finished or torn down by the app
            }
        }
        screens.clear();
        PollGetNewMsgUtil.getInstance().stop();
        EventPopManager.getInstance().pausePolling();
        if (FileDownloader.getImpl().isServiceConnected()) { // as the app's quit does: downloads stop, the service is let go
            FileDownloader.getImpl().pauseAll();
            FileDownloader.getImpl().unBindService();
        }
        ActivityManager stack = ActivityManager.getInstance();
        while (stack.hasActivities()) {
            stack.removeActivity(stack.getTopActivity());
        }
    }

    /** Runs the main looper (at least once) until the condition holds. */
    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        do {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        } while (!condition.call());
    }

    /** A tap on that view, as a person can make it only on a view that is shown with a size (laid out first). */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError(view.getResources().getResourceEntryName(view.getId()) + " is not shown with a size: "
                    + view.getWidth() + "x" + view.getHeight() + (view.isShown() ? "" : ", hidden"));
        }
        view.performClick();
    }

    /** The user's finger drawn down (dy > 0, to refresh) or up (dy < 0, to load more) across that view and let go. */
    public static void pull(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + dy / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** The states a refresh layout goes through from now on, as its header hears them. */
    public static List<RefreshState> states(SmartRefreshLayout layout) {
        List<RefreshState> states = new ArrayList<>();
        layout.setRefreshHeader(new ClassicsHeader(layout.getContext()) {
            @Override
            public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
                super.onStateChanged(refreshLayout, oldState, newState);
                states.add(newState);
            }
        });
        return states;
    }

    /** Lets requests in flight finish and their answers run. */
    public static void settle() throws Exception {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
