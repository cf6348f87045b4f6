/*
 * Converts the SDK's model objects (media clips with their animations, scenes and transitions,
 * captions, audio filters, watermarks and trailers) into the editor's render objects, and either
 * fills objects the caller passes in or adds new data sources to an editor. Every method is static
 * and no state is shared between calls. fillImageObject turns normalized rectangles into window
 * pixels through mapRect, snaps clip rectangles with toRect and centres aspect-preserving boxes
 * with fitAspectRect. getTotalDuration, which subtracts transition overlaps from the sum of scene
 * durations, gives addWatermark its default end time.
 */
package com.rd.vecore.utils.convert;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.rd.lib.utils.BitmapUtils;
import com.rd.lib.utils.FileUtils;
import com.rd.vecore.VirtualVideo;
import com.rd.vecore.models.AnimationObject;
import com.rd.vecore.models.AspectRatioFitMode;
import com.rd.vecore.models.EffectType;
import com.rd.vecore.models.FlipType;
import com.rd.vecore.models.MediaObject;
import com.rd.vecore.models.MusicFilterType;
import com.rd.vecore.models.Scene;
import com.rd.vecore.models.Trailer;
import com.rd.vecore.models.Transition;
import com.rd.vecore.models.TransitionType;
import com.rd.vecore.models.VisualFilterConfig;
import com.rd.vecore.models.Watermark;
import com.rd.vecore.models.caption.CaptionLiteObject;
import com.rd.vecore.models.caption.CaptionObject;
import com.rd.vecore.models.internal.EffectSpan;
import com.rd.vecore.utils.MiscUtils;
import com.rd.xpk.editor.EnhanceVideoEditor;
import com.rd.xpk.editor.PlayableEditor;
import com.rd.xpk.editor.modal.AnimationEffects;
import com.rd.xpk.editor.modal.AudioObject;
import com.rd.xpk.editor.modal.BlendVisualM;
import com.rd.xpk.editor.modal.ImageObject;
import com.rd.xpk.editor.modal.M;
import com.rd.xpk.editor.modal.MediaConfig;
import com.rd.xpk.editor.modal.MGroup;
import com.rd.xpk.editor.modal.SEO;
import com.rd.xpk.editor.modal.TransitionEffect;
import com.rd.xpk.editor.modal.VideoObject;
import com.rd.xpk.editor.modal.VisualM;
import com.rd.xpk.editor.transition.TCustomShader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ObjectConverter {
    /**
     * Fills imageObject for one animation segment of mediaObject, from the hAnimAtStart keyframe
     * to the hAnimAtEnd keyframe, inside windowRange (window pixels). It sets the start and end
     * show rectangles, the clip rectangles, the source time range, the timeline range, filters,
     * rotation, alpha and blending. It then registers the image object with mediaObject.
     */
    public static void fillImageObject(ImageObject imageObject, MediaObject mediaObject,
            AnimationObject hAnimAtStart, AnimationObject hAnimAtEnd, Rect windowRange) {
        mediaObject.getInternalObj().setSceneRect(windowRange);
        MediaObjectBuilder.applyDefaultAnimation(mediaObject, imageObject);
        // The end keyframe's position is used only when it is non-null and non-empty; otherwise
        // the media's own show rectangle is used.
        RectF showRect = hAnimAtEnd == null || hAnimAtEnd.getRectPosition() == null || hAnimAtEnd.getRectPosition().isEmpty() ?
                mediaObject.getShowRectF() : hAnimAtEnd.getRectPosition();
        boolean hasPosRect = showRect != null && !showRect.isEmpty();
        RectF showRectF = null;
        if (hasPosRect) {
            showRectF = mapRect(showRect, windowRange);
        }

        if (hasPosRect) {
            // Fit mode maps to layout mode: KEEP_ASPECTRATIO gives 1, IGNORE_ASPECTRATIO gives 0,
            // and every other mode gives 2.
            if (mediaObject.getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO) {
                imageObject.setLayoutMode(1);
            } else if (mediaObject.getAspectRatioFitMode() == AspectRatioFitMode.IGNORE_ASPECTRATIO) {
                imageObject.setLayoutMode(0);
            } else {
                imageObject.setLayoutMode(2);
            }
        }
        Rect srcRect = null;
        // A source rectangle is worked out here only when the end keyframe has no clip. Otherwise
        // srcRect stays null and the keyframe clips are used at the setClipRectangle call below.
        if (hAnimAtEnd.getClipRect() == null || hAnimAtEnd.getClipRect().isEmpty()) {
            if (mediaObject.getClipRectF() != null && !mediaObject.getClipRectF().isEmpty()) {
                // With no position rectangle, a media clip rectangle alone selects layout mode 1.
                if (!hasPosRect)
                    imageObject.setLayoutMode(1);
                srcRect = toRect(mediaObject.getClipRectF());
            } else if (hasPosRect) {
                int iWidth = mediaObject.getWidthInternal();
                int iHeight = mediaObject.getHeightInternal();
                if (mediaObject.getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING) {
                    //imageobject clip rect
                    srcRect = new Rect();
                    // Expanding fit crops the source so that its aspect ratio matches the target
                    // rectangle's width/height.
                    M.getClipSrcRect(iWidth, iHeight, showRectF.width() / showRectF.height(), srcRect);
                } else if (mediaObject.getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO) {
                    RectF showRectFmap = new RectF();
                    // Shrinks the target so it keeps the media's ratio, centred in the original
                    // box. Example: target 400x200 at (10,20) with media 1000x1000 gives an inner
                    // box from 100 to 300 across and 0 to 200 down. The new target is
                    // (110,20)-(310,220), and the whole frame is the source.
                    fitAspectRect(showRectF.width(), showRectF.height(),
                            iWidth / (iHeight + 0.0f), showRectFmap);
                    showRectF = new RectF(showRectF.left + showRectFmap.left,
                            showRectF.top + showRectFmap.top, showRectF.left + showRectFmap.right,
                            showRectFmap.bottom + showRectF.top);
                    srcRect = new Rect(0, 0, iWidth, iHeight);
                } else {
                    // Any other fit mode uses the full frame as the source, sized by
                    // getWidth/getHeight rather than the internal size.
                    srcRect = new Rect(0, 0, mediaObject.getWidth(), mediaObject.getHeight());
                }
            }
        }

        RectF showRectAtStart = null;
        // The start rectangle comes from the start keyframe when it has one, otherwise from the
        // media's show rectangle. mapRect yields null for null or empty input.
        if (hAnimAtStart.getRectPosition() != null) {
            showRectAtStart = mapRect(hAnimAtStart.getRectPosition(), windowRange);
        }
        if (showRectAtStart == null) {
            showRectAtStart = mapRect(mediaObject.getShowRectF(), windowRange);
        }
        if (showRectAtStart != null) {
            imageObject.setShowRectangle(showRectAtStart, showRectF);
        } else {
            RectF rectout = null;
            if (mediaObject.getShowRectF() != null && mediaObject.getShowRectF().isEmpty()) {
                rectout = mapRect(mediaObject.getShowRectF(), windowRange);
            }
            if (rectout != null && !rectout.isEmpty()) {
                imageObject.setShowRectangle(rectout, showRectF);
            } else
                imageObject.setShowRectangle(showRectF, showRectF);
        }
        // For each end of the segment, the keyframe's own clip is used when valid; otherwise a
        // fresh copy of srcRect is used, so the two ends never share one Rect instance.
        imageObject.setClipRectangle(
                hAnimAtStart.clipIsValid() ? ObjectConverter.toRect(new RectF(hAnimAtStart.getClipRect())) : new Rect(srcRect),
                hAnimAtEnd.clipIsValid() ? ObjectConverter.toRect(new RectF(hAnimAtEnd.getClipRect())) : new Rect(srcRect));
        imageObject.setAngle(mediaObject.getAngleInternal());
        imageObject.setLayoutMode(0);
        if (hAnimAtEnd != null && hAnimAtEnd.getAnimationInterpolation() != null) {
            // Interpolation is carried across by ordinal, so the SDK interpolation enum and
            // VisualM.Interpolation must declare their values in the same order.
            imageObject.setAnimationType(VisualM.AnimationType.MOVE, VisualM.Interpolation.valueOf(hAnimAtEnd
                    .getAnimationInterpolation().ordinal()));
        } else {
            imageObject.setAnimationType(VisualM.AnimationType.MOVE);
        }
        if (mediaObject.getIntrinsicDuration() > 0) {
            imageObject.setIntrinsicDuration((int) (mediaObject.getIntrinsicDuration() * 1000));
        }

        // Keyframe times are scaled by speed and offset by trimStart to find source time. Example:
        // speed 2, trimStart 1 s and keyframes at 0.5 s and 1.5 s give 1 s and 3 s of source,
        // which is a range from 2 s to 4 s.
        final float speed = mediaObject.getSpeed();
        final float minSecond = speed * hAnimAtStart.getAtTime();
        final float maxSecond = hAnimAtEnd == null ? 0 : speed * hAnimAtEnd.getAtTime();
        final float startS = mediaObject.getTrimStart() + minSecond;
        final float endS = mediaObject.getTrimStart() + maxSecond;
        imageObject.setTimeRange(MiscUtils.s2ms(startS), MiscUtils.s2ms(endS));
        // A zero-length range is widened by moving its start back 1 ms. A range that starts at 0
        // is left as it is.
        if (imageObject.getTimeEnd() == imageObject.getTimeStart() && imageObject.getTimeStart() > 0) {
            imageObject.setTimeRange(imageObject.getTimeStart() - 1, imageObject.getTimeEnd());
        }

        // Flip mapping: horizontal gives 1, vertical gives 2, and anything else gives 0.
        if (mediaObject.getFlipType() == FlipType.FLIP_TYPE_HORIZONTAL) {
            imageObject.setFlipType(1);
        } else if (mediaObject.getFlipType() == FlipType.FLIP_TYPE_VERTICAL) {
            imageObject.setFlipType(2);
        } else {
            imageObject.setFlipType(0);
        }

        // The timeline range starts from timelineFrom plus the same speed-scaled keyframe offsets
        // used for the source range.
        if (mediaObject.getTimelineTo() != 0) {
            imageObject.setTimelineRange(MiscUtils.s2ms(mediaObject.getTimelineFrom() + minSecond),
                    MiscUtils.s2ms(mediaObject.getTimelineFrom() + maxSecond));
        } else {
            imageObject.setTimelineRange(MiscUtils.s2ms(mediaObject.getTimelineFrom() + minSecond),
                    MiscUtils.s2ms(mediaObject.getTimelineFrom() + maxSecond));
        }
        // The end keyframe's filter list replaces the media's filters entirely. In either list,
        // the third argument is true only for the first filter. addFilterTypeFinished runs even
        // when no filter was added.
        List<VisualFilterConfig> visualFilterlist = hAnimAtEnd.getVisualFilterConfigList();
        if (visualFilterlist != null && visualFilterlist.size() > 0) {
            int size = visualFilterlist.size();
            for (int i = 0; i < size; i++) {
                VisualFilterConfig visualBuilds = visualFilterlist.get(i);
                imageObject.addFilterType(visualBuilds.getId(), visualBuilds.build(), i == 0);
            }
        } else {
            List<VisualFilterConfig> preFilters = mediaObject.getFilterList();
            for (int i = 0; preFilters != null && i < preFilters.size(); i++) {
                imageObject.addFilterType(preFilters.get(i).getId(), preFilters.get(i).build(),
                        i == 0);
            }
        }
        imageObject.addFilterTypeFinished();

        // Rotation goes from the start keyframe's angle to the end keyframe's angle, around the
        // end keyframe's anchor when it has one.
        if (hAnimAtEnd.getAnchorPoint() == null) {
            imageObject.setShowAngle(hAnimAtStart.getRotate(), hAnimAtEnd.getRotate());
        } else {
            imageObject.setShowAngle(hAnimAtStart.getRotate(), hAnimAtEnd.getRotate(), hAnimAtEnd.getAnchorPoint());
        }
        // Adding 0.0f forces float division for the window aspect ratio, for example 1280/720
        // gives about 1.78 instead of 1.
        mediaObject.addBindedImageObjectInternal(imageObject, windowRange.width() / (windowRange.height() + 0.0f));

        // Alpha in the range 0..1 becomes an inverted percentage: alpha 1 gives 0 and alpha 0.25
        // gives 75. The end value is passed for both of the last two arguments.
        final int ampStart = (int) (100 - hAnimAtStart.getAlpha() * 100);
        final int ampEnd = (int) (100 - hAnimAtEnd.getAlpha() * 100);
        imageObject.setFadeInOutMax(ampStart, ampEnd, ampEnd);

        imageObject.setBlendEnabled(mediaObject.isBlendEnabled());

        // One-blend mode is enabled only when the source blend factor is BLEND_GL_ONE.
        imageObject.setBlendOneMode(mediaObject.getBlendSrcFactor() == MediaObject.BlendFactorType.BLEND_GL_ONE);
        // A mask is attached only when its media file exists on disk.
        if (mediaObject.getMaskObject() != null && MiscUtils.existsFile(null,
                mediaObject.getMaskObject().getMediaPath())) {
            imageObject.setGrayMediaFilePath(mediaObject.getMaskObject().getMediaPath(), 1, 255, null);
        }
    }

    /**
     * Truncates left and top to ints, and truncates width and height before passing each through
     * MiscUtils.alignValue with an alignment of 2. right and bottom are rebuilt from those sizes,
     * so they do not come from the float edges.
     */
    static Rect toRect(RectF rectTmp) {
        Rect rect = new Rect();
        rect.left = (int) rectTmp.left;
        rect.top = (int)rectTmp.top;
        rect.right = rect.left + MiscUtils.alignValue((int)rectTmp.width(), 2);
        rect.bottom = rect.top + MiscUtils.alignValue((int)rectTmp.height(), 2);
        return rect;
    }

    /**
     * Writes into hMap the largest rectangle with ratio intrinsicRatio that fits in a box of
     * intrinsicWidth x intrinsicHeight, centred and relative to the box's own origin. Example: a
     * 200x400 box with ratio 1 is too narrow for a width of 400, so the width is fitted. That
     * gives left 0, right 200, a height of 200 and top (400-200)/2 = 100. The width is rounded,
     * but the height is truncated.
     */
    public static void fitAspectRect(float intrinsicWidth, float intrinsicHeight, float intrinsicRatio, RectF hMap) {
        //which edge to fit?
        float adjustWidth = Math.round(intrinsicHeight * intrinsicRatio);
        if (intrinsicWidth >= adjustWidth) {
            // fit height
            hMap.left = (intrinsicWidth - adjustWidth) / 2;
            hMap.right = hMap.left + adjustWidth;
            hMap.top = 0;
            hMap.bottom = intrinsicHeight;
        } else {
            // fit width
            hMap.left = 0;
            hMap.right = intrinsicWidth;
            final float adjustHeight = (int) (intrinsicWidth / intrinsicRatio);
            hMap.top = (intrinsicHeight - adjustHeight) / 2;
            hMap.bottom = hMap.top + adjustHeight;
        }
    }

    /**
     * Scales a normalized rectangle (fractions of 1) into the pixel rectangle to. When to is null,
     * the input is only copied. Example: (0.5,0,1,0.5) in (0,0,1280,720) becomes (640,0,1280,360).
     * A null or empty input returns null.
     */
    public static RectF mapRect(RectF in, Rect to) {
        RectF out = null;
        if (in != null && !in.isEmpty()) {
            out = new RectF(in);
            if (to != null) {
                final int width = to.width();
                final int height = to.height();
                out.set(to.left + out.left * width, to.top + out.top * height, to.left
                        + width * out.right, to.top + height * out.bottom);
            }
            final float inWidth = out.width();
            final float constrainWidth = 1.6f;
            final float inHeight = out.height();
            final float constrainHeight = 1.6f;
            // Any result narrower or shorter than 1.6 px is grown to 1.6 px in that dimension,
            // keeping its left and top edges.
            if (inWidth < constrainWidth || inHeight < constrainHeight) {
                out.set(out.left, out.top, out.left + Math.max(constrainWidth, inWidth), out.top + Math.max
                        (constrainHeight, inHeight));
            }
        }
        return out;
    }

    /**
     * Builds animation effects from effect spans. Returns an empty list for null or empty input.
     */
    public static List<AnimationEffects> createAnimationEffects(List<EffectSpan> srcObjs) {
        List<AnimationEffects> out = new ArrayList<AnimationEffects>();
        if (srcObjs != null && srcObjs.size() > 0) {
            List<EffectSpan> outLite = new ArrayList<EffectSpan>();
            List<EffectSpan> inLite = new ArrayList<EffectSpan>();
            for (EffectSpan span : srcObjs) {
                EffectType mType = span.getEffectType();
                // A typed span with filter id -1 is kept only when its type lies between TREMBLE
                // and SPOTLIGHT inclusive in enum declaration order. A span with null type and id
                // -1 is dropped. Any span with a filter id other than -1 is kept.
                if (mType != null && -1 == span.getFilterId()) {
                    if (mType.ordinal() >= EffectType.TREMBLE.ordinal() && mType.ordinal() <= EffectType.SPOTLIGHT
                            .ordinal()) {
                        inLite.add(span);
                    }
                    continue;
                }
                if (span.getFilterId() != -1) {
                    inLite.add(span);
                }
            }
            // When mergeSpans returns false, only the first candidate span is used.
            if (!AnimationConverter.mergeSpans(outLite, inLite) && inLite.size() > 0) {
                outLite.add(inLite.get(0));
            }
            for (EffectSpan span : outLite) {
                List<AnimationEffects> f = AnimationConverter.generate(span);
                // A span that generates null adds nothing.
                if (f != null) {
                    out.addAll(f);
                }

            }
        }
        return out;
    }

    /**
     * 创建转场
     */
    public static List<TransitionEffect> createTransitions(List<Scene> scenes, List<VisualM> out) {
        List<TransitionEffect> t = new ArrayList<TransitionEffect>();
        for (int i = 0; i < scenes.size(); i++) {
            try {
                if (i >= scenes.size())
                    return t;

                Transition transition = scenes.get(i).getTransition();
                if (transition != null) {
                    if (i >= out.size())
                        return t;
                    VisualM cur = out.get(i);
                    // The last scene has no following item, so its transition is never built and
                    // the loop ends.
                    if (i + 1 >= scenes.size() || i + 1 >= out.size())
                        break;

                    VisualM next = out.get(i + 1);
                    // If either neighbour is shorter than TransitionConstants.MIN_DURATION, the
                    // pair is skipped and the loop moves on to the next scene.
                    if (cur.getDuration() < TransitionConstants.MIN_DURATION
                            || next.getDuration() < TransitionConstants.MIN_DURATION) {
                        continue;
                    }

                    final int duration = (int) (transition.getDuration() * 1000);
                    // A transition with a filter id becomes a custom shader, which needs both
                    // neighbours to be MGroup instances. A failed cast is an exception, which the
                    // catch below prints before the loop continues.
                    if (transition.getFilterId() != -1) {
                        VisualM.FilterParams params = TransitionConverter.toVisualParams(transition.getParameter());
                        TransitionEffect customShader = new TCustomShader((MGroup) cur, (MGroup) next, transition
                                .getFilterId(), params, duration);
                        t.add(customShader);

                    } else {
                        TransitionEffect transition2 = TransitionConverter.createTransition(transition, cur, next,
                                duration);
                        if (transition2 != null) {
                            t.add(transition2);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return t;
    }

    /**
     * Returns the SEOs for all captions: first the lite captions that have a path, each bound to
     * its own SEOs, then every item of every CaptionObject.
     */
    public static List<SEO> createCaptionSeos(List<CaptionLiteObject> captionLites, VirtualVideo.Size size,
            CaptionSeoConverter captionConverter, List<CaptionObject> captions) {
        List<SEO> seos = new ArrayList<SEO>();
        for (CaptionLiteObject item : captionLites) {
            if (!TextUtils.isEmpty(item.getPath())) {
                List<SEO> seo = CaptionSeoConverter.toSeoList(item, size);
                item.bindInternalObject(seo);
                seos.addAll(seo);
            }
        }
        // The canvas size must be set before any createCaptionSeos call on the converter.
        captionConverter.setCanvasSize(size);
        for (int i = 0; i < captions.size(); i++) {
            CaptionObject captionObject = captions.get(i);
            HashMap<String, List<SEO>> hashMap = new HashMap<String, List<SEO>>();
            for (CaptionLiteObject item : captionObject.getList()) {
                ArrayList<SEO> item_seos = captionConverter.createCaptionSeos(item);
                seos.addAll(item_seos);
                // When two items share a path, the map keeps only the later item's SEOs, although
                // the returned list includes the SEOs of both.
                hashMap.put(item.getPath(), item_seos);
            }
            captionObject.bindInternalObject(hashMap);
            captions.set(i, captionObject);
        }
        return seos;
    }

    /**
     * 创建只带滤镜的空白动画层(通用滤镜黑白等)
     */
    public static List<BlendVisualM> createCaptionBlend(List<CaptionLiteObject> captionLites, VirtualVideo.Size size) {
        ArrayList<BlendVisualM> outList = new ArrayList<>();
        if (captionLites.size() > 0) {
            MGroup g = new MGroup().enableRepeat(false);
            VisualFilterConfig filter = null;
            for (CaptionLiteObject item : captionLites) {
                if (item.getFilterList() != null && item.getFilterList().size() > 0) {
                    filter = item.getFilterList().get(0);
                    VisualM m = CaptionSeoConverter.toSeo(item, size);
                    g.addChild(m);
                }
            }
            // If no caption had filters, nothing is added.
            if (filter != null && g.getChildCount() > 0) {
                BlendVisualM blendVisualM = new BlendVisualM(4, g);
                blendVisualM.setBlendSourceFilterType(filter.getId(), filter.build());
                outList.add(blendVisualM);
            }
        }
        return outList;
    }


    /**
     * 设置音频滤镜
     */
    public static void applyMusicFilter(List<VideoObject> vs, List<AudioObject> audios, String path,
            MusicFilterType mType, float progress, MusicFilterType.MusicReverbOption[] recording,
            MusicFilterType.MusicReverbOption[] accompany) {
        if (TextUtils.isEmpty(path))
            return;
        mType = mType == null ? MusicFilterType.MUSIC_FILTER_NORMAL : mType;
        // Custom parameters are sent only for the custom type with a non-NaN progress. A separate
        // effect object is created for each match.
        boolean hasCustomParams = mType == MusicFilterType.MUSIC_FILTER_CUSTOM && !Float.isNaN(progress);
        for (int i = 0; i < vs.size(); i++) {
            VideoObject finder = vs.get(i);
            if (path.equals(finder.getMediaFilePath())) {
                finder.setAudioFilterType(mType.ordinal(), hasCustomParams ? MediaObjectBuilder.createAudioEffect
                        (progress, recording, accompany) : null);
            }
        }
        final int size = audios.size();
        for (int i = 0; i < size; i++) {
            AudioObject audio = audios.get(i);
            if (path.equals(audio.getMediaFilePath())) {
                audio.setAudioFilterType(mType.ordinal(), hasCustomParams ? MediaObjectBuilder.createAudioEffect
                        (progress, recording, accompany) : null);
            }
        }
    }

    /**
     * @return 画面总时长 单位：秒
     */
    public static float getTotalDuration(List<Scene> scenes) {
        float totalDuration = 0;
        for (int i = 0; i < scenes.size(); i++) {
            Scene scene = scenes.get(i);
            float overlayValue = 0;
            if (i < scenes.size() - 1) {
                Transition transition = scene.getTransition();
                Scene nextScene = scenes.get(i + 1);
                //只有两个转场时长大于50毫秒，而且不是白场和黑场才需要扣除相应的时光
                if (scene.getDuration() >= 0.05f
                        && nextScene.getDuration() >= 0.05f && transition != null
                        && transition.getType() != TransitionType.TRANSITION_BLINK_WHITE
                        && transition.getType() != TransitionType.TRANSITION_BLINK_BLACK
                        && transition.getType() != TransitionType.TRANSITION_NULL) {
                    overlayValue = transition.getDuration();
                }
            }

            totalDuration += (scene.getDuration() - overlayValue);
        }

        return totalDuration;
    }

    /**
     * Writes one frame of srcPath at position seconds to dstPath. Returns true only when both the
     * snapshot and the save succeed; empty paths return false at once.
     */
    public static boolean saveSnapshot(String srcPath, String dstPath, float position, int width, int height) {
        if (srcPath == null || srcPath.isEmpty() || dstPath == null || dstPath.isEmpty()) {
            return false;
        }
        // A non-positive width or height makes the video's own size be used for both.
        if (width <= 0 || height <= 0) {
            MediaConfig mediaConfig = new MediaConfig();
            EnhanceVideoEditor.getMediaInfo(srcPath, mediaConfig, null);
            width = mediaConfig.getVideoWidth();
            height = mediaConfig.getVideoHeight();
        }
        // A negative position is replaced by 0.1 s.
        if (position < 0) {
            position = 0.1f;
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        boolean r = EnhanceVideoEditor.getSnapshot(srcPath, bitmap, (int) (position * 1000), false);
        if (r) {
            try {
                // The file is written as PNG only when the extension is exactly lowercase "png";
                // otherwise quality 80 is passed.
                BitmapUtils.saveBitmapToFile(bitmap, getExtension(dstPath).equals("png"), 80, dstPath);
                return true;

            } catch (IOException e) {
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }


    /**
     * Returns the text after the last dot: "out.jpg" gives "jpg", and a path with no dot gives the
     * empty string.
     */
    private static String getExtension(String path) {
        String ext = "";
        int i = path.lastIndexOf(".");
        if (i >= 0) {
            ext = path.substring(i + 1);

        }
        return ext;
    }

    /**
     * 添加水印
     */
    public static void addWatermark(Watermark watermark, EnhanceVideoEditor mEncodeEditor,
            VirtualVideo.Size outputScaled, List<Scene> scenes) {
        int width;
        int height;
        if (watermark.getPath() != null && !TextUtils.isEmpty(watermark.getPath())
                && FileUtils.isExist(mEncodeEditor.getContext(), watermark.getPath())) {
            MediaConfig mediaConfig = new MediaConfig();
            String path = watermark.getPath();
            // Asset paths lose their scheme prefix and are decoded only to read their size. If
            // decoding fails, width and height fall back to 0.
            if (path.startsWith("asset")) {
                path = path.replaceFirst("assets://", "").replaceFirst("asset://", "");
                try (InputStream in = mEncodeEditor.getContext().getAssets().open(path)) {
                    Bitmap bmp = BitmapFactory.decodeStream(in);
                    if (bmp != null) {
                        width = bmp.getWidth();
                        height = bmp.getHeight();
                    } else {
                        width = height = 0;
                    }
                } catch (IOException e) {
                    width = height = 0;
                    e.printStackTrace();

                }

            } else {
                EnhanceVideoEditor.getMediaInfo(watermark.getPath(), mediaConfig, null);
                width = mediaConfig.getVideoWidth();
                height = mediaConfig.getVideoHeight();
            }
            RectF rect = watermark.getShowRect();
            SEO seo = new SEO(watermark.getPath(), width, height);
            seo.setBlendEnabled(true);
            Rect showRect = new Rect();
            // In layout-rect mode, rect is normalized to the output. A zero width or height is
            // derived from the other dimension and the image ratio, and the origin on that axis is
            // a fraction of the free space. Example: 1280x720 output, a 200x100 image and rect
            // left 0.5, top 0.1, height 0.1 give 144x72 at (568,72).
            if (watermark.isUseLayoutRect()) {
                float bitmapRatio = (float) width / (float) height;
                int x = 0, y = 0;
                if (rect != null) {
                    x = (int) (outputScaled.width * rect.left);
                    y = (int) (outputScaled.height * rect.top);
                    if (rect.width() == 0) {
                        //x可以是0.5代表居中
                        height = (int) (rect.height() * outputScaled.height);
                        width = (int) (bitmapRatio * height);
                        x = (int) ((outputScaled.width - width) * rect.left);
                    } else if (rect.height() == 0) {
                        width = (int) (rect.width() * outputScaled.width);
                        height = (int) (width / bitmapRatio);
                        y = (int) ((outputScaled.height - height) * rect.top);
                    } else {
                        width = (int) (rect.width() * outputScaled.width);
                        height = (int) (rect.height() * outputScaled.height);
                    }
                }

                showRect.set(x, y, x + width, y + height);

                seo.setLayoutMode(0);
            } else {
                int x = 0;
                int y = 0;
                // In default mode, right and bottom scale the image size when positive, and left
                // and top position it within the free space. Example: a 200x100 image with every
                // rect value 1 becomes 200x100 at (1080,620), in the bottom-right corner.
                if (watermark.getShowMode() == Watermark.MODE_DEFAULT) {
                    if (rect != null) {
                        if (rect.right > 0) {
                            width = (int) (width * rect.right);
                        }
                        if (rect.bottom > 0) {
                            height = (int) (height * rect.bottom);
                        }
                        x = (int) ((outputScaled.width - width) * rect.left);
                        y = (int) ((outputScaled.height - height) * rect.top);
                    }
                    showRect.set(x, y, x + width, y + height);
                    seo.setLayoutMode(0);
                } else {
                    // In custom modes, rect gives the output-relative edges directly. A null rect
                    // fills the whole output.
                    if (rect != null) {
                        x = (int) (outputScaled.width * rect.left);
                        y = (int) (outputScaled.height * rect.top);
                    }
                    showRect.set(x, y, (int) (outputScaled.width * (rect != null ? rect.right : 1)),
                            (int) (outputScaled.height * (rect != null ? rect.bottom : 1)));
                    // Custom modes map to layout modes: none gives 0, expanding gives 2, and any
                    // other mode gives 1.
                    if (watermark.getShowMode() == Watermark.MODE_CUSTOM_RECT_NONE) {
                        seo.setLayoutMode(0);
                    } else if (watermark.getShowMode() == Watermark.MODE_CUSTOM_RECT_EXPANDING) {
                        seo.setLayoutMode(2);
                    } else {
                        seo.setLayoutMode(1);
                    }
                }
            }
            // The watermark uses the same rectangle at start and end, and its animation type is
            // STATIC.
            seo.setShowRectangle(showRect, showRect, width, height);
            seo.setAnimationType(VisualM.AnimationType.STATIC);
            int startMs = (int) (watermark.getStartTime() * 1000);
            // A non-positive end time falls back to the total scene duration from
            // getTotalDuration.
            int endMs = (int) ((watermark.getEndTime() > 0 ? watermark.getEndTime() : getTotalDuration(scenes)) * 1000);
            seo.setTimelineRange(startMs, endMs);
            mEncodeEditor.addDataSource(seo);
        }
    }

    /**
     * Adds a trailer image on a timeline that ends at 0, together with a brightness filter effect
     * that starts earlier by the fade duration. Example: a 0.5 s fade and a 2 s trailer give an
     * effect from -2500 to 0 ms and an image from -2000 to 0 ms.
     */
    public static void addTrailer(PlayableEditor mEncodeEditor, Trailer trailer) {
        if (TextUtils.isEmpty(trailer.getPath()))
            return;
        String inMovie = trailer.getPath();

        ImageObject imo = (ImageObject) EnhanceVideoEditor.createMediaObject(inMovie);
        int fadeInMs = (int) (trailer.getFadeDuration() * 1000);
        int trailerMs = (int) (trailer.getTrailerDuration() * 1000);
        if (imo != null) {
            try {
                int totalMs = trailerMs + fadeInMs;
                int startMs = -totalMs, endMs = 0;
                AnimationEffects mEffects = new AnimationEffects(startMs, endMs);
                // During the first fadeInMs of the effect, "default" ramps from 0 to 0.2 and
                // "brightness" from 1.0 to 0.45. Both then hold those end values until totalMs.
                VisualM.FilterParams paramsin = new VisualM.FilterParams().put("default", 0.0f,
                        0.2f).put("brightness", 1.0f, 0.45f).setTimelineRange(0,
                        fadeInMs);
                mEffects.addFilterType(65548, paramsin);


                VisualM.FilterParams paramsout = new VisualM.FilterParams()
                        .put("default", 0.2f)
                        .put("brightness", 0.45f).setTimelineRange(fadeInMs, totalMs);
                mEffects.addFilterType(65548, paramsout);
                mEffects.addFilterTypeFinished();
                mEncodeEditor.addDataSource(mEffects);


                // The trailer is laid out in mode 1 with one-blend mode and fades in over
                // fadeInMs. imo is recycled only after both sources have been added.
                SEO seo = new SEO(inMovie, imo.getWidth(), imo.getHeight());
                seo.setTimelineRange(-trailerMs, 0);
                seo.setBlendOneMode(true);
                seo.setLayoutMode(1);
                seo.setFadeInOut(fadeInMs, 0);
                mEncodeEditor.addDataSource(seo);
                imo.recycle();
            } catch (Exception e) {
                // 忽略片尾添加失败
            }
        }
    }
}
