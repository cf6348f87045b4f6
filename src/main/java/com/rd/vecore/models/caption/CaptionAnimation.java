package com.rd.vecore.models.caption;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 字幕入场/出场动画（时间单位秒）
 */
public class CaptionAnimation implements Parcelable {

    public enum CaptionAnimationType {
        MO_ANIMATION_TYPE_ZOOM,
        MO_ANIMATION_TYPE_MOVE,
        MO_ANIMATION_TYPE_EXPAND,
        MO_ANIMATION_TYPE_FADE
    }

    private CaptionAnimationType animationType;
    private float inDuration;
    private float outDuration;
    private float zoomIn;
    private float zoomOut;
    private PointF pushStartPointF;
    private PointF pushEndPointF;
    private boolean fade;
    private float fadeIn;
    private float fadeOut;

    public CaptionAnimation(CaptionAnimation src) {
        animationType = src.animationType;
        inDuration = src.inDuration;
        outDuration = src.outDuration;
        zoomIn = src.zoomIn;
        zoomOut = src.zoomOut;
        pushStartPointF = src.pushStartPointF != null ? new PointF(src.pushStartPointF.x, src.pushStartPointF.y) : null;
        pushEndPointF = src.pushEndPointF != null ? new PointF(src.pushEndPointF.x, src.pushEndPointF.y) : null;
        fade = src.fade;
        fadeIn = src.fadeIn;
        fadeOut = src.fadeOut;
    }

    protected CaptionAnimation(Parcel in) {
        int type = in.readInt();
        animationType = type >= 0 ? CaptionAnimationType.values()[type] : null;
        inDuration = in.readFloat();
        outDuration = in.readFloat();
        zoomIn = in.readFloat();
        zoomOut = in.readFloat();
        pushStartPointF = in.readParcelable(PointF.class.getClassLoader());
        pushEndPointF = in.readParcelable(PointF.class.getClassLoader());
        fade = in.readByte() != 0;
        fadeIn = in.readFloat();
        fadeOut = in.readFloat();
    }

    public CaptionAnimationType getAnimationType() {
        return animationType;
    }

    public float getInDuration() {
        return inDuration;
    }

    public float getOutDuration() {
        return outDuration;
    }

    public float getZoomIn() {
        return zoomIn;
    }

    public float getZoomOut() {
        return zoomOut;
    }

    public PointF getPushStartPointF() {
        return pushStartPointF;
    }

    public PointF getPushEndPointF() {
        return pushEndPointF;
    }

    public boolean isFade() {
        return fade;
    }

    public float getFadeIn() {
        return fadeIn;
    }

    public float getFadeOut() {
        return fadeOut;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(animationType != null ? animationType.ordinal() : -1);
        dest.writeFloat(inDuration);
        dest.writeFloat(outDuration);
        dest.writeFloat(zoomIn);
        dest.writeFloat(zoomOut);
        dest.writeParcelable(pushStartPointF, flags);
        dest.writeParcelable(pushEndPointF, flags);
        dest.writeByte((byte) (fade ? 1 : 0));
        dest.writeFloat(fadeIn);
        dest.writeFloat(fadeOut);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CaptionAnimation> CREATOR = new Creator<CaptionAnimation>() {
        @Override
        public CaptionAnimation createFromParcel(Parcel in) {
            return new CaptionAnimation(in);
        }

        @Override
        public CaptionAnimation[] newArray(int size) {
            return new CaptionAnimation[size];
        }
    };
}
