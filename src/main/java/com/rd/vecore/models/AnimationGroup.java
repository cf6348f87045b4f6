package com.rd.vecore.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组关键帧动画，可限定在媒体时间线的[lineFrom, lineTo]与截取的[trimStart, trimEnd]内（单位秒）
 */
public class AnimationGroup implements Parcelable {
    private List<AnimationObject> animationObjectList;
    private float lineFrom;
    private float lineTo;
    private float trimStart;
    private float trimEnd;
    private boolean audioMute;

    public AnimationGroup(List<AnimationObject> list) {
        animationObjectList = new ArrayList<>(list);
    }

    protected AnimationGroup(Parcel in) {
        animationObjectList = in.createTypedArrayList(AnimationObject.CREATOR);
        lineFrom = in.readFloat();
        lineTo = in.readFloat();
        trimStart = in.readFloat();
        trimEnd = in.readFloat();
        audioMute = in.readByte() != 0;
    }

    public List<AnimationObject> getAnimationObjectList() {
        return animationObjectList;
    }

    public boolean isValid() {
        return animationObjectList != null && animationObjectList.size() > 0;
    }

    public float getLineFrom() {
        return lineFrom;
    }

    public float getLineTo() {
        return lineTo;
    }

    public float getLineDuration() {
        return lineTo - lineFrom;
    }

    public float getTrimStart() {
        return trimStart;
    }

    public float getTrimEnd() {
        return trimEnd;
    }

    public boolean isAudioMute() {
        return audioMute;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(animationObjectList);
        dest.writeFloat(lineFrom);
        dest.writeFloat(lineTo);
        dest.writeFloat(trimStart);
        dest.writeFloat(trimEnd);
        dest.writeByte((byte) (audioMute ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AnimationGroup> CREATOR = new Creator<AnimationGroup>() {
        @Override
        public AnimationGroup createFromParcel(Parcel in) {
            return new AnimationGroup(in);
        }

        @Override
        public AnimationGroup[] newArray(int size) {
            return new AnimationGroup[size];
        }
    };
}
