/*
 * Stand-in for the engine maker's licence service. It can't be had, and a licence check stays in
 * force: this stand-in always refuses. Editing, export and live features report "not available"
 * (-1), every export is refused at its first progress step, and no live address is given.
 */
package com.rd.auth;

import android.content.Context;

public class RdAuth {

    public static void init(Context context, String appKey, String appSecret, String extra) {
    }

    /**
     * @return 0 可用，1 已过期，-1 未开通
     */
    public static int enableEditorBase() {
        return -1;
    }

    public static void checkExport() {
    }

    public static boolean exportEnable() {
        return false;
    }

    public static String exportFailedMsg() {
        return "This feature is not yet available!";
    }

    public static int enableLiveBase() {
        return -1;
    }

    public static int enableLiveYun() {
        return -1;
    }

    public static void getUidRtmp(String params) {
    }
}
