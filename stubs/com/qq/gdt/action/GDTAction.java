/*
 * Stand-in for Tencent GDTAction (user-action reporting, not served by any registry): keeps the
 * action set id; it reports nothing.
 */
package com.qq.gdt.action;

import android.content.Context;

import org.json.JSONObject;

public class GDTAction {
    static String userActionSetId;

    public static void init(Context context, String actionSetId, String secretKey) {
        userActionSetId = actionSetId;
    }

    public static void logAction(String actionType, JSONObject properties) {
    }
}
