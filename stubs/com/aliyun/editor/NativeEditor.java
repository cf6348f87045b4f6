/*
 * Stand-in for the Aliyun short-video SDK's native editor (not served by any registry): a renderer,
 * so it only keeps its prepared and started state.
 */
package com.aliyun.editor;

public class NativeEditor {
    private boolean prepared;
    private boolean started;

    public boolean isNativePrepared() {
        return prepared;
    }

    public void prepare() {
        prepared = true;
    }

    public void start() {
        started = prepared;
    }
}
