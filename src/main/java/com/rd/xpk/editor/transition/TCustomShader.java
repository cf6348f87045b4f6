/*
 * Transition that moves both copies, linearly by default, while a native shader filter chosen by
 * an integer type blends them. Filter parameters are kept marshalled in native data slot 201, and
 * the active type sits in the low 32 bits of native slot 4. filterTypes records the types given to
 * setFilterType, newest first, and syncFilterTypes copies its head into slot 4. The list is
 * parcelled after the base fields.
 */
package com.rd.xpk.editor.transition;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.rd.xpk.editor.EnhanceVideoEditor;
import com.rd.xpk.editor.modal.MGroup;
import com.rd.xpk.editor.modal.TransitionEffect;
import com.rd.xpk.editor.modal.VisualM;
import com.rd.xpk.editor.utils.MarshalBuffer;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 *  自定义着色器转场
 */
public class TCustomShader extends TransitionEffect {
    public static final Parcelable.Creator<TCustomShader> CREATOR = new Parcelable.Creator<TCustomShader>() {
        @Override
        public TCustomShader createFromParcel(Parcel in) {
            TCustomShader t = new TCustomShader();
            t.readFromParcel(in);
            return t;
        }

        @Override
        public TCustomShader[] newArray(int size) {
            return new TCustomShader[size];
        }
    };

    /**
     * Flag
     */
    private final long baseFlag = 1L;
    /**
     * 滤镜类型
     */
    private List<Integer> filterTypes = new ArrayList<>();

    /**
     * 构造
     */
    private TCustomShader() {
    }

    /**
     * 构造
     */
    public TCustomShader(MGroup beforeTransition, MGroup afterTransition, int filterType) {
        this(beforeTransition, afterTransition, filterType, null, 0);
    }

    /**
     * 构造
     * 转场时间
     */
    public TCustomShader(MGroup beforeTransition, MGroup afterTransition, int filterType, int transitionTimeMs) {
        this(beforeTransition, afterTransition, filterType, null, transitionTimeMs);
    }

    /**
     * 构造
     */
    public TCustomShader(MGroup beforeTransition, MGroup afterTransition, int filterType, VisualM.FilterParams params, int transitionTimeMs) {
        super(beforeTransition, afterTransition);

        setTransitionTime(transitionTimeMs);
        createOverlapObjects(beforeTransition, afterTransition);
        setTransitionInputObjectsStatus(beforeTransition, afterTransition);
        setFilterType(filterType, params);
        appendFlag(baseFlag);
        setBlendEnabled(true);
        interpolation = VisualM.Interpolation.LINER;
    }
    /**
     * 构造
     */
    @Override
    public TransitionEffect clone(VisualM beforeTransition, VisualM afterTransition) {
        // The clone uses the current native filter type and the transition time, with default
        // filter parameters.
        return new TCustomShader((MGroup) beforeTransition, (MGroup) afterTransition, getFilterType(), m_nTransitionTime);
    }

    /**
     * 写滤镜参数
     */
    private int writeFilterParams(int filterType, VisualM.FilterParams params, MarshalBuffer Mb, boolean isWriteType) {
        // The type int is written only when appending to existing parameters. A negative type is
        // stored as 0 but returned unchanged. Missing params are written as defaults.
        if (!isWriteType) {
            Mb.writeInt(filterType < 0 ? 0 : filterType);
        }
        (params == null ? new VisualM.FilterParams() : params).writeToParcel(Mb);
        return filterType;
    }

    /**
     * 更新底层的滤镜参数
     */
    private int updateFilterState(int treemType, VisualM.FilterParams params, boolean addNew) {
        MarshalBuffer buf = MarshalBuffer.obtain();
        try {
            // A fresh set clears slot 201. Otherwise the existing bytes are loaded first, so the
            // new entry lands after them.
            if (addNew) {
                native_setData(201, null);
            } else {
                //先获取原始的滤镜参数，新的参数追加到buffer尾部
                byte[] params2 = native_getByteArray(201);
                if (params2 != null && params2.length > 0) {
                    buf.unmarshall(params2, 0, params2.length);
                }
            }
            return writeFilterParams(treemType, params, buf, addNew);
        } finally {
            // Runs even if writing throws, so slot 201 always gets the buffer's current contents
            // and the pooled buffer is recycled.
            native_setData(201, buf.marshall());
            buf.recycle();
        }
    }


    /**
     * 同步滤镜类型
     */
    private void syncFilterTypes() {
        long mediaFlag = native_getLong(4);
        // Keeps the high 32 bits and replaces the low word with the newest filter type, or with 0
        // when the list is empty.
        mediaFlag &= ~0xffffffffL;
        if (filterTypes.size() > 0) {
            mediaFlag |= filterTypes.get(0);
        }
        native_setData(4, mediaFlag);
    }

    /**
     * 更新滤镜类型
     */
    private void updateFilterTypes(int treemType, VisualM.FilterParams params, boolean addNew) {
        int filterType = updateFilterState(treemType, params, addNew);
        if (addNew) {
            // Only new sets are recorded, at the head of the list; types appended through
            // addFilterType are not listed.
            filterTypes.add(0, filterType);
        }
    }

    /**
     * 添加滤镜类型
     */
    public void addFilterType(int treemType) {
        updateFilterTypes(treemType, null, false);
    }

    /**
     * 获取滤镜类型
     */
    public int getFilterType() {
        // Reads the type from native state rather than from filterTypes, so it reflects the last
        // sync.
        return (int) (native_getLong(4) & 0xffffffffL);
    }

    @Override
    protected boolean onApply(EnhanceVideoEditor editor) {
        // ---------------------- OUT ------------------------------
        getOverlapIn().setAnimationType(VisualM.AnimationType.MOVE, interpolation);
        // The outgoing copy rests at the preview's end rectangle, else its start rectangle, else
        // the full frame. The incoming copy rests at the later media's start rectangle or the full
        // frame. Neither fades.
        Rect show = getOverlapIn(true).getShowRectangleEnd();
        if (show.isEmpty()) {
            show = getOverlapIn(true).getShowRectangleStart();
        }
        if (show.isEmpty()) {
            show.set(0, 0, getWidth(), getHeight());
        }
        getOverlapIn().setFadeInOut(0, 0);
        getOverlapIn().setShowRectangle(show, null);

        // ---------------------- IN -------------------------------
        getOverlapOut().setAnimationType(VisualM.AnimationType.MOVE, interpolation);
        Rect end = getOverlapOut(true).getShowRectangleStart();
        if (end.isEmpty()) {
            end.set(0, 0, getWidth(), getHeight());
        }

        getOverlapOut().setShowRectangle(end, null);
        getOverlapOut().setFadeInOut(0, 0);

        // The intrinsic duration follows the already-trimmed outgoing copy, and the filter type is
        // pushed to native state on every apply.
        setIntrinsicDuration(getOverlapIn().getDuration());
        syncFilterTypes();
        return true;
    }


    @Override
    protected void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        in.readList(filterTypes, Integer.class.getClassLoader());
    }


    public void setBlendEnabled(boolean blend) {
        if (blend) {
            appendFlag(512L);
        } else {
            removeFlag(512L);
        }
    }

    /**
     * 设置滤镜类型
     */
    public void setFilterType(int treemType) {
        setFilterType(treemType, null);
    }

    /**
     * 设置滤镜类型
     */
    public void setFilterType(int treemType, VisualM.FilterParams params) {
        // Replaces the parameter data and puts the type at the head of the list before syncing.
        updateFilterTypes(treemType, params, true);
        syncFilterTypes();
    }


    @Override
    public void setTransitionTime(int ms) {
        m_nTransitionTime = Math.max(ms, MIN_DURATION);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(filterTypes);
    }

}
