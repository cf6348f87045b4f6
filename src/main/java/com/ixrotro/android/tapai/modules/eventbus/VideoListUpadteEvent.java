package com.ixrotro.android.tapai.modules.eventbus;

/**
 * 视频列表需要更新；type 为 1 时删除 vodId 对应的视频
 */
public class VideoListUpadteEvent {
    public int type;
    public String vodId;

    public VideoListUpadteEvent(int type) {
        this.type = type;
    }

    public VideoListUpadteEvent(int type, String vodId) {
        this.type = type;
        this.vodId = vodId;
    }
}
