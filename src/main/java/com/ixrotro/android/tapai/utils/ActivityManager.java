package com.ixrotro.android.tapai.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 栈管理
 */
public class ActivityManager {
    private static ActivityManager instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public synchronized int getActivityCount() {
        return activities.size();
    }

    public synchronized boolean hasActivities() {
        return !activities.isEmpty();
    }

    /**
     * @param index 0 为栈底，getActivityCount() - 1 为栈顶；越界时返回 null
     */
    public synchronized Activity getActivity(int index) {
        if (index < 0 || index >= activities.size()) {
            return null;
        }
        return activities.get(index);
    }

    public synchronized Activity getTopActivity() {
        return getActivity(activities.size() - 1);
    }

    public synchronized boolean hasActivity(Class<?> cls) {
        for (Activity activity : activities) {
            if (activity.getClass() == cls) {
                return true;
            }
        }
        return false;
    }

    public void finishActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        removeActivity(activity);
    }

    /**
     * 关闭 cls 之上的所有 Activity，回到栈中最近的 cls；栈中没有 cls 时全部关闭
     */
    public void finishToActivity(Class<?> cls) {
        List<Activity> toFinish = new ArrayList<>();
        synchronized (this) {
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity activity = activities.get(i);
                if (activity.getClass() == cls) {
                    break;
                }
                toFinish.add(activity);
            }
        }
        for (Activity activity : toFinish) {
            finishActivity(activity);
        }
    }

    public void finishAll() {
        List<Activity> toFinish;
        synchronized (this) {
            toFinish = new ArrayList<>(activities);
        }
        for (int i = toFinish.size() - 1; i >= 0; i--) {
            finishActivity(toFinish.get(i));
        }
    }
}
