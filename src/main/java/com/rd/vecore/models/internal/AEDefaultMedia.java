/*
 * Holds a media entry's id, reference id and pixel size, and carries them between Android
 * components as a Parcelable.
 */
package com.rd.vecore.models.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class AEDefaultMedia implements Parcelable {


    /**
     * Reads the fields in exactly the order writeToParcel writes them (id, refId, width, height);
     * changing one side without the other misreads every later field.
     */
    protected AEDefaultMedia(Parcel in) {
        id = in.readString();
        refId = in.readString();
        width = in.readInt();
        height = in.readInt();
    }


    public static final Creator<AEDefaultMedia> CREATOR = new Creator<AEDefaultMedia>() {
        @Override
        public AEDefaultMedia createFromParcel(Parcel in) {
            return new AEDefaultMedia(in);
        }

        @Override
        public AEDefaultMedia[] newArray(int size) {
            return new AEDefaultMedia[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(refId);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    private String id;

    private String refId;

    private int width;

    private int height;

    /**
     * Width and height stay 0 until setWidth and setHeight are called.
     */
    public AEDefaultMedia(String id, String refId) {
        this.id = id;
        this.refId = refId;
    }

    public String getId() {
        return id;
    }

    public String getRefId() {
        return refId;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
