/*
 * Animation effect for the main track or a picture-in-picture layer. It keeps normalized start and
 * end show rectangles, clip rectangles and timed clip points in Java, and turns them into pixels
 * in native slots when applyOutputRectangle gets the output size. Animation type with
 * interpolation, and show angles with a rotation centre, are packed into longs stored natively,
 * and the getters unpack them. The applied flag is cleared when the output size changes, so
 * onApply runs again for each new resolution. writeToParcel and readFromParcel must keep exactly
 * the same field order.
 */
package com.rd.xpk.editor.modal;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.rd.xpk.editor.EnhanceVideoEditor;
import com.rd.xpk.editor.utils.MarshalBuffer;

import java.util.ArrayList;
import java.util.List;

/**
 * 动画类：<br>
 * 作用于主轨或画中画。
 */
public class AnimationEffects extends VisualM implements Effect {
    /**
     * Builds through the protected no-argument constructor, then fills in from the parcel.
     */
    public static final Parcelable.Creator<AnimationEffects> CREATOR = new Parcelable.Creator<AnimationEffects>() {
        @Override
        public AnimationEffects createFromParcel(Parcel in) {
            AnimationEffects me = new AnimationEffects();
            me.readFromParcel(in);
            return me;
        }

        @Override
        public AnimationEffects[] newArray(int size) {
            return new AnimationEffects[size];
        }
    };

    /**
     * True once onApply has succeeded for the current output size; it is also written to parcels.
     */
    private boolean applied;// 当分辨率更改时重置为false
    /**
     * showRectStart、showRectEnd<br>
     * 动画类特有
     */
    private RectF showRectStart, showRectEnd;
    /**
     * 裁剪点列表
     */
    private List<VideoObject.ClipPoint> clipPoints = new ArrayList<>();

    /**
     * Normalized clip rectangles, stored as copies; converted to pixels only in
     * applyOutputRectangle.
     */
    private RectF clipRectStart, clipRectEnd;

    /**
     * Every constructor except the copy constructor chains here, so blending is off for all of
     * them.
     */
    protected AnimationEffects() {
        setBlendEnabled(false);
    }

    /**
     * @param filterType 滤镜类型
     */
    public AnimationEffects(int filterType) {
        this(filterType, 0, 0);
    }

    /**
     * @param from 开始时间
     * @param to   结束时间
     */
    public AnimationEffects(int from, int to) {
        this(0, from, to);
    }

    /**
     * @param from       开始时间
     * @param to         结束时间
     * @param filterType filterType
     */
    public AnimationEffects(int filterType, int from, int to) {
        this(filterType, 0, from, to);
    }

    /**
     * @param from        开始时间
     * @param to          结束时间
     * @param filterType  filterType
     * @param filterValue 滤镜参数
     */
    public AnimationEffects(int filterType, int filterValue, int from, int to) {
        this();
        setTimelineRange(from, to);
        // Zero size means the first applyOutputRectangle does not count as a resolution change,
        // since that check needs a nonzero earlier size.
        setWidth(0);
        setHeight(0);
        setShowAngle(0, 0);
        setFilterType(filterType, filterValue);
    }

    /**
     * 复杂参数滤镜
     *
     * @param filterType   filterType
     * @param parameterObj 参数
     */
    public AnimationEffects(int filterType, FilterParams parameterObj) {
        this(filterType, parameterObj, 0, 0);
    }

    /**
     * 复杂参数滤镜
     *
     * @param from         开始时间
     * @param to           结束时间
     * @param filterType   filterType
     * @param parameterObj 参数
     */
    public AnimationEffects(int filterType, FilterParams parameterObj, int from, int to) {
        this();
        setTimelineRange(from, to);
        setWidth(0);
        setHeight(0);
        setShowAngle(0, 0);
        setFilterType(filterType, parameterObj);
    }

    public AnimationEffects(int timelineIn, AnimationType type, int from, int to) {
        this(timelineIn, type, from, to, null, null);
    }

    public AnimationEffects(int timelineIn, AnimationType type, int from, int to, RectF rectStart,
                            RectF rectEnd) {
        this();
        // timelineIn becomes the intrinsic duration, and the effect is marked as applied by the
        // main video.
        setIntrinsicDuration(timelineIn);
        setAnimationType(type);
        setShowRectangle(rectStart, rectEnd);
        setTimelineRange(from, to);
        setAppliedByMainVideo(true);
        setShowAngle(0, 0);
    }

    protected AnimationEffects(AnimationEffects from) {
        // Only superclass state is copied; this class's rectangles, clip points and applied flag
        // start empty.
        super(from);
    }

    public AnimationEffects(AnimationType type, int from, int to) {
        this(0, type, from, to, null, null);
    }

    private void setClipPointData(Rect clip, int time) {
        // Adds one entry to array 0 (packed clip rectangle) and one to array 1 (time), so the two
        // arrays stay parallel per clip point.
        native_setArrayData(0, -1, rectToLong(clip));
        native_setArrayData(1, -1, time);
    }

    private boolean removeClipArea() {
        // True only if both removals give non-negative results; applyOutputRectangle ignores the
        // result.
        boolean removedRects = native_removeArrayData(0) >= 0;
        boolean removedTimes = native_removeArrayData(1) >= 0;
        return removedRects && removedTimes;
    }

    public void addClipTime(RectF p, int clipTime) {
        // Stored normalized; it reaches native code only on the next applyOutputRectangle.
        clipPoints.add(new VideoObject.ClipPoint(p, clipTime));
    }

    @Override
    protected int addFilterParametersData(int filterType, FilterParams filterParams,
                                          MarshalBuffer buf, boolean isFragmetMode, boolean isblendEnable) {
        // Outside fragment mode the filter type goes first, with negatives written as 0;
        // parameters are always written, with defaults when null. The original type, even if
        // negative, is returned.
        if (!isFragmetMode) {// filtertype
            buf.writeInt(filterType < 0 ? 0 : filterType);
        }

        filterParams = (filterParams == null) ? new FilterParams() : filterParams;

        filterParams.writeToParcel(buf);

        return filterType;
    }

    /**
     * 设置裁剪区矩形、显示区矩形 最大区域
     *
     * @param w 不包括Rotate
     * @param h 不包括Rotate
     */
    @Override
    public void applyOutputRectangle(int w, int h, EnhanceVideoEditor editor) {
        synchronized (AnimationEffects.this) {
            synchronized (AnimationEffects.this) {
                /**
                 * 分辨率被改变时
                 */
                if ((w != getWidth() && getWidth() != 0) || (h != getHeight() && getHeight() != 0)) {
                    applied = false;
                }
                // 输出
                setWidth(w);
                setHeight(h);

                if (showRectStart != null) {
                    // Fractions scale to pixels, e.g. left 0.25 at w 1280 gives 320; an empty
                    // result falls back to the full w x h frame, and a null rectangle sends 0.
                    Rect r = new Rect(Math.round(w* showRectStart.left),
                            Math.round(h* showRectStart.top),
                            Math.round(w* showRectStart.right),
                            Math.round(h* showRectStart.bottom));
                    if (r.isEmpty()) {//修正显示区域
                        r.set(0, 0, w, h);
                    }
                    native_setData(14, rectToLong(r));
                } else {
                    native_setData(14, 0);
                }
                if (showRectEnd != null) {
                    Rect r = new Rect(Math.round(w* showRectEnd.left),
                            Math.round(h* showRectEnd.top),
                            Math.round(w* showRectEnd.right),
                            Math.round(h* showRectEnd.bottom));
                    if (r.isEmpty()) {
                        r.set(0, 0, w, h);
                    }
                    native_setData(15, rectToLong(r));
                } else {
                    native_setData(15, 0);
                }

                // Slots 16 and 17 hold the clip start and end, handled like show slots 14 and 15.
                if (clipRectStart != null) {
                    Rect r = new Rect(Math.round(w* clipRectStart.left),
                            Math.round(h* clipRectStart.top),
                            Math.round(w* clipRectStart.right),
                            Math.round(h* clipRectStart.bottom));
                    if (r.isEmpty()) {//修正
                        r.set(0, 0, w, h);
                    }
                    native_setData(16, rectToLong(r));
                } else {
                    native_setData(16, 0);
                }
                if (clipRectEnd != null) {
                    Rect r = new Rect(Math.round(w* clipRectEnd.left),
                            Math.round(h* clipRectEnd.top),
                            Math.round(w* clipRectEnd.right),
                            Math.round(h* clipRectEnd.bottom));
                    if (r.isEmpty()) {
                        r.set(0, 0, w, h);
                    }
                    native_setData(17, rectToLong(r));
                } else {
                    native_setData(17, 0);
                }

                // Old clip arrays are cleared first, so repeated applies do not pile up entries;
                // clip-point rectangles get no empty-rectangle fallback.
                removeClipArea();
                Rect clip;
                for (int i = 0; i < clipPoints.size(); i++) {
                    clip = new Rect();
                    RectF rect = clipPoints.get(i).rectClip;
                    clip.set(Math.round(rect.left * w), Math.round(rect.top * h),
                            Math.round(rect.right * w), Math.round(rect.bottom * h));
                    setClipPointData(clip, clipPoints.get(i).clipTime);

                }
                // onApply is called only while not yet applied; a false result makes the next
                // apply try again.
                if (!applied) {

                    applied = onApply(editor);
                }
            }
        }
    }

    @Override
    public M clone() {
        throw new UnsupportedOperationException("Not support!");
    }

    @Override
    public AnimationType getAnimationType() {
        // The low 16 bits hold the type ordinal; interpolation in bits 32-47 is masked off.
        return AnimationType.valueOf(native_getInteger(13) & 0xFFFF);
    }

    public int getClipListSize() {
        return clipPoints.size();
    }

    public RectF getClipRectangleStartF() {
        return clipRectStart;
    }

    public RectF getClipShowRectangleEndF() {
        return clipRectEnd;
    }

    public VideoObject.ClipPoint getClipTime(int i) {
        return clipPoints.get(i);
    }

    @Override
    public int getIntrinsicDuration() {
        // With no intrinsic duration set, the timeline span is used, e.g. 1000 to 3500 gives 2500.
        int duration = super.getIntrinsicDuration();
        if (duration == 0) {
            duration = getTimelineTo() - getTimelineFrom();
        }
        return duration;
    }

    @Override
    protected int getMediaObjectType() {
        // Sets the id to the hash code on every call as a side effect.
        setId(hashCode());
        return 7;
    }

    @Override
    public int getShowAngleEnd() {
        // The end angle is in the low 16 bits; values above Short.MAX_VALUE undo setShowAngle's
        // offset, e.g. -90 stored as 65445 reads back as -90.
        int angle = (int) (native_getLong(22) & 0xFFFF);
        return angle > Short.MAX_VALUE ? angle - 65535 : angle;
    }

    @Override
    public int getShowAngleStart() {
        // The start angle is in bits 16-31, decoded the same way as the end angle.
        int angle = (int) ((native_getLong(22) >> 16) & 0xFFFF);
        return angle > Short.MAX_VALUE ? angle - 65535 : angle;
    }

    public RectF getShowRectangleEndF() {
        return showRectEnd;
    }

    public RectF getShowRectangleStartF() {
        return showRectStart;
    }

    public boolean isAppliedByMainVideo() {
        // Flag 2 marks an effect applied by the main video; setAppliedByMainVideo sets and clears
        // it.
        return existsFlag(2L);
    }

    protected boolean onApply(EnhanceVideoEditor mvController) {
        return true;
    }

    @Override
    protected void readFromParcel(Parcel src) {
        // Must mirror writeToParcel: super data, applied byte, then a presence byte (plus
        // rectangle when 1) for show start, show end, clip start, clip end, then the clip-point
        // array.
        super.readFromParcel(src);
        applied = src.readByte() == 1;
        if (src.readByte() == 1)
            showRectStart = src.readParcelable(getClass().getClassLoader());
        if (src.readByte() == 1)
            showRectEnd = src.readParcelable(getClass().getClassLoader());
        if (src.readByte() == 1)
            clipRectStart = src.readParcelable(getClass().getClassLoader());
        if (src.readByte() == 1)
            clipRectEnd = src.readParcelable(getClass().getClassLoader());
        VideoObject.ClipPoint clips[] = (VideoObject.ClipPoint[]) src
                .readParcelableArray(getClass().getClassLoader());
        clipPoints = new ArrayList<VideoObject.ClipPoint>();
        // A null array leaves an empty list instead of a null one.
        for (int i = 0; clips != null && i < clips.length; i++) {
            clipPoints.add(clips[i]);
        }
    }

    public void removeAllClipPoints() {
        clipPoints.clear();
    }

    @Override
    public void setAnimationType(AnimationType type) {
        setAnimationType(type, Interpolation.LINER);
    }

    @Override
    public void setAnimationType(AnimationType type, Interpolation interpolation) {
        // Type ordinal in the low bits and interpolation ordinal in bits 32-47, e.g. ordinals 3
        // and 1 give 0x100000003.
        long data = type.ordinal();
        // 插值方式存放于32-47位
        data |= ((((long) interpolation.ordinal()) << 32) & 0xffff00000000L);

        native_setData(13, data);
    }

    public void setAppliedByMainVideo(boolean applyByMain) {
        if (applyByMain) {
            appendFlag(2L);
        } else {
            removeFlag(2L);
        }
    }

    public AnimationEffects setClipRectangle(RectF start, RectF end) {
        // Copies, so later changes by the caller do not change the stored rectangles.
        clipRectStart = new RectF(start);// 所有权问题
        clipRectEnd = new RectF(end);

        return this;
    }

    /**
     * 设置滤镜效果
     *
     * @param filterType       滤镜类型
     * @param filterIntensity: 滤镜效果强度
     */
    public void setFilterType(int filterType, float filterIntensity) {
        setFilterType(filterType, new FilterParams(filterIntensity));
    }

    /**
     * 设置滤镜效果
     *
     * @param filterType      滤镜类型
     * @param filterParamater: 滤镜参数
     */
    public void setFilterType(int filterType, int filterParamater) {
        setFilterType(filterType, new FilterParams(filterParamater));
    }

    /**
     * 设置角度/旋转角度
     */
    @Override
    public void setShowAngle(int angleStart, int angleEnd) {
        setShowAngle(angleStart, angleEnd, new PointF(0.5f, 0.5f));
    }

    /**
     * 以任意点作为中心
     *
     * @param p 0-1 归一化
     */
    @Override
    public void setShowAngle(int angleStart, int angleEnd, PointF p) {
        // Negative angles are shifted into the unsigned 16-bit range, e.g. -30 becomes 65505.
        if (angleStart < 0) {
            angleStart += 65535;
        }
        if (angleEnd < 0) {
            angleEnd += 65535;
        }
        long centerXY;
        // A point in 0..1 is scaled by 10000, so (0.5, 0.5) gives 5000 each; points in 0..4999
        // outside that range count as already scaled; anything else falls back to a 5000/5000
        // centre.
        if ((p.x >= 0 && p.x <= 1.0f) && (p.y >= 0 && p.y <= 1.0f)) {
            centerXY = ((long) (p.x * 10000) << 16)
                    | (long) (p.y * 10000);
        } else if (p.x <= 4999 && p.y <= 4999 && p.x >= 0 && p.y >= 0) {
            centerXY = ((long) p.x << 16) | (long) p.y;
        } else {
            centerXY = ((long) 5000 << 16) | 5000;
        }
        // Start angle in bits 16-31, end in bits 0-15, centre y from bit 32 and x from bit 48.
        long showAngle = (((long) angleStart << 16) | angleEnd | centerXY << 32);
        native_setData(22, showAngle);
    }

    /**
     * 显示区矩形:归一化存储,以Video为基本矩形、不包含Rotate
     *
     * @param start 开始
     * @param end   结束
     * @see #applyOutputRectangle(int, int, EnhanceVideoEditor)
     */
    @Override
    public void setShowRectangle(RectF start, RectF end) {
        // Stored normalized against the video; pixels come later in applyOutputRectangle.
        showRectStart = new RectF(start);// 所有权问题
        showRectEnd = new RectF(end);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Order here is the one readFromParcel expects; each rectangle is preceded by a 1/0
        // presence byte.
        dest.writeByte((byte) (applied ? 1 : 0));
        dest.writeByte((byte) ((showRectStart != null) ? 1 : 0));
        if (showRectStart != null)
            dest.writeParcelable(showRectStart, flags);
        dest.writeByte((byte) ((showRectEnd != null) ? 1 : 0));
        if (showRectEnd != null)
            dest.writeParcelable(showRectEnd, flags);
        dest.writeByte((byte) ((clipRectStart != null) ? 1 : 0));
        if (clipRectStart != null)
            dest.writeParcelable(clipRectStart, flags);
        dest.writeByte((byte) ((clipRectEnd != null) ? 1 : 0));
        if (clipRectEnd != null)
            dest.writeParcelable(clipRectEnd, flags);
        // Clip points go out as one array, the last field readFromParcel reads.
        VideoObject.ClipPoint clips[] = new VideoObject.ClipPoint[clipPoints.size()];
        clipPoints.toArray(clips);
        dest.writeParcelableArray(clips, flags);
    }
}
