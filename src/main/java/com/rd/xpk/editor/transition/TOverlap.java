/*
 * Builds a transition in which neither overlap object moves: each keeps its current rectangle,
 * defaulting to the full frame, under MOVE animation with no second rectangle. The two differ only
 * in setFadeInOut. The in overlay gets its full duration as the second value and the out overlay
 * gets its full duration as the first, so the two fade across each other. The time is clamped to
 * at least 15 ms, and clone passes the clamped time on.
 */
package com.rd.xpk.editor.transition;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.rd.xpk.editor.EnhanceVideoEditor;
import com.rd.xpk.editor.modal.TransitionEffect;
import com.rd.xpk.editor.modal.VisualM;

public class TOverlap extends TransitionEffect {

    private TOverlap() {
    }

    public TOverlap(VisualM videoClipIn, VisualM videoClipOut) {
        this(videoClipIn, videoClipOut, 0);
    }

    public TOverlap(VisualM in, VisualM out, int transitionTime) {
        super(in, out);
        setTransitionTime(transitionTime);
        createOverlapObjects(in, out);
        setTransitionInputObjectsStatus(in, out);
    }

    @Override
    public TransitionEffect clone(VisualM in, VisualM out) {
        return new TOverlap(in, out, m_nTransitionTime);
    }

    @Override
    protected boolean onApply(EnhanceVideoEditor editor) {
        getOverlapIn().setAnimationType(VisualM.AnimationType.MOVE);
        // Uses the end rectangle so the in overlay holds its last position, falling back to the
        // start rectangle and then to the full frame.
        Rect out = getOverlapIn(true).getShowRectangleEnd();
        if (out.isEmpty()) {
            out = getOverlapIn(true).getShowRectangleStart();
        }
        if (out.isEmpty()) {
            out.set(0, 0, getWidth(), getHeight());
        }
        getOverlapIn().setFadeInOut(0, getOverlapIn().getDuration());
        getOverlapIn().setShowRectangle(out, null, getWidth(), getHeight());

        getOverlapOut().setAnimationType(VisualM.AnimationType.MOVE);
        out = getOverlapOut(true).getShowRectangleStart();
        if (out.isEmpty()) {
            out.set(0, 0, getWidth(), getHeight());
        }
        getOverlapOut().setShowRectangle(out, null, getWidth(), getHeight());
        getOverlapOut().setFadeInOut(getOverlapOut().getDuration(), 0);
        return true;
    }

    @Override
    public void setTransitionTime(int milliSeconds) {
        // Any value under 15, including the default 0, becomes 15 ms.
        m_nTransitionTime = Math.max(milliSeconds, 15);
    }

    public static final Parcelable.Creator<TOverlap> CREATOR = new Parcelable.Creator<TOverlap>() {
        @Override
        public TOverlap createFromParcel(Parcel source) {
            TOverlap m = new TOverlap();
            m.readFromParcel(source);
            return m;
        }

        @Override
        public TOverlap[] newArray(int size) {
            return new TOverlap[size];
        }
    };
}
