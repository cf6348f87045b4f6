package com.rd.recorder.api;

/**
 * 对焦结果
 */
public interface AutoFocusCallback {
    void onAutoFocus(boolean success);
}
