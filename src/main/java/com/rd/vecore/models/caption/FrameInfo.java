package com.rd.vecore.models.caption;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 字幕序列帧：time时刻（毫秒）显示的图片
 */
public class FrameInfo implements Parcelable {
    public int time;
    public String path;

    public FrameInfo(int time, String path) {
        this.time = time;
        this.path = path;
    }

    protected FrameInfo(Parcel in) {
        time = in.readInt();
        path = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(time);
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FrameInfo> CREATOR = new Creator<FrameInfo>() {
        @Override
        public FrameInfo createFromParcel(Parcel in) {
            return new FrameInfo(in);
        }

        @Override
        public FrameInfo[] newArray(int size) {
            return new FrameInfo[size];
        }
    };
}
