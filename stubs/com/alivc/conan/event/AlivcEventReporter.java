/*
 * Stand-in for Alibaba Cloud's Conan event reporter (not served by any registry): analytics; events
 * are counted and sent nowhere.
 */
package com.alivc.conan.event;

import java.util.HashMap;

public class AlivcEventReporter {
    private static long nextId = 1;
    private final long id;
    private final AlivcEventReporterConfig config;
    String sdkVersion;
    String buildId;
    int sentEvents;

    public AlivcEventReporter(AlivcEventReporterConfig config) {
        this.config = config;
        synchronized (AlivcEventReporter.class) {
            id = nextId++;
        }
    }

    public void setSDKVersion(String version) {
        sdkVersion = version;
    }

    public void setBuildIdCommitIdString(String buildId) {
        this.buildId = buildId;
    }

    public void sendOnceEvent() {
        sentEvents++;
    }

    public int sendEvent(int event, HashMap<String, String> params) {
        sentEvents++;
        return 0;
    }

    public long getEventReporterId() {
        return id;
    }

    public void destory() {
    }
}
