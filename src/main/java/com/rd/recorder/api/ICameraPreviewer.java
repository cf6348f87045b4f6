package com.rd.recorder.api;

/**
 * 摄像头预览器
 */
public interface ICameraPreviewer {
}
