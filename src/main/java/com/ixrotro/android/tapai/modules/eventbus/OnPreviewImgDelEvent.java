package com.ixrotro.android.tapai.modules.eventbus;

/**
 * 预览时删除了图片
 */
public class OnPreviewImgDelEvent {
    public String path;
    public int position;

    public OnPreviewImgDelEvent(String path, int position) {
        this.path = path;
        this.position = position;
    }
}
