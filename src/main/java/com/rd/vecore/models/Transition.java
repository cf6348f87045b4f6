package com.rd.vecore.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * 场景之间的转场
 */
public class Transition implements Parcelable, Cloneable {
    private TransitionType type;
    private String grayAlphaPath;
    private float duration = 1f;
    private int filterId = -1;
    private HashMap<String, Object> parameter = new HashMap<>();

    public Transition(TransitionType type, String grayAlphaPath) {
        this.type = type;
        this.grayAlphaPath = grayAlphaPath;
    }

    protected Transition(Parcel in) {
        int t = in.readInt();
        type = t >= 0 ? TransitionType.values()[t] : null;
        grayAlphaPath = in.readString();
        duration = in.readFloat();
        filterId = in.readInt();
        in.readMap(parameter, Transition.class.getClassLoader());
    }

    public TransitionType getType() {
        return type;
    }

    public void setType(TransitionType type) {
        this.type = type;
    }

    public String getGrayAlphaPath() {
        return grayAlphaPath;
    }

    public void setGrayAlphaPath(String grayAlphaPath) {
        this.grayAlphaPath = grayAlphaPath;
    }

    /**
     * @return 转场时长，单位秒
     */
    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    /**
     * @return 自定义转场滤镜Id，-1表示内置转场
     */
    public int getFilterId() {
        return filterId;
    }

    public HashMap<String, Object> getParameter() {
        return parameter;
    }

    @Override
    public Transition clone() {
        Transition dst = new Transition(type, grayAlphaPath);
        dst.duration = duration;
        dst.filterId = filterId;
        dst.parameter = new HashMap<>(parameter);
        return dst;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type != null ? type.ordinal() : -1);
        dest.writeString(grayAlphaPath);
        dest.writeFloat(duration);
        dest.writeInt(filterId);
        dest.writeMap(parameter);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Transition> CREATOR = new Creator<Transition>() {
        @Override
        public Transition createFromParcel(Parcel in) {
            return new Transition(in);
        }

        @Override
        public Transition[] newArray(int size) {
            return new Transition[size];
        }
    };
}
