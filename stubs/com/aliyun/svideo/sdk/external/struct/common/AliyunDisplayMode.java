/*
 * Stand-in for the Aliyun short-video SDK's clip display modes (not served by any registry).
 */
package com.aliyun.svideo.sdk.external.struct.common;

public enum AliyunDisplayMode {
    DEFAULT
}
