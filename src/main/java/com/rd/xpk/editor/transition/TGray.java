/*
 * Builds a transition in which both overlap objects keep their current place under MOVE animation
 * with zero fade values, and the out overlay is also handed a gray media file. The constructor
 * checks the path, clamps the time and then creates the overlaps and records their status. The
 * path is written to the parcel after the base fields, and clone passes it and the clamped time to
 * a new instance.
 */
package com.rd.xpk.editor.transition;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.rd.xpk.editor.EnhanceVideoEditor;
import com.rd.xpk.editor.modal.TransitionEffect;
import com.rd.xpk.editor.modal.VisualM;

import java.security.InvalidParameterException;

public class TGray extends TransitionEffect {

    /**
     * Path handed to the out overlay in onApply; the public constructors never store it null or
     * zero-length.
     */
    private String grayFilePath;

    /**
     * Used only by CREATOR, which fills every field from a parcel, so this skips the path check.
     */
    private TGray() {
    }

    public TGray(VisualM videoClipIn, VisualM videoClipOut, String path) {
        this(videoClipIn, videoClipOut, path, 0);
    }

    public TGray(VisualM in, VisualM out, String path, int transitionTime) {
        super(in, out);
        // TextUtils.isEmpty is true for null and for a zero-length path, so either case throws
        // before any overlap setup runs.
        if (TextUtils.isEmpty(path)) {
            throw new InvalidParameterException("gray file path is null");
        }
        setTransitionTime(transitionTime);
        createOverlapObjects(in, out);
        setTransitionInputObjectsStatus(in, out);
        grayFilePath = path;
    }

    @Override
    public TransitionEffect clone(VisualM in, VisualM out) {
        return new TGray(in, out, grayFilePath, m_nTransitionTime);
    }

    @Override
    protected boolean onApply(EnhanceVideoEditor editor) {
        getOverlapIn().setAnimationType(VisualM.AnimationType.MOVE);
        // Falls back from the end rectangle to the start rectangle and then to the full frame, so
        // the in overlay holds the last position it had.
        Rect out = getOverlapIn(true).getShowRectangleEnd();
        if (out.isEmpty()) {
            out = getOverlapIn(true).getShowRectangleStart();
        }
        if (out.isEmpty()) {
            out.set(0, 0, getWidth(), getHeight());
        }
        getOverlapIn().setFadeInOut(0, 0);
        getOverlapIn().setShowRectangle(out, null, getWidth(), getHeight());

        getOverlapOut().setAnimationType(VisualM.AnimationType.MOVE);
        getOverlapOut().setGrayMediaFilePath(grayFilePath, 0, 0, null);
        out = getOverlapOut(true).getShowRectangleStart();
        if (out.isEmpty()) {
            out.set(0, 0, getWidth(), getHeight());
        }
        getOverlapOut().setShowRectangle(out, null, getWidth(), getHeight());
        getOverlapOut().setFadeInOut(0, 0);
        return true;
    }

    @Override
    public void setTransitionTime(int milliSeconds) {
        // Clamps to at least 15 ms, so the two-argument constructor's default of 0 becomes 15.
        m_nTransitionTime = Math.max(milliSeconds, 15);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // readFromParcel reads the base fields first and the path last, so both methods must keep
        // this order.
        super.writeToParcel(dest, flags);
        dest.writeString(grayFilePath);
    }

    @Override
    protected void readFromParcel(Parcel src) {
        super.readFromParcel(src);
        grayFilePath = src.readString();
    }

    public static final Parcelable.Creator<TGray> CREATOR = new Parcelable.Creator<TGray>() {
        @Override
        public TGray createFromParcel(Parcel source) {
            TGray m = new TGray();
            m.readFromParcel(source);
            return m;
        }

        @Override
        public TGray[] newArray(int size) {
            return new TGray[size];
        }
    };
}
