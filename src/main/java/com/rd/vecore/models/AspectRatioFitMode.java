package com.rd.vecore.models;

/**
 * 媒体适配显示比例的方式
 */
public enum AspectRatioFitMode {
    /** 忽略比例，拉伸填满 */
    IGNORE_ASPECTRATIO,
    /** 保持比例，完整显示 */
    KEEP_ASPECTRATIO,
    /** 保持比例，填满裁剪 */
    KEEP_ASPECTRATIO_EXPANDING
}
