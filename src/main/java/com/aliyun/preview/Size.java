package com.aliyun.preview;

import android.support.annotation.NonNull;

/**
 * 用来保存视频的宽，高。。
 */
public class Size implements Comparable {

    // Width of the media.
    private final int width;

    // Height of the media.
    private final int height;

    /**
     * @param width  the width
     * @param height the height
     */
    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * @function: 获取视频的宽
     * @return: the width
     */
    public int getWidth() {
        return width;
    }

    /**
     * @function: 获取视频的高
     * @return: the height
     */
    public int getHeight() {
        return height;
    }

    /**
     * @function: 比较两个视频的size
     * @param another:另外的视频size
     * @return: the result
     */
    public int compareArea(@NonNull Size another) {
        return width * height - another.width * another.height;
    }

    @Override
    public int compareTo(@NonNull Object another) {
        return compareArea((Size) another);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (obj instanceof Size) {
            Size another = (Size) obj;
            return width == another.width && height == another.height;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // assuming most sizes are <2^16, doing a rotate will give us perfect hashing
        return height ^ ((width << (Integer.SIZE / 2)) | (width >>> (Integer.SIZE / 2)));
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
