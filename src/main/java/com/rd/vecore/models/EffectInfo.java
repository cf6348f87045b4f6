package com.rd.vecore.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 媒体上的一段特效（时间单位秒）
 */
public class EffectInfo implements Parcelable {
    private EffectType effectType;
    private int filterId = -1;
    private float startTime;
    private float endTime;

    public EffectInfo(EffectType effectType, float startTime, float endTime) {
        this.effectType = effectType;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    protected EffectInfo(Parcel in) {
        int t = in.readInt();
        effectType = t >= 0 ? EffectType.values()[t] : null;
        filterId = in.readInt();
        startTime = in.readFloat();
        endTime = in.readFloat();
    }

    public EffectType getEffectType() {
        return effectType;
    }

    public int getFilterId() {
        return filterId;
    }

    public float getStartTime() {
        return startTime;
    }

    public float getEndTime() {
        return endTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(effectType != null ? effectType.ordinal() : -1);
        dest.writeInt(filterId);
        dest.writeFloat(startTime);
        dest.writeFloat(endTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EffectInfo> CREATOR = new Creator<EffectInfo>() {
        @Override
        public EffectInfo createFromParcel(Parcel in) {
            return new EffectInfo(in);
        }

        @Override
        public EffectInfo[] newArray(int size) {
            return new EffectInfo[size];
        }
    };
}
