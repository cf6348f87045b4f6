/*
 * Handles a still image or solid color clip, whose source is either a file path or raw bytes
 * stored in native slot 0. A duration of 0 or less falls back to 4000 ms. applyOutputRectangle
 * fits the clip's aspect ratio into the output size according to the layout mode. For zoom
 * animations it also builds start and end rectangles scaled by 1.05 about the output centre. Speed
 * is stored in hundredths under key 19. Parceling appends the slot 0 bytes after the superclass
 * state.
 */
package com.rd.xpk.editor.modal;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.rd.xpk.editor.EnhanceVideoEditor;

import java.util.Arrays;

/**
 * 静态图片对象。<br>
 *
 * @see #setSpeed(float)
 */
public class ImageObject extends VisualM {
    public static final int DEFAULT_IMAGE_DURATION = 4000; // ms
    public static final Parcelable.Creator<ImageObject> CREATOR = new Parcelable.Creator<ImageObject>() {

        public ImageObject createFromParcel(Parcel in) {
            ImageObject imageObject = new ImageObject();
            imageObject.readFromParcel(in);
            return imageObject;
        }

        public ImageObject[] newArray(int size) {
            return new ImageObject[size];
        }
    };
    /**
     * Reused and fully reset on each applyOutputRectangle call.
     */
    private Rect showRect = new Rect();

    protected ImageObject() {

    }

    /**
     * 创建图片素材。
     *
     * @param duration 单位毫秒
     */
    public ImageObject(int duration) {
        // A duration of 0 or less becomes DEFAULT_IMAGE_DURATION, 4000 ms.
        setIntrinsicDuration(duration > 0 ? duration : DEFAULT_IMAGE_DURATION);
    }

    /**
     * 图片对象。
     */
    public ImageObject(ImageObject o) {
        super(o);
    }

    /**
     * 创建图片素材。
     *
     * @param mediaFilePath A string path of the image
     */
    public ImageObject(String mediaFilePath, int pathDuration, int width, int height) {
        this(pathDuration);
        setWidth(width);
        setHeight(height);
        setMediaFilePath(mediaFilePath);
        setAnimationType(VisualM.AnimationType.STATIC);
    }

    public ImageObject(int imageFormat, int width, int height) {
        this(imageFormat, null, width, height);
    }

    /**
     * image bytes. {@link #setMediaSourceBytes(byte[], int, int)}
     *
     * @see #setMediaSourceColor(int) set color
     * @see #setMediaFilePath(String) set file.
     */
    public ImageObject(int imageFormat, byte[] bytes, int width, int height) {
        // Width and height are set before setImageFormat receives the bytes.
        this();
        setWidth(width);
        setHeight(height);
        setImageFormat(imageFormat, bytes);
    }

    /**
     * Reorders an ARGB int into RGBA bytes. For example, 0x80FF0000 gives {0xFF, 0x00, 0x00,
     * 0x80}, and an RGB value with no alpha byte gives an alpha of 0.
     */
    private byte[] toBytes(int color) {
        byte r = (byte) ((color >> 16) & 0xff);
        byte g = (byte) ((color >> 8) & 0xff);
        byte b = (byte) (color & 0xff);
        byte A = (byte) (color >> 24);
        return new byte[]{r, g, b, A};
    }

    @Override
    public void applyOutputRectangle(int orgWidth, int orgHeight, EnhanceVideoEditor editor) {
        boolean custom = false;
        showRect.set(0, 0, orgWidth, orgHeight);
        float ratio = getClipAspectRatio();
        int mode = getLayoutMode();
        // Layout mode 0 keeps the full output rectangle and skips setShowRectangle. When the
        // floor1 values of the two ratios match, the rectangle also stays at full size, but it is
        // still applied.
        if (mode != 0) {
            if (floor1(ratio) != floor1(orgWidth * 1f / orgHeight)) {
                // Mode 2 hands off to getClipDstRect. Other modes letterbox: with a 1920x1080
                // output and ratio 0.75, w is 810, giving left 555 and right 1365 at full height.
                if (mode == 2) {
                    getClipDstRect(ratio, orgWidth, orgHeight, showRect);
                } else {
                    int w = Math.round(orgHeight * ratio);
                    if (orgWidth >= w) {
                        showRect.left = (orgWidth - w) / 2;
                        showRect.right = showRect.left + w;
                        showRect.top = 0;
                        showRect.bottom = orgHeight;
                    } else {
                        {
                            w = (int) (orgWidth / ratio);
                        }
                        showRect.left = 0;
                        showRect.right = orgWidth;
                        showRect.top = (orgHeight - w) / 2;
                        showRect.bottom = showRect.top + w;
                    }
                }
            }
            custom = true;
        }
        if (custom)
            setShowRectangle(showRect, null);
        // ZOOM_OUT goes from showRect to showRect scaled by 1.05 about the centre, and ZOOM_IN
        // goes the other way. For example, 0,0,1000,1000 becomes -25,-25,1025,1025.
        if (getAnimationType() == VisualM.AnimationType.ZOOM_OUT) {

            RectF fromRf = new RectF(showRect);
            RectF toRf = new RectF();
            matrix.reset();
            matrix.setScale(1.05f, 1.05f, orgWidth / 2f, orgHeight / 2f);
            matrix.mapRect(toRf, fromRf);
            setShowRectangle(fromRf, toRf, orgWidth, orgHeight);
        } else if (getAnimationType() == VisualM.AnimationType.ZOOM_IN) {
            RectF fromRf = new RectF(showRect);
            RectF toRf = new RectF();
            matrix.reset();
            matrix.setScale(1.05f, 1.05f, orgWidth / 2f, orgHeight / 2f);
            matrix.mapRect(toRf, fromRf);
            setShowRectangle(toRf, fromRf, orgWidth, orgHeight);
        }
        // The superclass is called last, after the show rectangles are set.
        super.applyOutputRectangle(orgWidth,
                orgHeight, editor);
    }

    /**
     * 切换默认的动画效果
     *
     * @param isZoomOut true : 缩小, false ：放大效果
     */
    public void setDefaultZoomAnimation(boolean isZoomOut) {
        setAnimationType(isZoomOut ? VisualM.AnimationType.ZOOM_OUT : VisualM.AnimationType.ZOOM_IN);
    }

    @Override
    public M clone() {
        return new ImageObject(this);
    }

    /**
     * 调整循环播放或者回播。
     */
    public void enableRepeat(boolean repeat) {
        // Flag bit 8 holds the repeat setting, and repeatEnabled reads it back.
        if (repeat) {
            appendFlag(8L);
        } else {
            removeFlag(8L);
        }
    }

    /**
     * 设置播放倍率。
     */
    public boolean setSpeed(float rate) {
        // The accepted range is 0.2 to 5 inclusive, stored as truncated hundredths, so 2.5 is
        // stored as 250. A value out of range returns false and changes nothing.
        if (rate >= 0.2 && rate <= 5) {
            native_setData(19, (int) (rate * 100));
            return true;
        }
        return false;
    }

    /**
     * 获取播放倍率
     *
     * @see #setSpeed(float)
     */
    public float getSpeed() {
        return native_getInteger(19) / 100f;
    }

    @Override
    protected int getMediaObjectType() {
        // Besides returning the type code 2, each call resets the id to this object's hashCode.
        setId(this.hashCode());
        return 2;
    }

    protected void readFromParcel(Parcel p) {
        super.readFromParcel(p);
        // Reads the slot 0 bytes after the superclass state, in the same order writeToParcel
        // appends them.
        byte[] buffer = p.createByteArray();
        native_setData(0, buffer);

    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        super.writeToParcel(p, flags);
        p.writeByteArray(native_getByteArray(0));
    }

    public boolean repeatEnabled() {
        return existsFlag(8L);
    }


    public void setIntrinsicDuration(int ms) {
        super.setIntrinsicDuration(ms);

    }

    public ImageObject setMediaSourceBytes(byte[] bytes, int width,
                                           int height) {
        // Nothing changes when the bytes equal those already stored; Arrays.equals also treats two
        // nulls as equal. Otherwise the file path is cleared, the size set, the bytes stored, and
        // key 2 added to rebuildOpList.
        if (Arrays.equals(native_getByteArray(0), bytes)) {
            return this;
        }
        setMediaFilePath(null);
        setWidth(width);
        setHeight(height);
        native_setData(0, bytes);
        rebuildOpList.addKey(2L);
        return this;
    }

    public ImageObject setMediaSourceColor(int colorRGB) {
        // The color becomes a single 1x1 RGBA pixel through toBytes.
        return setMediaSourceBytes(toBytes(colorRGB), 1, 1);
    }


}
