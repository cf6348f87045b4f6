/*
 * Wraps one MediaObject in a repeating MGroup holding a single visual child, which is an image or
 * a video, placed at startTime plus the media's own timeline offset and cut off at startTime +
 * duration. Times come in seconds and are turned into milliseconds with MiscUtils.s2ms. When the
 * media is not muted and the caller passes a list, the media's sound is added to that list as a
 * separate AudioObject that covers the same span. As a side effect, the group is stored on the
 * media object's internal object.
 */
package com.rd.vecore.utils.convert;

import android.graphics.Rect;
import android.graphics.RectF;

import com.rd.vecore.VirtualVideo;
import com.rd.vecore.models.AspectRatioFitMode;
import com.rd.vecore.models.MediaObject;
import com.rd.vecore.models.MediaType;
import com.rd.vecore.utils.MiscUtils;
import com.rd.xpk.editor.EnhanceVideoEditor;
import com.rd.xpk.editor.modal.AudioObject;
import com.rd.xpk.editor.modal.ImageObject;
import com.rd.xpk.editor.modal.M;
import com.rd.xpk.editor.modal.MGroup;
import com.rd.xpk.editor.modal.VideoObject;
import com.rd.xpk.editor.modal.VisualM;

import java.util.List;

public class MediaGroupConverter {

    /**
     * Returns null for a null media object; videoSize must be non-null, and a null audios list
     * means no audio is produced.
     */
    public static MGroup createGroup(float startTime, float duration, MediaObject imageObject, VirtualVideo.Size videoSize, List<AudioObject> audios) {
        if (imageObject == null)
            return null;

        MGroup group = new MGroup();
        group.enableRepeat(true);
        group.enableNoneDefaultOutput(true);
        // The + 0.0f forces float division, so 1280x720 gives about 1.778 rather than 1.
        float distAsp = videoSize.width / (videoSize.height + 0.0f);
        group.setDisAspectRatio(distAsp);

        float start = startTime + imageObject.getTimelineFrom();
        float end = imageObject.getLineDuration();

        // Despite its name, diff is the absolute end time: with startTime 2, duration 5,
        // timelineFrom 1 and lineDuration 10, start is 3 and diff is min(7, 13) = 7.
        float diff = 0;
        if (end > 0) {
            diff = Math.min(startTime + duration, start + end);
        } else {
            diff = Math.min(startTime + duration, start + imageObject.getDuration());
        }

        group.setTimelineRange(MiscUtils.s2ms(start), MiscUtils.s2ms(diff));

        ImageObject img = null;
        // Every type other than video becomes a static image.
        if (imageObject.getMediaType() != MediaType.MEDIA_VIDEO_TYPE) {
            img = new ImageObject(imageObject.getMediaPath(), MiscUtils.s2ms(imageObject.getIntrinsicDuration()), imageObject.getWidthInternal(), imageObject.getHeightInternal());
            img.setAnimationType(VisualM.AnimationType.STATIC);
        } else {
            img = new VideoObject(imageObject.getMediaPath(),
                    MiscUtils.s2ms(imageObject.getIntrinsicDuration()), imageObject.getWidthInternal(),
                    imageObject.getHeightInternal(), false);
            ((VideoObject) img).enableForceSW(imageObject.isForceSWDecoder());
        }
        boolean isVideo = img instanceof VideoObject;

        // Trimming applies only to videos and motion images, and only when trimStart < trimEnd;
        // otherwise the whole source is used.
        if ((isVideo || imageObject.isMotionImage()) && imageObject.getTrimStart() < imageObject.getTrimEnd()) {
            img.setTimeRange(MiscUtils.s2ms(imageObject.getTrimStart()), MiscUtils.s2ms(imageObject.getTrimEnd()));
        }


        RectF distrect = null;
        // The destination rect is computed only for rect-positioned media; both keep-aspect modes
        // replace a null or empty rect with the full frame (0,0,1,1).
        if (imageObject.isShowByRectF()) {

            RectF objRect = imageObject.getShowRectF();
            AspectRatioFitMode type = imageObject.getAspectRatioFitMode();
            if (type == AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING) {
                img.setLayoutMode(2);
                if (objRect == null || objRect.isEmpty())
                    objRect = new RectF(0, 0, 1, 1);
            } else if (type == AspectRatioFitMode.KEEP_ASPECTRATIO) {

                img.setLayoutMode(1);
                if (objRect == null || objRect.isEmpty())
                    objRect = new RectF(0, 0, 1, 1);
            } else {
                img.setLayoutMode(0);
            }
            if (objRect != null && !objRect.isEmpty()) {
                Rect showRect = new Rect(0, 0, videoSize.width, videoSize.height);
                // Maps the normalized rect onto the output frame in pixels.
                distrect = MediaObjectBuilder.mapRect(objRect, showRect);
            }

        } else {
            img.setLayoutMode(0);

        }
        // Layout mode ends up 0 in every branch, whatever was chosen above.
        img.setLayoutMode(0);


        if (imageObject.getClipRectF() == null || imageObject.getClipRectF().isEmpty()) {
            Rect maskRect1 = new Rect(0, 0, imageObject.getWidth(), imageObject.getHeight());
            Rect maskRect = maskRect1;
            // Without an explicit clip, the mask is the whole source, except in expanding mode,
            // where fixClipRect derives it from the destination rect.
            if (imageObject.getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING) {

                maskRect = new Rect();
                MiscUtils.fixClipRect(distrect, imageObject.getWidth(), imageObject.getHeight(), maskRect);

            } else if (imageObject.getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO && distrect != null) {
                RectF distF = new RectF();
                // Fits the source aspect inside the destination rect, then shifts the result by
                // the rect's origin so it stays in frame coordinates.
                ObjectConverter.fitAspectRect(distrect.width(), distrect.height(), imageObject.getWidthInternal() / (imageObject.getHeightInternal() + 0.0f), distF);
                distrect = new RectF(distrect.left + distF.left, distrect.top + distF.top, distrect.left + distF.right, distrect.top + distF.bottom);
                maskRect = new Rect(0, 0, imageObject.getWidth(), imageObject.getHeight());
            }
            img.setClipRectangle(maskRect, maskRect);
        } else {
            // The clip rect's float edges are truncated to int pixels.
            Rect maskRect = new Rect((int) imageObject.getClipRectF().left, (int) imageObject.getClipRectF().top, (int) imageObject.getClipRectF().right, (int) imageObject.getClipRectF().bottom);
            img.setClipRectangle(maskRect, maskRect);

        }
        // The child's timeline is relative to the group, so with the example above it spans s2ms(7
        // - 3).
        img.setTimelineRange(0, MiscUtils.s2ms(diff - start));
        img.setAngle(imageObject.getAngleInternal());
        img.enableRepeat(true);
        if (isVideo) {
            ((VideoObject) img).setAudioMute(true);
        }
        if (distrect != null) {
            distrect.isEmpty();
        }
        img.setLayoutMode(0);
        if (!imageObject.isAudioMute() && audios != null) {
            M aud = EnhanceVideoEditor.createMediaObject(null, img.getMediaFilePath(), true);
            // Audio is added only if the editor can open the same file as an AudioObject.
            if (aud != null && aud instanceof AudioObject) {

                AudioObject audioObject = (AudioObject) aud;
                int audioFrom = MiscUtils.s2ms(imageObject.getTrimStart()) + img.getTimelineFrom();
                audioObject.setTimeRange(audioFrom, img.getTimeEnd());
                // The audio starts at the group's start and ends at whichever comes first: the
                // start plus the remaining source length, or the group end diff.
                audioObject.setTimelineRange(MiscUtils.s2ms(start), Math.min(MiscUtils.s2ms(start) + (img.getTimeEnd() - audioFrom), MiscUtils.s2ms(diff)));
                audioObject.setAudioType(2);
                audioObject.setMixFactor(imageObject.getMixFactor());
                audios.add(audioObject);
            }
        }
        // Links the media object to its group before the child is attached.
        imageObject.getInternalObj().setGroup(group);
        group.addChild(img);
        return group;
    }

}
