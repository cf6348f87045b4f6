package com.ixrotro.android.tapai.ui.custom.video.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.util.DisplayMetrics;

/**
 * 视频尺寸工具
 */
public class VideoUtils {

    /**
     * 视频显示的宽高（已按旋转角度交换）
     */
    public static int[] getVideoSize(Context context, String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            int[] size = getSourceSize(context, retriever);
            int rotation = getRotation(retriever);
            return rotation == 90 || rotation == 270 ? new int[]{size[1], size[0]} : size;
        } catch (RuntimeException e) {
            return getSourceSize(context, null);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 原视频的宽高；读不到时按屏幕大小
     */
    public static int[] getSourceSize(Context context, MediaMetadataRetriever retriever) {
        int width = retriever == null ? 0 : parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int height = retriever == null ? 0 : parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        if (width <= 0 || height <= 0) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            return new int[]{metrics.widthPixels, metrics.heightPixels};
        }
        return new int[]{width, height};
    }

    public static int getRotation(MediaMetadataRetriever retriever) {
        return parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
    }

    /**
     * 宽高为 width x height 的画面在屏幕上完整显示时的大小
     */
    public static int[] getDisplaySize(Context context, int width, int height) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int displayWidth = metrics.widthPixels;
        int displayHeight = height * displayWidth / width;
        if (displayHeight > metrics.heightPixels) {
            displayHeight = metrics.heightPixels;
            displayWidth = width * displayHeight / height;
        }
        return new int[]{displayWidth, displayHeight};
    }

    private static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
