/*
 * Stand-in for the Aliyun short-video SDK's project import interface (not served by any registry).
 */
package com.aliyun.qupai.import_core;

import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoClip;
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoParam;

public interface AliyunIImport {
    void setVideoParam(AliyunVideoParam param);

    void addMediaClip(AliyunVideoClip clip);

    /** writes the project file and returns its path, or null when there is nothing to import */
    String generateProjectConfigure();
}
