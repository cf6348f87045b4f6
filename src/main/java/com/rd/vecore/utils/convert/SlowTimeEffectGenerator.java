/*
 * Splits one video clip into up to three copies so the span from atTime to endTime plays slowed.
 * The first copy is a normal-speed lead-in, the second a middle piece that spreads half the span's
 * source over the whole span, and the third a tail that plays to the clip's end. Each copy is
 * bound to the container when one is given, and the incoming list is cleared and refilled in
 * place.
 */
package com.rd.vecore.utils.convert;

import com.rd.vecore.models.MediaObject;
import com.rd.xpk.editor.modal.VideoObject;
import com.rd.xpk.editor.modal.VisualM;

import java.util.List;

class SlowTimeEffectGenerator implements MediaEffects.MediaEffectGenerator {
    String name = "SlowTimeEffectGenerator";

    private final int minDuration;
    private final float slowFactor;

    public SlowTimeEffectGenerator(int minDuration, float slowFactor) {
        this.minDuration = minDuration;
        this.slowFactor = slowFactor;
    }

    public SlowTimeEffectGenerator() {
        this(1000, 0.5f);
    }

    @Override
    public List<VisualM> generate(MediaObject container,
                                  float toggleTime, List<VisualM> effeVisuals, float atTime,
                                  float endTime, Object... args) {
        // Only a single-visual list is split; longer lists are returned as they are.
        if (effeVisuals.size() > 1) {


            return effeVisuals;
        }
        final VideoObject videoObject = MediaEffects.getFirstVideoObject(effeVisuals);
        final int duration = videoObject.getDuration();
        final int start = (int) (atTime * 1000);
        final int end = (int) (endTime * 1000);

        final int tooShortTime = Math.max(minDuration, end - start);
        effeVisuals.clear();
        final int timelineFrom = videoObject.getTimelineFrom();
        int timeline = timelineFrom;
        // A timelineTo of 0 is read as the clip running for its full duration.
        final int timelineTo = videoObject.getTimelineTo() == 0 ? duration
                : videoObject.getTimelineTo();

        timeline = timeline + 0;
        VideoObject video = MediaEffects.copyVideoObject(videoObject);
        int timeFrom = 0;
        int timeTo = videoObject.getTimeStart();
        // A lead-in is made only when the effect starts after 0 and before the clip ends. It takes
        // start * speed ms of source from timeStart, e.g. speed 1 and start 1500 give source
        // 0–1500.
        if (start > 0 && atTime < timelineTo) {
            timeFrom = videoObject.getTimeStart();
            timeTo = (int) (timeFrom + start * video.getSpeed());
            video.setTimeRange(timeFrom, timeTo);
            final int endTimeLine = Math.min(timeline + start, timelineTo);
            video.setTimelineRange(timeline, endTimeLine);
            effeVisuals.add(video);
            if (container != null) {
                container.addBindedImageObjectInternal(video, toggleTime);
            }
            timeline = endTimeLine;
        }
        timeFrom = timeTo;
        video = MediaEffects.copyVideoObject(videoObject);

        // The middle piece uses half the span's source time; a span shorter than minDuration is
        // first raised to it. Example: speed 1 and a 2000 ms span give d = 1000, so 1000 ms of
        // source is spread over 2000 ms of timeline.
        final int d = tooShortTime / 2;

        timeTo = timeFrom + (int) (videoObject.getSpeed() * d);

        video.setTimeRange(timeFrom, timeTo);
        final int endTimeLine3 = Math.min(timelineTo, timelineFrom + end);
        video.setTimelineRange(timeline, endTimeLine3);
        // The playback speed is the source length divided by the timeline length, e.g. 1000 / 2000
        // = 0.5.
        video.setSpeed((video.getTimeEnd() - video.getTimeStart() + 0f)
                / (endTimeLine3 - timeline));
        video.setAudioMute(false);
        if (container != null) {
            container.addBindedImageObjectInternal(video, toggleTime);
        }
        effeVisuals.add(video);

        timeFrom = timeTo;
        timeTo = timeFrom + (int) (d * videoObject.getSpeed());
        video = MediaEffects.copyVideoObject(videoObject);
        // The tail plays from the middle piece's source end to the clip's timeEnd over the
        // remaining timeline, with its speed recomputed to fit. When the effect reaches the clip's
        // duration, the copy is recycled instead.
        if (end < duration) {
            video.setTimeRange(timeFrom, videoObject.getTimeEnd());
            video.setTimelineRange(endTimeLine3, timelineTo);
            video.setSpeed((video.getTimeEnd() - video.getTimeStart() + 0f)
                    / (video.getTimelineTo() - video.getTimelineFrom()));
            if (container != null) {
                container.addBindedImageObjectInternal(video, toggleTime);
            }
            effeVisuals.add(video);
        } else {
            video.recycle();
        }


        return effeVisuals;
    }

}
