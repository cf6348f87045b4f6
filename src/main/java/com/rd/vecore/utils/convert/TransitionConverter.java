/*
 * Converts effect data for the editor engine. findFrame maps a playback time to one frame of a
 * timed frame sequence, toVisualParams copies a loosely typed parameter map into
 * VisualM.FilterParams, and createTransition builds the transition object matching a Transition's
 * type. findFrame chooses its rule by the number of TimeArray segments: three mean front, looping
 * middle and end; two mean front and looping tail; anything else means the nearest frame overall.
 * All three methods return null when nothing fits.
 */
package com.rd.vecore.utils.convert;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.util.SparseArray;

import com.rd.vecore.models.Transition;
import com.rd.vecore.models.TransitionType;
import com.rd.vecore.models.caption.FrameInfo;
import com.rd.vecore.models.caption.TimeArray;
import com.rd.xpk.editor.modal.TransitionEffect;
import com.rd.xpk.editor.modal.VisualM;
import com.rd.xpk.editor.transition.TBlinkBlack;
import com.rd.xpk.editor.transition.TBlinkWhite;
import com.rd.xpk.editor.transition.TDown;
import com.rd.xpk.editor.transition.TGray;
import com.rd.xpk.editor.transition.TLeft;
import com.rd.xpk.editor.transition.TOverlap;
import com.rd.xpk.editor.transition.TRight;
import com.rd.xpk.editor.transition.TUp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class TransitionConverter {
    /**
     * Used only as the log tag for unsupported parameter types.
     */
    private static String TAG = "com.rd.vecore.utils.do.byte";

    /**
     * 查找指定时间的数据帧
     *
     * @param time            时间
     * @param frameInfoArray  总帧数组
     * @param timeArray       时间片断描述
     * @param isReverse       为真时不处理尾片段，一直循环中间片段
     * @param srcClipDuration 要处理的视频片段的总时长
     * @return {@link com.rd.vecore.models.caption.FrameInfo}
     */
    public static FrameInfo findFrame(int time, SparseArray<FrameInfo> frameInfoArray,
                                      ArrayList<TimeArray> timeArray, boolean isReverse, int srcClipDuration) {
        // Stays null when the frame array is null or empty, or when no branch below picks a frame.
        FrameInfo outFrameInfo = null;
        if (frameInfoArray != null && frameInfoArray.size() > 0) {
            int size = frameInfoArray.size();
            // Frame spacing is treated as uniform and taken from the first two frames, e.g. times
            // 0 and 40 give 40; if reading a second frame throws, 100 is kept.
            int frameDuration = 100;
            try {
                frameDuration = frameInfoArray.valueAt(1).time - frameInfoArray.valueAt(
                        0).time;
            } catch (Exception e) {
            }
            //前后片段，循环播放第中间片段
            if (timeArray.size() == 3) {
                //前片段帧数
                int frontSize = timeArray.get(0).getDuration() /
                        frameDuration;
                //前片段时间
                int frontTime = timeArray.get(0).getDuration();
                //确定是在前片段还是循环中
                if (time <= frontTime) {
                    // Picks the nearest frame among the first frontSize frames, and <= sends ties
                    // to the later frame. Example: frames every 40 ms and a 200 ms front give
                    // frontSize 5; at time 130 the distances 130, 90, 50, 10, 30 pick the frame at
                    // 120. A front shorter than one frame gives frontSize 0 and null.
                    int minInterval = Math.abs(frameInfoArray.valueAt(0).time - time);
                    for (int i = 0; i < frontSize; i++) {
                        FrameInfo frameInfo = frameInfoArray.valueAt(i);
                        int current = Math.abs(frameInfo.time - time);
                        if (current <= minInterval) {
                            minInterval = current;
                            outFrameInfo = frameInfo;
                        }
                    }
                } else {
                    if (isReverse) {
                        //循环片段
                        TimeArray loopTimeArray = timeArray.get(1);
                        // Parsed as ((time - frontTime) % loop duration) / frameDuration. Front
                        // 200, loop begin 200 and duration 400, spacing 40 and time 900 give 300 /
                        // 40 = 7, so index 5 + 7 = 12; this index is not clamped.
                        int offset = (time - frontTime) %
                                loopTimeArray.getDuration() / frameDuration;
                        outFrameInfo = frameInfoArray.valueAt(
                                loopTimeArray.getBegin() / frameDuration +
                                        offset);
                    } else {
                        TimeArray endTimeArray = timeArray.get(2);
                        // Without isReverse the middle loops only until the end segment's duration
                        // before srcClipDuration, after which the end segment plays.
                        if (time < srcClipDuration - endTimeArray.getDuration()) {
                            TimeArray loopTimeArray = timeArray.get(1);
                            int offset = (time - frontTime) % loopTimeArray.getDuration() / frameDuration;
                            outFrameInfo = frameInfoArray.valueAt(loopTimeArray.getBegin() / frameDuration + offset);
                        } else if (time <= srcClipDuration) {
                            // Counts back from the end so the last end-segment frame lands at
                            // srcClipDuration: end 1200, spacing 40, srcClipDuration 2000 and time
                            // 1960 give offset 1 and index 30 - 1 - 1 = 28, clamped to the array.
                            int offset = (srcClipDuration - time) / frameDuration;
                            outFrameInfo = frameInfoArray.valueAt(Math.min(size - 1,
                                    Math.max(0, endTimeArray.getEnd() / frameDuration - 1 - offset)));
                        } else {
                            // Past srcClipDuration the last frame is held.
                            outFrameInfo = frameInfoArray.valueAt(size - 1);
                        }
                    }
                }
            } else if (timeArray.size() == 2) {
                int frontTime = timeArray.get(0).getDuration();
                int frontSize = timeArray.get(0).getDuration() / frameDuration;
                if (time <= frontTime) {
                    int minInterval = Math.abs(frameInfoArray.valueAt(0).time - time);
                    for (int i = 0; i < frontSize; i++) {
                        FrameInfo frameInfo = frameInfoArray.valueAt(i);
                        int current = Math.abs(frameInfo.time - time);
                        if (current <= minInterval) {
                            minInterval = current;
                            outFrameInfo = frameInfo;
                        }
                    }
                } else {
                    if (isReverse) {
                        TimeArray loopAtEndTimeArray = timeArray.get(1);
                        int offset = (time - frontTime) % loopAtEndTimeArray.getDuration() / frameDuration;

                        // With two segments the tail loops, and its index is clamped to 0..size-1.
                        outFrameInfo = frameInfoArray.valueAt(
                                Math.max(0, Math.min(loopAtEndTimeArray.getBegin() / frameDuration + offset, frameInfoArray.size()
                                        - 1)));
                    } else {
                        TimeArray loopAtEndTimeArray = timeArray.get(1);
                        // Without isReverse, times at or past srcClipDuration leave the result
                        // null.
                        if (time < srcClipDuration) {
                            int offset = (time - frontTime) % loopAtEndTimeArray.getDuration() / frameDuration;
                            outFrameInfo = frameInfoArray.valueAt(
                                    Math.max(0, Math.min(loopAtEndTimeArray.getBegin() / frameDuration + offset, frameInfoArray.size()
                                            - 1)));
                        }
                    }
                }

            } else {
                // Any other segment count, including none: the nearest frame over the whole array,
                // with ties going to the later one.
                int minInterval = Math.abs(frameInfoArray.valueAt(0).time - time);
                for (int i = 0; i < size; i++) {
                    FrameInfo frameInfo = frameInfoArray.valueAt(i);
                    int current = Math.abs(frameInfo.time - time);
                    if (current <= minInterval) {
                        minInterval = current;
                        outFrameInfo = frameInfo;
                    }
                }
            }
        }
        return outFrameInfo;
    }

    /**
     * 将原始的滤镜参数集转出为滤镜集
     *
     * @return 滤镜集
     */
    public static VisualM.FilterParams toVisualParams(HashMap<String, Object> transitionParams) {
        // Null or empty input gives null, not an empty parameter set.
        VisualM.FilterParams filterParams = null;
        if (transitionParams != null && transitionParams.size() > 0) {
            filterParams = new VisualM.FilterParams();
            Set<Map.Entry<String, Object>> entries = transitionParams.entrySet();
            for (Map.Entry<String, Object> entry : entries) {
                Object value = entry.getValue();
                // Only Integer, String, Float, Rect, Point, RectF and PointF are copied; other
                // values, such as Double, Long or null, are logged and skipped.
                if (value instanceof Integer)
                    filterParams.put(entry.getKey(), ((Integer) value).intValue());
                else if (value instanceof String)
                    filterParams.put(entry.getKey(), (String) value);
                else if (value instanceof Float)
                    filterParams.put(entry.getKey(), ((Float) value).floatValue());
                else if (value instanceof Rect)
                    filterParams.put(entry.getKey(), (Rect) value);
                else if (value instanceof Point)
                    filterParams.put(entry.getKey(), (Point) value);
                else if (value instanceof RectF)
                    filterParams.put(entry.getKey(), (RectF) value);
                else if (value instanceof PointF)
                    filterParams.put(entry.getKey(), (PointF) value);
                else
                    Log.e(TAG, "fixTransitionParam: unknown type:" + value);
            }
        }
        return filterParams;
    }

    public static TransitionEffect createTransition(Transition crossTransition, VisualM srcVisualM,
                                     VisualM toVisualM, int transitionTime) {
        // Each type maps to one constructor taking the same two VisualM arguments and the duration
        // unchanged; unmatched types return null.
        TransitionEffect transition = null;
        if (crossTransition.getType() == TransitionType.TRANSITION_OVERLAP) {
            transition = new TOverlap(srcVisualM, toVisualM, transitionTime);
        } else if (crossTransition.getType() == TransitionType.TRANSITION_BLINK_BLACK) {
            transition = new TBlinkBlack(srcVisualM, toVisualM, transitionTime);
        } else if (crossTransition.getType() == TransitionType.TRANSITION_BLINK_WHITE) {
            transition = new TBlinkWhite(srcVisualM, toVisualM, transitionTime);
        } else if (crossTransition.getType() == TransitionType.TRANSITION_TO_DOWN) {
            transition = new TDown(srcVisualM, toVisualM, transitionTime);
        } else if (crossTransition.getType() == TransitionType.TRANSITION_TO_UP) {
            transition = new TUp(srcVisualM, toVisualM, transitionTime);
        } else if (crossTransition.getType() == TransitionType.TRANSITION_TO_LEFT) {
            transition = new TLeft(srcVisualM, toVisualM, transitionTime);
        } else if (crossTransition.getType() == TransitionType.TRANSITION_TO_RIGHT) {
            transition = new TRight(srcVisualM, toVisualM, transitionTime);
        } else if (crossTransition.getType() == TransitionType.TRANSITION_GRAY) {
            // A gray transition without an alpha path also returns null.
            if (crossTransition.getGrayAlphaPath() != null)
                transition = new TGray(srcVisualM, toVisualM, crossTransition.getGrayAlphaPath(), transitionTime);
        }
        return transition;
    }
}
