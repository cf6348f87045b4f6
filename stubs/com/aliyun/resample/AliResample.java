/*
 * Stand-in for the Aliyun short-video SDK's native audio resampler (not served by any registry): the
 * app only creates and initialises it.
 */
package com.aliyun.resample;

public class AliResample {
    private boolean initialized;

    public void init() {
        initialized = true;
    }
}
