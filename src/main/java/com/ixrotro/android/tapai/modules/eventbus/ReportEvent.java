package com.ixrotro.android.tapai.modules.eventbus;

/**
 * 网页回传的结果
 */
public class ReportEvent {
    private final int type;
    private final String params;
    private final String callback;

    public ReportEvent(int type, String params, String callback) {
        this.type = type;
        this.params = params;
        this.callback = callback;
    }

    public int getType() {
        return type;
    }

    public String getParams() {
        return params;
    }

    public String getCallback() {
        return callback;
    }
}
