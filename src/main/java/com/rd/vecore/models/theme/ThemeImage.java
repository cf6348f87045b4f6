package com.rd.vecore.models.theme;

import android.graphics.BitmapFactory;

import com.rd.xpk.editor.modal.ImageObject;
import com.rd.xpk.editor.modal.M;

/**
 * MV主题中的图片，显示于[beginTime, beginTime + duration]（毫秒）
 */
class ThemeImage {
    private final String path;
    private final int beginTime;
    private final int duration;
    private final boolean hidden;
    private final boolean sortWeight;

    ThemeImage(String path, int beginTime, int duration, boolean hidden, boolean sortWeight) {
        this.path = path;
        this.beginTime = beginTime;
        this.duration = duration;
        this.hidden = hidden;
        this.sortWeight = sortWeight;
    }

    /**
     * @return 是否按出现顺序排在场景之前
     */
    public boolean hasSortWeight() {
        return sortWeight;
    }

    public boolean isHidden() {
        return hidden;
    }

    public M toMediaObject() {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            return null;
        }
        ImageObject obj = new ImageObject(path, duration, opts.outWidth, opts.outHeight);
        obj.setTimelineRange(beginTime, beginTime + duration);
        return obj;
    }

    @Override
    public String toString() {
        return "ThemeImage [path=" + path + ", begintime=" + beginTime + ", duration=" + duration + "]";
    }
}
