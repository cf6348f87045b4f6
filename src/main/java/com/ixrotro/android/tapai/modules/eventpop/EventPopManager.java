/*
 * Queues pop-up events, shows the head of the queue as an EventPopActivity when the top page and
 * the main screen's flag allow it, and keeps each shown event in an unreported list until
 * removeReportedPops drops the ones that were reported. Events enter through addEventPop2, and
 * each call to showOneWaitPopEvent2 looks only at the head. A shown event is polled off the queue,
 * time-stamped and moved to the unreported list. That list is serialized to a cache file by
 * saveNoReportPopList or pausePolling, and restoreHadPopEventList appends it back.
 */
package com.ixrotro.android.tapai.modules.eventpop;

import android.app.Activity;
import android.text.TextUtils;

import com.ixrotro.android.tapai.AppConstant;
import com.ixrotro.android.tapai.MainPageController;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.model.response.EventPopInfo;
import com.ixrotro.android.tapai.modules.voice.VoicePlayerManager;
import com.ixrotro.android.tapai.ui.activity.EventPopActivity;
import com.ixrotro.android.tapai.ui.activity.MainActivity;
import com.ixrotro.android.tapai.utils.ActivityManager;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.SerializeUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 弹窗事件 管理器
 */
public class EventPopManager {

    private static final String TAG = "EventPopManager";
    /**
     * Pending events in arrival order; a concurrent queue, so adds and polls from different
     * threads need no extra locking.
     */
    private Queue<EventPopInfo> waitPopList = new ConcurrentLinkedQueue<>();
    /**
     * Events already shown but not yet reported, each with show_time set; created lazily, so it
     * stays null until the first show or restore, and getNoReportPopList can return null.
     */
    private CopyOnWriteArrayList<EventPopInfo> noReportPopList;
    private static final String hadPopEventListPath = AppConstant.cacheDir + "/hadPopEventList.list";//本地存储 得到的事件数据集合

    private EventPopManager() {
    }

    private static EventPopManager instance = null;

    /**
     * Lazily creates the single shared manager with a double-checked lock.
     */
    public static EventPopManager getInstance() {
        if (instance == null) {
            synchronized (VoicePlayerManager.class) {
                if (instance == null) {
                    instance = new EventPopManager();
                }
            }
        }
        return instance;
    }


    /**
     * Appends the cached entries to the in-memory unreported list instead of replacing it, so
     * calling this more than once adds the file's entries again.
     */
    public void restoreHadPopEventList() {
        loadHadPopEventList();
    }

    /**
     * 获取到的事件数据 ，存入等待弹窗队列
     *
     * @param eventPopInfo 事件数据
     */
    public void addEventPop2(EventPopInfo eventPopInfo) {
        LogUtil.debug(TAG, "TaPai_Log->: addEventPop(), eventPopInfo: " + eventPopInfo);
        if (waitPopList == null) {
            waitPopList = new ConcurrentLinkedQueue<>();
        }
        waitPopList.add(eventPopInfo);
    }


    /**
     * 从未上报列表中移除已经上报的事件数据
     */
    public void  removeReportedPops(List<EventPopInfo> reportedPops) {
        // removeAll matches entries by EventPopInfo.equals; a null or empty list on either side
        // leaves the unreported list unchanged.
        if (noReportPopList != null &&  noReportPopList.size() > 0 && reportedPops != null && reportedPops.size() > 0) {
            noReportPopList.removeAll(reportedPops);
        }
    }

    /**
     * 弹窗展示 队列队首弹窗事件， 根据 当前页面是否在显示列表，
     */
    public EventPopInfo showOneWaitPopEvent2() {
        if (waitPopList != null && waitPopList.size() > 0) {
            LogUtil.debug(TAG, "TaPai_Log->: showOneWaitPopEvent(), waitPopList size: " + waitPopList.size() + ", waitPopList:" + waitPopList);
            // peek, not poll: the head stays queued until showEventPop actually shows it, so an
            // event held back by its page rules stays in front of those behind it and is returned
            // again on the next call.
            EventPopInfo eventPopInfo = waitPopList.peek();
            String position = eventPopInfo.getPosition();
            String[] positionString = null;
            if (!TextUtils.isEmpty(position)) {
                positionString = position.split(",");
            }
            // No position text, or text that splits into nothing such as ",", means no page
            // restriction, so the event is shown wherever the user is.
            if (positionString == null || positionString.length <= 0) {
                showEventPop(eventPopInfo);
                return eventPopInfo;
            }
            List<String> positionList = Arrays.asList(positionString);
            String positionControl = eventPopInfo.getPosition_control();
            boolean isContainPos = positionList != null && positionList.size() > 0;
            // Example: position "a,b" with control "2" shows only when the top activity is the
            // page class for a or b; with "3" it shows everywhere except those pages; any other
            // control value shows it anywhere.
            if ("2".equals(positionControl) && isContainPos) { // 控制列表只在pos显示
                if (isCurrentPageInList(positionList)) {
                    showEventPop(eventPopInfo);
                }

            } else if ("3".equals(positionControl) && isContainPos) { // 控制列表只在pos不显示
                boolean inList = isCurrentPageInListForControl(positionList);
                if (!inList) {
                    showEventPop(eventPopInfo);
                }
            } else { // 默认展示
                showEventPop(eventPopInfo);
            }
            // Returns the head even when it was not shown, so a non-null result does not mean a
            // pop-up appeared; null comes only from an empty queue.
            return eventPopInfo;
        }
        return null;

    }


    /**
     * Only a passed check moves the event out of the queue; otherwise it stays at the head for a
     * later attempt.
     */
    private void showEventPop(EventPopInfo eventPopInfo) {
        if (canShowEventPop()) {
            EventPopActivity.show(TapaiApplication.getInstance(), eventPopInfo);
            popNextEvent();
        }
    }


    private void popNextEvent() {
        EventPopInfo eventPopInfo;
        // Takes the same head that showOneWaitPopEvent2 peeked; if the queue were emptied in
        // between, poll would return null and setShow_time would throw.
        eventPopInfo = waitPopList.poll();

        if (noReportPopList == null) {
            noReportPopList = new CopyOnWriteArrayList<>();
        }
        // Show time in whole seconds as a string, e.g. 12345678 ms becomes "12345".
        eventPopInfo.setShow_time("" + System.currentTimeMillis() / 1000);
        noReportPopList.add(eventPopInfo);
        LogUtil.debug(TAG, "TaPai_Log->: Pop a event win: " + eventPopInfo);
    }

    /**
     * True when any listed position maps through MainPageController to exactly the top activity's
     * class; the comparison is by class identity, so a subclass of a listed page does not match.
     */
    private boolean isCurrentPageInList(List<String> positionList) {
        Activity currentActivity = ActivityManager.getInstance().getTopActivity();
        boolean result = false;
        for (int i = 0; i < positionList.size(); i++) {
            Class  cls = MainPageController.getPageClass(positionList.get(i));
            if (cls ==currentActivity.getClass()) {
                result = true;
                break;
            }
        }
        return result;
    }
    /**
     * Same matching as isCurrentPageInList, used here for the exclude rule of control "3".
     */
    private boolean isCurrentPageInListForControl(List<String> positionList) {
        Activity currentActivity = ActivityManager.getInstance().getTopActivity();
        boolean result = false;
        for (int i = 0; i < positionList.size(); i++) {
            Class  cls = MainPageController.getPageClass(positionList.get(i));
            if (cls ==currentActivity.getClass()) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 缓存未上报的弹窗数据
     */
    public void saveNoReportPopList() {
        LogUtil.debug(TAG, "TaPai_Log->: saveEventPopList(), noReportPopList: " + noReportPopList);
        if (noReportPopList != null) {
            SerializeUtils.saveObject(noReportPopList, hadPopEventListPath);
        }
    }
    /**
     * Returns null when nothing is cached; the cast expects the file to hold the list written by
     * saveNoReportPopList.
     */
    private List<EventPopInfo> loadHadPopEventList() {
        Object saved = SerializeUtils.readObject(hadPopEventListPath);
        if (saved == null) {//没有缓存数据
            return null;
        }
        List<EventPopInfo> list = (List<EventPopInfo>) saved;
        if (noReportPopList == null) {
            noReportPopList = new CopyOnWriteArrayList<>();
        }
        noReportPopList.addAll(list);
        return list;
    }


    //当前是否允许弹事件窗口
    private boolean canShowEventPop() {
       // A pop-up never opens on top of the pop-up page itself; otherwise the main screen's flag
       // decides.
       if (ActivityManager.getInstance().getTopActivity().getClass() == EventPopActivity.class) {  // event pop activity 不响应
           return false;
       }
        return MainActivity.getInstance().isEventPopEnabled();
    }


    /**
     * 退出App时暂停弹窗：不再弹出等待中的弹窗，并缓存未上报的弹窗数据
     */
    public void pausePolling() {
        // Waiting events are dropped, not saved; only events already shown but unreported are kept
        // in the cache file.
        waitPopList.clear();
        saveNoReportPopList();
    }

    public Queue<EventPopInfo> getWaitPopList() {
        return waitPopList;
    }

    public List<EventPopInfo> getNoReportPopList() {
        return noReportPopList;
    }
}
