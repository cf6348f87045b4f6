/*
 * Stand-in for the Aliyun short-video SDK's clip manager (not served by any registry): the parts
 * recorded so far and the duration limits of a recording (ms).
 */
package com.aliyun.recorder.supply;

public interface AliyunIClipManager {
    void setMinDuration(int minDuration);

    void setMaxDuration(int maxDuration);

    int getDuration();

    void deletePart();

    void deleteAllPart();
}
