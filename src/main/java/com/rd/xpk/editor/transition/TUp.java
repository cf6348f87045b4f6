/*
 * Builds a push upward. The in overlay moves from its current rectangle up by the frame height
 * less its top offset. The out overlay rises from below into its start rectangle or the full
 * frame. Both use MOVE animation with the inherited interpolation. The time is clamped to at least
 * 15 ms, and clone passes it on.
 */
package com.rd.xpk.editor.transition;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.rd.xpk.editor.EnhanceVideoEditor;
import com.rd.xpk.editor.modal.TransitionEffect;
import com.rd.xpk.editor.modal.VisualM;

public class TUp extends TransitionEffect {

    private TUp() {
    }

    public TUp(VisualM videoClipIn, VisualM videoClipOut) {
        this(videoClipIn, videoClipOut, 0);
    }

    public TUp(VisualM in, VisualM out, int transitionTime) {
        super(in, out);
        setTransitionTime(transitionTime);
        createOverlapObjects(in, out);
        setTransitionInputObjectsStatus(in, out);
    }


    @Override
    public TransitionEffect clone(VisualM in, VisualM out) {
        return new TUp(in, out, m_nTransitionTime);
    }


    @Override
    protected boolean onApply(EnhanceVideoEditor editor) {

        getOverlapIn().setAnimationType(VisualM.AnimationType.MOVE, interpolation);

        VisualM vmIn = getOverlapIn(true);
        Rect start = vmIn.getShowRectangleEnd();
        Rect finish = new Rect();
        if (start.isEmpty()) {
            start = vmIn.getShowRectangleStart();
            if (start.isEmpty()) {
                // This default uses the clip's own width and height, not the frame size used
                // elsewhere in onApply.
                start.set(0, 0, vmIn.getWidth(), vmIn.getHeight());
            }
        }
        // deltaY, the in rectangle's top, shortens both vertical shifts. With height 720 and top
        // 40, the in overlay ends at top -640 and the out overlay starts 680 below its place.
        int deltaY = start.top;
        finish.set(start);

        finish.offset(0, -getHeight() + deltaY);

        getOverlapIn().setShowRectangle(start, finish);

        getOverlapOut().setAnimationType(VisualM.AnimationType.MOVE, interpolation);
        start = getOverlapOut(true).getShowRectangleStart();
        if (start.isEmpty()) {
            finish = new Rect(0, 0, getWidth(), getHeight());
            // Separate Rect copies keep the offset applied to start from also moving finish.
            start = new Rect(finish);
        } else {
            finish = new Rect(start);
        }
        start.offset(0, getHeight() - deltaY);
        getOverlapOut().setShowRectangle(start, finish);
        return true;
    }

    @Override
    public void setTransitionTime(int milliSeconds) {
        // The default time of 0 is raised to the 15 ms minimum.
        m_nTransitionTime = Math.max(milliSeconds, 15);
    }

    public static final Parcelable.Creator<TUp> CREATOR = new Parcelable.Creator<TUp>() {
        @Override
        public TUp createFromParcel(Parcel source) {
            TUp m = new TUp();
            m.readFromParcel(source);
            return m;
        }

        @Override
        public TUp[] newArray(int size) {
            return new TUp[size];
        }
    };
}
