/*
 * Push-down transition. The outgoing and incoming copies each get a resting rectangle and a second
 * rectangle shifted vertically by the frame height, and both animate with MOVE.
 */
package com.rd.xpk.editor.transition;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.rd.xpk.editor.EnhanceVideoEditor;
import com.rd.xpk.editor.modal.TransitionEffect;
import com.rd.xpk.editor.modal.VisualM;

/**
 * <p>
 * 下推
 */
public class TDown extends TransitionEffect {

    public static final Parcelable.Creator<TDown> CREATOR = new Parcelable.Creator<TDown>() {
        @Override
        public TDown createFromParcel(Parcel in) {
            TDown t = new TDown();
            t.readFromParcel(in);
            return t;
        }

        @Override
        public TDown[] newArray(int size) {
            return new TDown[size];
        }
    };

    /**
     * 构造
     */
    private TDown() {
    }

    /**
     * 构造
     */
    public TDown(VisualM sourceA, VisualM sourceB) {
        this(sourceA, sourceB, 0);
    }

    /**
     * 构造
     */
    public TDown(VisualM sourceA, VisualM sourceB, int transitionTimeMs) {
        super(sourceA, sourceB);
        setTransitionTime(transitionTimeMs);
        createOverlapObjects(sourceA, sourceB);
        setTransitionInputObjectsStatus(sourceA, sourceB);

    }

    /**
     * 构造
     */
    @Override
    public TransitionEffect clone(VisualM beforeTransition, VisualM afterTransition) {
        return new TDown(beforeTransition, afterTransition, m_nTransitionTime);
    }

    /**
     * 应用转场效果,在这里设置OUT、IN的动画
     */
    @Override
    public boolean onApply(EnhanceVideoEditor editor) {
        // ---------------------- OUT ------------------------------
        getOverlapIn().setAnimationType(VisualM.AnimationType.MOVE, interpolation);
        VisualM overlap = getOverlapIn(true);
        Rect show = overlap.getShowRectangleEnd();
        // The resting rectangle falls back from the preview's end rectangle to its start
        // rectangle, then to the full output frame.
        if (show.isEmpty()) {
            show = overlap.getShowRectangleStart();
            if (show.isEmpty()) {
                show.set(0, 0, getWidth(), getHeight());
            }
        }
        int top = show.top;
        Rect start = new Rect(show);
        // Shifting by height minus top puts the rectangle's top on the bottom edge: with height
        // 1080 and top 0, it moves down 1080.
        start.offset(0, getHeight() - top);
        getOverlapIn().setShowRectangle(show, start, getWidth(), getHeight());
        // ---------------------- IN -------------------------------
        getOverlapOut().setAnimationType(VisualM.AnimationType.MOVE, interpolation);
        Rect end = getOverlapOut(true).getShowRectangleStart();
        if (end.isEmpty()) {
            // The incoming copy rests at the later media's start rectangle or the full frame. show
            // keeps an unshifted copy before end is moved.
            end = new Rect(0, 0, getWidth(), getHeight());
            show = new Rect(end);
        } else {
            show = new Rect(end);
        }
        // Reuses the outgoing rectangle's top and moves end up by height minus that top. With
        // height 1080 and top 0, end sits wholly above the frame.
        end.offset(0, -getHeight() + top);

        getOverlapOut().setShowRectangle(end, show, getWidth(), getHeight());
        return true;
    }

    @Override
    public void setTransitionTime(int ms) {
        m_nTransitionTime = Math.max(ms, MIN_DURATION);
    }
}
