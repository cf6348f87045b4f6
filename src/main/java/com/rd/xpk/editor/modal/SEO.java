/*
 * A frame-sequence object that plays an ordered list of image paths, each with its own duration.
 * Frames are appended to the base media-source list, and the repeat range lives in external
 * properties 6 and 7. The sizing constructor sets the layout mode, blending and a repeat range of
 * -1; the parcel CREATOR skips that constructor, so these values come only from the parcel data.
 */
package com.rd.xpk.editor.modal;

import android.graphics.Rect;
import android.os.Parcel;

/**
 * 序列帧
 */
public class SEO extends ImageObject {
    /**
     * Create from parcel when use
     */
    public static final Creator<SEO> CREATOR = new Creator<SEO>() {
        public SEO createFromParcel(Parcel in) {
            SEO obj = new SEO();
            obj.readFromParcel(in);
            return obj;
        }

        public SEO[] newArray(int size) {
            return new SEO[size];
        }
    };

    protected SEO() {
        super();
    }

    /**
     * Construct
     *
     * @param srcs_paths Resources paths.
     */
    public SEO(String srcs_paths, int width, int height) {
        // Applies the sizing defaults first; setMediaFilePath then stores the path as frame 0 with
        // a duration of 0.
        this(width, height);
        setMediaFilePath(srcs_paths);
    }

    /**
     * Construct
     *
     * @param width  width
     * @param height height
     */
    public SEO(int width, int height) {
        super();
        setWidth(width);
        setHeight(height);
        setLayoutMode(MEDIA_LAYOUT_MODE_NONE);
        setRepeatStartIndex(-1);
        setRepeatEndIndex(-1);
        setBlendEnabled(true);
        setBlendOneMode(true);
    }


    /**
     * Copy object
     *
     * @param src source
     */
    public SEO(SEO src) {
        super(src);
    }

    @Override
    protected void readFromParcel(Parcel in) {
        super.readFromParcel(in);
    }

    /**
     * 添加序列帧，播放顺序目前由添加顺序决定。
     *
     * @param ms   持续时间
     * @param path 路径
     */
    public boolean addMediaFilePath(long ms, String path) {
        // Index -1 appends: the duration goes into the time list as ms*1000 (40 ms becomes 40000)
        // and the path as bytes at property 100 plus the new frame index.
        return this.setMediaSourcePath(-1, ms, path);
    }

    @Override
    public boolean setTimelineRange(int timeline_time_start, int timeline_time_end) {
        return super.setTimelineRange(timeline_time_start, timeline_time_end);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
    }

    /**
     * @param start_frame_index index of the first repeated frame
     */
    public void setRepeatStartIndex(int start_frame_index) {
        setExternalProperty(6, start_frame_index);
    }

    /**
     * @param end_frame_index index of the last repeated frame
     */
    public void setRepeatEndIndex(int end_frame_index) {
        setExternalProperty(7, end_frame_index);
    }

    @Override
    public void setClipRectangle(Rect clip_top_right, Rect clip_bottom_left) {
        native_setData(MO_INDEX_RC_CLIP_START, clip_top_right != null ? rectToLong(clip_top_right) : 0L);
        // For animation types after STATIC, a non-empty start clip with no usable end clip is
        // copied to the end, so the clip stays the same across the animation rather than the end
        // being written as 0.
        if (getAnimationType().ordinal() > AnimationType.STATIC.ordinal() && clip_top_right != null && !clip_top_right.isEmpty() && (clip_bottom_left == null || clip_bottom_left.isEmpty())) {
            clip_bottom_left = new Rect(clip_top_right);
        }
        native_setData(MO_INDEX_RC_CLIP_END, clip_bottom_left != null ? rectToLong(clip_bottom_left) : 0L);
        // Key 1 queues the change for the next rebuild call.
        rebuildOpList.addKey(1L);
    }

    @Override
    protected int getMediaObjectType() {
        // Called from the base constructor, which is where the ID is set to the hash code; the
        // reported type is the subtitles-effects one.
        setId(this.hashCode());
        return MO_TYPE_SUBTITLES_EFFECTS;
    }

}
