/*
 * Base class for transitions built from the tail of one visual media (sourceIn) and the head of
 * the next (sourceOut). Subclasses copy both sources into overlapIn and overlapOut, register
 * themselves on the sources, and implement onApply to set the copies' animation. When
 * applyOutputRectangle runs, it first trims the copies' time ranges to fit the transition time and
 * any neighbouring transitions, then calls onApply, then passes the copies' native handles to a
 * native array slot. The applied state lasts until the output size changes, and getDuration
 * reports the trimmed overlapIn length once applied.
 */
package com.rd.xpk.editor.modal;

import android.os.Parcel;

import com.rd.xpk.editor.EnhanceVideoEditor;

/**
 * <p>
 * 转场效果
 * <br/>转场由前一个媒体的出场和后一个媒体的入场创建
 */
public abstract class TransitionEffect extends M implements Effect {

    /**
     * 最小持续时间
     */
    protected final static int MIN_DURATION = 15;
    /**
     * 转场插入类OUT
     */
    private VisualM overlapIn;
    /**
     * 转场插入类IN
     */
    private VisualM overlapOut;
    /**
     * True once onApply has succeeded for the current output size. It is cleared when the size
     * changes, so the next applyOutputRectangle runs onApply again.
     */
    private boolean applied;
    /**
     * 转场前的源对象
     */
    private VisualM sourceIn;
    /**
     * 转场后的源对象
     */
    private VisualM sourceOut;
    /**
     * 持续时间
     */
    protected int m_nTransitionTime = 0;

    /**
     * 插动效
     */
    protected VisualM.Interpolation interpolation = VisualM.Interpolation.ACCELERATE_DECELERATE;

    /**
     * 构造
     */
    protected TransitionEffect() {
    }

    protected TransitionEffect(TransitionEffect other) {
        super(other);
    }

    /**
     * 初始化 转场类的OUT、IN
     */
    protected TransitionEffect(VisualM sourceIn, VisualM sourceOut) {
        this.sourceIn = sourceIn;
        this.sourceOut = sourceOut;
    }

    /**
     * 引用overlapIn
     */
    private VisualM resolveOverlapIn(boolean isPreview, EnhanceVideoEditor editor) {
        // In preview, the live source object wins, then the editor's object with the copy's id.
        // Outside preview, or when neither is found, the copy itself is returned. A null editor
        // skips the lookup.
        if (isPreview) {
            if (sourceIn != null){
                return sourceIn;
            }
            if (overlapIn != null && editor != null) {
                VisualM vm = (VisualM) editor.getMediaObjectById(overlapIn.getId());
                if (vm != null) {
                    return vm;
                }
            }
        }
        return overlapIn;
    }

    /**
     * 应用转场时间并执行转场效果
     */
    private boolean applyOverlapAndCheck(EnhanceVideoEditor editor) {
        // Times are trimmed before onApply because subclasses read the copies' durations there.
        applyOverlapObjectsTime(editor);
        return onApply(editor);
    }

    /**
     * 引用overlapOut
     */
    private VisualM resolveOverlapOut(boolean isPreview, EnhanceVideoEditor editor) {
        if (isPreview) {
            if (sourceOut != null) {
                return sourceOut;
            }
            if (overlapOut != null && editor != null) {
                VisualM vm = (VisualM) editor.getMediaObjectById(overlapOut.getId());
                if (vm != null) {
                    return vm;
                }
            }
        }
        return overlapOut;
    }

    @Override
    public synchronized void applyOutputRectangle(int width, int height, EnhanceVideoEditor editor) {
        //调整的区域与原来不一致，需要应用转场
        if (width != getWidth() && getWidth() != 0 || height != getHeight() && getHeight() != 0) {
            // A stored width or height of 0 counts as unset and does not clear applied; any change
            // from a nonzero size does.
            applied = false;
        }
        setWidth(width);
        setHeight(height);
        //应用转场
        if (!applied) {
            applied = applyOverlapAndCheck(editor);
        }
        // Slot 2 gets the outgoing copy at index 0 and the incoming copy at index 1, or 0 when a
        // copy is absent. This runs whether or not onApply succeeded.
        native_setArrayData(2, 0, overlapIn == null ? 0L : overlapIn.m_lNativeHandle);
        native_setArrayData(2, 1, overlapOut == null ? 0L : overlapOut.m_lNativeHandle);
    }

    /**
     * 应用 转场插入类OUT、IN的开始、结束时间
     */
    protected void applyOverlapObjectsTime(EnhanceVideoEditor editor) {
        //处理overlapIn
        if (overlapIn != null) {
            int durationSubtraction = 0;
            VisualM overlapInSource = resolveOverlapIn(true, editor);
            // Looks up the in-transition registered on the earlier source, so editor must be
            // non-null whenever overlapIn exists.
            TransitionEffect mediaObject = (TransitionEffect) editor.getMediaObjectById(overlapInSource.getInTransitionId());
            //获取当前影片对应IN转场效果持续时间
            if (mediaObject != null) {
                durationSubtraction = mediaObject.getDuration();
            }
            // The copy keeps its end and starts max(5, min(sourceLength - 5 - inTransitionLength,
            // transitionTime)) earlier. Example: a source of 1000, an in-transition of 300 and a
            // transition time of 800 give min(695, 800) = 695, so start = end - 695.
            int timeEnd = overlapIn.getTimeEnd();
            //重新计算 入场的开始时间
            int start = timeEnd - Math.max(
                    5, Math.min(
                            overlapInSource.getDuration(true) - 5 - durationSubtraction, m_nTransitionTime
                    )
            );
            //设置新的 入场开始时间
            overlapIn.setTimeRange(start, timeEnd);
        }
        //处理overlapOut
        if (overlapOut != null) {
            int durationSubtraction = 0;
            VisualM overlapOutSource = resolveOverlapOut(true, editor);
            TransitionEffect mediaObject = (TransitionEffect) editor.getMediaObjectById(overlapOutSource.getOutTransitionId());
            if (mediaObject != null) {
                //获取后置效果持续时间
                durationSubtraction = mediaObject.getDuration();
                //持续时间不足时取一半
                if (m_nTransitionTime + durationSubtraction + 5 > overlapOutSource.getDuration()) {
                    durationSubtraction = overlapOutSource.getDuration(true) / 2;
                }
            }
            //重新计算 出场的结束时间
            int timeStart = overlapOut.getTimeStart();
            // The end is start + min(max(5, sourceLength - 5 - subtraction), transitionTime).
            // Continuing the example: min(max(5, 495), 800) = 495.
            int newEnd = timeStart + Math.min(
                    Math.max(
                            5, overlapOutSource.getDuration(true) - 5 - durationSubtraction
                    ),
                    m_nTransitionTime
            );
            //设置新的 出场结束时间
            overlapOut.setTimeRange(timeStart, newEnd);
        }
        //处理in、out时间不一样的情况
        if (overlapIn != null && overlapOut != null) {
            // Both copies must last equally long, so the longer one is cut to the shorter
            // duration. The first copy keeps its end and the second keeps its start.
            if (overlapIn.getDuration() != overlapOut.getDuration()) {
                int min = Math.min(overlapIn.getDuration(), overlapOut.getDuration());
                if (overlapIn.getDuration() != min) {
                    int timeEnd = overlapIn.getTimeEnd();
                    int timeStart;
                    if (overlapIn instanceof VideoObject) {
                        // For a VideoObject the range spans the duration times its speed: with min
                        // 400 and speed 2, the range spans 800.
                        timeStart = timeEnd - ((int) (min * ((VideoObject) overlapIn).getSpeed()));
                    } else {
                        timeStart = timeEnd - min;
                    }
                    //设置新的 入场开始时间
                    overlapIn.setTimeRange(timeStart, timeEnd);
                }

                if (overlapOut.getDuration() != min) {
                    int timeStart = overlapOut.getTimeStart();
                    int timeEnd;
                    if (overlapOut instanceof VideoObject) {
                        timeEnd = timeStart + ((int) (min * ((VideoObject) overlapOut).getSpeed()));
                    } else {
                        timeEnd = timeStart + min;
                    }
                    //设置新的 出场的结束时间
                    overlapOut.setTimeRange(timeStart, timeEnd);
                }
            }

        }
    }

    @Override
    public M clone() {
        // Plain cloning is unsupported; clone(VisualM, VisualM) rebuilds the transition between
        // two given sources.
        throw new RuntimeException("Not support!");
    }

    /**
     * 创建
     */
    public abstract TransitionEffect clone(VisualM oldOut, VisualM oldIn);

    /**
     * 创建 转场插入类OUT、IN
     */
    protected void createOverlapObjects(VisualM out, VisualM in) {
        createOverlapObjects(out, in, false);
    }


    /** 创建 转场插入类OUT、IN */
    protected void createOverlapObjects(VisualM sourceA, VisualM sourceB, boolean isStaticImageCopy) {
        // With isStaticImageCopy, each copy is a blank ImageObject. Otherwise a VideoObject goes
        // through its copy constructor and other media through clone(). Either way the copy takes
        // its source's id, which the resolve methods use for editor lookups.
        overlapIn = isStaticImageCopy ? new ImageObject() : sourceA instanceof VideoObject ? new VideoObject((VideoObject) sourceA) : (VisualM) sourceA.clone();
        overlapIn.setId(sourceA.getId());
        overlapOut = isStaticImageCopy ? new ImageObject() : sourceB instanceof VideoObject ? new VideoObject((VideoObject) sourceB) : (VisualM) sourceB.clone();
        overlapOut.setId(sourceB.getId());
        if (!isStaticImageCopy) {
            overlapIn.setAnimationType(VisualM.AnimationType.MOVE);
            overlapOut.setAnimationType(VisualM.AnimationType.MOVE);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (overlapIn != null) {
            overlapIn.finalize();
            overlapIn = null;
        }
        if (overlapOut != null) {
            overlapOut.finalize();
            overlapOut = null;
        }
    }

    @Override
    public int getDuration() {
        // Before the first successful apply this is the configured transition time; afterwards it
        // is the trimmed length of the outgoing copy.
        return overlapIn != null && applied ? overlapIn.getDuration() : m_nTransitionTime;
    }

    @Override
    public int getIntrinsicDuration() {
        return overlapIn != null && applied ? overlapIn.getDuration() : m_nTransitionTime;
    }

    @Override
    protected int getMediaObjectType() {
        setId(hashCode());
        return 0;
    }

    /**
     * 转场插入类OUT
     */
    protected VisualM getOverlapIn() {
        return getOverlapIn(false);
    }

    /**
     * 转场插入类OUT
     */
    protected VisualM getOverlapIn(boolean isPreview) {
        return resolveOverlapIn(isPreview, null);
    }

    /**
     * 转场插入类IN
     */
    protected VisualM getOverlapOut() {
        return getOverlapOut(false);
    }

    /**
     * 转场插入类IN
     */
    protected VisualM getOverlapOut(boolean isPreview) {
        return resolveOverlapOut(isPreview, null);
    }

    protected boolean isOverlapObjectsSameId() {
        return overlapIn != null && this.overlapOut != null && overlapIn.getId() == this.overlapOut.getId();
    }

    /**
     * 应用转场效果,在这里设置OUT、IN的动画
     */
    protected abstract boolean onApply(EnhanceVideoEditor editor);

    @Override
    protected void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        // Field order must match writeToParcel: applied, the transition time, then a presence byte
        // and a parcelable for each copy. The source objects are not parcelled, so after
        // restoring, preview resolution falls back to the editor or the copies.
        applied = (in.readByte() == 1);
        m_nTransitionTime = in.readInt();
        if (in.readByte() == (byte) 1) {
            overlapIn = in.readParcelable(ImageObject.class.getClassLoader());
        }
        if (in.readByte() == (byte) 1) {
            overlapOut = in.readParcelable(ImageObject.class.getClassLoader());
        }
    }

    @Override
    public void recycle() {
        super.recycle();
        if (overlapIn != null) {
            overlapIn.recycle();
            overlapIn = null;
        }
        if (overlapOut != null) {
            overlapOut.recycle();
            overlapOut = null;
        }
    }

    /**
     * 自定义动效
     * LINER,ACCELERATE_DECELERATE,ACCELERATE,DECELERATE;
     */
    public void setAnimationInterpolation(VisualM.Interpolation interpolation) {
        this.interpolation = interpolation;
    }

    /**
     * 设置 转场插入类OUT、IN
     */
    protected void setOverlapObjects(VisualM out, VisualM in) {
        overlapIn = out;
        overlapOut = in;
    }

    /**
     * Both copies receive overlapIn's hash code, so isOverlapObjectsSameId is true afterwards.
     */
    protected void setOverlapObjectsSameId() {
        if (overlapIn != null) {
            overlapIn.setId(overlapIn.hashCode());
        }
        if (overlapOut != null) {
            overlapOut.setId(overlapIn.hashCode());
        }
    }

    protected void setTransitionInputObjectsStatus(VisualM out, VisualM in) {
        // Registers this transition as the out-transition of the earlier media and the
        // in-transition of the later one. applyOverlapObjectsTime reads these back through
        // getInTransitionId and getOutTransitionId on the sources.
        out.setOutTransition(this);
        in.setInTransition(this);
    }

    /**
     * 设置持续时间
     */
    public abstract void setTransitionTime(int ms);

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (applied ? 1 : 0));
        dest.writeInt(m_nTransitionTime);
        if (overlapIn != null) {
            dest.writeByte((byte) 1);
            dest.writeParcelable(overlapIn, flags);
        } else {
            dest.writeByte((byte) 0);
        }
        if (overlapOut != null) {
            dest.writeByte((byte) 1);
            dest.writeParcelable(overlapOut, flags);
        } else {
            dest.writeByte((byte) 0);
        }
    }
}
