/*
 * Stand-in for AndPermission's Action (com.yanzhenjie.permission; served only in an AndroidX build).
 */
package com.yanzhenjie.permission;

public interface Action<T> {
    void onAction(T data);
}
