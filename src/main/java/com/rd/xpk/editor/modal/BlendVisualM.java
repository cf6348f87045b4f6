/*
 * Sets up a compositing object, with the blend type and mask direction packed into one 64-bit
 * external property 6: the low 32 bits hold the type and the high 32 bits the direction. The
 * constructors take a main file path, a second picture-in-picture path set as media source 1, or a
 * root MGroup. In the MGroup case, the group and an internal ImageObject placeholder are linked
 * into native array 2. The placeholder and the group are held as Java references that are parceled
 * behind presence bytes, shared by the copy constructor, and cleared along with their native links
 * in recycle.
 */
package com.rd.xpk.editor.modal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 合成处理统一对象。
 */
public class BlendVisualM extends VisualM {
    /**
     * Builds with the private constructor, then readFromParcel reads two presence bytes in the
     * same order that writeToParcel writes them.
     */
    public static final Parcelable.Creator<BlendVisualM> CREATOR = new Parcelable.Creator<BlendVisualM>() {
        @Override
        public BlendVisualM createFromParcel(Parcel in) {
            BlendVisualM p = new BlendVisualM();
            p.readFromParcel(in);
            return p;
        }

        @Override
        public BlendVisualM[] newArray(int size) {
            return new BlendVisualM[size];
        }
    };
    /**
     * 1-4区间透明度叠加合成{@link #BLEND_TYPE_OVERLAY_ALPHA}<br>
     */
    public static final int BLEND_TYPE_OVERLAY_ALPHA = 1;
    /**
     * 2-2区间遮罩叠加{@link #BLEND_TYPE_SCREEN}。
     */
    public static final int BLEND_TYPE_SCREEN = 2;
    /**
     * 2-4区间色彩叠加(正向合成){@link #BLEND_TYPE_SCREEN_REVERSE}。
     */
    public static final int BLEND_TYPE_SCREEN_REVERSE = 3;
    /**
     * 4-2区间黑白叠加模式(正向合成)。{@link #BLEND_TYPE_MASK}
     */
    public static final int BLEND_TYPE_MASK = 4;
    /**
     * 4-3 区间黑白反向叠加模式(正向合成),图片反向。{@link #BLEND_TYPE_MASK_REVERSE}
     */
    public static final int BLEND_TYPE_MASK_REVERSE = 5;

    /**
     * ChromaKey合成,背景单色去除{@link #BLEND_TYPE_CHROMA_KEY}。<br/>
     */
    public static final int BLEND_TYPE_CHROMA_KEY = 8;

    /**
     * {@link #setBlendMaskType(int)}
     * 无方向遮罩参数
     */
    public static final int BLEND_MASK_TYPE_NONE = 0;
    /**
     * {@link #setBlendMaskType(int)}
     * 遮罩方向类型:合成方向从左到右
     */
    public static final int BLEND_MASK_TYPE_LR = 1;
    /**
     * {@link #setBlendMaskType(int)}
     * 遮罩方向类型:合成方向从上到下
     */
    public static final int BLEND_MASK_TYPE_TB = 2;

    /**
     * ACV 格式的色彩滤镜,仅仅标记类型{@link #BLEND_TYPE_ACV_FILTER}
     */
    public static final int BLEND_TYPE_ACV_FILTER = 0x10000;
    /**
     * Set only by the MGroup constructor, the copy constructor and readFromParcel.
     */
    private MGroup mixGroup;
    /**
     * A placeholder ImageObject with media path "Main_Picture", created when no main video path is
     * given. setBlendSourceFilterType applies filters to it.
     */
    private ImageObject sourceColor;

    private BlendVisualM() {

    }

    /**
     * 创建一个透明合成
     *
     * @param blendType {@link #BLEND_TYPE_OVERLAY_ALPHA},{@link #BLEND_TYPE_SCREEN},
     *                  {@link #BLEND_TYPE_SCREEN_REVERSE},{@link #BLEND_TYPE_MASK},
     *                  {@link #BLEND_TYPE_MASK_REVERSE},{@link #BLEND_TYPE_ACV_FILTER},
     *                  {@link #BLEND_TYPE_CHROMA_KEY}
     * @see #BLEND_TYPE_OVERLAY_ALPHA
     * @see #BLEND_TYPE_SCREEN
     * @see #BLEND_TYPE_SCREEN_REVERSE
     * @see #BLEND_TYPE_MASK
     * @see #BLEND_TYPE_MASK_REVERSE
     * @see #BLEND_TYPE_ACV_FILTER
     * @see #BLEND_TYPE_CHROMA_KEY
     */
    public BlendVisualM(int blendType, String videoPath) {
        // Passes the given path as the second path, with a null main path and zero size. This
        // creates the placeholder, and a null path here throws IllegalArgumentException. For
        // example, (BLEND_TYPE_SCREEN, "a.mp4") makes "a.mp4" media source 1.
        this(null, 0, 0, 0, blendType, videoPath);
    }


    /**
     * 创建一个合成，类型为{@link #BLEND_TYPE_SCREEN}
     */
    public BlendVisualM(String videoPath, int duration, int bgWidth,
                        int bgHeight) {
        // Uses BLEND_TYPE_SCREEN with no second path, so videoPath must not be null.
        this(videoPath, duration, bgWidth, bgHeight, BLEND_TYPE_SCREEN, null);
    }

    /**
     * 创建一个合成
     *
     * @param blendType {@link #BLEND_TYPE_OVERLAY_ALPHA},{@link #BLEND_TYPE_SCREEN},{@link #BLEND_TYPE_SCREEN_REVERSE},
     *                  {@link #BLEND_TYPE_MASK},{@link #BLEND_TYPE_MASK_REVERSE},{@link #BLEND_TYPE_ACV_FILTER},{@link #BLEND_TYPE_CHROMA_KEY}
     */
    public BlendVisualM(String videoPath, int duration, int bgWidth,
                        int bgHeight, int blendType) {
        this(videoPath, duration, bgWidth, bgHeight, blendType, null);
    }

    /**
     * 创建一个透明合成
     *
     * @param videoPath  主轨道
     * @param duration   时长
     * @param bgWidth    主轨道的宽
     * @param bgHeight   主轨道的高
     * @param blendType  {@link #BLEND_TYPE_OVERLAY_ALPHA},{@link #BLEND_TYPE_SCREEN},{@link #BLEND_TYPE_SCREEN_REVERSE},
     *                   {@link #BLEND_TYPE_MASK},{@link #BLEND_TYPE_MASK_REVERSE},{@link #BLEND_TYPE_ACV_FILTER}
     * @param pipimentPath 画中画轨道
     * @see #BLEND_TYPE_OVERLAY_ALPHA
     * @see #BLEND_TYPE_SCREEN
     * @see #BLEND_TYPE_SCREEN_REVERSE
     * @see #BLEND_TYPE_MASK
     * @see #BLEND_TYPE_MASK_REVERSE
     * @see #BLEND_TYPE_ACV_FILTER
     * @see #BLEND_TYPE_CHROMA_KEY
     */
    public BlendVisualM(String videoPath, int duration, int bgWidth,
                        int bgHeight, int blendType, String pipimentPath) {
        setIntrinsicDuration(duration);
        setWidth(bgWidth);
        setHeight(bgHeight);
        // The type must be stored before setBlendMaskType is called, because that method does
        // nothing unless the stored type is BLEND_TYPE_MASK.
        applyBlendType(blendType);
        setBlendMaskType(BLEND_MASK_TYPE_NONE);
        setMediaFilePath(videoPath);
        if (null == videoPath) {
            sourceColor = new ImageObject();
            sourceColor.setMediaFilePath("Main_Picture");
        }
        // Mask types need media source 1. It uses the second path if one is given; otherwise the
        // main path is reused with direction 1 (left to right). That direction takes effect only
        // for BLEND_TYPE_MASK. With neither path, it throws.
        if (blendType == BLEND_TYPE_MASK || blendType == BLEND_TYPE_MASK_REVERSE) {
            if (null != pipimentPath) {
                setMediaSourcePath(1, 0L, pipimentPath);
            } else if (null != videoPath) {//自动添加黑白mask
                setMediaSourcePath(1, 0L, videoPath);
                setBlendMaskType(1);
            } else {
                throw new IllegalArgumentException("Mix media path invalid.");
            }
        } else if (null == videoPath && null == pipimentPath) {
            throw new IllegalArgumentException("Mix media path invalid.");
        } else if (null != pipimentPath) {
            setMediaSourcePath(1, 0L, pipimentPath);
        }

    }

    /**
     * 创建以对象组叠加的合成。
     *
     * @param blendType 合成类型
     * @param mixGroup  需要叠加的对象列表。 指定的MGroup必须为根节点。
     */
    public BlendVisualM(int blendType, MGroup mixGroup) {
        // Both checks run before any state is set, so a rejected group leaves nothing half built.
        if (mixGroup == null)
            throw new NullPointerException("Blend mix group  is null");
        if (mixGroup.getParentGroup() != null)
            throw new IllegalArgumentException(
                    "Blend mix group can`t be child group.");
        // Duration and size are 0 and there is no main path. The placeholder goes to index 1 of
        // native array 2 and the group to index 2, after the group's timeline range is reset to 0,
        // 0.
        setIntrinsicDuration(0);
        setWidth(0);
        setHeight(0);
        applyBlendType(blendType);
        setBlendMaskType(BLEND_MASK_TYPE_NONE);
        setMediaFilePath(null);
        sourceColor = new ImageObject();
        sourceColor.setMediaFilePath("Main_Picture");
        this.mixGroup = mixGroup;
        this.mixGroup.setTimelineRange(0, 0);
        native_setArrayData(2, 1, sourceColor == null ? 0L : sourceColor.m_lNativeHandle);
        native_setArrayData(2, 2,  mixGroup == null ? 0L : mixGroup.m_lNativeHandle);
    }


    /**
     * 构建一个合成对象。
     *
     * @param blendType {@link #BLEND_TYPE_MASK_REVERSE}, {@link #BLEND_TYPE_MASK}
     */
    public BlendVisualM(int imageFormat, int blendType) {
        // Sets no path and no media source. Only the image format, the blend type and a direction
        // of none are applied.
        setImageFormat(imageFormat, null);
        applyBlendType(blendType);
        setBlendMaskType(BLEND_MASK_TYPE_NONE);
    }


    protected void readFromParcel(Parcel p) {
        super.readFromParcel(p);
        // A byte of 1 means an object follows. sourceColor comes first and then mixGroup, the
        // order writeToParcel uses.
        if (p.readByte() == 1) {
            sourceColor = p.readParcelable(ImageObject.class.getClassLoader());
        }
        if (p.readByte() == 1) {
            mixGroup = p.readParcelable(MGroup.class.getClassLoader());
        }
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        super.writeToParcel(p, flags);
        if (sourceColor != null) {
            p.writeByte((byte) 1);
            p.writeParcelable(sourceColor, flags);
        } else {
            p.writeByte((byte) 0);
        }
        if (mixGroup != null) {
            p.writeByte((byte) 1);
            p.writeParcelable(mixGroup, flags);
        } else {
            p.writeByte((byte) 0);
        }
    }


    /**
     * 克隆对象。
     */
    public BlendVisualM(BlendVisualM o) {
        super(o);
        // The placeholder and the group are shared with the source object, not copied. Native
        // array 2 is re-linked only when a group exists.
        this.sourceColor = o.sourceColor;
        this.mixGroup = o.mixGroup;
        if (null != mixGroup) {
            native_setArrayData(2, 1, sourceColor == null ? 0L : sourceColor.m_lNativeHandle);
            native_setArrayData(2, 2, mixGroup.m_lNativeHandle);
        }
    }

    /**
     * 调整强制使用软编解码。
     *
     * @param forceSw true:启用 反之禁用
     */
    public void enableForceSW(boolean forceSw) {
        // Flag bit 16 holds the forced software encode and decode setting, and forceSWEnabled
        // reads it back.
        if (forceSw) {
            appendFlag(16L);
        } else {
            removeFlag(16L);
        }
    }

    /**
     * 是否启用强制软编解码。
     */
    public boolean forceSWEnabled() {
        return existsFlag(16L);
    }

    @Override
    public void addFilterType(int filterType, FilterParams params, boolean inPlace) {
        super.addFilterType(filterType, params, inPlace);
    }

    @Override
    public M clone() {
        return new BlendVisualM(this);
    }

    @Override
    protected int getMediaObjectType() {
        setId(this.hashCode());

        // Besides returning the type code 6, each call resets the id to this object's hashCode.
        return 6;
    }

    /**
     * 取合成类型。
     *
     * @return {@link #BLEND_TYPE_OVERLAY_ALPHA},
     * {@link #BLEND_TYPE_SCREEN},
     * {@link #BLEND_TYPE_SCREEN_REVERSE},
     * {@link #BLEND_TYPE_MASK},
     * {@link #BLEND_TYPE_MASK_REVERSE},
     * {@link #BLEND_TYPE_ACV_FILTER}
     * , {@link #BLEND_TYPE_CHROMA_KEY}
     */
    public int getBlendType() {
        // The cast keeps only the low 32 bits, so the mask direction in the high half is dropped.
        return (int) getExternalProperty(6);
    }

    // 合成类型存于属性6的低32位，高32位为蒙板方向
    private void applyBlendType(int blend) {
        // Clears the low 32 bits and ORs in the new type, so the direction is kept. For example,
        // 0x1_00000002 with type 4 becomes 0x1_00000004.
        long v0 = getExternalProperty(6) & ~0xFFFFFFFFL;
        setExternalProperty(6, v0 | blend);
    }

    /**
     * 设置蒙板混合类型。
     *
     * @param dir {@link #BLEND_MASK_TYPE_LR},{@link #BLEND_MASK_TYPE_TB},{@link #BLEND_MASK_TYPE_NONE},
     */
    public void setBlendMaskType(int dir) {
        // Calls for any type other than BLEND_TYPE_MASK are ignored without notice.
        if (getBlendType() != BLEND_TYPE_MASK) {
            return;
        }
        // Keeps the type in the low half and shifts the direction into the high half. For example,
        // type 4 with direction 2 gives 0x2_00000004.
        long v0 = getExternalProperty(6) & 0xFFFFFFFFL;
        long v1 = (long) dir;
        setExternalProperty(6, v0 | v1 << 32);
    }

    /**
     * 设置混合时原图效果滤镜类型。
     *
     * @param filterType 滤镜类型
     */
    public boolean setBlendSourceFilterType(int filterType) {
        return setBlendSourceFilterType(filterType, null);
    }

    /**
     * 设置混合时原图效果滤镜类型。
     *
     * @param filterType 滤镜类型
     */
    public boolean setBlendSourceFilterType(int filterType, FilterParams params) {
        // Returns false when there is no placeholder, which is the case for objects built with a
        // main video path. Appending of the normal filter is turned off before the filter type is
        // set.
        if (null != sourceColor) {
            sourceColor.setNeedAppendNormalFilter(false);
            sourceColor.setFilterType(filterType, params);
            return true;
        }
        return false;
    }

    @Override
    public boolean setTimeRange(int start, int end) {
        int type = getBlendType();
        // Objects of type BLEND_TYPE_ACV_FILTER cannot take a time range; the call throws rather
        // than returning false.
        if (type == BlendVisualM.BLEND_TYPE_ACV_FILTER)
            throw new IllegalArgumentException("Not supported!");
        return super.setTimeRange(start, end);
    }

    @Override
    public boolean setTimelineRange(int start, int end) {
        // Throws only when both values are positive and end is before start. For example, (5000,
        // 3000) throws, while (0, 3000) is passed on.
        if (end > 0 && start > 0 && end - start < 0) {
            throw new IllegalArgumentException("Timeline range invalid!");
        }
        return super.setTimelineRange(start, end);
    }

    /**
     * 设合成颜色。<br>
     * 剔除混合滤镜源数据在此颜色范围内的数据。
     *
     * @param colorRGB R<<16|G<<8|B;
     */
    public void setChromaColor(int colorRGB) {
        // Applies only to BLEND_TYPE_CHROMA_KEY. The color is given to filter type 0, both as the
        // FilterParams argument and as its "colorKey" entry.
        if (getBlendType() == BLEND_TYPE_CHROMA_KEY) {
            setFilterType(0,
                    new FilterParams(colorRGB).put("colorKey", colorRGB));
        }
    }

    /**
     * 获取mix group
     */
    public MGroup getMixGroup() {
        return mixGroup;
    }

    @Override
    public void recycle() {
        // Drops the Java references and clears both entries of native array 2 before the
        // superclass recycles.
        sourceColor = null;
        mixGroup = null;
        native_setArrayData(2, 1, 0L);
        native_setArrayData(2, 2, 0L);
        super.recycle();
    }

    public void setIntrinsicDuration(int ms) {
        super.setIntrinsicDuration(ms);
    }
}
