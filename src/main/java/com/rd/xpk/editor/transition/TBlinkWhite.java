/*
 * Transition that fades a solid colour, white by default, in over the end of the earlier media and
 * out over the start of the later one. Both copies are 1x1 ImageObjects filled with the colour.
 * They share one id, and each lasts half the transition time.
 */
package com.rd.xpk.editor.transition;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.rd.xpk.editor.EnhanceVideoEditor;
import com.rd.xpk.editor.modal.ImageObject;
import com.rd.xpk.editor.modal.TransitionEffect;
import com.rd.xpk.editor.modal.VisualM;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * <p>
 * 眨眼白色
 */
public class TBlinkWhite extends TransitionEffect {
    public static final Parcelable.Creator<TBlinkWhite> CREATOR = new Parcelable.Creator<TBlinkWhite>() {
        @Override
        public TBlinkWhite createFromParcel(Parcel in) {
            TBlinkWhite t = new TBlinkWhite();
            t.readFromParcel(in);
            return t;
        }

        @Override
        public TBlinkWhite[] newArray(int size) {
            return new TBlinkWhite[size];
        }
    };

    /**
     * 构造
     */
    protected TBlinkWhite() {
    }

    /**
     * 构造
     */
    public TBlinkWhite(VisualM center, VisualM end) {
        this(center, end, 0);
    }

    /**
     * 构建转场
     */
    public TBlinkWhite(VisualM center, VisualM end, int transitionTimeMs) {
        this(center, end, transitionTimeMs, 0xffffffff);
    }

    /** 构造 */
    protected TBlinkWhite(VisualM center, VisualM end, int transitionTimeMs, int color) {
        super(center, end);
        // The copies must exist before setTransitionTime runs, so it can give them their half
        // durations.
        createOverlapObjects(center, end, true);
        setTransitionTime(transitionTimeMs);
        // The colour is written as four little-endian bytes and used as the single pixel of each
        // copy.
        ByteBuffer buf = ByteBuffer.allocate(Integer.SIZE / Byte.SIZE);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        ((Buffer) buf).rewind();
        buf.putInt(color);
        byte[] colors = buf.array();

        if (getOverlapIn() instanceof ImageObject) {
            ((ImageObject) getOverlapIn()).setMediaSourceBytes(colors, 1, 1);
        }
        if (getOverlapOut() instanceof ImageObject) {
            ((ImageObject) getOverlapOut()).setMediaSourceBytes(colors, 1, 1);
        }
        setOverlapObjectsSameId();
        setTransitionInputObjectsStatus(center, end);

    }
    /** 构造 */
    @Override
    public TransitionEffect clone(VisualM beforeTransition, VisualM afterTransition) {
        // The clone keeps the transition time but is built through the three-argument constructor,
        // which uses the default 0xffffffff colour.
        return new TBlinkWhite(beforeTransition, afterTransition, m_nTransitionTime);
    }


    @Override
    public boolean onApply(EnhanceVideoEditor editor) {
        Rect effective = new Rect(0, 0, getWidth(), getHeight());
        // ----------------OUT-------------------
        getOverlapIn().setAnimationType(VisualM.AnimationType.STATIC);
        // The earlier side's copy gets a fade-in equal to its whole duration. The later side's
        // copy below gets a fade-out equal to its whole duration. Neither has motion, clipping or
        // rotation.
        getOverlapIn().setFadeInOut(getOverlapIn().getDuration(), 0);
        getOverlapIn().setShowRectangle(effective, null);
        getOverlapIn().setClipRectangle(null, null);
        getOverlapIn().setAngle(0);
        // ---------------- IN -----------------
        getOverlapOut().setAnimationType(VisualM.AnimationType.STATIC);
        getOverlapOut().setShowRectangle(effective, null);
        getOverlapOut().setFadeInOut(0, getOverlapOut().getDuration());
        getOverlapOut().setAngle(0);
        getOverlapOut().setClipRectangle(null, null);
        return true;
    }


    @Override
    public void setTransitionTime(int ms) {
        m_nTransitionTime = Math.max(ms, MIN_DURATION);
        // Each copy lasts half the clamped time: 400 gives 200 each. A request of 0 is first
        // raised to 15, which gives 7 each by integer division.
        if (getOverlapIn() instanceof ImageObject) {
            ((ImageObject) getOverlapIn()).setIntrinsicDuration(m_nTransitionTime / 2);
        }
        if (getOverlapOut() instanceof ImageObject) {
            ((ImageObject) getOverlapOut()).setIntrinsicDuration(m_nTransitionTime / 2);
        }
    }

}
