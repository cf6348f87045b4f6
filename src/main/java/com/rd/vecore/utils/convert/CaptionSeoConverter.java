/*
 * Converts a caption given in canvas fractions and seconds into SEO render objects with pixel
 * rectangles and millisecond timelines. The static toSeo and toSeoList take the canvas size as an
 * argument. toSeoList emits one static SEO, or chains keyframes pairwise through
 * createAnimationSeo, or packs every quad keyframe into a single SEO. The instance method
 * createCaptionSeos reads the canvasSize field instead, so setCanvasSize has to be called first;
 * it splits an animated caption into up to three back-to-back SEOs: entrance, hold and exit.
 * scaleRect, scalePoint, toMillis and addFilters are the shared unit-conversion and filter
 * helpers.
 */
package com.rd.vecore.utils.convert;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

import com.rd.vecore.VirtualVideo.Size;
import com.rd.vecore.models.AnimationObject;
import com.rd.vecore.models.VisualFilterConfig;
import com.rd.vecore.models.caption.CaptionAnimation;
import com.rd.vecore.models.caption.CaptionLiteObject;
import com.rd.xpk.editor.modal.Quad;
import com.rd.xpk.editor.modal.SEO;
import com.rd.xpk.editor.modal.VisualM;

import java.util.ArrayList;
import java.util.List;

public class CaptionSeoConverter {

    /**
     * Builds one SEO that moves from beginObject's keyframe to endObject's keyframe. Both keyframe
     * times are offset by the caption's timeline start. The interpolation comes from endObject, so
     * each segment's curve is set by the keyframe it arrives at.
     */
    private static SEO createAnimationSeo(CaptionLiteObject obj, AnimationObject beginObject,
                                          AnimationObject endObject, Size canvas) {
        SEO seo = new SEO(obj.getPath(), obj.getWidth(), obj.getHeight());
        seo.setBlendOneMode(true);


        // Without an interpolation on the end keyframe, plain MOVE is used. Otherwise the enum is
        // mapped across by ordinal, which relies on both enums declaring their values in the same
        // order.
        if (endObject == null || endObject.getAnimationInterpolation() == null) {
            seo.setAnimationType(VisualM.AnimationType.MOVE);
        } else {
            seo.setAnimationType(VisualM.AnimationType.MOVE,
                    VisualM.Interpolation.valueOf(endObject
                            .getAnimationInterpolation().ordinal()));
        }
        RectF rectFrom = scaleRect(beginObject.getRectPosition(), canvas);
        RectF rectTo = scaleRect(endObject.getRectPosition(), canvas);
        // A keyframe without its own rectangle falls back to the caption's static show rectangle.
        seo.setShowRectangle(rectFrom == null ? scaleRect(obj.getShowRectF(),
                canvas) : rectFrom, rectTo == null ? scaleRect(
                obj.getShowRectF(), canvas) : rectTo);
        // Turns alpha in 0..1 into a 0..100 transparency: alpha 1 gives 0 and alpha 0.25 gives 75.
        // The end value is passed again as the third argument.
        int alphaFrom = (int) (100 - beginObject.getAlpha() * 100);
        int alphaTo = (int) (100 - endObject.getAlpha() * 100);
        seo.setFadeInOutMax(alphaFrom, alphaTo, alphaTo);

        // Keyframe times are relative to the caption, so the caption's start is added. For
        // example, a start of 2 s with keyframes at 0.5 and 1.5 gives 2500 to 3500 ms.
        int timeFrom = toMillis(beginObject.getAtTime()
                + obj.getTimelineStart());
        int timeTo = toMillis(endObject.getAtTime()
                + obj.getTimelineStart());


        seo.setTimelineRange(timeFrom, timeTo);
        // The fade-in length equals the whole segment length, and the fade-out length is zero.
        seo.setFadeInOut(timeTo - timeFrom, 0);


        seo.setShowAngle(beginObject.getRotate(), endObject.getRotate());

        // Filters on the end keyframe replace the caption's own list for this segment. A null or
        // empty keyframe list falls back to the caption filters.
        List<VisualFilterConfig> filterList = endObject
                .getVisualFilterConfigList();
        if (filterList != null && filterList.size() > 0)
            addFilters(filterList, seo);
        else
            addFilters(obj.getFilterList(), seo);
        return seo;
    }

    // seconds to milliseconds
    private static int toMillis(float s) {
        // Truncates toward zero: 2.5 s gives 2500 and 0.0009 s gives 0.
        return (int) (1000 * s);
    }

    /**
     * Maps a rectangle in 0..1 canvas fractions to pixels, working on a copy so the caller's rect
     * is left as it was. For example, (0.25, 0.5, 0.75, 1) on 1280x720 gives (320, 360, 960, 720).
     * A null rect is returned as null.
     */
    private static RectF scaleRect(RectF rect, Size canvas) {
        if (rect != null) {
            rect = new RectF(rect);
            rect.left *= canvas.width;
            rect.right *= canvas.width;
            rect.top *= canvas.height;
            rect.bottom *= canvas.height;
        }
        return rect;
    }

    /**
     * Adds the filters in list order, passing true only for the first one, then closes the list
     * with addFilterTypeFinished. For a null or empty list nothing is added and the finishing call
     * is skipped.
     */
    private static void addFilters(List<VisualFilterConfig> filters, SEO seo) {
        if (filters != null && filters.size() > 0) {
            int length = filters.size();
            for (int i = 0; i < length; i++) {
                VisualFilterConfig filter = filters.get(i);
                seo.addFilterType(filter.getId(), filter.build(), i == 0
                        ? true : false);
            }
            seo.addFilterTypeFinished();
        }
    }

    /**
     * Produces a single static SEO over the caption's whole timeline, with its fade times and one
     * pixel rectangle used as both start and end.
     */
    public static SEO toSeo(CaptionLiteObject obj, Size canvas) {
        SEO seo = new SEO(obj.getPath(), obj.getWidth(), obj.getHeight());
        seo.setShowAngle(obj.getAngle(), seo.getAngle());
        seo.setBlendOneMode(true);
        RectF rect = scaleRect(obj.getShowRectF(), canvas);
        seo.setTimelineRange(toMillis(obj.getTimelineStart()),
                toMillis(obj.getTimelineEnd()));
        seo.setFadeInOut(toMillis(obj.getFadeInTime()),
                toMillis(obj.getFadeOutTime()));
        seo.setShowRectangle(rect, rect);
        List<VisualFilterConfig> filterList = obj.getFilterList();
        if (filterList != null && filterList.size() > 0) {
            addFilters(filterList, seo);
        } else {
            addFilters(obj.getFilterList(), seo);
        }
        return seo;
    }

    /**
     * Returns null when either the point or the canvas is null; toSeoList relies on this to detect
     * an incomplete quad.
     */
    private static PointF scalePoint(PointF pt, Size canvas) {
        if (pt != null && canvas != null)
            return new PointF(pt.x * canvas.width, pt.y * canvas.height);
        else
            return null;
    }

    // Builds the SEOs for a caption from its keyframe animation list
    public static List<SEO> toSeoList(CaptionLiteObject obj, Size canvas) {
        // The result is empty when a quad corner is missing. It holds one SEO for a caption
        // without keyframes or for a quad-animated caption, and one SEO per keyframe segment for a
        // rectangle-animated caption.
        ArrayList<SEO> ret = new ArrayList<>();


        final List<AnimationObject> animationList = obj.getAnimationList();
        // With no keyframes, one static SEO is placed either by the show rectangle or by four
        // corner points.
        if (animationList == null || animationList.size() <= 0) {
            SEO seo = new SEO(obj.getPath(), obj.getWidth(), obj.getHeight());
            seo.setShowAngle(obj.getAngle(), obj.getAngle());
            seo.setBlendOneMode(true);
            seo.setTimelineRange(toMillis(obj.getTimelineStart()),
                    toMillis(obj.getTimelineEnd()));
            seo.setFadeInOut(toMillis(obj.getFadeInTime()),
                    toMillis(obj.getFadeOutTime()));
            addFilters(obj.getFilterList(), seo);
            if (obj.isShowByRectF()) {
                RectF rect = scaleRect(obj.getShowRectF(), canvas);
                seo.setShowRectangle(rect, rect);
                ret.add(seo);
            } else {
                PointF lt = scalePoint(obj.getLt(), canvas);
                PointF rt = scalePoint(obj.getRt(), canvas);
                PointF lb = scalePoint(obj.getLb(), canvas);
                PointF rb = scalePoint(obj.getRb(), canvas);
                // If any corner is missing, the error is logged and the empty list is returned, so
                // the caption produces nothing.
                if (lt == null || rt == null || lb == null || rb == null) {
                    Log.e("CaptionEffectHandler",
                            "createSubtitleEffectsByAnimationObject:  lt:"
                                    + obj.getLt() + " rt:" + obj.getRt()
                                    + " lb:" + obj.getLb() + "  rb:"
                                    + obj.getRb());
                    return ret;
                }
                seo.setShowQuad2(new Quad(lt, rt, lb, rb));
                ret.add(seo);
            }
            return ret;

        }
        AnimationObject beginObject;
        int effIndex = 1;
        beginObject = animationList.get(0);
        // When the first keyframe is not at 0, a new keyframe at time 0 becomes the start, and the
        // loop begins at index 0 so the real first keyframe ends the first segment. Example:
        // keyframes at 1 and 3 on a 5 s caption give segments 0–1, 1–3 and then 3–5.
        if (beginObject.getAtTime() != 0) {
            effIndex = 0;
            beginObject = new AnimationObject(0);
        }

        // Caption length in seconds; each keyframe time handled by the rectangle loop must lie in
        // (0, duration].
        float duration = obj.getTimelineEnd() - obj.getTimelineStart();

        if (beginObject.isShowByRectF()) {
            int effectSize = animationList.size();
            for (int i = effIndex; i < effectSize; i++) {

                AnimationObject endObject = animationList.get(i);


                // A keyframe at or before 0, or past the caption end, stops the loop; the segments
                // already built are kept.
                if (endObject.getAtTime() <= 0 || endObject.getAtTime() > duration) {
                    Log.e("CaptionEffectHandler", "createSubtitleEffectsByAnimationObject: please check CaptionLiteObject AnimationObject.setAtTime(float)！");
                    break;
                }
                ret.add(createAnimationSeo(obj, beginObject, endObject, canvas));

                // Each end keyframe becomes the next start, so the segments chain without gaps.
                beginObject = endObject;
            }
            // If the last accepted keyframe falls before the caption end, one more segment runs
            // from it to a keyframe created at duration, e.g. 3 s to 5 s.
            if (beginObject.getAtTime() > 0 && beginObject.getAtTime() < duration) {
                ret.add(createAnimationSeo(obj, beginObject, new AnimationObject(duration), canvas));
            }

        } else {
            // Quad mode puts every keyframe into one SEO as quad, time and transparency points,
            // using the first keyframe's interpolation for the whole SEO.
            AnimationObject animation = animationList.get(0);
            final PointF lt = scalePoint(
                    animation.getLt(), canvas);
            final PointF rt = scalePoint(
                    animation.getRt(), canvas);
            final PointF lb = scalePoint(
                    animation.getLb(), canvas);
            final PointF rb = scalePoint(
                    animation.getRb(), canvas);
            final Quad quad = new Quad(lt, rt,
                    lb, rb);
            final int alpha = (int) (100 - animation.getAlpha() * 100);
            SEO seo = new SEO(obj.getPath(), obj.getWidth(), obj.getHeight());
            seo.setBlendEnabled(true);

            if (animation == null
                    || animation.getAnimationInterpolation() == null) {
                seo.setAnimationType(VisualM.AnimationType.MOVE);
            } else {
                seo.setAnimationType(VisualM.AnimationType.MOVE, VisualM.Interpolation
                        .valueOf(animation.getAnimationInterpolation()
                                .ordinal()));
            }
            seo.addShowQuad2AndTime(quad,
                    toMillis(animation.getAtTime()), alpha);
            final float subline = obj.getTimelineEnd()
                    - obj.getTimelineStart();
            int size = animationList.size();
            for (int i = 1; i < size; i++) {
                animation = animationList.get(i);
                final PointF lt2 = scalePoint(
                        animation.getLt(), canvas);
                final PointF rt2 = scalePoint(
                        animation.getRt(), canvas);
                final PointF lb2 = scalePoint(
                        animation.getLb(), canvas);
                final PointF rb2 = scalePoint(
                        animation.getRb(), canvas);
                final Quad quad2 = new Quad(lt2, rt2, lb2, rb2);
                final int alpha2 = (int) (100 - animation.getAlpha() * 100);
                // A keyframe past the caption length is logged and skipped, but the later
                // keyframes are still checked; the rectangle branch stops at the first bad
                // keyframe instead.
                if (animation.getAtTime() <= subline) {
                    seo.addShowQuad2AndTime(quad2,
                            toMillis(animation.getAtTime()), alpha2);
                } else {
                    Log.e("CaptionEffectHandler",
                            "createSEO: time error： atTime:"
                                    + animation.getAtTime()
                                    + " subline:" + subline);
                }
            }
            seo.setTimelineRange(toMillis(obj.getTimelineStart()),
                    toMillis(obj.getTimelineEnd()));
            seo.setLayoutMode(0);


            addFilters(obj.getFilterList(), seo);

            ret.add(seo);
        }


        return ret;
    }

    /**
     * Pixel size used by the instance methods. It starts at 0x0, so every scaled rectangle is zero
     * until setCanvasSize is called.
     */
    private Size canvasSize = new Size(0, 0);

    public void setCanvasSize(Size size) {
        // Copies the width and height into the existing field rather than keeping the caller's
        // Size object.
        canvasSize.set(size.width, size.height);
    }

    /**
     * Returns a rectangle of rect's size centred on position, given as canvas fractions. For
     * example, a 200x100 rect on a 1000x500 canvas at (0.5, 0.2) is centred on (500, 100), giving
     * (400, 50, 600, 150). A null position returns a copy of rect.
     */
    private RectF positionRect(RectF rect, PointF position) {
        if (position != null) {
            final float width = rect.width();
            final float height = rect.height();
            final float cx = canvasSize.width * position.x;
            final float cy = canvasSize.height * position.y;
            final float halfW = width / 2F;
            final float halfH = height / 2F;
            return new RectF(cx - halfW, cy - halfH, cx + halfW, cy + halfH);
        }
        return new RectF(rect);
    }


    /**
     * Scales rect about its own centre; 100x50 at scale 2 becomes 200x100 with the same centre. A
     * negative scale returns an unscaled copy.
     */
    private RectF scaleRectAround(RectF rect, float scale) {

        if (scale >= 0) {
            final Matrix matrix = new Matrix();
            matrix.postScale(scale, scale, rect.centerX(), rect.centerY());
            final RectF ret = new RectF();
            matrix.mapRect(ret, rect);
            final float width = ret.width();
            final float height = ret.height();

            // A result narrower or shorter than 1.6 px is grown to 1.6 from its left and top
            // edges, so even a scale of 0 keeps a tiny rectangle. This anchors the left-top
            // corner, not the centre.
            if (width < 1.6 || height < 1.6) {
                final float minSize = 1.6f;
                ret.set(ret.left, ret.top, ret.left + Math.max(minSize, width),
                        ret.top + Math.max(minSize, height));
            }

            return ret;
        }
        return new RectF(rect);
    }

    /**
     * Returns SEOs that follow each other on the caption timeline. Without a CaptionAnimation
     * there is one SEO with the caption's own fades; otherwise the SEOs depend on the animation
     * type, and any type not listed leaves the list empty. An entrance or single SEO with an empty
     * timeline is recycled instead of returned.
     */
    public ArrayList<SEO> createCaptionSeos(CaptionLiteObject object) {
        ArrayList<SEO> list = new ArrayList<>();
        SEO seo = new SEO(object.getPath(),
                object.getWidth(), object.getHeight());
        seo.setAngle(object.getAngle());
        seo.setBlendOneMode(true);
        List<VisualFilterConfig> filterList = object.getFilterList();
        if (filterList != null
                && filterList.size() > 0) {
            addFilters(filterList, seo);
        } else {
            addFilters(object.getFilterList(), seo);
        }
        RectF rectF = scaleRect(object.getShowRectF(), canvasSize);

        CaptionAnimation animation = object.getCaptionAnimation();
        if (animation != null) {


            // The fade times stay 0 unless the animation is a fade one; the entrance and exit
            // clamp their fades to these values.
            float fadeIn = 0, fadeOut = 0;


            if (animation.isFade()) {
                fadeIn = object.getFadeInTime();
                fadeOut = object.getFadeOutTime();
                seo.setFadeInOut(toMillis(fadeIn), toMillis(fadeOut));
            } else {
                seo.setFadeInOut(toMillis(0), toMillis(0));
            }

            seo.setAnimationType(VisualM.AnimationType.MOVE);
            final float duration = object.getTimelineEnd() - object.getTimelineStart();
            CaptionAnimation.CaptionAnimationType type = animation
                    .getAnimationType();
            if (type == CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_ZOOM) {


                float in = animation.getZoomIn();
                float out = animation.getZoomOut();
                float t1 = animation.getInDuration();
                float t2 = animation.getOutDuration();
                // The in and out times plus 2 s are compared with the caption length, and when
                // they don't fit, t1 and t2 shrink in proportion. Example: duration 3 with t1 = t2
                // = 1 gives alltime 4, so each becomes 0.75 s, leaving a 1.5 s hold.
                float alltime = t1 + t2 + 2;


                if (alltime >= duration) {
                    t1 = t1 * duration / alltime;
                    t2 = duration * t2 / alltime;
                }
                final int timeStart = toMillis(object.getTimelineStart());
                // The entrance grows or shrinks from the rect scaled by zoomIn to the rest rect
                // over [start, start + t1].
                seo.setShowRectangle(scaleRectAround(rectF, in), rectF, canvasSize.width, canvasSize.height);
                seo.setTimelineRange(timeStart,
                        toMillis(object.getTimelineStart() + t1));

                seo.setFadeInOut(toMillis(Math.min(fadeIn, t1)), 0);
                // A zero-length entrance, for example when t1 is 0, is dropped.
                if (seo.getTimelineTo() - seo.getTimelineFrom() > 0)
                    list.add(seo);
                else
                    seo.recycle();


                // The hold starts where the kept entrance ended, or at the caption start
                // otherwise, so the pieces meet exactly.
                final int timeStart2 = list.size() >= 1 ? list.get(
                        list.size() - 1).getTimelineTo() : timeStart;
                seo = new SEO(object.getPath(),
                        object.getWidth(), object.getHeight());
                seo.setBlendOneMode(true);
                seo.setAngle(object.getAngle());
                addFilters(filterList, seo);
                seo.setAnimationType(VisualM.AnimationType.MOVE);
                // The hold runs until t2 before the caption end and is added even when its range
                // is empty.
                seo.setTimelineRange(timeStart2,
                        toMillis(object.getTimelineEnd() - t2));
                seo.setFadeInOut(0, 0);
                seo.setShowRectangle(rectF, rectF,
                        canvasSize.width, canvasSize.height);
                list.add(seo);


                final int timeStart3 = list.size() >= 1 ? list.get(
                        list.size() - 1).getTimelineTo() : toMillis(object.getTimelineStart());
                final int timeEnd3 = toMillis(object.getTimelineEnd());
                // The exit runs from the rest rect to the rect scaled by zoomOut over whatever
                // time is left, with the fade-out clamped to that length; it is skipped when no
                // time remains.
                if (timeStart3 < timeEnd3) {
                    seo = new SEO(object.getPath(),
                            object.getWidth(), object.getHeight());
                    seo.setBlendOneMode(true);
                    seo.setAngle(object.getAngle());
                    addFilters(filterList, seo);
                    seo.setAnimationType(VisualM.AnimationType.MOVE);
                    seo.setTimelineRange(timeStart3, timeEnd3);
                    seo.setFadeInOut(0, Math.min(
                            seo.getTimelineTo() - seo.getTimelineFrom(),
                            toMillis(fadeOut)));
                    seo.setShowRectangle(rectF,
                            scaleRectAround(rectF, out), canvasSize.width, canvasSize.height);
                    list.add(seo);
                }
            } else if (type == CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_MOVE) {

                PointF startPoint = animation
                        .getPushStartPointF();
                PointF endPoint = animation.getPushEndPointF();
                // A missing push point defaults to the rest rect's centre as a canvas fraction,
                // e.g. (640, 360) on 1280x720 gives (0.5, 0.5), so that phase does not move.
                if (startPoint == null) {
                    startPoint = new PointF(rectF.centerX() / canvasSize.width,
                            rectF.centerY() / canvasSize.height);
                }
                if (endPoint == null) {
                    endPoint = new PointF(rectF.centerX() / canvasSize.width,
                            rectF.centerY() / canvasSize.height);
                }

                float t1 = animation.getInDuration();
                float t2 = animation.getOutDuration();
                float alltime = t1 + t2 + 2;


                if (alltime >= duration) {
                    t1 = t1 * duration / alltime;
                    t2 = duration * t2 / alltime;
                }
                final int timeStart = toMillis(object.getTimelineStart());
                // The entrance slides from the rect centred on startPoint to the rest rect.
                seo.setShowRectangle(positionRect(rectF, startPoint), rectF,
                        canvasSize.width, canvasSize.height);
                seo.setTimelineRange(timeStart,
                        toMillis(object.getTimelineStart() + t1));
                int timeLength = seo.getTimelineTo() - seo.getTimelineFrom();
                seo.setFadeInOut(Math.min(timeLength, toMillis(fadeIn)), 0);
                if (timeLength > 0)
                    list.add(seo);
                else
                    seo.recycle();


                final int timeStart2 = list.size() >= 1 ? list.get(
                        list.size() - 1).getTimelineTo() : toMillis(object.getTimelineStart());
                seo = new SEO(object.getPath(),
                        object.getWidth(), object.getHeight());
                seo.setBlendOneMode(true);
                seo.setTimelineRange(timeStart2,
                        toMillis(object.getTimelineEnd() - t2));
                seo.setFadeInOut(0, 0);
                seo.setAnimationType(VisualM.AnimationType.MOVE);
                seo.setAngle(object.getAngle());
                addFilters(filterList, seo);
                seo.setShowRectangle(rectF, rectF,
                        canvasSize.width, canvasSize.height);
                list.add(seo);


                final int timeStart3 = list.size() >= 1 ? list.get(
                        list.size() - 1).getTimelineTo() : toMillis(object.getTimelineStart());
                final int timeEnd3 = toMillis(object.getTimelineEnd());
                if (timeStart3 < timeEnd3) {
                    seo = new SEO(object.getPath(),
                            object.getWidth(), object.getHeight());
                    seo.setBlendOneMode(true);
                    seo.setTimelineRange(timeStart3, timeEnd3);
                    seo.setFadeInOut(0, Math.min(
                            seo.getTimelineTo() - seo.getTimelineFrom(),
                            toMillis(fadeOut)));
                    seo.setAnimationType(VisualM.AnimationType.MOVE);
                    seo.setAngle(object.getAngle());
                    addFilters(filterList, seo);
                    // The exit slides from the rest rect to the rect centred on endPoint.
                    seo.setShowRectangle(rectF,
                            positionRect(rectF, endPoint), canvasSize.width,
                            canvasSize.height);
                    list.add(seo);
                }

            } else if (type == CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_EXPAND) {
                float t1 = animation.getInDuration();
                // Expand has no exit, since t2 stays 0: the hold runs to the caption end and the
                // third block is skipped by its t2 > 0 test. The test here is > rather than >=, so
                // duration 3 with t1 = 1 stays unscaled.
                float t2 = 0;
                float alltime = t1 + t2 + 2;


                if (alltime > duration) {
                    t1 = t1 * duration / alltime;
                    t2 = duration * t2 / alltime;
                }

                // Only the entrance uses the EXPAND type, over the unchanged rest rect.
                seo.setAnimationType(VisualM.AnimationType.EXPAND);
                seo.setShowRectangle(rectF, rectF,
                        canvasSize.width, canvasSize.height);
                final int timeStart = toMillis(object.getTimelineStart());
                seo.setTimelineRange(timeStart,
                        toMillis(object.getTimelineStart() + t1));
                int timeLength = seo.getTimelineTo() - seo.getTimelineFrom();
                seo.setFadeInOut(Math.min(timeLength, toMillis(fadeIn)), 0);
                if (timeLength > 0)
                    list.add(seo);
                else
                    seo.recycle();


                final int timeStart2 = list.size() >= 1 ? list.get(
                        list.size() - 1).getTimelineTo() : toMillis(object.getTimelineStart());
                seo = new SEO(object.getPath(),
                        object.getWidth(), object.getHeight());
                seo.setBlendOneMode(true);
                seo.setTimelineRange(timeStart2,
                        toMillis(object.getTimelineEnd() - t2));
                seo.setFadeInOut(0, 0);
                seo.setAnimationType(VisualM.AnimationType.MOVE);
                seo.setAngle(object.getAngle());
                addFilters(filterList, seo);
                seo.setShowRectangle(rectF, rectF,
                        canvasSize.width, canvasSize.height);
                list.add(seo);


                final int timeStart3 = list.size() >= 1 ? list.get(
                        list.size() - 1).getTimelineTo() : toMillis(object.getTimelineStart());
                final int timeEnd3 = toMillis(object.getTimelineEnd());
                if (t2 > 0 && timeStart3 < timeEnd3) {
                    seo = new SEO(object.getPath(),
                            object.getWidth(), object.getHeight());
                    seo.setBlendOneMode(true);
                    seo.setTimelineRange(timeStart3, timeEnd3);
                    seo.setFadeInOut(0, Math.min(
                            seo.getTimelineTo() - seo.getTimelineFrom(),
                            toMillis(fadeOut)));
                    seo.setAnimationType(VisualM.AnimationType.EXPAND);
                    seo.setShowRectangle(rectF, rectF,
                            canvasSize.width, canvasSize.height);
                    list.add(seo);
                }
            } else if (type == CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_FADE) {
                // The fade type makes one SEO over the whole caption, with fade times taken from
                // the animation. When those times plus 2 s exceed the length they are scaled down:
                // duration 3 with fade-in and fade-out of 1 gives 750 ms each.
                final int timeStart = toMillis(object.getTimelineStart());
                seo.setTimelineRange(timeStart,
                        toMillis(object.getTimelineEnd()));

                float t1 = animation.getFadeIn();
                float t2 = animation.getFadeOut();

                float alltime = t1 + t2 + 2;


                if (alltime > duration) {
                    t1 = t1 * duration / alltime;
                    t2 = duration * t2 / alltime;
                }
                seo.setFadeInOut(toMillis(t1), toMillis(t2));

                seo.setAnimationType(VisualM.AnimationType.MOVE);
                seo.setShowRectangle(rectF, rectF,
                        canvasSize.width, canvasSize.height);
                if (seo.getTimelineTo() - seo.getTimelineFrom() > 0)
                    list.add(seo);
                else
                    seo.recycle();

            }
        } else {
            // With no animation there is one static SEO with the caption's own fades, dropped if
            // its timeline is empty.
            final int timeStart = toMillis(object.getTimelineStart());
            seo.setTimelineRange(timeStart,
                    toMillis(object.getTimelineEnd()));
            seo.setFadeInOut(toMillis(object.getFadeInTime()), toMillis(object.getFadeOutTime()));
            seo.setShowRectangle(rectF, rectF,
                    canvasSize.width, canvasSize.height);
            if (seo.getTimelineTo() - seo.getTimelineFrom() > 0)
                list.add(seo);
            else
                seo.recycle();
        }
        return list;

    }
}
