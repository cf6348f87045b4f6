/*
 * Stand-in for the engine maker's licence service. It can't be had, and a licence check stays in
 * force: this stand-in always refuses. Editing and export features report "not available" (-1),
 * and every export is refused at its first progress step.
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
}
