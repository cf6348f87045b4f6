/*
 * Transition that holds the outgoing media still in its final position while an APNG animation
 * file is attached to the incoming copy. The constructor checks the file, clamps the time, builds
 * the copies and registers itself on both sources. onApply then sets the static placement, and the
 * file path is parcelled after the base fields.
 */
package com.rd.xpk.editor.transition;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.rd.xpk.editor.EnhanceVideoEditor;
import com.rd.xpk.editor.modal.TransitionEffect;
import com.rd.xpk.editor.modal.VisualM;

import java.io.File;
import java.security.InvalidParameterException;

/**
 * <p>
 * APNG转场
 */
public class TApng extends TransitionEffect {

    /**
     * Rebuilds through the private constructor and readFromParcel, so the sources and the file
     * check are skipped.
     */
    public static final Parcelable.Creator<TApng> CREATOR = new Parcelable.Creator<TApng>() {
        @Override
        public TApng createFromParcel(Parcel in) {
            TApng t = new TApng();
            t.readFromParcel(in);
            return t;
        }

        @Override
        public TApng[] newArray(int size) {
            return new TApng[size];
        }
    };

    /** APNG文件路径 */
    private String apngPath;

    /** 构造 */
    private TApng() {
    }

    /** 构造 */
    public TApng(VisualM sourceA, VisualM sourceB, String animationFileName) {
        this(sourceA, sourceB, animationFileName, 0);
    }

    /**
     * 构造
     *
     * @param sourceA           转场前
     * @param sourceB           转场后
     * @param animationFileName APNG文件路径
     * @param transitionTimeMs  转场时间
     */
    public TApng(VisualM sourceA, VisualM sourceB, String animationFileName, int transitionTimeMs) {
        super(sourceA, sourceB);

        // Validation runs after the sources are stored but before the copies are built, so a bad
        // path throws before this object registers itself on either source.
        if (TextUtils.isEmpty(animationFileName) || !new File(animationFileName).exists()) {
            throw new InvalidParameterException("Apng file path is null or not exists!");
        }
        setTransitionTime(transitionTimeMs);
        createOverlapObjects(sourceA, sourceB);
        setTransitionInputObjectsStatus(sourceA, sourceB);
        apngPath = animationFileName;

    }

    /**
     * 构造
     */
    @Override
    public TransitionEffect clone(VisualM beforeTransition, VisualM afterTransition) {
        return new TApng(beforeTransition, afterTransition, apngPath, m_nTransitionTime);
    }

    /**
     * 应用转场效果,在这里设置OUT、IN的动画
     */
    @Override
    protected boolean onApply(EnhanceVideoEditor editor) {
        // ---------------------- OUT ------------------------------
        getOverlapIn().setAnimationType(VisualM.AnimationType.STATIC);
        // The outgoing copy rests where the preview object ends, falling back to its start
        // rectangle and then to the full output frame.
        Rect show = getOverlapIn(true).getShowRectangleEnd();
        if (show.isEmpty()) {
            show = getOverlapIn(true).getShowRectangleStart();
        }
        if (show.isEmpty()) {
            show.set(0, 0, getWidth(), getHeight());
        }
        getOverlapIn().setFadeInOut(0, 0);
        getOverlapIn().setShowRectangle(show, null, getWidth(), getHeight());

        getOverlapOut().setAnimationType(VisualM.AnimationType.STATIC);
        // The incoming copy carries the APNG file and stays static at the later media's start
        // rectangle, or at the full frame if that is empty. Neither copy fades.
        getOverlapOut().setAPNGMediaFilePath(apngPath);
        Rect end = getOverlapOut(true).getShowRectangleStart();
        if (end.isEmpty()) {
            end.set(0, 0, getWidth(), getHeight());

        }
        getOverlapOut().setShowRectangle(end, null, getWidth(), getHeight());
        getOverlapOut().setFadeInOut(0, 0);

        return true;
    }

    @Override
    protected void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        apngPath = in.readString();
    }

    @Override
    public void setTransitionTime(int ms) {
        // Clamps to at least MIN_DURATION, so 0 becomes 15.
        m_nTransitionTime = Math.max(ms, MIN_DURATION);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(apngPath);
    }
}
