package com.rd.veuisdk.ae.model;

import com.rd.vecore.exception.InvalidArgumentException;
import com.rd.vecore.models.MediaObject;

/**
 * AE模板的背景媒体，显示于[startTime, endTime]（秒）
 */
public class BackgroundMedia {
    private final String path;
    private final float startTime;
    private final float endTime;

    public BackgroundMedia(String path, float startTime, float endTime) {
        this.path = path;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * @return 背景媒体，文件不是图片或视频时为null
     */
    public MediaObject toMediaObject() {
        try {
            MediaObject mediaObject = new MediaObject(path);
            if (endTime > startTime) {
                mediaObject.setTimelineRange(startTime, endTime);
            }
            return mediaObject;
        } catch (InvalidArgumentException e) {
            return null;
        }
    }
}
