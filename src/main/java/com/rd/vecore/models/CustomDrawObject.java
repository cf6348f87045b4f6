package com.rd.vecore.models;

import com.rd.vecore.VirtualVideo;
import com.rd.xpk.editor.modal.AudioObject;
import com.rd.xpk.editor.modal.MGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 自绘内容：在时间线[timelineFrom, timelineTo]（秒）内每帧调用{@link #draw(CanvasObject, float)}
 */
public abstract class CustomDrawObject implements Cloneable {
    private float timelineFrom;
    private float timelineTo;
    private CanvasObject canvasObject;
    private Object drawer;

    public CustomDrawObject(float timelineFrom, float timelineTo) {
        this.timelineFrom = timelineFrom;
        this.timelineTo = timelineTo;
    }

    /**
     * @param progress 当前时刻（秒），相对timelineFrom
     */
    public abstract void draw(CanvasObject canvas, float progress);

    public float getTimelineFrom() {
        return timelineFrom;
    }

    public float getTimelineTo() {
        return timelineTo;
    }

    public float getDuration() {
        return timelineTo - timelineFrom;
    }

    /**
     * 输出尺寸确定后调整用到的媒体
     */
    public void fixMediaList(VirtualVideo.Size size) {
    }

    /**
     * @return 绘制用到的媒体组，随预览一起加载
     */
    public List<MGroup> getMGroupList() {
        return new ArrayList<>();
    }

    /**
     * @return 绘制用到的媒体的原声
     */
    public List<AudioObject> getOriginalAudios() {
        return new ArrayList<>();
    }

    /**
     * 由{@link com.rd.vecore.utils.convert.CanvasDrawer}绑定，null表示解除
     */
    public void bindCanvasObjectInternal(CanvasObject canvasObject, Object drawer) {
        this.canvasObject = canvasObject;
        this.drawer = drawer;
    }

    public CanvasObject getCanvasObject() {
        return canvasObject;
    }

    @Override
    public CustomDrawObject clone() {
        try {
            CustomDrawObject dst = (CustomDrawObject) super.clone();
            dst.canvasObject = null;
            dst.drawer = null;
            return dst;
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
