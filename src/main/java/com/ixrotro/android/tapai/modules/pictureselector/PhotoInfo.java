/*
 * A serializable record of a picked photo: its id, file path and pixel size. Equality and hash
 * code depend on the path alone, so two records with different ids but the same path are equal and
 * collapse into one entry in a HashSet.
 */
package com.ixrotro.android.tapai.modules.pictureselector;

import android.text.TextUtils;

import java.io.Serializable;

public class PhotoInfo implements Serializable {
    private int photoId;
    private String photoPath;
    private int width, height;

    public PhotoInfo() {
    }

    /**
     * Width and height are set only here and have no accessors; they appear only in toString.
     */
    public PhotoInfo(int photoId, String photoPath, int width, int height) {
        this.photoId = photoId;
        this.photoPath = photoPath;
        this.width = width;
        this.height = height;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public int getPhotoId() {
        return photoId;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof PhotoInfo)) {
            return false;
        }
        PhotoInfo photo = (PhotoInfo) obj;
        if (photo == null) {
            return false;
        }

        // TextUtils.equals treats two null paths as equal, and hashCode returns 0 for null, which
        // keeps the two methods consistent.
        return TextUtils.equals(photo.getPhotoPath(), getPhotoPath());
    }

    @Override
    public int hashCode() {
        if (photoPath == null){
            return 0;
        }
        return photoPath.hashCode();
    }

    @Override
    public String toString() {
        return "PhotoInfo{" +
                "photoId=" + photoId +
                ", photoPath='" + photoPath + '\'' +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
