/*
 * Holds a reporter that subclasses assign and sends parameter maps through it, for a given event
 * or the stored default event type, logging each result. Each method checks for a null reporter
 * first, so before assignment or after release() sends return -500013 and getReporterId() returns
 * 0.
 */
package com.aliyun.log.reporter;

import android.util.Log;

import com.alivc.conan.event.AlivcEventReporter;

import java.util.HashMap;

/**
 * 统计上报基类
 */
public class ReporterBase {
    // 统计上报具体组件
    protected AlivcEventReporter reporter;
    // 默认上报事件
    protected int eventType;

    protected int sendEvent(int event, HashMap<String, String> params) {
        if (reporter == null) {
            return -500013;
        }

        int ret = reporter.sendEvent(event, params);
        Log.d("AlivcReporter", "sendEvent result is " + ret);
        return ret;
    }

    protected int sendDefaultEvent(HashMap<String, String> params) {
        if (reporter == null) {
            return -500013;
        }

        int ret = reporter.sendEvent(eventType, params);
        Log.d("AlivcReporter", "sendEvent result is " + ret);
        return ret;
    }

    /**
     * 获取事件上报器id
     */
    public long getReporterId() {
        if (reporter != null) {
            return reporter.getEventReporterId();
        } else {
            return 0;
        }
    }

    public void release() {
        if (reporter != null) {
            reporter.destory();
            // Nulling the field after destroy sends later calls down the null branch.
            reporter = null;
        }
    }

}
