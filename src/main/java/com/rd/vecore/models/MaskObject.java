package com.rd.vecore.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 媒体的灰度遮罩图
 */
public class MaskObject implements Parcelable {
    private final String mediaPath;

    public MaskObject(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    protected MaskObject(Parcel in) {
        mediaPath = in.readString();
    }

    public String getMediaPath() {
        return mediaPath;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mediaPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MaskObject> CREATOR = new Creator<MaskObject>() {
        @Override
        public MaskObject createFromParcel(Parcel in) {
            return new MaskObject(in);
        }

        @Override
        public MaskObject[] newArray(int size) {
            return new MaskObject[size];
        }
    };
}
