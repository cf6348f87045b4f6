/*
 * Stand-in for the Aliyun short-video SDK's output scale modes (not served by any registry): FILL
 * crops to the output size, SCALE fits the video inside it.
 */
package com.aliyun.svideo.sdk.external.struct.common;

public enum VideoDisplayMode {
    FILL, SCALE
}
