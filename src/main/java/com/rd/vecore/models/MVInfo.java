package com.rd.vecore.models;

/**
 * 已注册的MV主题
 */
public interface MVInfo {

    /**
     * @return 主题Id，用于{@link com.rd.vecore.VirtualVideo#setMV(int)}
     */
    int getId();

    String getName();

    String getIcon();

    /**
     * @return 片头时长，单位秒
     */
    float getHeadDuration();

    /**
     * @return 片尾时长，单位秒
     */
    float getLastDuration();
}
