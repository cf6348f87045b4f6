/*
 * Builds a push to the left. The in overlay's rectangle pair differs by a leftward shift of one
 * frame width. The out overlay starts one frame width to the right of its resting place and ends
 * there, both with MOVE animation and the inherited interpolation. For layout mode 2 clips that
 * have no clip rectangle and cover the frame, onApply first sets a crop from getClipSrcRect. It
 * then measures the horizontal overflow deltaX, which lengthens both shifts.
 */
package com.rd.xpk.editor.transition;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.rd.xpk.editor.EnhanceVideoEditor;
import com.rd.xpk.editor.modal.TransitionEffect;
import com.rd.xpk.editor.modal.VisualM;

public class TLeft extends TransitionEffect {

    private TLeft() {
    }

    public TLeft(VisualM videoClipIn, VisualM videoClipOut) {
        this(videoClipIn, videoClipOut, 0);
    }

    public TLeft(VisualM in, VisualM out, int transitionTime) {
        super(in, out);
        setTransitionTime(transitionTime);
        createOverlapObjects(in, out);
        setTransitionInputObjectsStatus(in, out);
    }

    @Override
    public TransitionEffect clone(VisualM in, VisualM out) {
        return new TLeft(in, out, m_nTransitionTime);
    }

    @Override
    public void setTransitionTime(int milliSeconds) {
        // The two-argument constructor passes 0, which this turns into 15 ms.
        m_nTransitionTime = Math.max(milliSeconds, 15);
    }

    @Override
    protected boolean onApply(EnhanceVideoEditor editor) {
        Rect deltaRect = new Rect();
        // deltaX stays 0 unless the layout mode 2 crop branch below runs.
        int deltaX = 0;
        VisualM vmIn = getOverlapIn(true);
        Rect out = vmIn.getShowRectangleEnd();
        if (out.isEmpty()) {
            out = vmIn.getShowRectangleStart();
        }
        if (vmIn.getLayoutMode() == 2 &&
                vmIn.getClipRectangleStart().isEmpty()) {
            Rect r = new Rect(0, 0, getWidth(), getHeight());
            // The crop is set only when the rectangle contains the whole frame. After
            // applyOutputRectangle the end rectangle is reread, and its left overflow becomes
            // deltaX; for example, left -160 gives deltaX 160.
            if (out.contains(r)) {
                getClipSrcRect(vmIn.getWidth(), vmIn.getHeight(), getWidth(), getHeight(), out);
                getOverlapIn().setClipRectangle(out, out);
                getOverlapIn().applyOutputRectangle(getWidth(), getHeight(), editor);
                out = getOverlapIn().getShowRectangleEnd();
                deltaX = Math.abs(out.left);
            }
        }
        if (out.isEmpty()) {
            out.set(0, 0, getWidth(), getHeight());
        }
        // deltaRect copies out, so shifting it leaves out untouched. With width 1280, out
        // (0,0,1280,720) and deltaX 0, it becomes (-1280,0,0,720).
        deltaRect.set(out);
        deltaRect.offset(-getWidth(), 0);
        deltaRect.offset(-deltaX, 0);
        getOverlapIn().setShowRectangle(out, deltaRect);
        getOverlapIn().setAnimationType(VisualM.AnimationType.MOVE, interpolation);

        VisualM vmOut = getOverlapOut(true);
        Rect deltaRectOut = new Rect();
        Rect in = vmOut.getShowRectangleStart();
        if (vmOut.getLayoutMode() == 2 &&
                vmOut.getClipRectangleStart().isEmpty()) {
            Rect r = new Rect(0, 0, getWidth(), getHeight());
            if (in.contains(r)) {
                getClipSrcRect(vmOut.getWidth(), vmOut.getHeight(), getWidth(), getHeight(), in);
                getOverlapOut().setClipRectangle(in, in);
                // Emptying the rectangle sends the out overlay into the full-frame default below.
                in.setEmpty();
            }
        }
        if (in.isEmpty()) {
            in.set(deltaX, 0, getWidth() + deltaX, getHeight());
            deltaRectOut.set(0, 0, getWidth(), getHeight());
        } else {
            in.offset(deltaX, 0);
            deltaRectOut.set(in);
        }
        // With width 1280 and deltaX 0, an empty start rectangle gives the pair (1280,0,2560,720)
        // and (0,0,1280,720).
        in.offset(getWidth(), 0);
        getOverlapOut().setShowRectangle(in, deltaRectOut);
        getOverlapOut().setAnimationType(VisualM.AnimationType.MOVE, interpolation);
        return true;
    }

    public static final Parcelable.Creator<TLeft> CREATOR = new Parcelable.Creator<TLeft>() {
        @Override
        public TLeft createFromParcel(Parcel source) {
            TLeft m = new TLeft();
            m.readFromParcel(source);
            return m;
        }

        @Override
        public TLeft[] newArray(int size) {
            return new TLeft[size];
        }
    };
}
