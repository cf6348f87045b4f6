/*
 * Models one image or video clip on an editing timeline. It holds trim range, timeline placement,
 * speed, geometry, audio and blend settings, and pushes those settings to the engine objects bound
 * to it. The path constructor probes the file once through EnhanceVideoEditor, copies its id,
 * duration, type, size and angle, and then recycles the probe. Later, bindImageObjectInternal or
 * addBindedImageObjectInternal attaches engine objects. After that, the setters for alpha, mix
 * factor, filters and music filter forward each change to those objects. Copying and Parcelable
 * support both go through one versioned parcel layout, which writeToParcel and readFromParcel must
 * keep in the same order.
 */
package com.rd.vecore.models;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.rd.lib.utils.FileUtils;
import com.rd.vecore.RdVECore;
import com.rd.vecore.exception.InvalidArgumentException;
import com.rd.vecore.models.MusicFilterType.MusicReverbOption;
import com.rd.vecore.models.internal.ExtMediaObject;
import com.rd.vecore.utils.MiscUtils;
import com.rd.vecore.utils.convert.MediaObjectBuilder;
import com.rd.vecore.utils.convert.MediaRefresher;
import com.rd.vecore.utils.convert.MediaUtils;
import com.rd.xpk.editor.EnhanceVideoEditor;
import com.rd.xpk.editor.modal.AspectRatioSource;
import com.rd.xpk.editor.modal.ImageObject;
import com.rd.xpk.editor.modal.M;
import com.rd.xpk.editor.modal.VideoObject;
import com.rd.xpk.editor.modal.VisualM;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 用于添加到MediaObject中的媒体片段。 图片或者视频片段<br>
 */
public class MediaObject implements Parcelable, VisualFilterInterface,
        AspectRatioSource {

    /**
     * Tag used only by the Log.e call in setBackgroundFilterType.
     */
    private final String logTag = MediaObject.class.getSimpleName();
    /**
     * Set by the path constructor and by readFromParcel. moveToDraft also rewrites it on the clone
     * it returns.
     */
    private String mediaPath;
    /**
     * 视频开始播放的时刻<br>
     * Moment to start playing the video.
     */
    private float trimStart;
    /**
     * 开始录制时刻<br>
     * Start recording time
     */
    private float timelineFrom = 0;
    /**
     * 结束录制时刻<br>
     * End recording time
     */
    private float timelineTo = 0;
    /**
     * 视频结束播放的时刻<br>
     * Moment to end playing the video.
     */
    private float trimEnd;
    /**
     * 是否有音频<br>
     * Whether has audio
     */
    private boolean hasAudio;
    /**
     * 对象的混合因子<br>
     * Mixing factor of the object
     */
    private int mixFactor = 100;
    /**
     * 视频的播放速度,值大于0，小于1是慢放，大于1是快放<br>
     * The playback speed of video, value is greater than 0, less than 1 is slow playback, greater than 1 is fast playback
     */
    private float speed = 1;
    /**
     * 扩展对象<br>
     * Extended object
     */
    private final ExtMediaObject extMediaObject;
    /**
     * 裁剪后图片的填充模式<br>
     * Filling mode of cropped images
     */
    private AspectRatioFitMode aspectRatioFitMode = AspectRatioFitMode.KEEP_ASPECTRATIO;
    /**
     * 旋转角度<br>
     * Rotation angle
     */
    private int angle = 0;
    /**
     * 记录原视频的角度<br>
     * Record the angle of the original video
     */
    private int originalAngle = 0;
    /**
     * 翻转变换<br>
     * Flip transformation
     */
    private FlipType flipType = FlipType.FLIP_TYPE_NONE;

    /**
     * 相对于MediaObject的显示区域<br>
     * Display area relative to MediaObject
     */
    private RectF showRectF = new RectF();// 裁剪前的

    /**
     * 原视频的裁剪区域<br>
     * Cropping area of original video
     */
    private RectF clipRectF = new RectF();// 裁剪后的

    /**
     * 是否静音<br>
     * Whether mute
     */
    private boolean audioMute = false;

    /**
     * 绑定的图片对象<br>
     * Binded image objects
     */
    private ImageObject imageObject;
    /**
     * Holds several engine objects that follow this clip, used instead of the single imageObject.
     * The two binding methods keep these exclusive: binding one object clears this list, and
     * adding to this list nulls imageObject.
     */
    private List<ImageObject> bindedImageObjects;
    /**
     * 媒体片段的宽度<br>
     * Width of media fragments
     */
    private int widthInternal;
    /**
     * 媒体片段的高度<br>
     * Height of media fragments
     */
    private int heightInternal;
    /**
     * 媒体片段类型<br>
     * Media Clip Type
     */
    private MediaType mediaType;

    /**
     * 当媒体为视频时，独立调整视频音量<br>
     * When the media are videos, the volume is adjusted independently.
     */
    private boolean independentMixFactor;

    /**
     * Engine id copied from the probed media object at construction. It is carried through parcels
     * unchanged.
     */
    private int id = 0;

    /**
     * 未调整时长<br>
     * Length of time without adjustment
     */
    private float intrinsicDuration = 0;

    /**
     * Any caller value. Only a Parcelable tag survives writeToParcel; any other tag is written as
     * null, so copies lose it.
     */
    private Object tag = null;
    /**
     * Stays null until a filter method or applyFilters runs. applyFilters always leaves at least
     * one entry, with id 0.
     */
    private List<VisualFilterConfig> filterConfigs;
    /**
     * Kept within 0 to 1 by setAlpha. A parcel restore, however, sets it without clamping.
     */
    private float alpha = 1.0f;
    private BlendFactorType blendSrcFactor = BlendFactorType.BLEND_GL_SRC_ALPHA;
    private boolean blendEnabled;

    private BlendEquationMode blendMode = BlendEquationMode.EQUATION_GL_FUNC_ADD;

    /**
     * 音效<br>
     * Sound effect
     */
    private MusicFilterType musicFilterType = null;
    /**
     * echo params 回声效果
     */
    private MusicReverbOption[] echoParam = null;
    /**
     * reverb params 混响效果
     */
    private MusicReverbOption[] reverbParam = null;
    /**
     * pitch
     */
    private float pitch = 0.5f;
    /**
     * Mask is only stored and parcelled here and is not forwarded to any engine object in this
     * class.
     */
    private MaskObject maskObject;
    /**
     * true-> input showRectF false-> input four points
     */
    private boolean showByRectF = true;
    /**
     * The four corner points are stored by reference, not copied. They matter only while
     * showByRectF is false.
     */
    private PointF pointLt;
    private PointF pointRt;
    private PointF pointLb;
    private PointF pointRb;
    /**
     * 滤镜指令<br>
     * Filter command
     */
    private ArrayList<EffectInfo> effectInfos = null;
    // 是否清除默认的资源动画
    private boolean clearImageDefaultAnimation = false;
    /**
     * 是否为动态图(gif)<br>
     * Whether it is a motion image (gif)
     */
    private boolean motionImage = false;
    /**
     * 音频的淡入时长
     */
    private float audioFadeIn = 0;
    /**
     * 音频的淡出时长<br>
     * Fade out time of audio
     */
    private float audioFadeOut = 0;

    /**
     * 是否允许重复播放<br>
     * Allow repeated playback
     */
    private boolean enableRepeat = false;
    /**
     * 媒体片段背景滤镜类型（高斯模糊 或 暗色）<br>
     * Media Fragment Background Filter Type (gaussian blur or dark)
     */
    private int backgroundFilterType = 65548;
    /**
     * 媒体片段背景参数<br>
     * Media fragment background parameters
     */
    private float backgroundFilterParam = 0.1f;
    /**
     * 是否背景可见<br>
     * Background visible
     */
    private boolean backgroundVisiable = true;

    /**
     * 画面输出的宽高比例<br>
     * Output aspect ratio of the screen
     */
    private float outputAspectRatio;

    /**
     * Still parcelled for old data. setAnimationList no longer writes to it and instead builds an
     * AnimationGroup.
     */
    @Deprecated
    private List<AnimationObject> animationList;

    /**
     * Null until an animation method runs or a parcel is read. clearAnimationGroup and
     * addAnimationGroup create it on demand.
     */
    private List<AnimationGroup> animationGroups;

    /**
     * Header string that marks the versioned parcel layout. readFromParcel compares the first
     * string against it to tell versioned data from the older headerless layout.
     */
    private static final String PCL_H = "181224mediaobj";

    /**
     * extMediaObject must exist before readFromParcel, because restoring effect infos calls
     * setEffectInfos, and that delegates to extMediaObject.
     */
    private MediaObject(Parcel in) {
        extMediaObject = new ExtMediaObject(this);
        readFromParcel(in);
    }

    /**
     * Deep copy by a parcel round trip: write other, rewind to position 0, read back, then recycle
     * the parcel. Engine bindings (imageObject, the bound list, outputAspectRatio) are never
     * written, so the copy starts unbound. Non-Parcelable tags also come back as null.
     */
    public MediaObject(MediaObject other) {
        extMediaObject = new ExtMediaObject(this);
        Parcel parcel = Parcel.obtain();
        other.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        readFromParcel(parcel);
        parcel.recycle();
    }

    /**
     * Can only become true for video clips, because enableRepeat ignores other media types.
     */
    public boolean isEnableRepeat() {
        return enableRepeat;
    }


    /**
     * 获取音频的淡入时长
     * Get the fade-in duration of audio
     */
    public float getAudioFadeIn() {
        // Stored in seconds like the other times here. It is only saved and parcelled; this class
        // does not apply it.
        return audioFadeIn;
    }

    /**
     * 获取音频的淡出时长
     * Fade out time for acquiring audio
     */
    public float getAudioFadeOut() {
        return audioFadeOut;
    }

    /**
     * 设置音频的淡入淡出时长
     * Set fade-in and fade-out time of audio
     *
     * @param fadeIn  淡入时长<br>
     *                Fade-in duration
     * @param fadeOut 淡出时长<br>
     *                Fade-out duration
     */
    public void setAudioFadeInOut(float fadeIn, float fadeOut) {
        // No range check: both values are stored as given.
        this.audioFadeIn = fadeIn;
        this.audioFadeOut = fadeOut;
    }

    /**
     * 动态图, 区别于视频<br>
     *
     * @return
     */
    public boolean isMotionImage() {
        // True only when the probed image reported the MIME type image/gif. Video clips are always
        // false.
        return motionImage;
    }

    /**
     * 视频片段允许无限重复<br>
     * the media can repeat many times when the total length of media
     * clips does not meet the requirements
     *
     * @param enable
     */
    public void enableRepeat(boolean enable) {
        // Calls on image clips, including motion images, are silently ignored and leave the flag
        // false.
        if (getMediaType() == MediaType.MEDIA_VIDEO_TYPE)
            enableRepeat = enable;
    }


    /**
     * 构造方法
     *
     * @param mediaPath 媒体路径
     * @throws InvalidArgumentException 当媒体不是图片或视频时
     */
    public MediaObject(String mediaPath) throws InvalidArgumentException {
        // Delegates with a null Context.
        this(null, mediaPath);
    }

    /**
     * 构造方法
     *
     * @param asset     上下文，可以为null
     * @param mediaPath 媒体路径
     * @throws InvalidArgumentException 当媒体不是图片或视频时
     */
    public MediaObject(Context asset, String mediaPath) throws InvalidArgumentException {

        // Probes the file. A null result means the engine did not recognise it as image or video,
        // and that is reported as InvalidArgumentException.
        M mediaObject = EnhanceVideoEditor.createMediaObject(asset,
                mediaPath);

        // The try/finally makes sure the probe object is recycled even when one of the type checks
        // throws. All needed values are copied into fields before that happens.
        try {
            // This check comes before the endsWith call, so an unrecognised file fails with the
            // argument exception rather than any later error.
            if (mediaObject == null)
                throw new InvalidArgumentException(mediaPath
                        + " is not image or video");
            // Any path ending in png turns on blending, with the default source-alpha and
            // one-minus-source-alpha factors. The check is case-sensitive and looks only at the
            // suffix.
            if (mediaPath.endsWith("png"))
                setBlendEnabled(true);

            id = mediaObject.getId();
            // The engine reports milliseconds, and this class works in seconds. For example, 5000
            // becomes 5.0f. The trim range then starts as the whole clip, 0 to 5.0.
            intrinsicDuration = (float) mediaObject.getIntrinsicDuration()
                    / 1000.0f;
            trimStart = 0;
            trimEnd = intrinsicDuration;
            // The video branch is tested first. Both branches reach the ImageObject casts below,
            // so angle and size for a video are also read through the ImageObject view.
            if (mediaObject instanceof VideoObject) {
                mediaType = MediaType.MEDIA_VIDEO_TYPE;
                hasAudio = ((VideoObject) mediaObject).isHasAudio();
            } else if (mediaObject instanceof ImageObject) {
                mediaType = MediaType.MEDIA_IMAGE_TYPE;
                // The MIME comparison is lower-cased on both sides, so "IMAGE/GIF" also marks a
                // motion image.
                String mime = mediaObject.getMime().toLowerCase();
                motionImage = "image/gif".toLowerCase().equals(mime);

            } else
                throw new InvalidArgumentException(mediaPath
                        + " is not image or video");

            // originalAngle keeps the source rotation separate from the user angle. getWidth and
            // getHeight swap dimensions based on it.
            originalAngle = ((ImageObject) mediaObject).getAngle();
            widthInternal = ((ImageObject) mediaObject).getIntrinsicWidth();
            heightInternal = ((ImageObject) mediaObject).getIntrinsicHeight();

        } finally {
            // The probe is only borrowed. It is recycled here, and this object keeps plain copies
            // of its values.
            if (mediaObject != null)
                mediaObject.recycle();
        }

        // mediaPath and extMediaObject are assigned only on success. If the constructor throws, no
        // instance exists.
        this.mediaPath = mediaPath;
        extMediaObject = new ExtMediaObject(this);
    }

    /**
     * 获取音频音调
     */

    public float getPitch() {
        return pitch;
    }

    /**
     * 通过四点坐标设置显示区域
     *
     * @param pointLt
     * @param pointRt
     * @param pointLb
     * @param pointRb
     * @hide
     */
    public MediaObject setShowPointFs(PointF pointLt, PointF pointRt, PointF pointLb, PointF pointRb) {
        // Switches the clip to four-point placement. showRectF stays as it was but is ignored
        // while showByRectF is false. setShowRectF switches back.
        this.pointLt = pointLt;
        this.pointRt = pointRt;
        this.pointLb = pointLb;
        this.pointRb = pointRb;
        this.showByRectF = false;
        return this;
    }

    /**
     * 获得内部相关的一些扩展方法
     *
     * @return
     */
    public ExtMediaObject getInternalObj() {
        return extMediaObject;
    }

    @Override
    public String toString() {
        return "MediaObject{" +
                "mMediaPath='" + mediaPath + '\'' +
                " line:" + timelineFrom + " <>" + timelineTo +
                " trim:" + trimStart + "<>" + trimEnd +
                " mShowRectF:" + showRectF +
                '}';
    }

    /**
     * 4点坐标系
     *
     * @return
     */
    public PointF getLt() {
        return pointLt;
    }

    public PointF getRt() {
        return pointRt;
    }

    public PointF getLb() {
        return pointLb;
    }

    public PointF getRb() {
        return pointRb;
    }

    /**
     * 是否通过showRect
     *
     * @return
     */
    public boolean isShowByRectF() {
        return showByRectF;
    }

    public float getAlpha() {
        return alpha;
    }

    /**
     * 设置Alpha, 范围[0～1]<br>
     * range
     *
     * @param alpha 1.0 完全不透明 0 完全透明<br>
     *              1.0 fully opaque
     *              0 fully transparent
     */
    public MediaObject setAlpha(float alpha) {
        // Clamped into 0 to 1, so for example 1.4 becomes 1 and -0.2 becomes 0. The value is then
        // reapplied to whichever engine objects are bound, and each is rebuilt so the change
        // shows.
        this.alpha = Math.min(1, Math.max(0, alpha));
        // Only one of the two branches can apply, because binding a single object clears the list
        // and adding to the list clears the single object.
        if (imageObject != null) {
            MediaObjectBuilder.applyFade(this, imageObject);
            imageObject.rebuild(true);
        } else if (null != bindedImageObjects) {
            // Each bound object gets all attributes reapplied, not just alpha.
            final int count = bindedImageObjects.size();
            for (int i = 0; i < count; i++) {
                ImageObject imageObject = bindedImageObjects.get(i);
                MediaObjectBuilder.applyFade(this, imageObject);
                imageObject.rebuild(true);
            }
        }
        return this;
    }


    public boolean isBackgroundVisiable() {
        return backgroundVisiable;
    }

    /**
     * 背景类型
     */
    public int getBackgroundFilterType() {
        return backgroundFilterType;
    }

    /**
     * 背景参数
     */
    public float getBackgroundFilterParam() {
        return backgroundFilterParam;
    }

    /**
     * 设置画面背景是否可见<br>
     * Set whether the background of the screen is visible
     *
     * @param backgroundVisiable 默认可见<br>
     *                           Background defaults to visibility
     */
    public MediaObject setBackgroundVisiable(boolean backgroundVisiable) {
        this.backgroundVisiable = backgroundVisiable;
        return this;
    }

    public MediaObject setBackgroundFilterType(int filterType) {
        // NaN tells the two-argument form to store NaN as the parameter, not a clamped number.
        return setBackgroundFilterType(filterType, Float.NaN);
    }

    /**
     * 设置画面背景滤镜类型(高斯模糊 | 暗色)
     *
     * @param filterType
     * @param filterParam
     * @return
     */
    public MediaObject setBackgroundFilterType(int filterType, float filterParam) {
        // only the gaussian blur and dark filter ids are supported
        if (filterType == 65548 || filterType == 65547) {
            // The default 65548 is one of the two accepted ids. Any other id is rejected with a
            // log line and leaves both fields unchanged.
            this.backgroundFilterType = filterType;
            // A real parameter is clamped into 0 to 1. For example, 1.5 is stored as 1 and -0.3 as
            // 0.
            if (Float.isNaN(filterParam))
                this.backgroundFilterParam = Float.NaN;
            else
                this.backgroundFilterParam = Math.min(1, Math.max(filterParam, 0));
        } else
            Log.e(logTag, "setBackgroundFilterType failed,only support FILTER_ID_GAUSSIAN_BLUR / FILTER_ID_DARK");
        return this;
    }

    public MediaObject setAnimationList(List<AnimationObject> list) {
        // Existing groups are dropped first, so the call replaces the groups rather than adding to
        // them.
        clearAnimationGroup();
        // The whole list becomes one AnimationGroup. A null or empty list leaves no groups at all.
        if (null != list && list.size() > 0) {
            animationGroups.add(new AnimationGroup(list));
        }
        return this;
    }

    /**
     * 清除多个循环变化动画
     *
     * @return
     */
    public MediaObject clearAnimationGroup() {
        // Lazily creates the list, so after this call getAnimGroupList never returns null.
        if (null == animationGroups) {
            animationGroups = new ArrayList<>();
        } else {
            animationGroups.clear();
        }
        return this;
    }

    /**
     * 获得循环动画列表
     *
     * @return AnimationGroup
     */
    public List<AnimationGroup> getAnimGroupList() {
        return animationGroups;
    }

    public MediaObject addAnimationGroup(AnimationGroup group) {
        if (animationGroups == null) {
            animationGroups = new ArrayList<>();
        }
        // Null groups and groups whose isValid is false are dropped without notice.
        if (null != group && group.isValid()) {
            animationGroups.add(group);
        }
        return this;

    }


    @Override
    public List<VisualFilterConfig> getFilterList() {
        return filterConfigs;
    }

    /**
     * 返回输出的宽高比例<br>
     * Returns the output aspect ratio
     *
     * @return
     */
    public float getOutputAspectRatio() {
        return this.outputAspectRatio;
    }

    /**
     * 绑定图片对象的内部方法，请勿调用<br>
     * Internal method for binding the image object, do not call.
     *
     * @param imageObject
     */
    public void bindImageObjectInternal(ImageObject imageObject,
                                        float outputAspectRatio) {
        // Binding a single object switches the clip to single-object mode, and the bound list is
        // cleared below. The ratio is stored rounded to two decimals, so 1.7778 becomes 1.78.
        this.imageObject = imageObject;
        this.outputAspectRatio = MediaUtils.roundFloat(outputAspectRatio, 2);
        // Passing null keeps any existing bound list. Filters are still reapplied to it.
        if (null != this.imageObject)
            clearBindedImageObjects();
        // Filters are pushed to the new binding right away, so a clip bound after changeFilter
        // still shows its filters.
        applyFilters();
    }

    private void clearBindedImageObjects() {
        // The list is emptied and dropped. The engine objects in it are not recycled here.
        if (null != bindedImageObjects) {
            bindedImageObjects.clear();
            bindedImageObjects = null;
        }
    }

    /**
     * 清除绑定的图片对象的内部方法<br>
     * Internal method for clearing the binded image objects.
     */
    public void cleanBindedImageObjectInternal() {
        // Unbinds everything and resets the ratio to 0. Later setter calls then only update fields
        // until the clip is bound again.
        clearBindedImageObjects();
        imageObject = null;
        outputAspectRatio = 0;
    }

    /**
     * 添加绑定图片对象的内部方法，请勿调用<br>
     * Internal method for adding a binded image object, do not call.
     *
     * @param outputAspectRatio
     */
    public void addBindedImageObjectInternal(ImageObject imageObject,
                                             float outputAspectRatio) {
        // Null objects are ignored before anything else changes.
        if (null == imageObject)
            return;
        if (null == bindedImageObjects)
            bindedImageObjects = new ArrayList<ImageObject>();
        // Duplicates are not checked. The same object added twice is updated twice by every
        // setter.
        bindedImageObjects.add(imageObject);
        this.outputAspectRatio = MediaUtils.roundFloat(outputAspectRatio, 2);
        // Adding to the list ends single-object mode. Unlike bindImageObjectInternal, this does
        // not reapply filters.
        this.imageObject = null;
    }

    @Override
    public void changeFilterList(List<VisualFilterConfig> list)
            throws InvalidArgumentException {
        // All four filter methods replace the whole configuration, never append to it.
        resetFilterConfigs();
        if (null != list) {
            final int count = list.size();
            for (int i = 0; i < count; i++) {
                VisualFilterConfig item = list.get(i);
                // Null entries are skipped. A list of only nulls ends up as the default id-0
                // filter in applyFilters.
                if (null != item) {
                    filterConfigs.add(item);
                }
            }
        }
        // Applying right after the reset keeps bound engine objects in step with filterConfigs.
        applyFilters();
    }

    @Override
    public void changeFilter(int id, float... params)
            throws InvalidArgumentException {
        // The varargs params are passed to VisualFilterConfig as they are, with no checks here.
        resetFilterConfigs();
        filterConfigs.add(new VisualFilterConfig(id, params));
        applyFilters();
    }

    private void resetFilterConfigs() {
        // The list is reused when it exists, so lists returned earlier by getFilterList see the
        // change.
        if (null == filterConfigs)
            filterConfigs = new ArrayList<>();
        else
            filterConfigs.clear();
    }

    @Override
    public void changeFilter(VisualFilterConfig filter)
            throws InvalidArgumentException {
        resetFilterConfigs();
        if (null != filter) {
            filterConfigs.add(filter);
        }
        applyFilters();
    }

    private void applyFilters() {
        // An empty configuration is replaced by a single VisualFilterConfig with id 0, so engine
        // objects always receive at least one filter.
        if (null == filterConfigs || filterConfigs.size() == 0) {
            filterConfigs = new ArrayList<>();
            filterConfigs.add(new VisualFilterConfig(0));
        }
        // The single bound object is handled by MediaUtils. The loop below does the same work by
        // hand for each object in the bound list.
        MediaUtils.applyFilters(imageObject, this, outputAspectRatio);
        // binded image objects
        if (null != bindedImageObjects) {
            // Null entries in the bound list are skipped.
            for (ImageObject o : bindedImageObjects) {
                if (null == o)
                    continue;
                // first is true only for the first addFilterType call on each object. Every later
                // call, including the timed effects, passes false. The order is plain filters
                // first, then effects.
                boolean first = true;
                for (int i = 0; i < filterConfigs.size(); i++) {
                    VisualFilterConfig filterConfig = filterConfigs.get(i);
                    o.addFilterType(filterConfig.getId(),
                            filterConfig.build(), first);
                    // This is set after the first call, so with two configs and one effect, the
                    // flags passed are true, false, false.
                    first = false;
                }
                // 添加滤镜效果
                if (null != effectInfos) {
                    // Effects are added after the plain filters in list order. Ids of -1 are
                    // skipped.
                    final int count = effectInfos.size();
                    for (int i = 0; i < count; i++) {
                        EffectInfo effectInfo = effectInfos.get(i);
                        int filterId = effectInfo.getFilterId();
                        if (filterId == -1) {
                            continue;
                        }
                        // A window counts as valid only when start is before end and end is after
                        // zero. For example, 1.5 to 3.0 is valid; 2 to 2, or -1 to 0, is not.
                        // Valid windows are converted with MiscUtils.s2ms; invalid ones get
                        // default FilterParams with no time range.
                        if (effectInfo.getStartTime() < effectInfo.getEndTime()
                                && effectInfo.getEndTime() > 0f) {
                            VisualM.FilterParams params = new VisualM.FilterParams()
                                    .setTimelineRange(
                                            MiscUtils.s2ms(effectInfo.getStartTime()),
                                            MiscUtils.s2ms(effectInfo.getEndTime()));
                            o.addFilterType(filterId, params, first);// 添加有时间段的滤镜
                        } else {
                            // 未设置有效时间段
                            o.addFilterType(filterId, new VisualM.FilterParams(), first);
                        }

                        // Skipped ids never reach this line, so they do not use up the first flag.
                        first = false;
                    }
                }
                // 通知滤镜添加完成
                o.addFilterTypeFinished();
            }
        }
    }

    /**
     * 返回媒体资源ID<br>
     * Get Media Resource ID
     *
     * @return
     */
    public int getId() {
        return id;
    }

    /**
     * 获取媒体资源类型<br>
     * Get Media Resource Type
     *
     * @return
     */
    public MediaType getMediaType() {
        return mediaType;
    }

    /**
     * 获得媒体片段时长, 单位为秒<br>
     * Gets the length of a media segment, in seconds
     *
     * @return
     */
    public float getDuration() {
        // Trimmed length divided by speed. For example, trim 2 to 8 at speed 2 gives 6 / 2 = 3 s.
        // A zero or NaN span falls back to intrinsicDuration before the division.
        float duration = trimEnd - trimStart;
        if (Float.isNaN(duration) || duration == 0) {
            duration = getIntrinsicDuration();
        }
        duration /= speed;
        return duration;
    }

    /**
     * 设置媒体片段时长, 单位为秒<br>
     * Setting the Length of Media Segments, Unit: Second
     *
     * @param duration
     * @return
     */
    public MediaObject setIntrinsicDuration(float duration) {
        // Only still images accept a new duration. Videos and gifs keep their probed length. The
        // trim range is reset to span the whole new length.
        if (mediaType == MediaType.MEDIA_IMAGE_TYPE && !isMotionImage()) {
            intrinsicDuration = duration;
            trimStart = 0;
            trimEnd = intrinsicDuration;
        }
        return this;
    }

    /**
     * 获得媒体片段的原始时长<br>
     * Get the original duration of the media segment
     *
     * @return
     */
    public float getIntrinsicDuration() {
        return intrinsicDuration;
    }

    /**
     * 获取视频裁剪对象<br>
     * Get video clipping objects
     *
     * @return
     */
    public RectF getShowRectF() {
        return showRectF;
    }

    /**
     * 设置显示区域，并改为通过区域显示<br>
     * Set the show area and switch to showing by the area
     *
     * @param showRectF
     * @return
     */
    public MediaObject setShowRectF(RectF showRectF) {
        // A copy is stored, so later changes to the caller's RectF do not move the clip. This also
        // switches placement back from the four-point mode.
        this.showRectF = new RectF(showRectF);
        showByRectF = true;
        return this;
    }

    /**
     * 剪裁矩形的实像素区域
     *
     * @return
     */
    public RectF getClipRectF() {
        return clipRectF;
    }

    public MediaObject setClipRectF(RectF clipRectF) {
        // Stored as a copy. When non-empty, getDisAspectRatio uses it for the ratio if no show
        // rect is set.
        this.clipRectF = new RectF(clipRectF);
        return this;
    }

    public MediaObject setClipRect(Rect clipRect) {
        this.clipRectF = new RectF(clipRect);
        return this;
    }

    /**
     * 图片的旋转角度<br>
     * Rotation Angle of Pictures
     *
     * @return
     */
    public int getAngle() {
        return angle;
    }

    /**
     * 获得当前图片绝对角度(因素：原本的角度+设置的角度)<br>
     *
     * @return
     */
    public int getAngleInternal() {
        // The sum is not normalised. For example, a source angle of 270 plus a user angle of 180
        // returns 450.
        return this.angle + originalAngle;
    }

    public int getOriginalAngle() {
        return originalAngle;
    }

    /**
     * 设置角度<br>
     * Set the angle
     *
     * @param angle
     * @return
     */
    public MediaObject setAngle(int angle) {
        // Normalised by adding 360 and taking the remainder. For example, -90 becomes 270 and 450
        // becomes 90. The result lies in 0 to 359 for inputs from -360 upward.
        this.angle = (angle + 360) % 360;
        return this;
    }

    /**
     * 取得翻转类型<br>
     * Get flip type
     *
     * @return
     */
    public FlipType getFlipType() {
        return flipType;
    }

    /**
     * 设置翻转类型<br>
     * Set flip type
     *
     * @param flipType
     * @return 支持翻转类型定义介绍见{@link FlipType}。
     */
    public MediaObject setFlipType(FlipType flipType) {
        this.flipType = flipType;
        return this;
    }

    /**
     * 取得裁剪模式<br>
     * Get cutting pattern
     */
    public AspectRatioFitMode getAspectRatioFitMode() {
        return aspectRatioFitMode;
    }

    /**
     * 设置裁剪模式<br>
     * Set the cropping mode
     *
     * @param aspectRatioFitMode 裁剪模式，定义介绍见{@link AspectRatioFitMode}。<br>
     *                           Cropping mode. For details of definition, see{@link AspectRatioFitMode}
     */
    public void setAspectRatioFitMode(AspectRatioFitMode aspectRatioFitMode) {
        this.aspectRatioFitMode = aspectRatioFitMode;
    }

    /**
     * 获得视频混合因子<br>
     * Get video mixing factor
     *
     * @return
     */
    public int getMixFactor() {
        return mixFactor;
    }

    /**
     * 设置视频是否静音<br>
     *
     * @param audioMute true为静音;false为不静音
     * @return
     */
    public MediaObject setAudioMute(boolean audioMute) {
        this.audioMute = audioMute;
        return this;
    }

    /**
     * 视频静音<br>
     *
     * @return true为静音;false为不静音
     */
    public boolean isAudioMute() {
        return audioMute;
    }

    /**
     * 获取视频宽度<br>
     * Getting video wideth
     *
     * @return
     * @see #getWidthInternal()
     */
    public int getWidth() {
        // Width after the source rotation. For a 1920x1080 file with originalAngle 90, this
        // returns 1080, and getHeight returns 1920. The user angle is not considered.
        return originalAngle % 180 == 0 ? widthInternal : heightInternal;
    }

    /**
     * 获取视频高度<br>
     * Getting video height
     *
     * @return
     * @see #getHeightInternal()
     */
    public int getHeight() {
        return originalAngle % 180 == 0 ? heightInternal : widthInternal;
    }

    /**
     * 获取视频原始宽度(未考虑旋转)<br>
     * Get the intrinsic video width, rotation not applied
     *
     * @return
     */
    public int getWidthInternal() {
        return widthInternal;
    }

    /**
     * 获取视频原始高度(未考虑旋转)<br>
     * Get the intrinsic video height, rotation not applied
     *
     * @return the heightInternal
     */
    public int getHeightInternal() {
        return heightInternal;
    }

    /**
     * 设置视频混合因子<br>
     * Set the video mixing factor
     *
     * @return
     */
    public MediaObject setMixFactor(int mixFactor) {
        this.mixFactor = mixFactor;
        // Only video engine objects take the factor. Plain image objects are left alone, both here
        // and in the loop below.
        if (imageObject != null && imageObject instanceof VideoObject)
            ((VideoObject) imageObject).setMixFactor(mixFactor);

        if (null != bindedImageObjects && bindedImageObjects.size() > 0) {
            for (ImageObject object : bindedImageObjects) {
                if (null == object || !(object instanceof VideoObject))
                    continue;
                ((VideoObject) object).setMixFactor(mixFactor);
            }
        }
        return this;
    }

    /**
     * 获取媒体路径<br>
     * Get Media Path
     *
     * @return
     */
    public String getMediaPath() {
        return mediaPath;
    }

    /**
     * 获取视频开始播放时刻<br>
     * Moment when video starts playing
     *
     * @return
     */
    public float getTrimStart() {
        return trimStart;
    }

    /**
     * 获取视频结束播放时刻<br>
     * Moment when video ends playing
     *
     * @return
     */
    public float getTrimEnd() {
        return trimEnd;
    }

    /**
     * 设置视频播放开始与结束时间段<br>
     *
     * @return
     */
    public MediaObject setTimeRange(float trimStart, float trimEnd) {
        // Both ends are capped at the intrinsic duration, with no lower bound and no ordering
        // check. With a 10 s clip, (3, 12) becomes (3, 10).
        this.trimStart = Math.min(getIntrinsicDuration(), trimStart);
        this.trimEnd = Math.min(getIntrinsicDuration(), trimEnd);
        return this;
    }


    /**
     * 设置媒体片段录制开始于结束时间<br>
     * Setting Start and End Time of Media Segment Recording
     *
     * @param start
     * @param end
     */
    public MediaObject setTimelineRange(float start, float end) {
        // The timeline range is always stored. It also reshapes the clip when the span is
        // positive.
        this.timelineFrom = start;
        this.timelineTo = end;
        final float duration = timelineTo - timelineFrom;
        // For still images, a positive span becomes the new duration. For example, timeline 2 to 7
        // gives intrinsicDuration 5 and trim 0 to 5. Motion images keep their own length.
        if (mediaType == MediaType.MEDIA_IMAGE_TYPE) {
            if (!isMotionImage() && duration > 0f) {
                setIntrinsicDuration(duration);
            }
        } else if (mediaType == MediaType.MEDIA_VIDEO_TYPE) {
            if (duration > 0) {
                // For video, the trim end is moved to cover the span, capped by the file length.
                // With a 10 s file, trimStart 4 and timeline 0 to 8, 4 + 8 = 12 is capped to 10.
                // trimStart itself is never changed.
                trimEnd = Math.min(getIntrinsicDuration(), trimStart + duration);
            }
        }
        return this;
    }

    public float getTimelineFrom() {
        return timelineFrom;
    }

    public float getTimelineTo() {
        return timelineTo;
    }

    /**
     * 获取此MediaObject在时间线录制的时长, 单位为秒<br>
     * Get the duration of recordings of this Media Object on the timeline, in seconds
     */
    public float getLineDuration() {
        float lineDuration = timelineTo - timelineFrom;
        // Rounded to three decimals, half up. The float is widened to a BigDecimal first, so a
        // span stored as 2.0004999 yields 2.0.
        return new BigDecimal(lineDuration).setScale(3,
                RoundingMode.HALF_UP).floatValue();
    }

    /**
     * 获取视频播放速率<br>
     * Get the playback rate of the video
     *
     * @return
     * @see #setSpeed(float)
     */
    public float getSpeed() {
        return speed;
    }

    /**
     * 指定倍速播放某个视频, 也就是把原来的视频看做0.5倍或2倍播放<br>
     * Play the video at the given rate, e.g. 0.5 or 2 times.
     *
     * @param speed
     * @return
     */
    public MediaObject setSpeed(float speed) {
        // Not validated. getDuration divides by this value, so it must stay positive for a
        // meaningful length.
        this.speed = speed;
        return this;
    }

    /**
     * 是否有音频<br>
     *
     * @return
     */
    public boolean isHasAudio() {
        return hasAudio;
    }

    /**
     * 设置视频是否有音频<br>
     * Set whether there is audio in the video
     *
     * @param hasAudio
     * @return
     */
    public MediaObject setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
        return this;
    }

    /**
     * 设置蒙版<br>
     * Set cover
     *
     * @param maskObject
     */
    public MediaObject setMaskObject(MaskObject maskObject) {
        this.maskObject = maskObject;
        return this;
    }

    /**
     * 取得蒙版<br>
     * Access to mask
     *
     * @return
     */
    public MaskObject getMaskObject() {
        return maskObject;
    }

    /**
     * 混合算法<br>
     * Mixing Algorithm
     */
    public enum BlendEquationMode {
        EQUATION_GL_FUNC_ADD
    }

    /**
     * 混合的枚举<br>
     * Enumeration of Mixtures
     */
    public enum BlendFactorType {
        BLEND_GL_ZERO,
        BLEND_GL_ONE,
        /**
         * Alpha通道<br>
         * Alpha Channel
         */
        BLEND_GL_SRC_ALPHA,
        BLEND_GL_ONE_MINUS_SRC_ALPHA
    }

    /**
     * 是否允许混合
     *
     * @param blendEnabled
     */
    public void setBlendEnabled(boolean blendEnabled) {
        this.blendEnabled = blendEnabled;
    }

    /**
     * 混合是否允许<br>
     * Mixed Allowance
     *
     * @return
     */
    public boolean isBlendEnabled() {
        return blendEnabled;
    }

    /**
     * 设置混合模式<br>
     * Set Mixing Mode
     */
    public boolean setBlendParameters(BlendFactorType srcFactor) {
        // The destination factor defaults to BLEND_GL_ONE_MINUS_SRC_ALPHA and the equation to
        // EQUATION_GL_FUNC_ADD, the same values as the field defaults.
        return setBlendParameters(srcFactor, BlendFactorType.BLEND_GL_ONE_MINUS_SRC_ALPHA);
    }

    public boolean setBlendParameters(BlendFactorType srcFactor,
                                      BlendFactorType dstFactor) {
        return setBlendParameters(srcFactor, dstFactor, BlendEquationMode.EQUATION_GL_FUNC_ADD);
    }

    public boolean setBlendParameters(BlendFactorType srcFactor,
                                      BlendFactorType dstFactor, BlendEquationMode blendMode) {
        // All three values are stored as given, nulls included. The method always returns true,
        // and blendEnabled is left unchanged.
        this.blendSrcFactor = srcFactor;
        this.blendDstFactor = dstFactor;
        this.blendMode = blendMode;
        return true;
    }

    /**
     * 获取源混合因子<br>
     * Source Mixing Factor
     *
     * @return
     */
    public BlendFactorType getBlendSrcFactor() {
        return blendSrcFactor;
    }

    private BlendFactorType blendDstFactor = BlendFactorType.BLEND_GL_ONE_MINUS_SRC_ALPHA;

    /**
     * 获取目标混合因子<br>
     * Target Mixing Factor
     *
     * @return
     */
    public BlendFactorType getBlendDstFactor() {
        return blendDstFactor;
    }

    /**
     * 获取混合模式<br>
     * Mixed Mode
     *
     * @return
     */
    public BlendEquationMode getBlendMode() {
        return blendMode;
    }

    /**
     * 添加标签，用作业务上的特殊处理<br>
     * Add labels for special processing in business
     *
     * @param tag
     */
    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * 取得自定义标签元素<br>
     * Obtain a custom label element
     *
     * @return
     */
    public Object getTag() {
        return tag;
    }

    /**
     * 是否优先使用软件解码<br>
     * 如果全局强制使用了软件解码(RdVECore.isForceSWDecoder) 总是返回true
     * Whether software decoding is preferred.
     * If global forced software decoding (RdVECore.isForceSWDecoder) is used, always returns true.
     *
     * @return
     */
    public boolean isForceSWDecoder() {
        // The global switch in RdVECore takes priority, so the per-clip flag matters only while
        // the global one is off.
        if (RdVECore.isForceSWDecoder()) {
            return true;
        }
        return forceSWDecoder;
    }

    /**
     * 设置是否优先使用软件解码，需要注意的是软件解码耗时更长<br>
     * 如果全局强制使用了软件解码 此接口设置无效
     * Set whether software decoding is preferred. Software decoding takes longer time.
     *
     * @param forceSWDecoder
     * @return
     * @see #isForceSWDecoder()
     */
    public MediaObject setForceSWDecoder(boolean forceSWDecoder) {
        this.forceSWDecoder = forceSWDecoder;
        return this;
    }

    private boolean forceSWDecoder = false;

    public static void getClipSrcRect(int srcW, int srcH, float dstRectRatio,
                                      Rect cropSrc) {
        // Static pass-through with the same arguments. Since it returns nothing, its only output
        // is through cropSrc.
        M.getClipSrcRect(srcW, srcH, dstRectRatio,
                cropSrc);
    }

    @Override
    public float getDisAspectRatio(float outputAspectRatio) {
        // Ratio sources in priority order: a show rect that is not empty and not the unit square;
        // then a non-empty clip rect; then the media size. If width or height is zero, the
        // argument is returned rounded.
        if (showRectF.isEmpty()
                || (showRectF.width() == showRectF.height() && showRectF.width() == (float) 1.0))
            if (clipRectF.isEmpty()) {
                // The empty statement keeps the caller's ratio when the size is unknown.
                // Otherwise, a user angle of 90 or 270 swaps width and height. For example,
                // 1920x1080 at angle 90 gives 1080 / 1920 = 0.5625.
                if (getWidth() == 0 || getHeight() == 0)
                    ;
                else if (getAngle() % 180 != 0)
                    outputAspectRatio = (float) getHeight()
                            / (float) getWidth();
                else
                    outputAspectRatio = (float) getWidth()
                            / (float) getHeight();
            } else
                outputAspectRatio = clipRectF.width() / clipRectF.height();
        else
            outputAspectRatio = this.showRectF.width()
                    / this.showRectF.height();
        // Two-decimal rounding matches the ratios stored by the binding methods. The 0.5625
        // example becomes 0.56.
        outputAspectRatio = MediaUtils.roundFloat(outputAspectRatio, 2);

        return outputAspectRatio;
    }

    /**
     * 配置视音频混合比例的因素是否跟随混合因子
     * Configuring the Influence of Video Audio Mixing Ratio on Mixing Factors
     */
    public boolean isIndependentMixFactor() {
        return independentMixFactor;
    }

    /**
     * 配置视音频混合比例的因素是否跟随混合因子
     * 如果独立于主体混合因子，则以要素自身的混合因子就为系数<br>
     * Configuring the Influence of Video Audio Mixing Ratio on Mixing Factors
     * If it is independent of the subject mixing factor, the mixing factor of the element itself is the coefficient.
     *
     * @param independentMixFactor
     * @return
     */
    public MediaObject setIndependentMixFactor(boolean independentMixFactor) {
        this.independentMixFactor = independentMixFactor;
        return this;
    }

    /**
     * 优先使用{@link #MediaObject(MediaObject)}代替
     * Prefer {@link #MediaObject(MediaObject)} instead
     */

    @Override
    public MediaObject clone() {
        // Shares the parcel round trip of the copy constructor, with the same losses: no engine
        // binding, and non-Parcelable tags become null.
        return new MediaObject(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Layout: header, version, then the versioned fields from newest to oldest, then the base
        // fields. readFromParcel reads in exactly this order, so any new field must be added to
        // both methods at the same position.
        dest.writeString(PCL_H);
        // Version is fixed at 9 here, so every branch below is taken. The checks mirror the
        // reader, which skips the blocks an older version lacks.
        final int version = 9;
        dest.writeInt(version);
        if (version >= 9) {
            dest.writeByte((byte) (blendEnabled ? 0x01 : 0x00));
            dest.writeInt(blendSrcFactor == null ? -1 : blendSrcFactor.ordinal());
            dest.writeInt(blendDstFactor == null ? -1 : blendDstFactor.ordinal());
            dest.writeInt(blendMode == null ? -1 : blendMode.ordinal());
            dest.writeByte((byte) (independentMixFactor ? 0x01 : 0x00));
            dest.writeByte((byte) (forceSWDecoder ? 0x01 : 0x00));
        }
        if (version >= 8) {
            dest.writeFloat(audioFadeIn);
            dest.writeFloat(audioFadeOut);
        }
        if (version >= 7) {
            dest.writeByte((byte) (motionImage ? 0x01 : 0x00));// motion image or not
        }
        if (version >= 6) {
            dest.writeParcelableArray(echoParam, flags);
            dest.writeParcelableArray(reverbParam, flags);
        }
        if (version >= 5) {
            dest.writeFloat(pitch);
        }
        if (version >= 4) {
            dest.writeByte((byte) (enableRepeat ? 0x01 : 0x00));
        }
        if (version >= 3) {
            dest.writeByte((byte) (clearImageDefaultAnimation ? 0x01 : 0x00));
        }
        if (version >= 2) {
            // Enums are written as ordinals, with -1 for null. Reordering or inserting constants
            // in these enums would change how existing parcels are restored.
            dest.writeInt(musicFilterType == null ? -1 : musicFilterType
                    .ordinal());
        }
        if (version >= 1)
            dest.writeTypedList(effectInfos);

        // Base fields start here. When readFromParcel sees no header, it reads from this point
        // directly.
        dest.writeString(mediaPath);
        dest.writeFloat(trimStart);
        dest.writeFloat(trimEnd);
        dest.writeByte((byte) (hasAudio ? 0x01 : 0x00));
        dest.writeInt(mixFactor);
        dest.writeFloat(speed);
        // Same ordinal scheme as above: -1 stands for null.
        dest.writeInt(aspectRatioFitMode == null ? -1 : aspectRatioFitMode
                .ordinal());
        dest.writeInt(angle);
        dest.writeInt(originalAngle);
        dest.writeInt(flipType == null ? -1 : flipType.ordinal());
        dest.writeParcelable(showRectF, flags);
        dest.writeParcelable(clipRectF, flags);
        dest.writeInt(widthInternal);
        dest.writeInt(heightInternal);
        dest.writeInt(mediaType == null ? -1 : mediaType.ordinal());
        dest.writeByte((byte) (audioMute ? 0x01 : 0x00));
        dest.writeInt(id);
        dest.writeFloat(intrinsicDuration);
        dest.writeFloat(timelineFrom);
        dest.writeFloat(timelineTo);
        dest.writeFloat(alpha);
        // filterConfigs is written as it stands, possibly null, because applyFilters only runs
        // when filters change or a binding is made.
        dest.writeTypedList(getFilterList());
        dest.writeTypedList(animationList);
        // Only Parcelable tags can be written. Any other tag is replaced by null so the layout
        // stays aligned.
        if (tag instanceof Parcelable)
            dest.writeParcelable((Parcelable) tag, flags);
        else
            dest.writeParcelable(null, flags);
        dest.writeParcelable(maskObject, flags);

        dest.writeParcelable(pointLt, flags);
        dest.writeParcelable(pointRt, flags);
        dest.writeParcelable(pointLb, flags);
        dest.writeParcelable(pointRb, flags);
        dest.writeByte((byte) (showByRectF ? 0x01 : 0x00));
        dest.writeByte((byte) (backgroundVisiable ? 0x01 : 0x00));
        dest.writeInt(backgroundFilterType);
        dest.writeFloat(backgroundFilterParam);

        // Groups are the last entry. They are written after the legacy animationList, which stays
        // in the layout for older readers.
        dest.writeTypedList(animationGroups);
    }

    protected void readFromParcel(Parcel in) {
        // Remembered so that data without the header can be re-read from the start.
        final int oldPos = in.dataPosition();
        final String h = in.readString();// PCL_H
        // A matching header means the versioned layout. Otherwise, the position is rewound and the
        // base fields are read directly, with effectInfos left null.
        if (PCL_H.equals(h)) {
            int version = in.readInt();
            if (version >= 9) {
                blendEnabled = in.readByte() == 0x01;
                int index = in.readInt();
                blendSrcFactor = index == -1 ? null : BlendFactorType.values()[index];
                index = in.readInt();
                blendDstFactor = index == -1 ? null : BlendFactorType.values()[index];
                index = in.readInt();
                blendMode = index == -1 ? null : BlendEquationMode.values()[index];
                independentMixFactor = in.readByte() == 0x01;
                forceSWDecoder = in.readByte() == 0x01;
            }
            if (version >= 8) {
                audioFadeIn = in.readFloat();
                audioFadeOut = in.readFloat();
            }
            if (version >= 7)
                motionImage = in.readByte() == 0x01;

            if (version >= 6) {
                // readParcelableArray returns Parcelable[], so each array is copied into a typed
                // MusicReverbOption[]. A null array leaves the field unchanged.
                Parcelable[] paramArr1 = in.readParcelableArray(MusicReverbOption.class.getClassLoader());
                if (paramArr1 != null)
                    echoParam = Arrays.copyOf(paramArr1, paramArr1.length, MusicReverbOption[].class);
                paramArr1 = in.readParcelableArray(MusicReverbOption.class.getClassLoader());
                if (paramArr1 != null)
                    reverbParam = Arrays.copyOf(paramArr1, paramArr1.length, MusicReverbOption[].class);
            }
            if (version >= 5)
                pitch = in.readFloat();
            if (version >= 4) {
                enableRepeat = in.readByte() == 0x01;
            }
            if (version >= 3) {
                clearImageDefaultAnimation = in.readByte() == 0x01;
            }
            if (version >= 2) {
                // Reverses the -1 or ordinal encoding used by the writer.
                final int index = in.readInt();
                musicFilterType = index == -1 ? null : MusicFilterType
                        .values()[index];
            }
            // Effect infos are read for every headered parcel, whatever the version, matching the
            // writer's version-1 block.
            final ArrayList<EffectInfo> keyframeList = in
                    .createTypedArrayList(EffectInfo.CREATOR);
            if (null != keyframeList) {
                setEffectInfos(keyframeList);
                // The temporary list is emptied after setEffectInfos has used it.
                keyframeList.clear();
            }

        } else {
            // Headerless data has no effect list, so effects are cleared rather than left over.
            effectInfos = null;
            in.setDataPosition(oldPos);
        }

        // The base fields are read in exactly the writer's order. A mismatch would shift every
        // later value.
        mediaPath = in.readString();
        this.trimStart = in.readFloat();
        this.trimEnd = in.readFloat();
        this.hasAudio = in.readByte() != 0x00;
        this.mixFactor = in.readInt();
        setSpeed(in.readFloat());
        final int fitModeIndex = in.readInt();
        this.setAspectRatioFitMode(fitModeIndex == -1 ? null : AspectRatioFitMode
                .values()[fitModeIndex]);
        this.angle = in.readInt();
        originalAngle = in.readInt();
        final int flipTypeIndex = in.readInt();
        this.setFlipType(flipTypeIndex == -1 ? null : FlipType
                .values()[flipTypeIndex]);
        // These rects are replaced outright by the parcel values, not copied into the existing
        // objects.
        showRectF = in.readParcelable(RectF.class.getClassLoader());
        clipRectF = in.readParcelable(RectF.class.getClassLoader());
        widthInternal = in.readInt();
        heightInternal = in.readInt();
        int mediaTypeIndex = in.readInt();
        mediaType = mediaTypeIndex == -1 ? null : MediaType
                .values()[mediaTypeIndex];
        audioMute = in.readByte() != 0x00;
        this.id = in.readInt();
        this.intrinsicDuration = in.readFloat();
        this.timelineFrom = in.readFloat();
        this.timelineTo = in.readFloat();
        this.alpha = in.readFloat();
        // The filter and legacy animation lists are assigned directly, possibly as null. Filters
        // are not pushed to any engine object here.
        List<VisualFilterConfig> tmp = in
                .createTypedArrayList(VisualFilterConfig.CREATOR);
        filterConfigs = tmp;
        List<AnimationObject> tmp2 = in
                .createTypedArrayList(AnimationObject.CREATOR);
        animationList = tmp2;

        // The tag is read with this class's loader. A tag class from a loader that cannot see it
        // would fail to restore.
        tag = in.readParcelable(getClass().getClassLoader());
        maskObject = in.readParcelable(MaskObject.class.getClassLoader());
        pointLt = in.readParcelable(PointF.class.getClassLoader());
        pointRt = in.readParcelable(PointF.class.getClassLoader());
        pointLb = in.readParcelable(PointF.class.getClassLoader());
        pointRb = in.readParcelable(PointF.class.getClassLoader());
        this.showByRectF = in.readByte() != 0;
        backgroundVisiable = in.readByte() != 0;
        backgroundFilterType = in.readInt();
        backgroundFilterParam = in.readFloat();
        // Groups may be null after reading. addAnimationGroup and clearAnimationGroup recreate the
        // list if needed.
        animationGroups = in.createTypedArrayList(AnimationGroup.CREATOR);
    }

    /**
     * Creation from a parcel uses the private constructor, which builds extMediaObject before
     * reading.
     */
    public static final Creator<MediaObject> CREATOR = new Creator<MediaObject>() {
        @Override
        public MediaObject createFromParcel(Parcel in) {
            return new MediaObject(in);
        }

        @Override
        public MediaObject[] newArray(int size) {
            return new MediaObject[size];
        }
    };

    /**
     * 将媒体文件复制到草稿箱目录<br>
     * Copy the media file into the draft directory.
     *
     * @param directory
     * @return
     */
    public MediaObject moveToDraft(String directory) {
        // A directory that does not exist returns null, with no copy and no clone.
        if (FileUtils.isExist(directory)) {
            // A plain substring test: any path containing the directory text counts as already
            // drafted and is cloned without copying.
            if (mediaPath.contains(directory))
                return clone();
            // The copy keeps the original file name. For example, /a/b/clip.mp4 into /draft
            // becomes /draft/clip.mp4, and a file of the same name in /draft is the target.
            File srcFile = new File(mediaPath);
            File dstFile = new File(directory, srcFile.getName());
            FileUtils.syncCopyFile(srcFile, dstFile, null);
            MediaObject clone = clone();
            // Only the clone gets the new path. This object keeps pointing at the original file.
            clone.mediaPath = dstFile.getAbsolutePath();
            return clone;
        }
        return null;
    }

    /**
     * 获取声音的回声参数<br>
     * Echo parameters for obtaining sound
     *
     * @return
     */
    public MusicReverbOption[] getEchoParam() {
        return echoParam;
    }

    /**
     * 获取声音的混响参数<br>
     * Reverberation parameters for obtaining sound
     *
     * @return
     */
    public MusicReverbOption[] getReverbParam() {
        return reverbParam;
    }

    /**
     * 取得当前的音效<br>
     * Get the Current Sound Effect
     *
     * @return
     */
    public MusicFilterType getMusicFilterType() {
        return musicFilterType;
    }

    /**
     * 设置当前视频中的音效<br>
     *
     * @param musicFilterType 音效<br>
     *                        Sound
     */
    public void setMusicFilterType(MusicFilterType musicFilterType) {
        setMusicFilterType(musicFilterType, 0.5f);
    }

    /**
     * 设置当前视频中的音效以及音调, 默认无回声及混响<br>
     * Set the sound effect and pitch in the current video
     *
     * @param musicFilterType 音效<br>
     *                        Sound
     */
    public void setMusicFilterType(MusicFilterType musicFilterType,
                                   float pitch) {
        setMusicFilterType(musicFilterType, pitch, null, null);
    }

    /**
     * 设置当前视频中的音效，以及音调、回声和混响<br>
     * Set the sound effect, pitch, echo and reverb in the current video
     *
     * @param musicFilterType 音效<br>
     *                        Sound
     */

    public void setMusicFilterType(MusicFilterType musicFilterType,
                                   float pitch, MusicReverbOption[] echoParam, MusicReverbOption[] reverbParam) {
        // Calls on image clips are ignored entirely, including the pitch, echo and reverb
        // arguments.
        if (getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
            this.musicFilterType = musicFilterType;
            // Pitch, echo and reverb are stored only for MUSIC_FILTER_CUSTOM. For other types, the
            // earlier values stay, and null audio params are sent to the engine.
            boolean reverbFlag = (this.musicFilterType == MusicFilterType.MUSIC_FILTER_CUSTOM);
            if (reverbFlag) {
                // Pitch is clamped into 0 to 1. For example, 1.3 becomes 1.
                this.pitch = Math.min(1, Math.max(0, pitch));
                this.echoParam = echoParam;
                this.reverbParam = reverbParam;
            }
            // Only the single bound object is updated, and it is cast to VideoObject. Objects in
            // the bound list are not touched here.
            if (null != imageObject) {
                // A null type is sent to the engine as MUSIC_FILTER_NORMAL. Because only the local
                // variable changes, the field keeps null.
                if (null == musicFilterType)
                    musicFilterType = MusicFilterType.MUSIC_FILTER_NORMAL;
                ((VideoObject) imageObject).setAudioFilterType(
                        musicFilterType.ordinal(), reverbFlag ? MediaObjectBuilder
                                .createAudioEffect(this.pitch, this.echoParam,
                                        this.reverbParam) : null);
            }

        }

    }

    /**
     * 获取滤镜效果，包含滤镜ID，开始时间和结束时间等信息<br>
     *
     * @return
     */
    public ArrayList<EffectInfo> getEffectInfos() {
        // Returns a new list each time, so callers can change it freely. The EffectInfo items
        // themselves are shared.
        ArrayList<EffectInfo> list = new ArrayList<EffectInfo>();
        if (null != effectInfos)
            list.addAll(effectInfos);
        return list;
    }

    public void setEffectInfos(ArrayList<EffectInfo> infoList) {
        // The existing list is reused and emptied, then filled by extMediaObject from infoList,
        // with imageObject passed along.
        if (null == effectInfos) {
            effectInfos = new ArrayList<EffectInfo>();
        } else
            effectInfos.clear();
        // Filling is delegated to extMediaObject, which is why every constructor creates
        // extMediaObject before effect infos can be set.
        extMediaObject.setupEffects(infoList, effectInfos, imageObject);
    }

    /**
     * 如果添加了自定义播放动画，请务必设置为true<br>
     * If you add a custom play animation, be sure to set it to true.
     */
    public boolean isClearImageDefaultAnimation() {
        return clearImageDefaultAnimation;
    }

    public void setClearImageDefaultAnimation(boolean clearImageDefaultAnimation) {
        this.clearImageDefaultAnimation = clearImageDefaultAnimation;
    }

    /**
     * 刷新媒体<br>
     * Refresh the media.
     */
    public void refresh() {
        // Passes this clip together with both binding forms, so the refresh covers single-object
        // and multi-object modes.
        MediaRefresher.refresh(this, imageObject, bindedImageObjects);
    }

}
