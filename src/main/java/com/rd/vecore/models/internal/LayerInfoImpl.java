/*
 * Models one animation layer: its name, reference id, duration, type, replacement media and the
 * time ranges in which it appears. Each TimeLineImpl stores start and end as ratios clamped to
 * 0..1 and multiplies them by a duration to give times. The layer's own start and end come from
 * its smallest start ratio and largest end ratio times the layer's duration. Natural ordering,
 * used when sorting layer lists, compares layers by their earliest timeline start. clone copies
 * the layer with a cloned media object and a new list holding the same timeline objects.
 */
package com.rd.vecore.models.internal;

import android.graphics.RectF;

import com.rd.vecore.models.AEFragmentInfo.LayerCallBack;
import com.rd.vecore.models.AEFragmentInfo.LayerInfo;
import com.rd.vecore.models.AEFragmentInfo.LayerType;
import com.rd.vecore.models.AEFragmentInfo.TimeLine;
import com.rd.vecore.models.MediaObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LayerInfoImpl implements LayerInfo, Comparable {
    private String name;
    private String refId;
    private float duration;
    private List<TimeLine> timeLines;
    private String path;
    private LayerType layerType = LayerType.UNKNOWN;
    private MediaObject mediaObject;
    /**
     * Width over height of the layer frame, or 1 when no frame was given.
     */
    private float aspectRatio = 1.0f;
    private LayerCallBack callBack;


    /**
     * The cast throws ClassCastException for anything but a LayerInfoImpl.
     */
    @Override
    public int compareTo(Object o) {
        LayerInfoImpl another = (LayerInfoImpl) o;
        //按照开始时间排序
        return compareByStartTime(another);
    }

    /**
     * The timeline objects are shared with the source; only the list is new.
     */
    private LayerInfoImpl(LayerInfoImpl src) {
        this.name = src.name;
        this.refId = src.refId;
        this.duration = src.duration;
        this.layerType = src.layerType;
        this.path = src.path;
        if (null != src.mediaObject) {
            this.mediaObject = src.mediaObject.clone();
        }
        this.timeLines = new ArrayList<>();
        if (null != src.timeLines) {
            this.timeLines.addAll(src.timeLines);
        }
        this.aspectRatio = src.aspectRatio;
    }

    public LayerInfoImpl(String name, String refId, float duration) {
        this.name = name;
        this.refId = refId;
        this.duration = duration;
        timeLines = new ArrayList<>();
    }

    /**
     * Returns -1, 0 or 1 by earliest start time. If either layer has no timelines the result is 0,
     * so such a layer compares equal to every other.
     */
    public int compareByStartTime(LayerInfoImpl another) {
        TimeLine me = getEarliestTimeLine();
        TimeLine other = another.getEarliestTimeLine();
        int ret = 0;
        if (me != null && other != null) {
            if (me.getStartTime() < other.getStartTime()) {
                ret = -1;
            } else if (me.getStartTime() == other.getStartTime()) {
                ret = 0;
            } else {
                ret = 1;
            }
        }
        return ret;
    }

    @Override
    public LayerType getLayerType() {
        return layerType;
    }

    @Override
    public LayerInfo setLayerType(LayerType layerType) {
        this.layerType = layerType;
        return this;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getRefId() {
        return refId;
    }

    @Override
    public void setMediaObject(MediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    @Override
    public MediaObject getMediaObject() {
        return mediaObject;
    }

    /**
     * Starts at 1.0, so a layer with no timelines gives 1.0. For example, start ratios 0.2 and 0.5
     * give 0.2.
     */
    public float getMinStartRatio() {
        float start = 1.0f;
        for (TimeLine timeline : getTimeLine()) {
            TimeLineImpl tl = (TimeLineImpl) timeline;
            if (tl.getStartRatio() < start) {
                start = tl.getStartRatio();
            }
        }
        return start;
    }

    @Override
    public String getPath() {
        return path;
    }

    /**
     * A 1920 by 1080 frame gives about 1.78; a zero-height frame gives infinity or NaN.
     */
    public void setAspectRatio(RectF layerFrame) {
        if (layerFrame != null) {
            aspectRatio = layerFrame.width() / layerFrame.height();
        } else {
            aspectRatio = 1.0f;
        }
    }

    @Override
    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public float getAsp() {
        return aspectRatio;
    }

    @Override
    public float getAspectRatio() {
        return aspectRatio;
    }


    /**
     * Starts at 0, so a layer with no timelines gives 0. For example, end ratios 0.4 and 0.9 give
     * 0.9.
     */
    public float getMaxEndRatio() {
        float end = 0.0f;
        for (TimeLine timeline : getTimeLine()) {
            TimeLineImpl tl = (TimeLineImpl) timeline;
            if (tl.getEndRatio() > end) {
                end = tl.getEndRatio();
            }
        }
        return end;
    }

    @Override
    public float getEndTime() {
        // Uses the layer's duration rather than each timeline's, so duration 10 with a largest end
        // ratio of 0.9 returns 9.
        return getMaxEndRatio() * duration;
    }

    @Override
    public float getStartTime() {
        return getMinStartRatio() * duration;
    }

    @Override
    public List<TimeLine> getTimeLine() {
        return timeLines;
    }

    @Override
    public void setCallBack(LayerCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public LayerInfoImpl clone() {
        return new LayerInfoImpl(this);
    }

    public LayerCallBack getCallBack() {
        return callBack;
    }

    /**
     * Checks every pair of timelines for overlap: ranges 0–2 and 1–3 overlap, while 0–2 and 2–4
     * only touch and do not. Timelines equal within 0.0001 are skipped, so two identical ranges
     * are not counted as overlapping.
     */
    public boolean hasOverlap() {
        boolean hasOverlap = false;
        for (TimeLine tt : timeLines) {
            for (TimeLine t : timeLines) {
                if (t.equals(tt)) {
                    continue;
                }
                if (tt.getStartTime() < t.getEndTime() && tt.getEndTime() > t.getStartTime()) {
                    hasOverlap = true;
                    break;
                }
            }
            if (hasOverlap) {
                break;
            }
        }
        return hasOverlap;
    }

    /**
     * Sorts a copy by start time, leaving the stored order untouched.
     */
    public List<TimeLine> sortedTimeLines() {
        List<TimeLine> timeLines2 = new ArrayList<>(timeLines);
        Collections.sort(timeLines2, START_TIME_ORDER);
        return timeLines2;
    }

    private final static Comparator<TimeLine> START_TIME_ORDER = new Comparator() {
        public int compare(final Object o1, final Object o2) {
            return compareStartTimes((TimeLine) o1, (TimeLine) o2);
        }

        public int compareStartTimes(final TimeLine jt1, final TimeLine jt2) {
            return Float.compare(jt1.getStartTime(), jt2.getStartTime());
        }
    };

    // 选出开始时间最早的时间
    public TimeLine getEarliestTimeLine() {
        // Ties on start go to the timeline that ends first; returns null for an empty list.
        if (timeLines == null || timeLines.size() <= 0) {
            return null;
        }
        TimeLine min = timeLines.get(0);
        for (int i = 1, size = timeLines.size(); i < size; i++) {
            TimeLine cur = timeLines.get(i);
            if (cur.getStartTime() < min.getStartTime()
                    || (cur.getStartTime() == min.getStartTime() && cur.getEndTime() < min.getEndTime())) {
                min = cur;
            }
        }
        return min;
    }

    public void addTimeLine(TimeLine timeLine) {
        timeLines.add(timeLine);
    }


    @Override
    public String toString() {
        return "LayerInfoImpl{" +
                "name='" + name + '\'' +
                ", refId='" + refId + '\'' +
                ", mDuration=" + duration +
                ", mListTimeLine=" + timeLines +
                ", path='" + path + '\'' +
                ", mLayerType=" + layerType +
                ", mMediaObject=" + mediaObject +
                ", asp=" + aspectRatio +
                " ,line=" + getStartTime() + " <>" + getEndTime() +
                '}';
    }

    /**
     * Ratios are clamped, so -0.1 becomes 0 and 1.2 becomes 1. Times are a ratio times this
     * timeline's own duration: 0.25 of 8 is 2.
     */
    public static class TimeLineImpl implements TimeLine {
        private float startRatio;
        private float endRatio;
        private float duration;

        public TimeLineImpl(float startRatio, float endRatio, float duration) {
            this.startRatio = Math.min(1.0f, Math.max(0.0f, startRatio));
            this.endRatio = Math.min(1.0f, Math.max(0.0f, endRatio));
            this.duration = duration;
        }

        public float getStartRatio() {
            return startRatio;
        }

        public float getEndRatio() {
            return endRatio;
        }

        @Override
        public float getStartTime() {
            return startRatio * duration;
        }

        @Override
        public float getEndTime() {
            return endRatio * duration;
        }

        /**
         * The tolerance is in the same units as the times compared.
         */
        boolean isNearlyEqual(float f1, float f2) {
            return Math.abs(f1 - f2) < 0.0001;
        }


        /**
         * Compares any TimeLine implementation by times, not ratios, so 0.5 of 4 equals 0.25 of 8.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj instanceof TimeLine) {
                TimeLine h = (TimeLine) obj;
                return isNearlyEqual(getStartTime(), h.getStartTime()) &&
                        isNearlyEqual(getEndTime(), h.getEndTime());
            }
            return super.equals(obj);
        }


        @Override
        public String toString() {
            return "Timeline{" +
                    "start:" + startRatio +
                    "end:" + endRatio + "}";
        }

    }
}
