/*
 * Stand-in for AndPermission (com.yanzhenjie.permission; the served 2.0.x is AndroidX-based):
 * AndPermission.with(context).runtime().permission(...).onGranted(...).onDenied(...).start().
 */
package com.yanzhenjie.permission;

import android.content.Context;

public class AndPermission {
    private final Context context;

    private AndPermission(Context context) {
        this.context = context;
    }

    public static AndPermission with(Context context) {
        return new AndPermission(context);
    }

    public PermissionRequest runtime() {
        return new PermissionRequest(context);
    }
}
