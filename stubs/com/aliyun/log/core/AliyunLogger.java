/*
 * Stand-in for the Aliyun short-video SDK's native logger (not served by any registry): no native
 * side, so its handle is 0.
 */
package com.aliyun.log.core;

public class AliyunLogger {
    public long getNativeHandle() {
        return 0;
    }
}
