/*
 * Holds one theme's descriptive data for the MVInfo interface: file path, name, icon source, head
 * and tail durations, parsed content and a start/end time. The id is derived from the path, and
 * the icon path is read through the icon source's ThemeContent.
 */
package com.rd.vecore.models.theme;

import android.text.TextUtils;

import com.rd.vecore.models.MVInfo;

public class ThemeInfo implements MVInfo {
    /**
     * 文件路径
     */
    private String path;
    /**
     * 名称
     */
    private String name;
    /**
     * 缩略图来源,URL or file path
     */
    private ThemeContent iconSource;
    private float headDuration = 0.0f;
    private float tailDuration = 0.0f;
    /**
     * 解析后的主题内容
     */
    private ThemeContent theme;
    private float startTime;
    private float endTime;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public int getId() {
        // The id is the path's string hash, so two equal paths share an id. A null or empty path
        // gives -1.
        return TextUtils.isEmpty(path) ? -1 : path.hashCode();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getIcon() {
        // Yields null when no icon source has been set.
        return iconSource != null ? iconSource.getIconPath() : null;
    }

    @Override
    public float getHeadDuration() {
        return headDuration;
    }

    @Override
    public float getLastDuration() {
        // The interface's last duration is the tail duration stored by setTailDuration.
        return tailDuration;
    }

    /**
     * The value passed in is stored as the head duration and returned by getHeadDuration.
     */
    public void setHeadDuration(float fadeInDuration) {
        this.headDuration = fadeInDuration;
    }

    public void setTailDuration(float fadeOutDuration) {
        this.tailDuration = fadeOutDuration;
    }


    public void setName(String name) {
        this.name = name;
    }

    public ThemeContent getIconSource() {
        return iconSource;
    }

    public void setIconSource(ThemeContent iconSource) {
        this.iconSource = iconSource;
    }

    public ThemeContent getTheme() {
        return theme;
    }

    public void setTheme(ThemeContent theme) {
        this.theme = theme;
    }

    /**
     * @param startTime 主题开始时刻，单位秒
     */
    public void setStartTime(float startTime) {
        this.startTime = startTime;
    }

    /**
     * @param endTime 主题时长，单位秒
     */
    public void setEndTime(float endTime) {
        this.endTime = endTime;
    }
}
