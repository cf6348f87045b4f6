/*
 * Converts editor MediaObject models, optionally with an AnimationGroup of key points, into xpk
 * ImageObject and VideoObject sources and appends them to a caller-supplied slice list; audible
 * unmuted videos also go into an audios list. Layout flows from normalized show rectangles or
 * corner points, mapped into the output rectangle by mapPoint and mapRect, then into clip
 * rectangles chosen by aspect-ratio fit mode. Each create method builds one object or one per
 * key-point segment, calls the layout or animation helper first, and then overrides layout mode,
 * animation type, timeline and trim ranges. In combination mode the create methods return 0;
 * otherwise they return the timeline length the caller adds to its running total. Audio filter and
 * effect parameters are built from the MediaObject, falling back to the AudioMixConfig.
 */
package com.rd.vecore.utils.convert;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.rd.vecore.models.AnimationGroup;
import com.rd.vecore.models.AnimationObject;
import com.rd.vecore.models.AspectRatioFitMode;
import com.rd.vecore.models.FlipType;
import com.rd.vecore.models.MediaObject;
import com.rd.vecore.models.MediaType;
import com.rd.vecore.models.MusicFilterType;
import com.rd.vecore.models.MusicFilterType.MusicReverbOption;
import com.rd.vecore.models.PermutationMode;
import com.rd.vecore.models.VisualFilterConfig;
import com.rd.vecore.models.internal.AudioMixConfig;
import com.rd.vecore.utils.MiscUtils;
import com.rd.xpk.editor.modal.AudioObject;
import com.rd.xpk.editor.modal.AudioObject.AudioEffectParams;
import com.rd.xpk.editor.modal.AudioObject.AudioEffectParams.EchoParam;
import com.rd.xpk.editor.modal.ImageObject;
import com.rd.xpk.editor.modal.M;
import com.rd.xpk.editor.modal.Quad;
import com.rd.xpk.editor.modal.VideoObject;
import com.rd.xpk.editor.modal.VisualM;

import java.util.List;

/**
 * Holds only static helpers and no fields, so every call acts on the objects passed in, mutating
 * the target ImageObject or VideoObject and, in places, the MediaObject itself.
 */
public class MediaObjectBuilder {

    /**
     * Only image media are touched: the clear flag forces a STATIC animation, otherwise the
     * default zoom is switched on. Both callers run this first, so a later setAnimationType
     * (STATIC in combination mode, MOVE in buildAnimatedImage) replaces what is set here.
     */
    static void applyDefaultAnimation(MediaObject mo, ImageObject animImageObject) {
        if (mo.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
            if (mo.isClearImageDefaultAnimation()) {
                animImageObject.setAnimationType(VisualM.AnimationType.STATIC);
            } else {
                animImageObject.setDefaultZoomAnimation(true);
            }
        }
    }

    /**
     * 布局mo
     *
     * @param mo              MediaObject
     * @param animImageObject xpk ImageObject
     * @param clip
     * @param outPutSize
     */
    public static void applyLayout(MediaObject mo, ImageObject animImageObject, boolean clip, Rect outPutSize) {
        // Runs before any geometry is computed, so the layout and clip calls below can be later
        // overridden by the create methods, which set layout mode and animation type again after
        // this returns.
        applyDefaultAnimation(mo, animImageObject);
        RectF dstRectF = null;
        boolean hasDrawRect = false;
        Quad quad = null;
        // Placement comes from one of two sources: a normalized show rectangle (0..1 of the
        // output) or four normalized corner points forming a quad.
        if (mo.isShowByRectF()) {
            RectF rectf = mo.getShowRectF();
            AspectRatioFitMode mode = mo.getAspectRatioFitMode();
            // With the expanding fit mode a missing or empty rectangle falls back to the full
            // output (0,0,1,1). KEEP_ASPECTRATIO gets the same fallback only when clip is true,
            // which applyMediaObject passes as the combination flag. In any other case an empty
            // rectangle leaves hasDrawRect false and dstRectF null.
            if (mode == AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING) {
                if (rectf == null || rectf.isEmpty()) {
                    rectf = new RectF(0, 0, 1, 1);
                }
            } else if (mode == AspectRatioFitMode.KEEP_ASPECTRATIO) {
                if (clip && (rectf == null || rectf.isEmpty())) {
                    rectf = new RectF(0, 0, 1, 1);
                }
            }
            if (rectf != null && !rectf.isEmpty()) {
                hasDrawRect = true;
                // Converts to output pixels, e.g. rect (0.25,0,0.75,1) in a 0,0,1280,720 output
                // becomes (320,0,960,720).
                dstRectF = mapRect(rectf, outPutSize);
            }
        } else {
            // The quad path always counts as having a draw rectangle. mapPoint returns null for a
            // null corner, so all four corners and outPutSize must be non-null before the min/max
            // lines below dereference them.
            PointF ltPointF = mapPoint(mo.getLt(), outPutSize);
            PointF rtPointF = mapPoint(mo.getRt(), outPutSize);
            PointF lbPointF = mapPoint(mo.getLb(), outPutSize);
            PointF rbPointF = mapPoint(mo.getRb(), outPutSize);
            hasDrawRect = true;
            quad = new Quad(ltPointF, rtPointF, lbPointF, rbPointF);
            // The axis-aligned bounding box of the quad stands in for dstRectF so the fit-mode
            // clip calculations below have a plain rectangle even when the quad is skewed; the
            // quad itself is what gets shown.
            float minX = Math.min(Math.min(ltPointF.x, rtPointF.x), Math.min(lbPointF.x, rbPointF.x));
            float maxX = Math.max(Math.max(ltPointF.x, rtPointF.x), Math.max(lbPointF.x, rbPointF.x));
            float minY = Math.min(Math.min(ltPointF.y, rtPointF.y), Math.min(lbPointF.y, rbPointF.y));
            float maxY = Math.max(Math.max(ltPointF.y, rtPointF.y), Math.max(lbPointF.y, rbPointF.y));
            dstRectF = new RectF(minX, minY, maxX, maxY);
        }

        // Layout mode follows the fit mode: KEEP_ASPECTRATIO gives 1, IGNORE_ASPECTRATIO gives 0,
        // and every other mode, including expanding, gives 2. It is left unset when no draw
        // rectangle exists.
        if (hasDrawRect) {
            if (mo.getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO) {
                animImageObject.setLayoutMode(1);
            } else if (mo.getAspectRatioFitMode() == AspectRatioFitMode.IGNORE_ASPECTRATIO) {
                animImageObject.setLayoutMode(0);
            } else {
                animImageObject.setLayoutMode(2);
            }
        }

        Rect dstClipRect = null;
        // A non-empty crop rectangle takes precedence over the fit-mode clip logic in the else
        // branch. Without a draw rectangle the mode becomes 1; with one, the 0 set here is
        // replaced by 2 a few lines below.
        RectF cropRectF = mo.getClipRectF();
        if (cropRectF != null && !cropRectF.isEmpty()) {
            if (!hasDrawRect) {
                animImageObject.setLayoutMode(1);
            } else {
                animImageObject.setLayoutMode(0);
            }
            // The crop is kept in source pixel coordinates: left and top are truncated to int, and
            // right and bottom are built from the truncated width and height after
            // MiscUtils.alignValue with 2, not from the crop's own right and bottom. Example: left
            // 10.7 becomes 10.
            dstClipRect = new Rect();
            dstClipRect.left = (int) cropRectF.left;
            dstClipRect.top = (int) cropRectF.top;
            dstClipRect.right = dstClipRect.left + MiscUtils.alignValue((int) cropRectF.width(), 2);
            dstClipRect.bottom = dstClipRect.top + MiscUtils.alignValue((int) cropRectF.height(), 2);
            if (hasDrawRect) {
                // With a crop, dstRectF is rebuilt from the raw show rectangle, discarding both
                // the expanding full-output fallback and the quad bounding box computed above.
                RectF showRectF = mo.getShowRectF();
                dstRectF = mapRect(showRectF, outPutSize);
                animImageObject.setLayoutMode(2);
            }
        } else {
            // For the expanding mode the source clip is derived from the destination shape by
            // MiscUtils.fixClipRect. At 90 or 270 degrees the width and height arguments are
            // swapped because a quarter-turned source is displayed with its dimensions exchanged.
            if (hasDrawRect && mo.getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING) {
                RectF rectf = dstRectF;
                dstClipRect = new Rect();
                if (mo.getAngle() == 90 || mo.getAngle() == 270) {
                    MiscUtils.fixClipRect(rectf, mo.getHeight(), mo.getWidth(), dstClipRect);
                } else {
                    MiscUtils.fixClipRect(rectf, mo.getWidth(), mo.getHeight(), dstClipRect);
                }
            } else if (hasDrawRect && mo.getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO) {
                // fitAspectRect works in a space relative to dstRectF, using the source ratio of
                // internal width over internal height, so its edges are shifted by dstRectF.left
                // and top to get output coordinates. The whole source is used as the clip. A zero
                // internal height gives an infinite float ratio rather than an exception.
                RectF fitRectF = new RectF();
                ObjectConverter.fitAspectRect(dstRectF.width(), dstRectF.height(), (float) mo.getWidthInternal()
                        / (mo.getHeightInternal()), fitRectF);
                dstRectF = new RectF(dstRectF.left + fitRectF.left, dstRectF.top + fitRectF.top,
                        dstRectF.left + fitRectF.right, dstRectF.top + fitRectF.bottom);
                dstClipRect = new Rect(0, 0, mo.getWidth(), mo.getHeight());
            } else if (hasDrawRect) {
                dstClipRect = new Rect(0, 0, mo.getWidth(), mo.getHeight());
            }
        }
        // Rectangle mode shows dstRectF; quad mode shows the quad, so there the bounding box only
        // fed the clip computation. dstClipRect stays null when there is neither a draw rectangle
        // nor a crop.
        if (mo.isShowByRectF()) {
            animImageObject.setShowRectangle(dstRectF, dstRectF);
        } else {
            animImageObject.setShowQuad2(quad);
        }
        animImageObject.setClipRectangle(dstClipRect, dstClipRect);
        animImageObject.setAngle(mo.getAngleInternal());
        applyFlip(animImageObject, mo);
    }

    /**
     * 把element下的mo，转到VISUAL数据源
     *
     * @param imageObject   xpkImageObject
     * @param mo            MediaObject
     * @param clip
     * @param outPutSize
     * @param isCombination 是否组合模式
     */
    public static void applyMediaObject(Context context, ImageObject imageObject, MediaObject mo, boolean clip,
                                        Rect outPutSize, boolean isCombination) {
        // The output rectangle and combination flag are stored on the MediaObject's internal
        // object before layout runs.
        mo.getInternalObj().setSceneRect(outPutSize);
        mo.getInternalObj().setFlagged(isCombination);
        // applyLayout receives isCombination as its clip argument, not this method's own clip
        // flag, which is used only for the filter step below.
        applyLayout(mo, imageObject, isCombination, outPutSize);
        // A non-positive intrinsic duration leaves whatever the object's constructor was given.
        if (mo.getIntrinsicDuration() > 0) {
            imageObject.setIntrinsicDuration(MiscUtils.s2ms(mo.getIntrinsicDuration()));
        }
        // Trim is always applied, but the timeline only when timelineTo is non-zero. The create
        // methods set the timeline again afterwards in most branches.
        imageObject.setTimeRange(MiscUtils.s2ms(mo.getTrimStart()), MiscUtils.s2ms(mo.getTrimEnd()));
        if (mo.getTimelineTo() != 0) {
            imageObject.setTimelineRange(MiscUtils.s2ms(mo.getTimelineFrom()),
                    MiscUtils.s2ms(mo.getTimelineTo()));
        }
        // Output aspect ratio for the filter and bind calls, e.g. 1280x720 gives 1.777…; it stays
        // 0 when outPutSize is null or empty.
        float wh = 0;
        if (outPutSize != null && !outPutSize.isEmpty()) {
            wh = (float) outPutSize.width() / outPutSize.height();
        }
        /* 应用原生滤镜，和黑白滤镜 */
        if (clip) {
            MediaUtils.applyFilters(imageObject, mo, wh);
        } else {
            mo.bindImageObjectInternal(imageObject, wh);
        }

        /* 应用透明度 */
        imageObject.setFadeInOutMax(-1, -1, (int) (100 - 100 * mo.getAlpha()));
        imageObject.setBlendEnabled(mo.isBlendEnabled());
        // Blend-one mode is on only when the source blend factor is BLEND_GL_ONE.
        imageObject.setBlendOneMode(mo.getBlendSrcFactor() ==
                MediaObject.BlendFactorType.BLEND_GL_ONE);
        // The mask is attached only when a mask object exists and MiscUtils.existsFile reports its
        // path present.
        if (mo.getMaskObject() != null && MiscUtils.existsFile(context, mo.getMaskObject().getMediaPath())) {
            imageObject.setGrayMediaFilePath(mo.getMaskObject().getMediaPath(), 1, 0xff, null);
        }
    }

    /**
     * 从mo创建ImageObject并设置时间轴
     *
     * @param slice         切片
     * @param mode          数据模式
     * @param mo            MediaObject
     * @param trimFrom      起点 MS
     * @param trimTo        总时长限制 MS，0 表示不限制
     * @param gapTime       统计总时长时减去的时长
     * @param isSingleList  是否单轨道
     * @param clip          clip
     * @param outPutSize
     * @param firstImageObj 时间轴偏移 MS
     * @return 时间轴时长 MS
     */
    static int createImageObject(Context context, List<VisualM> slice, PermutationMode mode, MediaObject mo,
                                 int trimFrom, int trimTo, int gapTime, boolean isSingleList,
                                 boolean clip, Rect outPutSize, int firstImageObj) {
        // Stays 0 in combination mode; only the non-combination branch adds the image's length.
        int nTimelineTotal = 0;
        // Starts as the intrinsic duration converted with s2ms and is reassigned to the counted
        // length near the end of the non-combination branch.
        int clipTotal = MiscUtils.s2ms(mo.getIntrinsicDuration());
        ImageObject imageObject = new ImageObject(mo.getMediaPath(),
                MiscUtils.s2ms(mo.getIntrinsicDuration()), mo.getWidthInternal(), mo.getHeightInternal());
        imageObject.setBackgroundVisiable(mo.isBackgroundVisiable());
        // The background filter is applied only when the background is visible.
        if (mo.isBackgroundVisiable()) {// 背景
            imageObject.setBackgroundFilterType(mo.getBackgroundFilterType(), mo.getBackgroundFilterParam());
        }
        // 将mo数据应用至clip
        applyMediaObject(context, imageObject, mo, clip, outPutSize, mode == PermutationMode.COMBINATION_MODE);
        // Combination mode forces layout mode 0 and a STATIC animation, replacing what applyLayout
        // and applyDefaultAnimation set. A single track places the image at 0 for its intrinsic
        // duration; otherwise a valid mo timeline (from ≥ 0 and to > from) is used, falling back
        // to 0..duration.
        if (mode == PermutationMode.COMBINATION_MODE) {
            imageObject.setLayoutMode(0);
            imageObject.setAnimationType(VisualM.AnimationType.STATIC);
            if (isSingleList) {/* 单轨道设置时间 */
                imageObject.setTimelineRange(0, MiscUtils.s2ms(mo.getIntrinsicDuration()));
            } else {
                if (mo.getTimelineFrom() >= 0 && mo.getTimelineTo() > mo.getTimelineFrom()) {
                    imageObject.setTimelineRange(MiscUtils.s2ms(mo.getTimelineFrom()),
                            MiscUtils.s2ms(mo.getTimelineTo()));
                } else {
                    imageObject.setTimelineRange(0, MiscUtils.s2ms(mo.getDuration()));
                }
            }
        } else {
            // trimTo of 0 means no limit. Example: trimFrom 2000 and trimTo 5000 give 3000, so a
            // 4000 ms image is trimmed to 0..3000.
            int value = trimTo - trimFrom;/* 当总时间轴少于素材时长时，限制时长 */
            if (trimTo != 0 && clipTotal > value) {
                imageObject.setTimeRange(0, value);
            }
            if (isSingleList) {/* 单轨道设置时间 */
                imageObject.setTimelineRange(0, clipTotal);
            } else {
                if (mo.getTimelineFrom() >= 0 && mo.getTimelineTo() > mo.getTimelineFrom()) {
                    imageObject.setTimelineRange(MiscUtils.s2ms(mo.getTimelineFrom()),
                            MiscUtils.s2ms(mo.getTimelineTo()));
                } else {
                    // Without a valid mo timeline the image starts at the offset, e.g.
                    // firstImageObj 6000 and clipTotal 4000 give 6000..10000. clipTotal here is
                    // still the untrimmed intrinsic length.
                    imageObject.setTimelineRange(firstImageObj,
                            firstImageObj + clipTotal);
                }
            }
            float lineDuration = mo.getLineDuration();
            // The counted length is the line duration if positive, else the object's intrinsic
            // duration, minus gapTime. Example: line duration 3.5 s and gapTime 500 give 3000.
            clipTotal = (lineDuration > 0 ? MiscUtils.s2ms(lineDuration) : imageObject.getIntrinsicDuration()) - gapTime;
            nTimelineTotal += clipTotal;
        }
        slice.add(imageObject);
        return nTimelineTotal;
    }

    /**
     * 从mo创建VideoObject并设置时间轴
     *
     * @param slice         切片
     * @param audios        有声音的视频
     * @param mode          数据模式
     * @param mo            MediaObject
     * @param trimFrom      起点 MS
     * @param trimTo        总时长限制 MS，0 表示不限制
     * @param gapTime       统计总时长时减去的时长
     * @param isSingleList  是否单轨道
     * @param clip          clip
     * @param firstImageObj 时间轴偏移 MS
     * @param outPutSize
     * @param audioConfig   音效配置
     * @return 时间轴时长 MS
     */
    static int createVideoObject(Context context, List<VisualM> slice, List<VideoObject> audios, PermutationMode mode, MediaObject mo,
                                 int trimFrom, int trimTo, int gapTime, boolean isSingleList,
                                 boolean clip, int firstImageObj, Rect outPutSize, AudioMixConfig audioConfig) {
        // nTimelineTotal stays 0 unless the mode is LINEAR_MODE.
        int clipTotal, nTimelineTotal = 0;
        clipTotal = MiscUtils.s2ms(mo.getIntrinsicDuration());
        VideoObject videoObject = new VideoObject(mo.getMediaPath(),
                MiscUtils.s2ms(mo.getIntrinsicDuration()), mo.getWidthInternal(), mo.getHeightInternal(),
                mo.isHasAudio());
        // Layout, alpha, blending and mask come from applyMediaObject first; the playback settings
        // and mode-specific timeline below are applied on top.
        applyMediaObject(context, videoObject, mo, clip, outPutSize, mode == PermutationMode.COMBINATION_MODE);
        videoObject.setSpeed(mo.getSpeed());
        videoObject.setBackgroundVisiable(mo.isBackgroundVisiable());
        if (mo.isBackgroundVisiable()) {// 背景
            videoObject.setBackgroundFilterType(mo.getBackgroundFilterType(), mo.getBackgroundFilterParam());
        }
        videoObject.setMixFactor(mo.getMixFactor());
        videoObject.setSpeed(mo.getSpeed());
        videoObject.enableForceSW(mo.isForceSWDecoder());
        // Audio type is 2 for an independent mix factor and 0 otherwise; the audio block further
        // down sets 2 for any unmuted audible video.
        videoObject.setAudioType(mo.isIndependentMixFactor() ? 2 : 0);
        // Combination mode forces layout mode 0 and a STATIC animation; on a single track the
        // video runs from 0 for its intrinsic duration.
        if (mode == PermutationMode.COMBINATION_MODE) {
            videoObject.setLayoutMode(0);
            videoObject.setAnimationType(VisualM.AnimationType.STATIC);
            if (isSingleList) {
                // 单轨道，限制时长
                videoObject.setTimelineRange(0, MiscUtils.s2ms(mo.getIntrinsicDuration()));
            } else {
                // 多轨道，按照时间轴设置时长
                float lineDuration = mo.getLineDuration();
                // With a positive line duration the timeline comes from the mo, and the source is
                // read from trimStart for exactly that long, e.g. trimStart 1.0 and line duration
                // 2.5 give a time range of 1000..3500.
                if (lineDuration > 0) {
                    videoObject.setTimelineRange(MiscUtils.s2ms(mo.getTimelineFrom()),
                            MiscUtils.s2ms(mo.getTimelineTo()));
                    videoObject.setTimeRange(MiscUtils.s2ms(mo.getTrimStart()),
                            MiscUtils.s2ms(mo.getTrimStart() + lineDuration));
                } else {
                    videoObject.setTimelineRange(0, MiscUtils.s2ms(mo.getDuration()));
                }
            }
        } else {
            // Layout mode 0 is set only for a non-empty show rectangle; getShowRectF must not
            // return null on this path.
            if (!mo.getShowRectF().isEmpty()) {
                videoObject.setLayoutMode(0);
            }
            if (isSingleList) {
                // The single-track length is trimEnd minus trimStart, e.g. 1 s to 4 s gives 3000;
                // a zero difference falls back to the intrinsic length.
                int trimDuration = MiscUtils.s2ms(mo.getTrimEnd() - mo.getTrimStart());
                videoObject.setTimelineRange(0, trimDuration == 0 ? clipTotal : trimDuration);
            } else {
                float lineDuration = mo.getLineDuration();
                if (lineDuration > 0) {
                    videoObject.setTimelineRange(MiscUtils.s2ms(mo.getTimelineFrom()),
                            MiscUtils.s2ms(mo.getTimelineTo()));
                    videoObject.setTimeRange(MiscUtils.s2ms(mo.getTrimStart()),
                            MiscUtils.s2ms(mo.getTrimStart() + lineDuration));
                } else {
                    // Without a line duration the video starts at firstImageObj and lasts the mo's
                    // duration.
                    videoObject.setTimelineRange(firstImageObj, MiscUtils.s2ms(mo.getDuration()) + firstImageObj);
                }
            }
        }
        // trimTo of 0 means no limit. Example: trimFrom 2000, duration 5000 and trimTo 6000 exceed
        // the limit, so the range is cut to timeStart..timeStart+4000.
        if (trimTo != 0 && trimFrom + videoObject.getDuration() > trimTo) {
            videoObject.setTimeRange(videoObject.getTimeStart(), videoObject.getTimeStart() + (trimTo - trimFrom));
        }
        // Only videos with audio get a mute state. An unmuted one gets audio type 2, the audio
        // filter and its mix factor, and is added to audios, so the same object then sits in both
        // lists.
        if (mo.isHasAudio()) {
            videoObject.setAudioMute(mo.isAudioMute());
            if (!mo.isAudioMute()) {
                videoObject.setAudioType(2);
                applyAudioFilter(videoObject, mo, audioConfig);
                videoObject.setMixFactor(mo.getMixFactor());
                audios.add(videoObject);
            }
        }
        // The length is read after the trimTo cap above, so a capped video counts its shortened
        // duration minus gapTime.
        if (mode == PermutationMode.LINEAR_MODE) {
            nTimelineTotal += (videoObject.getDuration() - gapTime);
        }
        // Must run after the timeline is set because applyRepeat reads it.
        applyRepeat(videoObject, mo);
        slice.add(videoObject);
        return nTimelineTotal;
    }

    /**
     * 使Video能否重复
     *
     * @param videoObject
     * @param mo
     */
    private static void applyRepeat(VideoObject videoObject, MediaObject mo) {
        // Repeat is switched on only when the timeline is a forward range and the mo asks for it;
        // this never switches repeat off.
        if (videoObject.getTimelineFrom() < videoObject.getTimelineTo()) {
            if (mo.isEnableRepeat()) {
                videoObject.enableRepeat(true);
            }
        }
    }

    /**
     * 按动画点把图片拆分成多段
     *
     * @param slice        切片
     * @param mode         多轨道还是单轨道
     * @param mo           实际素材
     * @param aniGroup     动画组
     * @param maxClip      总时长限制 MS，0 表示不限制
     * @param gapTime      统计总时长时每段减去的时长
     * @param findMaxClip  是否单轨道
     * @param from         起点 MS
     * @param firstVisiPos 时间轴偏移 MS
     * @param outPutSize
     * @return 时间轴时长 MS
     */
    static int createImageFromAnimation(List<VisualM> slice, PermutationMode mode, MediaObject mo,
                                        AnimationGroup aniGroup, int maxClip, int gapTime, boolean findMaxClip, int from,
                                        int firstVisiPos, Rect outPutSize) {
        // The key-point list must be non-empty, since get(0) below would throw otherwise.
        List<AnimationObject> aniObjects = aniGroup.getAnimationObjectList();
        int aniObjectCount = aniObjects.size();
        AnimationObject last = aniObjects.get(0);
        int startAniPos;
        // When the first key point is not at time 0, a synthetic point at 0 becomes the start and
        // the loop begins at index 0. Keys at [1,3] and keys at [0,1,3] both yield segments 0→1
        // and 1→3.
        if (last.getAtTime() != 0) {
            last = new AnimationObject(0);
            startAniPos = 0;
        } else {
            startAniPos = 1;
        }
        ImageObject imageObject;
        AnimationObject current;
        boolean overflow = false;
        int nTimeline = 0;
        for (int i = startAniPos; i < aniObjectCount; i++) {
            current = aniObjects.get(i);
            float mediaObjDuration = mo.getLineDuration();
            // A non-positive key time, or one beyond a positive line duration, ends the loop;
            // segments already built are kept, overflow stays false, and the tail step below still
            // runs from the last accepted point.
            if (current.getAtTime() <= 0 || (mediaObjDuration > 0 && current.getAtTime() > mediaObjDuration)) {
                Log.e("ApplyTimeEffectHandler", "createRectFImage: please " + "check Image AnimationObject.setAtTime" +
                        "(float)！" + current + "  " +
                        mo.getTimelineFrom() + "<>" + mo.getTimelineTo() + "   " + mediaObjDuration);
                break;
            }
            // Each segment is its own ImageObject spanning last→current;
            // ObjectConverter.fillImageObject takes its geometry from those two key points.
            imageObject = new ImageObject(mo.getMediaPath(),
                    (int) (mo.getIntrinsicDuration() * 1000), mo.getWidthInternal(), mo.getHeightInternal());
            ObjectConverter.fillImageObject(imageObject, mo, last, current, outPutSize);
            imageObject.setBackgroundVisiable(mo.isBackgroundVisiable());
            if (mo.isBackgroundVisiable()) {// 背景
                imageObject.setBackgroundFilterType(mo.getBackgroundFilterType(), mo.getBackgroundFilterParam());
            }
            // In combination mode the timeline comes from fixImageTimeline; on overflow the loop
            // stops before adding this segment.
            if (mode == PermutationMode.COMBINATION_MODE) {
                overflow = fixImageTimeline(imageObject, mo, aniGroup, last, current, findMaxClip);
                if (overflow) {// 检测此动画组是否可显示
                    break;
                }
            } else {
                // maxClip of 0 means no limit; otherwise the trim is capped at maxClip minus from.
                int limit = maxClip - from;
                if (maxClip != 0 && imageObject.getIntrinsicDuration() > limit) {
                    imageObject.setTimeRange(0, limit);
                }
                if (findMaxClip) {/* 单轨道设置时间 */
                    // A single track uses the key times directly as the timeline.
                    imageObject.setTimelineRange(MiscUtils.s2ms(last.getAtTime()), MiscUtils.s2ms(current.getAtTime()));
                } else {
                    // With a positive line duration the key times are offset by the mo's timeline
                    // start, e.g. start 2 s and keys 1→3 give 3000..5000; otherwise the
                    // firstVisiPos offset in ms is used.
                    if (mo.getLineDuration() > 0) {
                        imageObject.setTimelineRange(MiscUtils.s2ms(mo.getTimelineFrom() + last.getAtTime()),
                                MiscUtils.s2ms(mo.getTimelineFrom() + current.getAtTime()));
                    } else {
                        imageObject.setTimelineRange(firstVisiPos + MiscUtils.s2ms(last.getAtTime()),
                                firstVisiPos + MiscUtils.s2ms(current.getAtTime()));
                    }
                }
                // A segment counts as its key-time gap in ms, or the intrinsic duration when the
                // gap is not positive, minus gapTime. Example: keys 1→3 s with gapTime 100 give
                // 1900.
                nTimeline += (current.getAtTime() - last.getAtTime() > 0
                        ? MiscUtils.s2ms(current.getAtTime() - last.getAtTime())
                        : imageObject.getIntrinsicDuration()) - gapTime;
            }
            slice.add(imageObject);
            last = current;
        }
        // The end time is the group's line duration, else the mo's line duration, else its
        // intrinsic duration. If the last key ends earlier, one more segment is added from the
        // last accepted point to that end, e.g. keys ending at 3 s with an end of 5 s add 3→5.
        float lastAniTime = aniObjects.get(aniObjectCount - 1).getAtTime();
        float mediaObjDuration = mo.getLineDuration() > 0 ? mo.getLineDuration() : mo.getIntrinsicDuration();
        float lineDuration = aniGroup.getLineDuration() > 0 ? aniGroup.getLineDuration() : mediaObjDuration;
        if (!overflow && lastAniTime > 0 && lastAniTime < lineDuration) {// 检测此动画最后时期的时间是否溢出
            // lastAniTime小于整个range的时长时，使用最大时长
            current = new AnimationObject(lineDuration);
            imageObject = new ImageObject(mo.getMediaPath(), MiscUtils.s2ms(mo.getIntrinsicDuration()),
                    mo.getWidthInternal(), mo.getHeightInternal());
            ObjectConverter.fillImageObject(imageObject, mo, last, current, outPutSize);
            imageObject.setBackgroundVisiable(mo.isBackgroundVisiable());
            if (mo.isBackgroundVisiable()) {// 背景
                imageObject.setBackgroundFilterType(mo.getBackgroundFilterType(), mo.getBackgroundFilterParam());
            }
            if (mode == PermutationMode.COMBINATION_MODE) {
                overflow = fixImageTimeline(imageObject, mo, aniGroup, last, current, findMaxClip);
            } else {
                int limit = maxClip - from;
                if (maxClip != 0 && imageObject.getIntrinsicDuration() > limit) {
                    imageObject.setTimeRange(0, limit);
                }
                if (findMaxClip) {/* 单轨道设置时间 */
                    imageObject.setTimelineRange(MiscUtils.s2ms(last.getAtTime()),
                            MiscUtils.s2ms(current.getAtTime()));
                } else {
                    if (mo.getLineDuration() > 0) {
                        imageObject.setTimelineRange(MiscUtils.s2ms(mo.getTimelineFrom() + last.getAtTime()),
                                MiscUtils.s2ms(mo.getTimelineFrom() + current.getAtTime()));
                    } else {
                        imageObject.setTimelineRange(firstVisiPos + MiscUtils.s2ms(last.getAtTime()),
                                firstVisiPos + MiscUtils.s2ms(current.getAtTime()));
                    }
                }
                nTimeline += (current.getAtTime() - last.getAtTime() > 0
                        ? MiscUtils.s2ms(current.getAtTime() - last.getAtTime())
                        : imageObject.getIntrinsicDuration()) - gapTime;
            }
            // In non-combination mode overflow is still false, so the tail segment is always added
            // there.
            if (!overflow) {
                slice.add(imageObject);
            }
        }
        return nTimeline;
    }

    /**
     * 设置 VISUALM TIMELINE
     *
     * @param imageObject
     * @param mo
     * @param aniGroup
     * @param last
     * @param current
     * @return true 溢出/不可用
     */
    private static boolean fixImageTimeline(ImageObject imageObject, MediaObject mo, AnimationGroup aniGroup,
                                            AnimationObject last, AnimationObject current, boolean findMaxClip) {
        // The mo's timeline span, in the same unit as its timeline values.
        float timeline = mo.getTimelineTo() - mo.getTimelineFrom();
        float aniFrom = aniGroup.getLineFrom();
        float aniTo = aniGroup.getLineTo();
        // The group window is used only when 0 ≤ lineFrom < lineTo ≤ the mo span. On a single
        // track times stay relative and are capped at min(span, lineTo); otherwise the window is
        // made absolute. Example: mo 10→20, group 2→6, keys 1→3 give aniFrom 12, maxTime 16, and a
        // timeline of 13000..15000.
        if (aniFrom >= 0 && aniFrom < aniTo && aniTo <= timeline) {// 动画配置了TIMELINE
            float maxTime;
            if (findMaxClip) {
                maxTime = Math.min(timeline, aniTo);
            } else {
                aniFrom = aniFrom + mo.getTimelineFrom();
                maxTime = Math.min(mo.getTimelineTo(), mo.getTimelineFrom() + aniTo);
            }
            float fromTime = last.getAtTime() + aniFrom;
            float toTime = Math.min(maxTime, current.getAtTime() + aniFrom);
            // A segment starting at or past the cap returns true without touching the object,
            // telling the caller to stop.
            if (fromTime >= maxTime) {
                Log.e("ApplyTimeEffectHandler", "fixImageCombination: " + "exception: target childAnimMedia" + ":" +
                        fromTime + "<>" + toTime + "" + "  group:" + aniFrom + "<>" + maxTime + "" + " " + aniGroup +
                        "" + " parentMedia :" + mo.getTimelineFrom() + "<>" + mo.getTimelineTo() +
                        " object:" + current);
                return true;
            }
            imageObject.setTimelineRange(MiscUtils.s2ms(fromTime), MiscUtils.s2ms(toTime));
            return false;
        } else {// 只能根据mo的timeline来设置
            // With no usable group window and an empty or reversed mo timeline, the key times are
            // used directly and there is never overflow.
            if (mo.getTimelineFrom() >= mo.getTimelineTo()) {
                imageObject.setTimelineRange(MiscUtils.s2ms(last.getAtTime()), MiscUtils.s2ms(current.getAtTime()));
                return false;
            }
            // Key times are offset by the mo's timeline start and capped at its end. Example: mo
            // 10→12 and keys 1→3 give 11..12; keys 3→5 start at 13, which is past 12, so true is
            // returned.
            float fromTime = mo.getTimelineFrom() + last.getAtTime();
            float toTime = Math.min(mo.getTimelineTo(), mo.getTimelineFrom() + current.getAtTime());
            if (fromTime >= mo.getTimelineTo()) {
                Log.e("ApplyTimeEffectHandler", "fixImageCombination:xx " +
                        "exception:  target childAnimMedia" + " 222:" + fromTime + "<>" + toTime + "" + "  group:" +
                        aniGroup + "" + " parentMedia :" + mo.getTimelineFrom() + "<>" + mo.getTimelineTo() +
                        " object:" + current + " start:" + last);
                return true;
            }
            // On a single track the object gets the raw key times even though the overflow check
            // above used the offset values.
            if (findMaxClip) {
                imageObject.setTimelineRange(MiscUtils.s2ms(last.getAtTime()), MiscUtils.s2ms(current.getAtTime()));
            } else {
                imageObject.setTimelineRange(MiscUtils.s2ms(fromTime), MiscUtils.s2ms(toTime));
            }
            return false;
        }

    }

    /**
     * 按动画点把视频拆分成多段
     *
     * @param slice       切片
     * @param audios      有声音的视频
     * @param mo          实际素材
     * @param aniGroup    动画点组
     * @param from        起点 MS
     * @param maxClip     总时长限制 MS，0 表示不限制
     * @param gapTime     统计总时长时每段减去的时长
     * @param findMaxClip 是否单轨道
     * @param firstVisi   时间轴偏移 MS
     * @param outPutSize
     * @return 时间轴时长 MS
     */
    static int createVideoFromAnimation(List<VisualM> slice, List<VideoObject> audios, PermutationMode mode, MediaObject mo,
                                        AnimationGroup aniGroup, int from, int maxClip, int gapTime, boolean findMaxClip,
                                        int firstVisi, Rect outPutSize) {

        // As with images, the key-point list must be non-empty.
        List<AnimationObject> aniObjects = aniGroup.getAnimationObjectList();
        int aniCount = aniObjects.size();
        AnimationObject last = aniObjects.get(0);
        int startAniPos;
        // A first key not at 0 gets a synthetic start point at 0, exactly as in
        // createImageFromAnimation.
        if (last.getAtTime() != 0) {
            last = new AnimationObject(0);
            startAniPos = 0;
        } else {
            startAniPos = 1;
        }
        AnimationObject current;
        VideoObject videoObject;
        boolean overFlow = false;
        int nTimelineTotal = 0;
        for (int i = startAniPos; i < aniCount; i++) {
            current = aniObjects.get(i);
            // Only non-positive key times stop the loop here; unlike the image version, times
            // beyond the line duration are not checked.
            if (current.getAtTime() <= 0) {
                Log.e("ApplyTimeEffectHandler", "createRectFVideo: " +
                        "please check video AnimationObject.setAtTime(float)" + "！");
                break;
            }
            // The segment's duration argument comes from mo.getDuration() scaled by 1000, not from
            // the intrinsic duration.
            videoObject = new VideoObject(mo.getMediaPath(),
                    (int) (mo.getDuration() * 1000), mo.getWidthInternal(), mo.getHeightInternal(), mo.isHasAudio());
            ObjectConverter.fillImageObject(videoObject, mo, last, current, outPutSize);
            videoObject.setBackgroundVisiable(mo.isBackgroundVisiable());
            if (mo.isBackgroundVisiable()) {// 背景
                videoObject.setBackgroundFilterType(mo.getBackgroundFilterType(), mo.getBackgroundFilterParam());
            }
            videoObject.setMixFactor(mo.getMixFactor());
            videoObject.setSpeed(mo.getSpeed());
            videoObject.enableForceSW(mo.isForceSWDecoder());
            videoObject.setAudioType(mo.isIndependentMixFactor() ? 2 : 0);
            // In combination mode the timeline comes from fixImageTimeline, and an overflowing
            // segment is dropped by the break before it is added.
            if (mode == PermutationMode.COMBINATION_MODE) {
                overFlow = fixImageTimeline(videoObject, mo, aniGroup, last, current, findMaxClip);
                if (overFlow) {// 检测此动画组是否可显示
                    break;
                }
            } else {
                if (findMaxClip) {// 单轨道
                    videoObject.setTimelineRange(MiscUtils.s2ms(last.getAtTime()),
                            MiscUtils.s2ms(current.getAtTime()));
                } else {// 多轨道
                    if (mo.getLineDuration() > 0) {
                        videoObject.setTimelineRange(MiscUtils.s2ms(mo.getTimelineFrom() + last.getAtTime()),
                                MiscUtils.s2ms(mo.getTimelineFrom() + current.getAtTime()));
                    } else {
                        videoObject.setTimelineRange(firstVisi + MiscUtils.s2ms(last.getAtTime()),
                                firstVisi + MiscUtils.s2ms(current.getAtTime()));
                    }
                }
                // A segment counts as its timeline span minus gapTime, e.g. 3000..5000 with
                // gapTime 100 gives 1900.
                nTimelineTotal += videoObject.getTimelineTo() - videoObject.getTimelineFrom()
                        - gapTime;
            }
            // Applies in both modes after the timeline is set, so a cap on the source range does
            // not change the length already counted above.
            if (maxClip != 0 && from + videoObject.getDuration() > maxClip) {
                videoObject.setTimeRange(videoObject.getTimeStart(), videoObject.getTimeStart()
                        + (maxClip - from));
            }
            last = current;
            slice.add(videoObject);
            // A muted group forces the segment mute and keeps it out of audios; otherwise it
            // follows the mo's mute flag and unmuted segments join audios.
            if (mo.isHasAudio()) {
                if (!aniGroup.isAudioMute()) {
                    videoObject.setAudioMute(mo.isAudioMute());
                    if (!mo.isAudioMute()) {
                        videoObject.setMixFactor(mo.getMixFactor());
                        audios.add(videoObject);
                    }
                } else {
                    videoObject.setAudioMute(true);
                }
            }
        }
        // The end time is the group's line duration, else the mo's line duration, else its
        // duration; a last key before it triggers one more tail segment.
        float lastAniTime = aniObjects.get(aniCount - 1).getAtTime();
        float moLineDuration = mo.getLineDuration() > 0 ? mo.getLineDuration() : mo.getDuration();
        float lineDuration = aniGroup.getLineDuration() > 0 ? aniGroup.getLineDuration() : moLineDuration;
        if (!overFlow && lastAniTime > 0 && lastAniTime < lineDuration) {// 检测此动画最后时期的时间是否溢出
            // With a positive end time the tail ends at min(mo line duration, group lineTo), e.g.
            // 8 and 6 give 6. A mo line duration of 0 with a positive group lineTo makes this 0,
            // and the check below then skips the tail.
            current = lineDuration > 0 ? new AnimationObject(Math.min(mo.getLineDuration(),
                    aniGroup.getLineTo()))
                    : new AnimationObject(mo.getDuration());
            if (current.getAtTime() > 0) {
                // The tail's duration argument is the chosen mo line duration scaled by 1000.
                videoObject = new VideoObject(mo.getMediaPath(),
                        (int) (moLineDuration * 1000), mo.getWidthInternal(), mo.getHeightInternal(), mo
                        .isHasAudio());
                ObjectConverter.fillImageObject(videoObject, mo, last, current, outPutSize);
                videoObject.setBackgroundVisiable(mo.isBackgroundVisiable());
                if (mo.isBackgroundVisiable()) {// 背景
                    videoObject.setBackgroundFilterType(mo.getBackgroundFilterType(),
                            mo.getBackgroundFilterParam());
                }
                videoObject.setMixFactor(mo.getMixFactor());
                videoObject.setSpeed(mo.getSpeed());
                videoObject.enableForceSW(mo.isForceSWDecoder());
                videoObject.setAudioType(mo.isIndependentMixFactor() ? 2 : 0);
                if (mode == PermutationMode.COMBINATION_MODE) {
                    overFlow = fixImageTimeline(videoObject, mo, aniGroup, last, current, findMaxClip);
                } else {
                    if (findMaxClip) {// 单轨道
                        videoObject.setTimelineRange(MiscUtils.s2ms(last.getAtTime()),
                                MiscUtils.s2ms(current.getAtTime()));
                    } else {// 多轨道
                        if (mo.getLineDuration() > 0) {
                            videoObject.setTimelineRange(MiscUtils.s2ms(mo.getTimelineFrom() + last.getAtTime()),
                                    MiscUtils.s2ms(mo.getTimelineFrom() + current.getAtTime()));
                        } else {
                            videoObject.setTimelineRange(firstVisi + MiscUtils.s2ms(last.getAtTime()),
                                    firstVisi + MiscUtils.s2ms(current.getAtTime()));
                        }
                    }
                    nTimelineTotal += videoObject.getTimelineTo() - videoObject.getTimelineFrom() - gapTime;
                }
                if (maxClip != 0 && from + videoObject.getDuration() > maxClip) {
                    videoObject.setTimeRange(videoObject.getTimeStart(), videoObject.getTimeStart()
                            + (maxClip - from));
                }
                // The tail is added, with the same audio handling as the loop, only when
                // fixImageTimeline did not report overflow; in non-combination mode it is always
                // added.
                if (!overFlow) {
                    slice.add(videoObject);
                    if (mo.isHasAudio()) {
                        if (!aniGroup.isAudioMute()) {
                            videoObject.setAudioMute(mo.isAudioMute());
                            if (!mo.isAudioMute()) {
                                videoObject.setMixFactor(mo.getMixFactor());
                                audios.add(videoObject);
                            }
                        } else {
                            videoObject.setAudioMute(true);
                        }
                    }
                }
            }
        }
        return nTimelineTotal;
    }

    /**
     * 根据时间轴数据源添加imageObject
     *
     * @param slice       切片
     * @param mode        组合模式还是整体模式
     * @param mo          素材
     * @param aniGroup    动画组
     * @param maxClip     总时长限制 MS，0 表示不限制
     * @param gapTime     统计总时长时减去的时长
     * @param findMaxClip 是否单轨道
     * @param from        起点 MS
     * @param firstVisi   时间轴偏移 MS
     * @param outPutSize
     * @return 时间轴时长 MS
     */
    static int createImageSegment(List<VisualM> slice, PermutationMode mode, MediaObject mo,
                                  AnimationGroup aniGroup, int maxClip, int gapTime, boolean findMaxClip, int from,
                                  int firstVisi, Rect outPutSize) {
        // A single ImageObject covers the whole group; buildAnimatedImage puts every key point
        // into it as a timed quad.
        ImageObject imageObject = new ImageObject(mo.getMediaPath(),
                MiscUtils.s2ms(mo.getIntrinsicDuration()), mo.getWidthInternal(), mo.getHeightInternal());
        buildAnimatedImage(imageObject, mo, aniGroup, outPutSize);
        imageObject.setBackgroundVisiable(mo.isBackgroundVisiable());
        if (mo.isBackgroundVisiable()) {// 背景
            imageObject.setBackgroundFilterType(mo.getBackgroundFilterType(), mo.getBackgroundFilterParam());
        }
        int nTimelineTotal = 0;
        // Combination mode uses the group window when 0 ≤ lineFrom < lineTo ≤ the mo span:
        // relative on a single track, otherwise offset by the mo start, e.g. mo 10→20 and group
        // 2→6 give 12000..16000.
        if (mode == PermutationMode.COMBINATION_MODE) {
            imageObject.setLayoutMode(0);
            // 给出动画组内的一段作为子动画
            float start = aniGroup.getLineFrom();
            float end = aniGroup.getLineTo();
            if (start >= 0 && start < end && end <= mo.getTimelineTo() - mo.getTimelineFrom()) {
                if (findMaxClip) {/* 单轨道设置时间 */
                    imageObject.setTimelineRange(MiscUtils.s2ms(start), MiscUtils.s2ms(end));
                } else {
                    imageObject.setTimelineRange(MiscUtils.s2ms(mo.getTimelineFrom() + start),
                            MiscUtils.s2ms(mo.getTimelineFrom() + end));
                }
            } else {
                // Without a usable window a single track gets an empty 0..0 timeline; otherwise
                // the mo timeline is used when its line duration is positive, else 0..duration.
                if (mo.getLineDuration() > 0) {
                    if (findMaxClip) {/* 单轨道设置时间 */
                        imageObject.setTimelineRange(0, 0);
                    } else {
                        imageObject.setTimelineRange(MiscUtils.s2ms(mo.getTimelineFrom()),
                                MiscUtils.s2ms(mo.getTimelineTo()));
                    }
                } else {
                    if (findMaxClip) {/* 单轨道设置时间 */
                        imageObject.setTimelineRange(0, 0);
                    } else {
                        imageObject.setTimelineRange(0, MiscUtils.s2ms(mo.getDuration()));
                    }
                }

            }
        } else {
            // maxClip of 0 means no limit; otherwise the trim is capped at maxClip minus from.
            int limit = maxClip - from;
            if (maxClip != 0 && imageObject.getIntrinsicDuration() > limit) {
                imageObject.setTimeRange(0, limit);
            }
            if (findMaxClip) {/* 单轨道设置时间 */
                // A single track runs from 0 for the intrinsic duration; otherwise the mo timeline
                // is used, or the firstVisi offset plus the duration after any cap above.
                imageObject.setTimelineRange(0, imageObject.getIntrinsicDuration());
            } else {
                if (mo.getLineDuration() > 0) {
                    imageObject.setTimelineRange(MiscUtils.s2ms(mo.getTimelineFrom()),
                            MiscUtils.s2ms(mo.getTimelineTo()));
                } else {
                    imageObject
                            .setTimelineRange(firstVisi, imageObject.getDuration() + firstVisi);
                }
            }
            // The counted length is the line duration in ms, or the intrinsic duration, minus
            // gapTime, e.g. 4 s with gapTime 200 gives 3800.
            float timeLine = mo.getLineDuration();
            int clip = timeLine > 0
                    ? MiscUtils.s2ms(timeLine) : imageObject.getIntrinsicDuration();
            clip = clip - gapTime;
            nTimelineTotal = nTimelineTotal + clip;
        }

        // This diagnostic log is written at error level on every call.
        Log.e("ApplyTimeEffectHandler", mode + " createPointFImage: nTimelineTotal" + ":" +
                nTimelineTotal + " trim:" + imageObject.getTimeStart() + "<>" + imageObject.getTimeEnd()
                + ">>line:>" + imageObject.getTimelineFrom() + " < >" + imageObject.getTimelineTo() + ">>mo" + "" +
                ".line:" + mo.getTimelineFrom() + "<>" + mo.getTimelineTo() + ">>" + imageObject.getIntrinsicDuration()
        );
        slice.add(imageObject);
        return nTimelineTotal;
    }

    /**
     * 根据时间轴数据源添加VideoObject
     *
     * @param slice       切片
     * @param audios      有声音的视频
     * @param mode        组合模式还是整体模式
     * @param mo          素材
     * @param aniGroup    动画组
     * @param from        起点 MS
     * @param maxClip     总时长限制 MS，0 表示不限制
     * @param gapTime     未使用
     * @param findMaxClip 是否单轨道
     * @param firstVisi   时间轴偏移 MS
     * @param outPutSize
     * @return 时间轴时长 MS
     */
    static int createVideoSegment(List<VisualM> slice, List<VideoObject> audios, PermutationMode mode, MediaObject mo,
                                  AnimationGroup aniGroup, int from, int maxClip, int gapTime, boolean findMaxClip,
                                  int firstVisi, Rect outPutSize) {
        // Stays 0 unless the mode is LINEAR_MODE.
        int nTimelineTotal = 0;
        VideoObject videoObject = new VideoObject(mo.getMediaPath(),
                (int) (mo.getIntrinsicDuration() * 1000), mo.getWidthInternal(), mo.getHeightInternal(),
                mo.isHasAudio());
        // Geometry, clip, trim range, filters, blending and mask come from buildAnimatedImage
        // before the playback settings below are applied.
        buildAnimatedImage(videoObject, mo, aniGroup, outPutSize);
        videoObject.setSpeed(mo.getSpeed());
        videoObject.setBackgroundVisiable(mo.isBackgroundVisiable());
        if (mo.isBackgroundVisiable()) {// 背景
            videoObject.setBackgroundFilterType(mo.getBackgroundFilterType(), mo.getBackgroundFilterParam());
        }
        videoObject.setMixFactor(mo.getMixFactor());
        videoObject.setSpeed(mo.getSpeed());
        videoObject.enableForceSW(mo.isForceSWDecoder());
        videoObject.setAudioType(mo.isIndependentMixFactor() ? 2 : 0);
        // Combination mode sets layout mode 0. A group window with 0 ≤ lineFrom < lineTo ≤ the mo
        // span is offset by the mo start even on a single track; otherwise a valid mo timeline is
        // used, else 0..duration.
        if (mode == PermutationMode.COMBINATION_MODE) {
            videoObject.setLayoutMode(0);
            float start = aniGroup.getLineFrom();
            float end = aniGroup.getLineTo();
            if (start >= 0 && start < end && end <= mo.getTimelineTo() - mo.getTimelineFrom()) {
                videoObject.setTimelineRange(MiscUtils.s2ms(mo.getTimelineFrom() + start),
                        MiscUtils.s2ms(mo.getTimelineFrom() + end));
            } else if (mo.getTimelineFrom() >= 0 && mo.getTimelineTo() > mo.getTimelineFrom()) {
                videoObject.setTimelineRange(MiscUtils.s2ms(mo.getTimelineFrom()),
                        MiscUtils.s2ms(mo.getTimelineTo()));
            } else {
                videoObject.setTimelineRange(0, MiscUtils.s2ms(mo.getDuration()));
            }
        } else {
            // A single track runs from 0 for the intrinsic duration; otherwise the mo timeline is
            // used when its line duration is positive, else the firstVisi offset plus the
            // duration.
            if (findMaxClip) {
                videoObject.setTimelineRange(0, videoObject.getIntrinsicDuration());
            } else {
                if (mo.getLineDuration() > 0) {
                    videoObject.setTimelineRange(MiscUtils.s2ms(mo.getTimelineFrom()),
                            MiscUtils.s2ms(mo.getTimelineTo()));
                } else {
                    videoObject.setTimelineRange(firstVisi, videoObject.getDuration() + firstVisi);
                }
            }
        }
        // maxClip of 0 means no limit; otherwise the source range is cut to maxClip minus from,
        // e.g. from 1000, duration 6000 and maxClip 5000 give timeStart..timeStart+4000.
        if (maxClip != 0 && from + videoObject.getDuration() > maxClip) {
            videoObject.setTimeRange(videoObject.getTimeStart(), videoObject.getTimeStart()
                    + (maxClip - from));
        }
        slice.add(videoObject);
        // A muted group forces mute; otherwise the mo's mute flag decides, and unmuted videos join
        // audios.
        if (mo.isHasAudio()) {
            if (!aniGroup.isAudioMute()) {
                videoObject.setAudioMute(mo.isAudioMute());
                if (!mo.isAudioMute()) {
                    videoObject.setMixFactor(mo.getMixFactor());
                    audios.add(videoObject);
                }
            } else {
                videoObject.setAudioMute(true);
            }

        }
        // Linear mode counts the full duration after the cap, without subtracting gapTime.
        if (mode == PermutationMode.LINEAR_MODE) {
            nTimelineTotal = nTimelineTotal + videoObject.getDuration();
        }

        return nTimelineTotal;
    }

    /**
     * 构建动画
     *
     * @param imageObject
     * @param mo
     * @param aniGroup
     * @param outPutSize
     */
    private static void buildAnimatedImage(ImageObject imageObject, MediaObject mo, AnimationGroup aniGroup,
                                           Rect outPutSize) {
        // Its animation type is replaced by MOVE further down.
        applyDefaultAnimation(mo, imageObject);

        // The first key point supplies the starting quad at its own time. Its alpha is inverted
        // onto 0..100, e.g. 0.6 gives 40.
        List<AnimationObject> aniObjects = aniGroup.getAnimationObjectList();
        // 默认初始值
        AnimationObject current = aniObjects.get(0);
        PointF ltPoint = mapPoint(current.getLt(), outPutSize);
        PointF rtPoint = mapPoint(current.getRt(), outPutSize);
        PointF lbPoint = mapPoint(current.getLb(), outPutSize);
        PointF rbPoint = mapPoint(current.getRb(), outPutSize);
        Quad quad = new Quad(ltPoint, rtPoint, lbPoint, rbPoint);
        int alpha = (int) (100 - 100 * current.getAlpha());
        imageObject.addShowQuad2AndTime(quad, MiscUtils.s2ms(current.getAtTime()), alpha);

        // The bounding box of the first quad only supplies the destination aspect ratio for the
        // clip choice below.
        float minX = Math.min(Math.min(ltPoint.x, rtPoint.x), Math.min(lbPoint.x, rbPoint.x));
        float maxX = Math.max(Math.max(ltPoint.x, rtPoint.x), Math.max(lbPoint.x, rbPoint.x));
        float minY = Math.min(Math.min(ltPoint.y, rtPoint.y), Math.min(lbPoint.y, rbPoint.y));
        float maxY = Math.max(Math.max(ltPoint.y, rtPoint.y), Math.max(lbPoint.y, rbPoint.y));
        RectF dstRectF = new RectF(minX, minY, maxX, maxY);

        Rect dstSrcRect = null;

        // A crop rectangle wins. Otherwise the expanding mode clips the source to the box's
        // width/height ratio via M.getClipSrcRect, KEEP_ASPECTRATIO uses the full internal size,
        // and other modes use getWidth/getHeight.
        if (mo.getClipRectF() != null && !mo.getClipRectF().isEmpty()) {
            dstSrcRect = ObjectConverter.toRect(mo.getClipRectF());
        } else {
            if (mo.getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING) {
                dstSrcRect = new Rect();
                M.getClipSrcRect(mo.getWidthInternal(), mo.getHeightInternal(),
                        dstRectF.width() / dstRectF.height(), dstSrcRect);
            } else if (mo.getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO) {
                RectF fitRectF = new RectF();
                ObjectConverter.fitAspectRect(dstRectF.width(), dstRectF.height(), (float) mo.getWidthInternal()
                        / (mo.getHeightInternal()), fitRectF);
                dstSrcRect = new Rect(0, 0, mo.getWidthInternal(), mo.getHeightInternal());
            } else {
                dstSrcRect = new Rect(0, 0, mo.getWidth(), mo.getHeight());
            }
        }
        int size = aniObjects.size();
        float moDuration = mo.getLineDuration();
        float aniGroupDuration = aniGroup.getLineDuration();
        // Key points are accepted up to playTime: the group's line duration, else the mo's line
        // duration, else its duration.
        float playTime = aniGroupDuration > 0 ? aniGroupDuration :
                (moDuration > 0 ? moDuration : mo.getDuration());

        // Starts as the last key time multiplied by speed and is updated to each accepted key, so
        // it ends as the last accepted key's time multiplied by speed; it sets the trim end below.
        float playTime2 = aniObjects.get(size - 1).getAtTime() * mo.getSpeed();

        AnimationObject lastAniObj = null;
        // Later key points at or before playTime are added as timed quads, and lastAniObj tracks
        // the last one accepted. Example: playTime 5 and keys 0,2,4,6 add 2 and 4 after 0 and log
        // 6; playTime2 becomes 4 × speed.
        for (int i = 1; i < size; i++) {
            current = aniObjects.get(i);
            ltPoint = mapPoint(current.getLt(), outPutSize);
            rtPoint = mapPoint(current.getRt(), outPutSize);
            lbPoint = mapPoint(current.getLb(), outPutSize);
            rbPoint = mapPoint(current.getRb(), outPutSize);
            quad = new Quad(ltPoint, rtPoint, lbPoint, rbPoint);
            alpha = (int) (100 - 100 * current.getAlpha());
            if (current.getAtTime() <= playTime) {
                playTime2 = current.getAtTime() * mo.getSpeed();
                imageObject.addShowQuad2AndTime(quad, MiscUtils.s2ms(current.getAtTime()), alpha);
                lastAniObj = current;
            } else {
                Log.e("ApplyTimeEffectHandler", "buildMediaByAnimPointF:" + " " +
                        "time error：" + " atTime:" + current.getAtTime() + ">> mo:" + mo.getIntrinsicDuration()
                        + ">>" + playTime);
            }

        }

        // The clip animates from the first key's own clip, when valid, to the last accepted key's
        // clip; each missing or invalid one falls back to a copy of dstSrcRect. With a single key,
        // lastAniObj is null and the end clip is dstSrcRect.
        AnimationObject start = aniObjects.get(0);
        Rect clipFrom = (start != null && start.clipIsValid()) ? ObjectConverter
                .toRect(new RectF(start.getClipRect())) : new Rect(dstSrcRect);
        Rect clipTo = (lastAniObj != null && lastAniObj.clipIsValid()) ? ObjectConverter
                .toRect(new RectF(lastAniObj.getClipRect())) : new Rect(dstSrcRect);
        imageObject.setClipRectangle(clipFrom, clipTo);
        imageObject.setAngle(mo.getAngleInternal());
        imageObject.setLayoutMode(0);
        // After the loop, current is the list's last element whether or not it was accepted (the
        // first with one key), and its interpolation, if set, is passed as an ordinal.
        if (current != null && current.getAnimationInterpolation() != null) {
            imageObject.setAnimationType(VisualM.AnimationType.MOVE, VisualM.Interpolation.valueOf
                    (current.getAnimationInterpolation().ordinal()));
        } else {
            imageObject.setAnimationType(VisualM.AnimationType.MOVE);
        }

        // Only image objects take the mo's intrinsic duration, and only when it is positive.
        if (!(imageObject instanceof VideoObject)) {
            if (mo.getIntrinsicDuration() > 0) {
                imageObject.setIntrinsicDuration((int) (1000 * mo.getIntrinsicDuration()));
            }
        }
        // Trim starts at the mo's trim start plus the first key time times speed. A valid group
        // trim (start < end ≤ mo duration) adds its bounds, e.g. trim 1, keys from 0, group 0.5→2
        // and playTime2 4 give 1500..7000; otherwise trim ends at the mo's trim end.
        float startTime = aniObjects.get(0).getAtTime() * mo.getSpeed();
        if (aniGroup.getTrimStart() < aniGroup.getTrimEnd() && aniGroup.getTrimEnd() <= mo.getDuration()) {
            imageObject.setTimeRange(MiscUtils.s2ms(mo.getTrimStart() + startTime + aniGroup.getTrimStart()),
                    MiscUtils.s2ms(mo.getTrimStart() + playTime2 + aniGroup.getTrimEnd()));
        } else {
            imageObject.setTimeRange(MiscUtils.s2ms(mo.getTrimStart() + startTime),
                    MiscUtils.s2ms(mo.getTrimEnd()));
        }
        applyFlip(imageObject, mo);
        // 效果动画优先
        List<VisualFilterConfig> filterList = aniObjects.get(aniObjects.size() - 1)
                .getVisualFilterConfigList();
        // The last key point's filters take priority over the mo's own list; the third argument is
        // true only for the first entry. addFilterTypeFinished is called afterwards even when
        // neither list has entries.
        if (filterList != null && !filterList.isEmpty()) {
            int size2 = filterList.size();
            for (int idx = 0; idx < size2; idx++) {
                VisualFilterConfig config = filterList.get(idx);
                imageObject.addFilterType(config.getId(), config.build(), idx == 0);
            }
        } else {
            List<VisualFilterConfig> filter = mo.getFilterList();
            for (int i1 = 0; filter != null && i1 < filter.size(); i1++) {
                imageObject.addFilterType(filter.get(i1).getId(), filter.get(i1).build(), i1 == 0);
            }
        }
        imageObject.addFilterTypeFinished();
        // Unlike applyMediaObject, this divides by outPutSize without a check, so outPutSize must
        // be non-null here.
        mo.addBindedImageObjectInternal(imageObject, (float) outPutSize.width() / outPutSize.height());
        imageObject.setBlendEnabled(mo.isBlendEnabled());
        imageObject.setBlendOneMode(mo.getBlendSrcFactor() ==
                MediaObject.BlendFactorType.BLEND_GL_ONE);
        // Mask handling matches applyMediaObject, except that existsFile is given a null context.
        if (mo.getMaskObject() != null && MiscUtils.existsFile(null, mo.getMaskObject().getMediaPath())) {
            imageObject.setGrayMediaFilePath(mo.getMaskObject().getMediaPath(), 1, 0xff, null);
        }
    }

    /**
     * Scales a normalized point into the rectangle and shifts it by its origin, e.g. (0.5,0.25) in
     * 0,0,1280,720 gives (640,180); a null point or rectangle returns null.
     */
    public static PointF mapPoint(PointF dstPointF, Rect showSize) {
        if (dstPointF == null || showSize == null) {
            return null;
        }
        return new PointF(showSize.left + (dstPointF.x * showSize.width()),
                (showSize.top + dstPointF.y * showSize.height()));
    }

    /**
     * Maps a normalized rectangle edge by edge in the same way, e.g. (0.1,0.1,0.9,0.9) in
     * 0,0,1000,500 gives (100,50,900,450); a null argument returns null.
     */
    public static RectF mapRect(RectF mapRect, Rect showSize) {
        if (mapRect == null || showSize == null) {
            return null;
        }

        int w = showSize.width();
        int h = showSize.height();
        return new RectF(showSize.left + mapRect.left * w, showSize.top + mapRect.top * h, showSize.left + mapRect.right
                * w, showSize.top + mapRect.bottom * h);
    }

    /**
     * The mo's own filter wins, then the config's, then MUSIC_FILTER_NORMAL. Only
     * MUSIC_FILTER_CUSTOM builds effect parameters, and from the config, so the config must be
     * non-null when the mo filter is custom. The filter is passed by ordinal.
     */
    public static void applyAudioFilter(AudioObject obj, MediaObject mo, AudioMixConfig audioMixConfig) {
        MusicFilterType filterType = mo.getMusicFilterType();
        if (filterType != null) {
            AudioEffectParams params = filterType == MusicFilterType.MUSIC_FILTER_CUSTOM ? createAudioEffect
                    (audioMixConfig) : null;
            obj.setAudioFilterType(filterType.ordinal(), params);
        } else if (audioMixConfig != null && audioMixConfig.getMusicFilterType() != null) {// 自定义
            AudioEffectParams params = audioMixConfig.getMusicFilterType() == MusicFilterType.MUSIC_FILTER_CUSTOM ?
                    createAudioEffect(audioMixConfig) : null;
            obj.setAudioFilterType(audioMixConfig.getMusicFilterType().ordinal(), params);
        } else {
            obj.setAudioFilterType(MusicFilterType.MUSIC_FILTER_NORMAL.ordinal());
        }
    }

    /**
     * Same precedence for VideoObject targets; Java picks the overload from the argument's static
     * type, so createVideoObject uses this one.
     */
    public static void applyAudioFilter(VideoObject obj, MediaObject mo, AudioMixConfig audioMixConfig) {
        MusicFilterType filterType = mo.getMusicFilterType();
        if (filterType != null) {
            AudioEffectParams params = filterType == MusicFilterType.MUSIC_FILTER_CUSTOM ? createAudioEffect
                    (audioMixConfig) : null;
            obj.setAudioFilterType(filterType.ordinal(), params);
        } else if (audioMixConfig != null && audioMixConfig.getMusicFilterType() != null) {// 自定义
            AudioEffectParams params = audioMixConfig.getMusicFilterType() == MusicFilterType.MUSIC_FILTER_CUSTOM ?
                    createAudioEffect(audioMixConfig) : null;
            obj.setAudioFilterType(audioMixConfig.getMusicFilterType().ordinal(), params);
        } else {
            obj.setAudioFilterType(MusicFilterType.MUSIC_FILTER_NORMAL.ordinal());
        }
    }

    /**
     * Passes the config's pitch, echo options and reverb options, in that order, to the
     * three-argument overload; the config must be non-null.
     */
    public static AudioEffectParams createAudioEffect(AudioMixConfig audioMixConfig) {
        return createAudioEffect(audioMixConfig.getPitch(), audioMixConfig.getEchoOptions(),
                audioMixConfig.getReverbOptions());
    }

    /**
     * Pitch is mapped linearly, e.g. 0 gives 0.8655366 and 1 gives about 1.1553527. A null array
     * leaves its parameter null and an empty array gives a zero-length one; the first array feeds
     * setEchoParam and the second setReverbParam, each element converted with toReverOption.
     */
    public static AudioEffectParams createAudioEffect(float valueV, MusicReverbOption[] reverbOption,
                                                      MusicReverbOption[] humanVoiceOption) {
        final AudioEffectParams audioEffectParams = new AudioEffectParams();
        float vale = valueV * 0.28981614f + 0.8655366f;
        audioEffectParams.setPitch(vale);

        EchoParam[] reverbEchoParams = null;
        int length = reverbOption != null ? reverbOption.length : -1;
        if (length >= 0) {
            reverbEchoParams = new EchoParam[length];
            for (int i = 0; i < length; i++) {
                reverbEchoParams[i] = reverbOption[i].toReverOption();
            }
        }
        audioEffectParams.setEchoParam(reverbEchoParams);

        EchoParam[] humanVoiceEffect = null;
        length = humanVoiceOption != null ? humanVoiceOption.length : -1;
        if (length >= 0) {
            humanVoiceEffect = new EchoParam[length];
            for (int i = 0; i < length; i++) {
                humanVoiceEffect[i] = humanVoiceOption[i].toReverOption();
            }
        }
        audioEffectParams.setReverbParam(humanVoiceEffect);
        return audioEffectParams;
    }

    /**
     * Horizontal maps to 1, vertical to 2, and anything else, including null, to 0.
     */
    public static void applyFlip(ImageObject media, MediaObject mo) {
        if (mo.getFlipType() == FlipType.FLIP_TYPE_HORIZONTAL) {
            media.setFlipType(1);
        } else if (mo.getFlipType() == FlipType.FLIP_TYPE_VERTICAL) {
            media.setFlipType(2);
        } else {
            media.setFlipType(0);
        }
    }

    /**
     * Applies the same inverted alpha as applyMediaObject, e.g. 0.75 gives 25, without touching
     * the other fade arguments.
     */
    public static void applyFade(MediaObject mo, ImageObject imageObject) {
        /* 应用透明度 */
        imageObject.setFadeInOutMax(-1, -1, (int) (100 - 100 * mo.getAlpha()));
    }

}
