/*
 * Splits one video segment into up to three pieces so a chosen time span plays as a fast repeat.
 * There is an untouched lead-in, the repeated span at triple speed with audio muted, and a tail
 * stretched to fill the rest of the timeline. The pieces replace the contents of the list passed
 * in.
 */
package com.rd.vecore.utils.convert;

import com.rd.vecore.models.MediaObject;
import com.rd.xpk.editor.modal.VideoObject;
import com.rd.xpk.editor.modal.VisualM;

import java.util.List;

/**
 * 重复
 */
class RepeatTimeEffectGenerator implements MediaEffects.MediaEffectGenerator {
    String tag = "RepeatTimeEffectGenerator";

    @Override
    public List<VisualM> generate(MediaObject mediaObject, float fps, List<VisualM> models, float startTime, float endTime, Object... old) {
        // A list holding more than one model is returned unchanged, so a single source is never
        // split twice.
        if (models.size() > 1) {
            return models;
        }
        // Span times arrive in seconds and are turned into milliseconds. For example, 2.0 to 5.0
        // gives start 2000, mid 5000 and len 3000.
        int start = (int) (startTime * 1000f);
        int mid = (int) (endTime * 1000f);
        int len = mid - start;
        VideoObject temp = MediaEffects.getFirstVideoObject(models);
        float speed = temp.getSpeed();
        int timelineDuration = temp.getDuration();
        temp.getIntrinsicDuration();

        int f = temp.getTimeStart();
        models.clear();
        int offset = temp.getTimelineFrom();
        // A timelineTo of 0 is read as "unset", and the segment's full duration is used as the
        // timeline end instead.
        int videoTo = temp.getTimelineTo() == 0 ? timelineDuration : temp.getTimelineTo();
        int timeLineS = offset;
        VideoObject newObject = MediaEffects.copyVideoObject(temp);
        // The lead-in exists only when the span does not begin at 0. With speed 1, timeStart 0 and
        // start 2000, it covers source 0 to 2000 on timeline 0 to 2000, and f becomes 2000. When
        // start is 0, f stays at timeStart.
        if (start > 0) {
            int startTime1 = temp.getTimeStart();
            int startOffset = (int) (startTime1 + start * speed);
            newObject.setTimeRange(startTime1, startOffset);
            int end1 = Math.min(start + timeLineS, videoTo);
            newObject.setTimelineRange(timeLineS, end1);
            if (mediaObject != null) {
                mediaObject.addBindedImageObjectInternal(newObject, fps);
            }
            models.add(newObject);
            timeLineS = end1;
            f = startOffset;
        }

        newObject = MediaEffects.copyVideoObject(temp);
        newObject.setTimeRange(f, (int) (f + len * speed));
        int end2 = Math.min(videoTo, offset + mid);
        newObject.setTimelineRange(timeLineS, end2);
        // The repeated piece plays at three times the template speed, with audio muted and repeat
        // turned on.
        newObject.setSpeed(3 * speed);
        newObject.setAudioMute(true);
        newObject.enableRepeat(true);
        if (mediaObject != null) {
            mediaObject.addBindedImageObjectInternal(newObject, fps);
        }
        models.add(newObject);

        int repeatTimeEnd = newObject.getTimeEnd();
        // The tail is added only when the span ends before the segment's duration.
        if (mid < timelineDuration) {
            newObject = MediaEffects.copyVideoObject(temp);
            newObject.setTimeRange(repeatTimeEnd, temp.getTimeEnd());
            newObject.setTimelineRange(end2, videoTo);
            // The tail speed is its source length divided by its timeline length. For example,
            // 5000 ms of source on a 5000 ms timeline gives 1.0, so the leftover source fills
            // exactly to videoTo.
            float speedNew = (newObject.getTimeEnd() - newObject.getTimeStart() + 0f) / (newObject.getTimelineTo() - newObject.getTimelineFrom());
            newObject.setSpeed(speedNew);
            if (mediaObject != null) {
                mediaObject.addBindedImageObjectInternal(newObject, fps);
            }
            models.add(newObject);
        }
        return models;
    }


}
