package com.rd.vecore.models;

/**
 * 媒体类型
 */
public enum MediaType {
    MEDIA_VIDEO_TYPE,
    MEDIA_IMAGE_TYPE
}
