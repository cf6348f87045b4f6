package com.rd.recorder;

/**
 * 预览器配置：输出尺寸与是否前置摄像头
 */
public class PreviewerConfig {
    public int outputWidth;
    public int outputHeight;
    public boolean isEnableFront;
}
