package com.rd.vecore.models.internal;

import com.rd.vecore.models.EffectInfo;
import com.rd.vecore.models.EffectResourceStore;
import com.rd.vecore.models.EffectType;

import java.util.List;

/**
 * 一段特效：内置类型（id为-1）或自定义滤镜（id为滤镜Id），时间单位秒
 */
public class EffectSpan extends EffectResourceStore {
    private final int id;
    private final EffectType type;
    private float start;
    private float end;
    private final Object[] extra;

    public EffectSpan(int id, EffectType type, float start, float end, Object... extra) {
        this.id = id;
        this.type = type;
        this.start = start;
        this.end = end;
        this.extra = extra;
    }

    public EffectSpan(EffectInfo info) {
        this(info.getFilterId(), info.getEffectType(), info.getStartTime(), info.getEndTime());
    }

    public EffectSpan(EffectSpan src) {
        this(src.id, src.type, src.start, src.end, src.extra);
        setData(src.getData());
    }

    public EffectSpan copy() {
        return new EffectSpan(this);
    }

    public int getId() {
        return id;
    }

    public int getFilterId() {
        return id;
    }

    public EffectType getType() {
        return type;
    }

    public EffectType getEffectType() {
        return type;
    }

    public float getStart() {
        return start;
    }

    public void setStart(float start) {
        this.start = start;
    }

    public float getEnd() {
        return end;
    }

    public void setEnd(float end) {
        this.end = end;
    }

    public Object[] getExtra() {
        return extra;
    }

    public boolean contains(EffectSpan other) {
        return start <= other.start && other.end <= end;
    }

    public boolean overlaps(EffectSpan other) {
        return start < other.end && other.start < end;
    }

    /**
     * @return 是否与列表中某一段重叠
     */
    public boolean isDuplicateIn(List<EffectSpan> spans) {
        for (EffectSpan span : spans) {
            if (overlaps(span)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 扩展为与列表中所有重叠段的并集
     */
    public void absorbOverlaps(List<EffectSpan> spans) {
        for (EffectSpan span : spans) {
            if (overlaps(span)) {
                start = Math.min(start, span.start);
                end = Math.max(end, span.end);
            }
        }
    }
}
