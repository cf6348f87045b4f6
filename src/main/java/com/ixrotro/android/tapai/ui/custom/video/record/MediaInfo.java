package com.ixrotro.android.tapai.ui.custom.video.record;

import java.io.Serializable;

/**
 * 本地视频信息
 */
public class MediaInfo implements Serializable {
    public int id;
    public String filePath;
    public String name;
    /** 心情文字（带时间标签） */
    public String mood;
    public long createTime;
    public int width;
    public int height;
    /** 时长（毫秒） */
    public int duration;
    /** 选取的起始时间（毫秒） */
    public int startTime;
}
