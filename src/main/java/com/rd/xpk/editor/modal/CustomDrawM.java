/*
 * Defines an abstract image object whose picture comes from the subclass draw callback. The
 * constructor stores this object's id as four little-endian bytes, given as a 1x1 media source. It
 * also sets the duration, no layout, a static animation and flag 2. The public setMediaSourceBytes
 * is blocked, so those id bytes stay as the source. onDraw changes the integer time to a float and
 * calls draw. finalize calls recycle.
 */
package com.rd.xpk.editor.modal;

import com.rd.vecore.graphics.Canvas;
import com.rd.xpk.editor.EnhanceVideoEditor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 用户自定义绘制。
 */
public abstract class CustomDrawM extends ImageObject {

    private final float timeScale = 100000000f;

    private CustomDrawM() {

    }

    @Override
    public void applyOutputRectangle(int orgWidth, int orgHeight, EnhanceVideoEditor editor) {
        // After the superclass layout runs, width and height are forced to the output size.
        super.applyOutputRectangle(orgWidth, orgHeight, editor);
        setWidth(orgWidth);
        setHeight(orgHeight);
    }

    /**
     * 构建
     */
    public CustomDrawM(int msDuration) {
        ByteBuffer bytes = ByteBuffer.allocate(4);
        bytes.order(ByteOrder.LITTLE_ENDIAN);
        bytes.rewind();
        // The id is written little-endian and passed through super.setMediaSourceBytes as a 1x1
        // image, since this class's own override throws.
        bytes.putInt(getId());
        super.setMediaSourceBytes(bytes.array()
                , 1, 1);
        setIntrinsicDuration(msDuration);
        setLayoutMode(MEDIA_LAYOUT_MODE_NONE);
        setAnimationType(VisualM.AnimationType.STATIC);
        enableMainMedia(true);
    }

    /**
     * 开启使用主流视频的画面。
     */
    public void enableMainMedia(boolean enable) {
        // Flag bit 2 is the one the constructor turns on.
        if (enable) {
            appendFlag(2L);
        } else {
            removeFlag(2L);
        }
    }

    @Override
    public final CustomDrawM setMediaSourceBytes(byte[] bytesRGBA, int width, int height) {
        throw new IllegalAccessError("Unsupport method `setMediaSourceBytes`");
    }

    /**
     * 绘制回调
     *
     * @param time 单位秒.
     */
    public abstract void draw(Canvas canvas, float time);

    public final void onDraw(Canvas canvas, int ms) {
        float second = ms / timeScale;
        draw(canvas, second);
    }

    @Override
    protected int getMediaObjectType() {
        setId(this.hashCode());
        return 8;
    }


    @Override
    protected void finalize() throws Throwable {
        // recycle runs in try, so super.finalize still runs if recycle throws.
        try {
            recycle();
        } finally {
            super.finalize();
        }

    }
}
