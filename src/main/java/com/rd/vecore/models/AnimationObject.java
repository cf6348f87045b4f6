package com.rd.vecore.models;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 媒体动画的一个关键帧：在atTime（秒）时的显示区域或四角、裁剪区域、透明度与旋转
 */
public class AnimationObject implements Parcelable {

    /**
     * 到达本关键帧的插值方式，ordinal与{@link com.rd.xpk.editor.modal.VisualM.Interpolation}一致
     */
    public enum AnimationInterpolation {
        LINEAR,
        ACCELERATE_DECELERATE,
        ACCELERATE,
        DECELERATE,
        CYCLE
    }

    private float atTime;
    private RectF rectPosition = new RectF();
    private RectF clipRect = new RectF();
    private PointF lt;
    private PointF rt;
    private PointF lb;
    private PointF rb;
    private PointF anchorPoint = new PointF(0.5f, 0.5f);
    private float alpha = 1f;
    private int rotate;
    private AnimationInterpolation animationInterpolation;
    private List<VisualFilterConfig> visualFilterConfigList = new ArrayList<>();

    public AnimationObject(float atTime) {
        this.atTime = atTime;
    }

    protected AnimationObject(Parcel in) {
        atTime = in.readFloat();
        rectPosition = in.readParcelable(RectF.class.getClassLoader());
        clipRect = in.readParcelable(RectF.class.getClassLoader());
        lt = in.readParcelable(PointF.class.getClassLoader());
        rt = in.readParcelable(PointF.class.getClassLoader());
        lb = in.readParcelable(PointF.class.getClassLoader());
        rb = in.readParcelable(PointF.class.getClassLoader());
        anchorPoint = in.readParcelable(PointF.class.getClassLoader());
        alpha = in.readFloat();
        rotate = in.readInt();
        int interpolation = in.readInt();
        animationInterpolation = interpolation >= 0 ? AnimationInterpolation.values()[interpolation] : null;
        visualFilterConfigList = in.createTypedArrayList(VisualFilterConfig.CREATOR);
    }

    public float getAtTime() {
        return atTime;
    }

    public RectF getRectPosition() {
        return rectPosition;
    }

    public RectF getClipRect() {
        return clipRect;
    }

    public boolean clipIsValid() {
        return clipRect != null && !clipRect.isEmpty();
    }

    /**
     * @return true 按四角点显示，false 按显示区域
     */
    public boolean isShowByRectF() {
        return lt == null || rt == null || lb == null || rb == null;
    }

    public PointF getLt() {
        return lt;
    }

    public PointF getRt() {
        return rt;
    }

    public PointF getLb() {
        return lb;
    }

    public PointF getRb() {
        return rb;
    }

    public PointF getAnchorPoint() {
        return anchorPoint;
    }

    /**
     * @return 透明度 0~1
     */
    public float getAlpha() {
        return alpha;
    }

    public int getRotate() {
        return rotate;
    }

    public AnimationInterpolation getAnimationInterpolation() {
        return animationInterpolation;
    }

    public List<VisualFilterConfig> getVisualFilterConfigList() {
        return visualFilterConfigList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(atTime);
        dest.writeParcelable(rectPosition, flags);
        dest.writeParcelable(clipRect, flags);
        dest.writeParcelable(lt, flags);
        dest.writeParcelable(rt, flags);
        dest.writeParcelable(lb, flags);
        dest.writeParcelable(rb, flags);
        dest.writeParcelable(anchorPoint, flags);
        dest.writeFloat(alpha);
        dest.writeInt(rotate);
        dest.writeInt(animationInterpolation != null ? animationInterpolation.ordinal() : -1);
        dest.writeTypedList(visualFilterConfigList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AnimationObject> CREATOR = new Creator<AnimationObject>() {
        @Override
        public AnimationObject createFromParcel(Parcel in) {
            return new AnimationObject(in);
        }

        @Override
        public AnimationObject[] newArray(int size) {
            return new AnimationObject[size];
        }
    };
}
