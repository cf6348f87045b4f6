package com.rd.xpk.editor.transition;

import android.os.Parcel;
import android.os.Parcelable;

import com.rd.xpk.editor.modal.TransitionEffect;
import com.rd.xpk.editor.modal.VisualM;

/**
 * <p>
 * 眨眼黑色
 */
public class TBlinkBlack extends TBlinkWhite {
    public static final Parcelable.Creator<TBlinkBlack> CREATOR = new Parcelable.Creator<TBlinkBlack>() {
        @Override
        public TBlinkBlack createFromParcel(Parcel in) {
            TBlinkBlack t = new TBlinkBlack();
            t.readFromParcel(in);
            return t;
        }

        @Override
        public TBlinkBlack[] newArray(int size) {
            return new TBlinkBlack[size];
        }
    };

    protected TBlinkBlack() {
    }

    /**
     * 构建转场
     */
    public TBlinkBlack(VisualM center, VisualM end, int transitionTimeMs) {
        super(center, end, transitionTimeMs, 0xff000000);
    }

    @Override
    public TransitionEffect clone(VisualM beforeTransition, VisualM afterTransition) {
        return new TBlinkBlack(beforeTransition, afterTransition, m_nTransitionTime);
    }
}
