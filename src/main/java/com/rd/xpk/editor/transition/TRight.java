/*
 * Builds a push to the right, mirroring the leftward push. The in overlay moves from its current
 * rectangle to one shifted right by the frame width plus deltaX. The out overlay moves from one
 * frame width plus deltaX to the left into its start rectangle or the full frame. Both use MOVE
 * animation with the inherited interpolation. For layout mode 2 clips with no clip rectangle that
 * cover the frame, a crop from getClipSrcRect is set first, and for the in overlay it yields the
 * horizontal overflow deltaX.
 */
package com.rd.xpk.editor.transition;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.rd.xpk.editor.EnhanceVideoEditor;
import com.rd.xpk.editor.modal.TransitionEffect;
import com.rd.xpk.editor.modal.VisualM;

public class TRight extends TransitionEffect {

    private TRight() {
    }

    public TRight(VisualM videoClipIn, VisualM videoClipOut) {
        this(videoClipIn, videoClipOut, 0);
    }

    public TRight(VisualM in, VisualM out, int transitionTime) {
        super(in, out);
        setTransitionTime(transitionTime);
        createOverlapObjects(in, out);
        setTransitionInputObjectsStatus(in, out);
    }

    @Override
    public TransitionEffect clone(VisualM in, VisualM out) {
        return new TRight(in, out, m_nTransitionTime);
    }

    @Override
    public void setTransitionTime(int milliSeconds) {
        // The two-argument constructor's 0 becomes the 15 ms minimum.
        m_nTransitionTime = Math.max(milliSeconds, 15);
    }

    @Override
    protected boolean onApply(EnhanceVideoEditor editor) {
        VisualM vmIn = getOverlapIn(true);
        Rect start = vmIn.getShowRectangleEnd();
        Rect finish = new Rect();
        // deltaX stays 0 unless the layout mode 2 crop branch below runs.
        int deltaX = 0;
        if (start.isEmpty()) {
            start = vmIn.getShowRectangleStart();
        }
        if (vmIn.getLayoutMode() == 2 &&
                vmIn.getClipRectangleStart().isEmpty()) {
            Rect r = new Rect(0, 0, getWidth(), getHeight());
            // The crop is set only when the rectangle covers the whole frame. After
            // applyOutputRectangle the end rectangle is reread, and its left overflow becomes
            // deltaX; for example, left -160 gives 160.
            if (start.contains(r)) {
                getClipSrcRect(vmIn.getWidth(), vmIn.getHeight(), getWidth(), getHeight(), start);
                getOverlapIn().setClipRectangle(start, start);
                getOverlapIn().applyOutputRectangle(getWidth(), getHeight(), editor);
                start = getOverlapIn().getShowRectangleEnd();
                deltaX = Math.abs(start.left);
            }
        }
        if (start.isEmpty()) {
            start.set(0, 0, getWidth(), getHeight());
        }

        // finish copies start before shifting. With width 1280, start (0,0,1280,720) and deltaX 0,
        // finish is (1280,0,2560,720).
        finish.set(start);
        finish.offset(getWidth() + deltaX, 0);
        getOverlapIn().setShowRectangle(start, finish, getWidth(), getHeight());
        getOverlapIn().setAnimationType(VisualM.AnimationType.MOVE, interpolation);

        VisualM vmOut = getOverlapOut(true);

        start = vmOut.getShowRectangleStart();
        finish = new Rect();
        if (vmOut.getLayoutMode() == 2 &&
                vmOut.getClipRectangleStart().isEmpty()) {
            Rect r = new Rect(0, 0, getWidth(), getHeight());
            if (start.contains(r)) {
                getClipSrcRect(vmOut.getWidth(), vmOut.getHeight(), getWidth(), getHeight(), start);
                getOverlapOut().setClipRectangle(start, start);
                // Emptied so the out overlay takes the full-frame default below.
                start.setEmpty();
            }
        }
        if (start.isEmpty()) {
            finish.set(0, 0, getWidth(), getHeight());
            start.set(finish);
        } else {
            finish.set(start);
        }
        // start is shifted only after finish was set, so finish stays at the resting place. For
        // width 1280 the default runs from (-1280,0,0,720) to (0,0,1280,720).
        start.offset(-getWidth(), 0);
        start.offset(-deltaX, 0);
        getOverlapOut().setShowRectangle(start, finish, getWidth(), getHeight());
        getOverlapOut().setAnimationType(VisualM.AnimationType.MOVE, interpolation);
        return true;
    }

    public static final Parcelable.Creator<TRight> CREATOR = new Parcelable.Creator<TRight>() {
        @Override
        public TRight createFromParcel(Parcel source) {
            TRight m = new TRight();
            m.readFromParcel(source);
            return m;
        }

        @Override
        public TRight[] newArray(int size) {
            return new TRight[size];
        }
    };
}
