package com.rd.vecore.models;

/**
 * MV叠加特效：视频或序列图按filter方式（screen、mask、chroma）叠加在画面上，时间单位秒
 */
public class BlendEffectObject {
    private final String mediaPath;
    private final String maskPath;
    private final String filter;
    private final float startTime;
    private final float endTime;
    private final boolean repeat;

    /**
     * @param maskPath mask方式的遮罩视频，null表示遮罩与画面在同一文件
     */
    public BlendEffectObject(String mediaPath, String maskPath, String filter, float startTime, float endTime,
                             boolean repeat) {
        this.mediaPath = mediaPath;
        this.maskPath = maskPath;
        this.filter = filter;
        this.startTime = startTime;
        this.endTime = endTime;
        this.repeat = repeat;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public String getMaskPath() {
        return maskPath;
    }

    public String getFilter() {
        return filter;
    }

    public float getStartTime() {
        return startTime;
    }

    public float getEndTime() {
        return endTime;
    }

    public boolean isRepeat() {
        return repeat;
    }

    /**
     * @return 遮罩与画面是否同一文件（否则需要同时解码两路视频）
     */
    public boolean isSameMediaPath() {
        return maskPath == null || maskPath.equals(mediaPath);
    }
}
