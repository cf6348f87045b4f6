/*
 * Gathers everything that makes up one edited video (scenes, music, subtitles, captions, effects,
 * dewatermark regions, MV themes, AE fragments, custom drawings and background media) and turns
 * that data into internal media objects in one of three places. build(VirtualVideoView) binds them
 * to a view for playback, buildEditor fills a private EnhanceVideoEditor used for snapshots, and
 * export fills a second editor that encodes to a file or copies a ready file. Every bind path
 * first lets aeApplier resolve the MV, possibly through an asynchronous callback that appends to
 * aeFragments, and then recomputes the shared previewSize that caption, watermark, mask and
 * background layout read. Content must be added before binding; after build, the update and delete
 * methods patch the bound view in place. An instance bound for playback refuses to export until
 * reset or release frees all internal objects and editors.
 */
package com.rd.vecore;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.rd.auth.RdAuth;
import com.rd.lib.utils.FileUtils;
import com.rd.lib.utils.LogUtil;
import com.rd.vecore.exception.InvalidArgumentException;
import com.rd.vecore.exception.InvalidStateException;
import com.rd.vecore.exception.SnapshotOnMainThreadException;
import com.rd.vecore.graphics.Canvas;
import com.rd.vecore.graphics.Paint;
import com.rd.vecore.listener.ExportListener;
import com.rd.vecore.models.AEFragmentInfo;
import com.rd.vecore.models.BlendEffectObject;
import com.rd.vecore.models.CustomDrawObject;
import com.rd.vecore.models.DewatermarkObject;
import com.rd.vecore.models.EffectInfo;
import com.rd.vecore.models.EffectType;
import com.rd.vecore.models.MediaObject;
import com.rd.vecore.models.MediaType;
import com.rd.vecore.models.MusicFilterType;
import com.rd.vecore.models.PermutationMode;
import com.rd.vecore.models.Scene;
import com.rd.vecore.models.Trailer;
import com.rd.vecore.models.VideoConfig;
import com.rd.vecore.models.VisualFilterConfig;
import com.rd.vecore.models.VisualFilterInterface;
import com.rd.vecore.models.Watermark;
import com.rd.vecore.models.WatermarkBuilder;
import com.rd.vecore.models.caption.CaptionLiteObject;
import com.rd.vecore.models.caption.CaptionObject;
import com.rd.vecore.models.internal.AEFragTimeLineInfo;
import com.rd.vecore.models.internal.AEFragmentInfoImpl;
import com.rd.vecore.models.internal.AudioMixConfig;
import com.rd.vecore.models.internal.EffectSpan;
import com.rd.vecore.models.internal.InternalHandle;
import com.rd.vecore.models.internal.TimeRangeDrawable;
import com.rd.vecore.models.theme.MatrixHolder;
import com.rd.vecore.models.theme.ThemeContent;
import com.rd.vecore.utils.Log;
import com.rd.vecore.utils.MiscUtils;
import com.rd.vecore.utils.convert.AEFragmentApplier;
import com.rd.vecore.utils.convert.CanvasDrawer;
import com.rd.vecore.utils.convert.CaptionSeoConverter;
import com.rd.vecore.utils.convert.DrawUtils;
import com.rd.vecore.utils.convert.ExportBuilder;
import com.rd.vecore.utils.convert.MediaObjectBuilder;
import com.rd.vecore.utils.convert.MediaUtils;
import com.rd.vecore.utils.convert.ObjectConverter;
import com.rd.vecore.utils.convert.TransitionConstants;
import com.rd.xpk.editor.EnhanceVideoEditor;
import com.rd.xpk.editor.PlayableEditor;
import com.rd.xpk.editor.modal.AnimationEffects;
import com.rd.xpk.editor.modal.AspectRatioSource;
import com.rd.xpk.editor.modal.AudioObject;
import com.rd.xpk.editor.modal.BlendVisualM;
import com.rd.xpk.editor.modal.CustomDrawM;
import com.rd.xpk.editor.modal.ImageObject;
import com.rd.xpk.editor.modal.M;
import com.rd.xpk.editor.modal.MediaConfig;
import com.rd.xpk.editor.modal.SEO;
import com.rd.xpk.editor.modal.TransitionEffect;
import com.rd.xpk.editor.modal.VideoObject;
import com.rd.xpk.editor.modal.VisualM;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 多媒体处理类。
 * <h3>用法</h3>
 * <p/>
 * 实例化时先添加Media,再拼接，设置转场，配置音乐，调节色彩。拼接调色见{@link #addScene(Scene)}
 * ；配乐、添加特效，建立特效{@link #build(VirtualVideoView)}后动态添加。可进行导出{@link #export(Context, String, VideoConfig, ExportListener)}
 */
public final class VirtualVideo implements VisualFilterInterface {
    public static final int INFO_WHAT_PLAYBACK_FIRST_FRAME = 4;
    public static final int INFO_WHAT_PLAYBACK_FPS = 3;
    public static final int INFO_WHAT_PLAYBACK_PREPARING = 2;
    public static final int INFO_WHAT_RESTART_WHILE_AUTO_REPEAT = 202;
    /***
     * 保存成功
     */
    public static int RESULT_SUCCESS = 0;
    /***
     * 成功,且均为关键帧
     */
    public static int RESULT_SUCCESS_AND_ALL_KEY_FRAMES = 2;
    /***
     * 手动取消保存
     * 
     * @deprecated {@link #RESULT_EXPORT_CANCEL}
     */
    @Deprecated
    public static int RESULT_SAVE_CANCEL = -8;
    /***
     * 手动取消导出
     */
    public static int RESULT_EXPORT_CANCEL = -8;

    /***
     * 没有数据源
     */
    public static int RESULT_EDITOR_NO_MEDIA = -9;
    public static int INFO_WHAT_GET_VIDEO_HIGHTLIGHTS = 201;
    /***
     * 本地解码视频错误
     */
    public static int RESULT_CORE_ERROR_DECODE_VIDEO = -266;
    /***
     * 本地解码音频错误
     */
    public static int RESULT_CORE_ERROR_DECODE_AUDIO = -267;

    /***
     * 本地编码视频错误
     */
    public static int RESULT_CORE_ERROR_ENCODE_VIDEO = -264;
    /***
     * 本地编码音频错误
     */
    public static int RESULT_CORE_ERROR_ENCODE_AUDIO = -265;
    /***
     * 打开视频编码器失败
     */
    public static int RESULT_CORE_ERROR_OPEN_VIDEO_ENCODER = -260;
    /**
     * 打开音频编码器失败
     */
    public static int RESULT_CORE_ERROR_OPEN_AUDIO_ENCODER = -261;
    /**
     * 打开视频解码器失败
     */
    public static int RESULT_CORE_ERROR_OPEN_VIDEO_DECODER = -262;

    /**
     * 打开音频解码器失败
     */
    public static int RESULT_CORE_ERROR_OPEN_AUDIO_DECODER = -263;

    /**
     * 未知错误
     */
    public static int RESULT_CORE_ERROR_UNKNOWN = -257;

    /**
     * 可用 硬盘空间 小于 保存视频预估大小
     */
    public static int RESULT_CORE_ERROR_LOW_DISK = -281;

    /***
     * 导出时 授权 结果 不合法
     */
    public static final int RESULT_APPVERIFY_ERROR = -2002;

    /***
     * 无效操作
     */
    public static final int WHAT_INVALID_OPERATION = -2;

    /***
     * 无效参数,参数合法性验证错误
     */
    public static final int WHAT_INVALID_PARAM = -4;

    /***
     * 未知
     */
    public static final int WHAT_CODE_UNKNOWN = -101;
    /***
     * 核心API调用失败
     */
    public static final int WHAT_CORE_API_CALL_FAILED = -7;
    /***
     * 没有设置多媒体
     */
    public static final int WHAT_EDITOR_NO_MEDIA = -9;
    /***
     * 编辑器未初始化
     */
    public static final int WHAT_EDITOR_NO_INITIALIZED = -10;
    /***
     * 构建编辑器失败
     */
    public static final int WHAT_CODE_BUILD_FAILED = -11;
    private static final String TAG = "VirtualVideo";
    /**
     * Does not switch subtitles or effects on or off. It only decides whether MV, blend and
     * watermark sources go in before or after the caption SEOs in bindPreview and bindEditor, and
     * findVisualByKind picks its reference visuals to match that order.
     */
    private boolean enableTitlingAndSpEffect = true;

    /**
     * Main timeline content. getDuration, getMediaObjectOutSize, buildVisuals and
     * collectAEFragments all walk this list in insertion order.
     */
    private List<Scene> scenes;
    /**
     * Subtitles whose isAppliedByMask is false; addSubtitle sends mask subtitles to maskSubtitles
     * instead, and each list is converted by a different ObjectConverter call.
     */
    private List<CaptionLiteObject> subtitles;
    /**
     * 蒙版字幕
     */
    private List<CaptionLiteObject> maskSubtitles;

    /**
     * Handed to TransitionConstants when visuals are built, and read by setMusicFilter and
     * setOriginalMixFactor to reach the audio of source videos.
     */
    private List<VideoObject> videoObjects;
    /**
     * Background music added with asAudioTrack false; only setMusicMixFactor changes its mix
     * factor.
     */
    private List<AudioObject> musicAudios;
    /**
     * Audio treated like original sound: music added with asAudioTrack true plus the audio that
     * prepareCustomDraws collects from custom draws and AE fragments. setOriginalMixFactor and
     * setMusicFilter apply here but not to musicAudios.
     */
    private List<AudioObject> trackAudios;

    /**
     * Public Music wrappers for every added music, whichever audio list holds them. Cadence
     * detection and setMusicFilter read it, and reset unbinds each entry with applyTo(null).
     */
    private List<Music> musicList;

    private List<CaptionObject> captions;
    private List<DewatermarkObject> dewatermarks;
    private List<BlendEffectObject> mvEffects;
    /**
     * 0 means no theme looked up by id: bindSources then builds a ThemeContent from mvEffects, while
     * a non-zero id is resolved through RdVECore.getCurrentMV. addAEFragmentInternal sets it back
     * to 0 when a writable all-scene fragment is added.
     */
    private int mvId = 0;
    private boolean mvMusicRemoved = false;
    /**
     * Rebuilt by every bindSources call and null before the first one; applyMVFilters and
     * findVisualByKind read it.
     */
    private List<M> mvMedia;
    private List<MediaObject> backgroundMedia;

    /**
     * Created by export when null and released by releaseExporter as soon as an export finishes,
     * so each export starts with a fresh editor.
     */
    private EnhanceVideoEditor exportEditor;
    /**
     * Snapshot editor, created or reset by buildEditor and released only by reset.
     */
    private EnhanceVideoEditor previewEditor;
    private VirtualVideoView view;

    private List<VisualM> visualMs;
    private List<M> mediaObjects;
    private List<Watermark> watermarks;
    private Watermark watermark;
    private WatermarkBuilder watermarkBuilder;
    /**
     * Export length in milliseconds set by setExportDuration; 0 by default. Passed to both
     * ExportBuilder and TransitionConstants.
     */
    private int exportDurationMs = 0;
    private Trailer trailer;
    /**
     * effectSpans is the master list. effectsByType and effectsByKey index the same EffectSpan
     * instances, so clearEffect can find and remove a whole group from effectSpans.
     */
    private Map<EffectType, List<EffectSpan>> effectsByType;
    private Map<Integer, List<EffectSpan>> effectsByKey;
    private List<EffectSpan> effectSpans;
    /**
     * AnimationEffects converted from effectSpans at bind time. clearEffects, updateEffects and
     * reset recycle them; bindPreview and bindEditor append to it without clearing.
     */
    private List<AnimationEffects> animationEffects;
    /**
     * Effects built for dewatermark objects of the watermark type, each also bound to its
     * DewatermarkObject so unbindDewatermark can find it.
     */
    private List<AnimationEffects> dewatermarkEffects;
    /**
     * Set by applyFilterList and passed to ExportBuilder.
     */
    private boolean multiFilter = true;

    private List<VisualFilterConfig> filterConfigs;
    private CustomDrawM customDrawM;

    /**
     * One shared output size overwritten by buildEditor, doExport, bindEditor and bindPreview.
     * Captions, masks, watermarks, background media and custom draws are laid out from it, so it
     * must be computed before those conversions run.
     */
    private Size previewSize = new Size(0, 0);
    /**
     * Width divided by height, 0 meaning adaptive. prepareEditor replaces it with the first AE
     * fragment's ratio, and bindPreview takes it from the view.
     */
    private float previewAspectRatio = 0;

    /**
     * Fragments added by callers, by aeApplier callbacks (with useAllScene set) and by
     * collectAEFragments from each scene, which replaces its own copies on each bind; emptied only
     * through clearAEFragments.
     */
    private List<AEFragTimeLineInfo> aeFragments = new ArrayList<AEFragTimeLineInfo>();
    /**
     * The copies collectAEFragments made from the scenes on the last bind, taken out of
     * aeFragments before the next bind collects them again.
     */
    private final List<AEFragTimeLineInfo> sceneFragments = new ArrayList<AEFragTimeLineInfo>();

    /***
     * 已用于播放
     */
    private boolean playbackActive;
    /**
     * buildEditor waits on this monitor until the aeApplier load callback calls notifyAll.
     */
    private final Object waitLock = new Object();
    /**
     * -1 until doExport copies the configured ratio; TransitionConstants reads it when visuals are
     * built.
     */
    private float exportAspectRatio = -1;
    private boolean mvFilterEnabled;
    private List<CustomDrawObject> customDraws;
    private int audioNsLevel;

    private boolean enableHWEncoder = true;
    private List<SEO> subtitleEffects;
    private CaptionSeoConverter captionBuilder;
    private AEFragmentApplier aeApplier;
    private List<BlendVisualM> blendVisuals;
    /**
     * Bound to the playback view in build and attached to each new customDrawM; DrawUtils uses it
     * when rendering custom draw objects.
     */
    private final CanvasDrawer drawer;

    /**
     * Holds the original-sound filter type and custom parameters from setMusicFilter.
     * TransitionConstants reads it, and reset restores it.
     */
    private final AudioMixConfig audioMixConfig;

    /**
     * 构造
     */
    public VirtualVideo() {
        /**
         * 需要先初始化RdVECore
         */
        if (!RdVECore.isInitialized()) {
            LogUtil.e(TAG, "RdVECore  not be initialized....");
        }
        scenes = new ArrayList<Scene>();
        customDraws = new ArrayList<CustomDrawObject>();
        enableTitlingAndSpEffect = true;
        videoObjects = new ArrayList<VideoObject>();

        musicAudios = new ArrayList<AudioObject>();
        trackAudios = new ArrayList<AudioObject>();
        musicList = new ArrayList<Music>();
        watermarks = new ArrayList<Watermark>();
        effectsByType = new HashMap<EffectType, List<EffectSpan>>();
        effectsByKey = new HashMap<Integer, List<EffectSpan>>();
        effectSpans = new ArrayList<EffectSpan>();
        animationEffects = new ArrayList<AnimationEffects>();
        dewatermarkEffects = new ArrayList<AnimationEffects>();
        captions = new ArrayList<CaptionObject>();
        subtitles = new ArrayList<CaptionLiteObject>();
        maskSubtitles = new ArrayList<CaptionLiteObject>();
        dewatermarks = new ArrayList<DewatermarkObject>();
        mvEffects = new ArrayList<BlendEffectObject>();
        mvId = 0;
        mvMusicRemoved = false;
        backgroundMedia = new ArrayList<MediaObject>();
        filterConfigs = new ArrayList<VisualFilterConfig>();
        subtitleEffects = new ArrayList<SEO>();
        captionBuilder = new CaptionSeoConverter();
        aeApplier = new AEFragmentApplier();

        visualMs = new ArrayList<VisualM>();
        mediaObjects = new ArrayList<M>();
        blendVisuals = new ArrayList<BlendVisualM>();
        drawer = new CanvasDrawer(this);
        audioMixConfig = new AudioMixConfig();
    }

    /***
     * 启用特效和字幕
     * 
     * @param enable
     */
    public void setEnableTitlingAndSpEffectOuter(boolean enable) {
        this.enableTitlingAndSpEffect = enable;
    }

    /***
     * 是否启用了特效和字幕
     * 
     * @return
     */
    public boolean isEnableTitlingAndSpEffectOuter() {
        return this.enableTitlingAndSpEffect;
    }

    /**
     * MV是否启用滤镜效果
     *
     * @return
     */
    public boolean isMVFilterEnabled() {
        return mvFilterEnabled;
    }

    /**
     * 启用MV特效的滤镜效果
     *
     * @param enable
     *            boolean
     * @return VirtualVideo
     */
    public VirtualVideo setMVFilterEnabled(boolean enable) {
        this.mvFilterEnabled = enable;
        return this;
    }

    /***
     * 编辑时长
     * 
     * @return 秒
     */
    public float getDuration() {
        // Covers the scenes only; music, background media and AE fragments don't lengthen it.
        // bindSources uses it to stretch zero-length MV objects.
        return ObjectConverter.getTotalDuration(scenes);
    }

    /**
     * 添加音乐
     * 
     * @param filePath
     *            音频路径
     * @param in
     *            截取开始时间
     * @param out
     *            截取结束时间
     * @param mixFac
     *            混合因子
     * @return Music
     */
    public Music addMusic(String filePath, float in, float out, int mixFac) throws InvalidArgumentException {
        // Uses the normal filter with the given trim range; the timeline range stays 0 to 0, which
        // addMusic(Music, boolean) accepts.
        return addMusic(filePath, in, out, mixFac, MusicFilterType.MUSIC_FILTER_NORMAL);
    }

    /**
     * 添加音乐
     *
     * @param filePath
     *            音频路径
     * @param type
     *            音效类型 {@link MusicFilterType}
     * @return Music
     */
    public Music addMusic(String filePath, float in, float out, int mixFac, MusicFilterType type)
            throws InvalidArgumentException {
        // The timeline range 0 to 0 and speed 1 are passed through, so only the trim range comes
        // from the caller.
        return addMusicInternal(filePath, in, out, 0, 0, mixFac, 1f, type, 0, false);
    }

    public Music addMusic(String filePath, float in, float out, int mixFac, MusicFilterType type, float customValue)
            throws InvalidArgumentException {
        return addMusicInternal(filePath, in, out, 0, 0, mixFac, 1f, type, customValue, false);
    }

    /**
     * Despite the names, ctio and cito end up as the timeline start and end, because the overload
     * below passes them in the timeline slots.
     */
    public Music addMusic(String path, float ctio, float cito, int mixFactor, float speed, boolean useInTrackAudio)
            throws InvalidArgumentException {
        return addMusic(path, ctio, cito, mixFactor, speed, MusicFilterType.MUSIC_FILTER_NORMAL, useInTrackAudio);
    }

    /**
     * 添加音乐
     * 
     * @param filePath
     *            音乐路径
     * @param ctio
     *            timelineStart
     * @param cito
     *            timelineEnd
     * @param mixFactor
     *            混合因子
     * @param speed
     *            倍速
     * @param asAudioTrack
     *            是否适合做为原音轨混合
     * 
     * @return
     */
    public Music addMusic(String filePath, float ctio, float cito, int mixFactor, float speed, MusicFilterType type,
            boolean asAudioTrack) throws InvalidArgumentException {
        // Trim range 0 to 0 here; the two given times fill the timeline range instead.
        return addMusicInternal(filePath, 0, 0, ctio, cito, mixFactor, speed, type, 0, asAudioTrack);
    }

    /**
     * 添加音乐
     * 
     * @param filePath
     *            音乐路径
     * @param ctio
     *            trimIn
     * @param cito
     *            trimOut
     * @param ctio2
     *            timelineStart
     * @param cito2
     *            timelineEnd
     * @param mixFactor
     *            混合因子
     * @param speed
     *            倍速
     * @param asAudioTrack
     *            是否适合做为原音轨混合
     * @return
     */
    public Music addMusic(String filePath, float ctio, float cito, float ctio2, float cito2, int mixFactor,
            float speed, boolean asAudioTrack) throws InvalidArgumentException {
        return addMusicInternal(filePath, ctio, cito, ctio2, cito2, mixFactor, speed,
                MusicFilterType.MUSIC_FILTER_NORMAL, 0, asAudioTrack);
    }

    /**
     * Fills a new Music wrapper and hands it to addMusic(Music, boolean). If that method logs an
     * invalid timeline and returns early, the returned Music is not in musicList or either audio
     * list; a path that isn't audio throws InvalidArgumentException.
     */
    private Music addMusicInternal(String filePath, float ctio, float cito, float ctio2, float cito2, int mixFactor,
            float speed, MusicFilterType type, float customValue, boolean asAudioTrack)
            throws InvalidArgumentException {

        Music music = createMusic(filePath);
        music.setTimeRange(ctio, cito);
        music.setTimelineRange(ctio2, cito2);
        music.setMixFactor(mixFactor);
        music.setSpeed(speed);
        music.setMusicFilter(type, customValue);
        addMusic(music, asAudioTrack);
        return music;
    }

    /**
     * 添加音乐对象
     * 
     * @param music
     * @return
     * @throws InvalidArgumentException
     */
    public VirtualVideo addMusic(Music music) throws InvalidArgumentException {
        return addMusic(music, false);
    }

    /**
     * @param music
     * @param asAudioTrack
     *            是否适合做为原音轨混合
     * @return
     */
    public VirtualVideo addMusic(Music music, boolean asAudioTrack) throws InvalidArgumentException {
        if (music == null) {
            throw new InvalidArgumentException("null music object.");
        }
        String safeFilePath = music.getMusicPath();
        // The path is probed with createMediaObject; a null result or any object that isn't an
        // AudioObject is rejected with InvalidArgumentException before any state changes.
        M mediaObject = EnhanceVideoEditor.createMediaObject(null, safeFilePath, true);

        if (mediaObject == null || !(mediaObject instanceof AudioObject)) {
            throw new InvalidArgumentException("Add invalid music..");
        }
        AudioObject musicObject = (AudioObject) mediaObject;
        // Music times are in seconds and converted to milliseconds here and below.
        musicObject.setTimeRange(MiscUtils.s2ms(music.getTrimStart()), MiscUtils.s2ms(music.getTrimEnd()));
        musicObject.setTimelineRange(MiscUtils.s2ms(music.getTimelineStart()), MiscUtils.s2ms(music.getTimelineEnd()));
        // A timeline is kept when from is less than to, or when both are 0. For example 2 s to 1 s
        // gives 2000 and 1000 and is dropped with a log, 3 s to 3 s is dropped as well, and 0 to 0
        // passes.
        if (musicObject.getTimelineFrom() >= musicObject.getTimelineTo()) {
            if (musicObject.getTimelineTo() != musicObject.getTimelineFrom() || musicObject.getTimelineFrom() != 0) {
                Log.e(TAG, "addMusic invalid timeline: " + musicObject.getTimelineFrom() + ","
                        + musicObject.getTimelineTo());
                return this;
            }
        }

        musicObject.setMixFactor(music.getMixFactor());
        musicObject.setSpeed(music.getSpeed());
        musicObject.setFadeInOut(MiscUtils.s2ms(music.getFadeIn()), MiscUtils.s2ms(music.getFadeOut()));

        // Extra parameters are built only for MUSIC_FILTER_CUSTOM; other types send null. The type
        // travels as its enum ordinal, so MusicFilterType's order must match what the core
        // expects.
        if (music.getMusicFilter() != null) {
            AudioObject.AudioEffectParams params = null;
            if (music.getMusicFilter() == MusicFilterType.MUSIC_FILTER_CUSTOM) {
                params = MediaObjectBuilder.createAudioEffect(music.getCustomFilter(), music.getEchoParam(),
                        music.getReverbParam());
            }
            musicObject.setAudioFilterType(music.getMusicFilter().ordinal(), params);
        }
        // Binds the wrapper to its AudioObject; reset undoes this with applyTo(null).
        music.applyTo(musicObject);
        // Track audio is mixed like original sound and follows setOriginalMixFactor; background
        // music follows setMusicMixFactor.
        if (asAudioTrack) {
            trackAudios.add(musicObject);
        } else {
            musicAudios.add(musicObject);
        }
        musicList.add(music);
        return this;
    }

    /**
     * 检测音乐的节奏点
     * 
     * @param listener
     */
    public void getCadenceTime(final VirtualAudio.CadenceTimeCallback listener) {
        // Uses a 0.5 s spacing between rhythm points.
        getCadenceTime(0.5f, listener);
    }

    /**
     * 检测音乐的节奏点
     *
     * @param interval
     *            节奏点位等距时间
     * @param listener
     *            回调
     */
    public void getCadenceTime(float interval, VirtualAudio.CadenceTimeCallback listener) {
        // Analyses every Music in musicList. clearMusic empties only the audio lists, so music
        // added before it is still analysed here.
        VirtualAudio.computeCadenceTime(musicList, interval, listener);
    }

    /**
     * 添加一段场景
     *
     * @param scene
     *            Scene
     * @return VirtualVideo
     */
    public synchronized VirtualVideo addScene(Scene scene) {
        // Media of a newly added scene has its internal binding cleared, the same step reset
        // takes, so the next build binds fresh internal objects.
        scenes.add(scene);
        List<MediaObject> mediaObjects = scene.getAllMedia();
        if (mediaObjects != null) {
            int size = mediaObjects.size();
            for (int i = 0; i < size; i++) {
                MediaObject mediaObject = mediaObjects.get(i);
                mediaObject.cleanBindedImageObjectInternal();
            }
        }
        return this;
    }

    /**
     * 添加背景媒体
     * 
     * @param mediaObject
     * @return
     */
    public synchronized VirtualVideo addBackgroundMedia(MediaObject mediaObject) {
        backgroundMedia.add(mediaObject);
        return this;
    }

    /**
     * 添加字幕
     * 
     * @param subtitle
     *            字幕对象
     * @return VirtualVideo
     */
    public VirtualVideo addSubtitle(CaptionLiteObject subtitle) {
        // The assert runs only with assertions enabled; otherwise a null subtitle fails at
        // getPath. An empty path just logs and drops the subtitle.
        assert (subtitle != null);
        if (!TextUtils.isEmpty(subtitle.getPath())) {
            if (subtitle.isAppliedByMask()) {
                maskSubtitles.add(subtitle);
            } else {
                subtitles.add(subtitle);
            }
        } else {
            Log.w(TAG, "Add subtitle failed,path not exists.");
        }
        return this;
    }

    /**
     * 添加花字
     *
     * @param captionObject
     *            花字对象
     * @return VirtualVideo
     */
    public VirtualVideo addCaption(CaptionObject captionObject) {
        captions.add(captionObject);
        return this;
    }

    /**
     * 添加去水印特效
     * 
     * @param dewatermark
     * @return
     */
    public VirtualVideo addDewatermark(DewatermarkObject dewatermark) {
        dewatermarks.add(dewatermark);
        return this;
    }

    /**
     * A null draw is ignored. Binding the canvas object to null first detaches anything left from
     * an earlier build before the draw is queued.
     */
    public void addCustomDraw(CustomDrawObject customDraw) {
        if (customDraw != null) {
            customDraw.bindCanvasObjectInternal(null, null);
            customDraws.add(customDraw);
        }
    }

    /**
     * 添加特效
     * 
     * @param type
     *            特效类型 {@link EffectType}
     * @param startTime
     *            开始时间
     * @param endTime
     *            结束时间
     * @param params
     *            特效参数
     * @return
     * @throws InvalidArgumentException
     */
    public VirtualVideo addEffect(EffectType type, float startTime, float endTime, Object... params)
            throws InvalidArgumentException {
        // A null type is silently ignored. Spans built here carry id -1, and the same instance
        // goes into effectSpans and the per-type bucket so clearEffect(EffectType) can remove it.
        if (type != null) {
            EffectSpan span = new EffectSpan(-1, type, startTime, endTime, params);
            effectSpans.add(span);
            List<EffectSpan> effectSpansInternal;
            if (effectsByType.containsKey(type)) {
                effectSpansInternal = effectsByType.get(type);
            } else {
                effectSpansInternal = new ArrayList<EffectSpan>();
            }
            effectSpansInternal.add(span);
            effectsByType.put(type, effectSpansInternal);
        }
        return this;
    }

    /**
     * Uses the filter id unless it is -1, then falls back to the effect type's ordinal. Filter id
     * 7 gives key 7; id -1 with a type of ordinal 3 gives key 3. Both share one key space, so
     * filter id 3 and that type land in the same bucket and are cleared together.
     */
    private Integer effectKey(EffectInfo effect) {
        Integer key = effect.getFilterId();
        if (key == -1) {
            key = effect.getEffectType().ordinal();
        }
        return key;
    }

    /**
     * 添加特效
     * 
     * @param effect
     *            {@link EffectInfo}
     * @return
     * @throws InvalidArgumentException
     */
    public VirtualVideo addEffect(EffectInfo effect) throws InvalidArgumentException {
        // An effect needs either a filter id or a type; anything else is ignored without error.
        if (effect != null && (effect.getFilterId() != -1 || effect.getEffectType() != null)) {
            Integer key = effectKey(effect);
            EffectSpan span = new EffectSpan(effect);
            effectSpans.add(span);
            List<EffectSpan> effectSpansInternal;
            if (effectsByKey.containsKey(key)) {
                effectSpansInternal = effectsByKey.get(key);
            } else {
                effectSpansInternal = new ArrayList<EffectSpan>();
            }
            effectSpansInternal.add(span);
            effectsByKey.put(key, effectSpansInternal);
        }
        return this;
    }

    /**
     * 设置水印
     * 
     * @param waterMark
     * @return
     * @deprecated {@link #setWatermark(Watermark)}
     */
    @Deprecated
    public VirtualVideo addWatermark(Watermark waterMark) {
        return setWatermark(waterMark);
    }

    /***
     * 设置水印
     * 
     * @param waterMark
     *            {@link Watermark}
     * @return
     */
    public VirtualVideo setWatermark(Watermark waterMark) {
        this.watermark = waterMark;
        return this;
    }

    /***
     * 设置水印
     * 
     * @param watermarkBuilder
     * @return
     */
    public VirtualVideo setWatermark(WatermarkBuilder watermarkBuilder) {
        this.watermarkBuilder = watermarkBuilder;
        return this;
    }

    /***
     * 设置片头片尾
     * 
     * @param trailer
     *            {@link Trailer}
     * @return
     */
    public VirtualVideo setTrailer(Trailer trailer) {
        this.trailer = trailer;
        return this;
    }

    /**
     * 清除某一个类型的特效
     * 
     * @param type
     * @return
     */
    public VirtualVideo clearEffect(EffectType type) {
        // Only the stored spans change. A view that is already built keeps its AnimationEffects
        // until updateEffects rebuilds them from effectSpans.
        if (effectsByType.containsKey(type)) {
            List<EffectSpan> effectSpansInternal = effectsByType.get(type);
            if (effectSpansInternal != null) {
                for (EffectSpan effectSpan : effectSpansInternal) {
                    effectSpans.remove(effectSpan);
                }
                effectSpansInternal.clear();
            }
        }
        return this;
    }

    /**
     * 清除特定类型特效
     * 
     * @param info
     * @return
     */
    public VirtualVideo clearEffect(EffectInfo info) {
        // Uses the same key rule as addEffect, so the EffectInfo passed here must carry the same
        // filter id or type as the one that was added.
        Integer key = effectKey(info);
        if (effectsByKey.containsKey(key)) {
            List<EffectSpan> effectSpansInternal = effectsByKey.get(key);
            if (effectSpansInternal != null) {
                for (EffectSpan effectSpan : effectSpansInternal) {
                    effectSpans.remove(effectSpan);
                }
                effectSpansInternal.clear();
            }
        }
        return this;
    }

    /**
     * Empties the effect lists and both indexes without recycling anything; clearEffects and reset
     * recycle the AnimationEffects first when they have them.
     */
    private VirtualVideo clearEffectBuffers() {
        animationEffects.clear();
        effectsByType.clear();
        effectsByKey.clear();
        effectSpans.clear();
        return this;

    }

    /***
     * 清除所有特效
     * 
     * @param view
     *            为Null时只清除数据
     * @return
     */
    public VirtualVideo clearEffects(VirtualVideoView view) {
        // Effects are removed from the view and recycled only when a view is given, with one
        // refresh after all removals; with a null view the lists are just emptied.
        if (view != null) {
            if (animationEffects.size() > 0) {
                for (AnimationEffects animationEffect : animationEffects) {
                    view.removeAnimation(animationEffect, false);
                    animationEffect.recycle();
                }
                view.refresh();
            }
        }
        clearEffectBuffers();
        return this;
    }

    /**
     * 清除音乐
     * 
     * @return
     */
    public VirtualVideo clearMusic() {
        // Only the AudioObject lists are emptied: objects are not recycled, musicList stays, and a
        // built view keeps its audio until updateMusic.
        this.trackAudios.clear();
        this.musicAudios.clear();
        return this;
    }

    /**
     * 切换滤镜
     * 
     * @param type
     * @return
     */
    public boolean changeFilter(int type) {
        // Sends a one-entry list, so multiFilter becomes true for any type other than 0. Returns
        // false only when applyFilterList throws.
        boolean HWTake = false;
        List<VisualFilterConfig> filterList = new ArrayList<VisualFilterConfig>();
        HWTake = type != 0;
        filterList.add(new VisualFilterConfig(type));
        try {
            applyFilterList(filterList, HWTake);
            return true;
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * Always asks for multi-filter mode; applyFilterList still turns it off for an empty list.
     */
    @Override
    public void changeFilterList(List<VisualFilterConfig> filterList) throws InvalidArgumentException {
        applyFilterList(filterList, true);
    }

    /**
     * Sets multiFilter as follows: null or empty list gives false, two or more configs give true,
     * exactly one keeps the multiEffect argument. Scenes are updated only for a non-empty list, so
     * an empty list clears filterConfigs while scenes keep their old filters. MV media and
     * customDrawM then get the new list.
     */
    private void applyFilterList(List<VisualFilterConfig> filterList, boolean multiEffect)
            throws InvalidArgumentException {
        if (filterConfigs == null) {
            filterConfigs = new ArrayList<VisualFilterConfig>();
        } else {
            filterConfigs.clear();
        }
        this.multiFilter = multiEffect;
        if (filterList == null || filterList.size() == 0) {
            multiFilter = false;
        } else if (!(filterList == null || filterList.size() <= 1)) {
            multiFilter = true;
        }
        for (int i = 0; filterList != null && i < filterList.size(); i++) {
            filterConfigs.add(filterList.get(i));
        }
        if (filterList != null && filterList.size() > 0) {
            for (int i = 0, size = scenes.size(); i < size; i++) {
                Scene scene = scenes.get(i);
                scene.changeFilterList(filterConfigs);
            }
        }
        applyMVFilters();// 滤镜
        applyOtherFilters();
    }

    @Override
    public void changeFilter(int type, float... params) throws InvalidArgumentException {
        VisualFilterConfig config = new VisualFilterConfig(type, params);
        List<VisualFilterConfig> filterList = new ArrayList<VisualFilterConfig>();
        filterList.add(config);
        try {
            applyFilterList(filterList, config.getId() != 0);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    public void changeFilter(VisualFilterConfig config) throws InvalidArgumentException {
        List<VisualFilterConfig> filterList = new ArrayList<VisualFilterConfig>();
        filterList.add(config);
        try {
            applyFilterList(filterList, config.getId() != 0);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    public List<VisualFilterConfig> getFilterList() {
        // Returns the live field, not a copy, so changes made by the caller alter what later binds
        // apply.
        return this.filterConfigs;
    }

    /**
     * 去除MV音乐
     * 
     * @param removed
     */
    public void removeMVMusic(boolean removed) {
        // Read in bindSources when MV objects are built, so it takes effect on the next build or
        // export.
        this.mvMusicRemoved = removed;
    }

    /**
     * 添加动画MV
     * 
     * @param mvId
     */
    public void setMV(int mvId) {
        // mvEffects feed the theme only when mvId is 0 and are dropped on every change of theme
        // here. aeApplier.apply also receives mvId on the next bind.
        this.mvId = mvId;
        this.mvEffects.clear();
    }

    public int getCurrentMVId() {
        return this.mvId;
    }

    /**
     * 创建编辑器 调用后才能进行截图
     *
     * @param context 上下文
     * @return VirtualVideo
     */
    @Deprecated
    public VirtualVideo build(Context context) throws InvalidStateException {
        // Snapshot editor without combined-scene support and with a black background.
        return buildEditor(context, false, Color.BLACK);
    }

    /***
     * 指定播放的比例
     * 
     * @param aspectRatio
     *            ,宽除以高 0 表示自适应
     * @see VirtualVideoView#setPreviewAspectRatio(float)
     */
    public void setPreviewAspectRatio(float aspectRatio) {
        // Used by prepareEditor, which lets the first AE fragment override it; bindPreview later
        // replaces it with the view's ratio.
        previewAspectRatio = aspectRatio;
    }

    /**
     * 创建截图用的编辑器
     *
     * @param context              Context
     * @param supportCombinedScene 是否支持combined模式(有多个VideoObject或者ImageObject组成的场景)的截图
     * @param backgroundColor      颜色 组合截图时有背景效果
     * @return VirtualVideo
     */
    private synchronized VirtualVideo buildEditor(Context context, boolean supportCombinedScene, int backgroundColor)
            throws InvalidStateException {

        /**
         * 需要先初始化RdVECore
         */
        if (!RdVECore.isInitialized()) {
            LogUtil.e("RdVECore  not be initialized.................");
            throw new InvalidStateException("RdVECore  not be initialized.");
        }

        if (previewEditor == null) {
            previewEditor = new EnhanceVideoEditor(context);
        } else {
            previewEditor.reset();
        }
        previewSize.set(0, 0);
        final boolean[] loaded = new boolean[1];
        // 加载未同步完成时,等待回调
        if (supportCombinedScene && !aeApplier.loadAEFragment(context, mvId, scenes, new AEFragmentApplier.LoadCallback() {
            @Override
            public void onLoaded(AEFragmentInfoImpl info) {
                if (info != null) {
                    info.setUseAllScene(true);
                    VirtualVideo.this.addAEFragmentInternal(info, 0, 0, true);
                }
                synchronized (waitLock) {
                    loaded[0] = true;
                    waitLock.notifyAll();
                }
            }
        })) {
            synchronized (waitLock) {
                try {
                    while (!loaded[0]) {
                        waitLock.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
        prepareEditor(supportCombinedScene, backgroundColor);
        return this;
    }

    /**
     * The loop takes only the first AE fragment's ratio: a 720 by 1280 fragment gives 0.5625.
     * bindEditor then fills previewSize, which also gives the ratio handed to prepare. Any scene
     * in COMBINATION_MODE turns on combined snapshots even when the caller did not ask for them.
     */
    private void prepareEditor(boolean supportCombinedScene, int backgroundColor) {
        for (AEFragTimeLineInfo f : aeFragments) {
            previewAspectRatio = (f.getInfo().getWidth() * 1.0f) / f.getInfo().getHeight();
            break;
        }
        bindEditor(previewEditor, previewAspectRatio, false, false, false);
        // 如果有组合
        if (!supportCombinedScene) {
            for (Scene scene : scenes) {
                if (scene.getPermutationMode() == PermutationMode.COMBINATION_MODE) {
                    supportCombinedScene = true;
                    break;
                }
            }
        }
        previewEditor.setSnapshotExMode(supportCombinedScene);
        previewEditor.prepare(true, previewSize.width / (float) previewSize.height, false, false, false,
                backgroundColor);
    }

    /**
     * 用于在某一时间点截图。
     *
     * @param context
     *            Context
     * @param snapshotTime
     *            截图时间，单位：秒
     * @param snapshotBitmap
     *            保存图像的Bitmap
     * @return boolean
     */
    public synchronized boolean getSnapshot(Context context, float snapshotTime, Bitmap snapshotBitmap,
            boolean supportCombinedScene, int backgroundColor) {
        // Snapshots made through this overload are always force-refreshed.
        return getSnapshot(context, snapshotTime, snapshotBitmap, true, supportCombinedScene, backgroundColor);
    }

    public synchronized boolean getSnapshot(Context context, float snapshotTime, Bitmap snapshotBitmap,
            boolean forceRefresh) {
        return getSnapshot(context, snapshotTime, snapshotBitmap, forceRefresh, Color.BLACK);
    }

    public synchronized boolean getSnapshot(Context context, float snapshotTime, Bitmap snapshotBitmap,
            boolean forceRefresh, boolean supportCombinedScene) {
        return getSnapshot(context, snapshotTime, snapshotBitmap, forceRefresh, supportCombinedScene, Color.BLACK);
    }

    /**
     * 高级截图
     * 
     * @param context
     * @param snapshotTime
     * @param snapshotBitmap
     *            截图
     * @param forceRefresh
     *            强制刷新
     * @param supportCombinedScene
     *            组合截图
     * @param backgroundColor
     *            组合截图时有背景效果
     * @return 是否成功
     */
    public synchronized boolean getSnapshot(Context context, float snapshotTime, Bitmap snapshotBitmap,
            boolean forceRefresh, boolean supportCombinedScene, int backgroundColor) {
        // Snapshots throw on the main looper. The editor is built lazily on the first call only,
        // so later calls reuse it with whatever combined mode and background color it was built
        // with. Time is passed in seconds and converted to milliseconds.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Log.w(TAG, "Snapshot on main thread.");
            throw new SnapshotOnMainThreadException("Snapshot on main thread.");
        }
        if (previewEditor == null) {
            if (context != null) {
                try {
                    buildEditor(context, supportCombinedScene, backgroundColor);
                } catch (InvalidStateException e) {
                    e.printStackTrace();
                    return false;
                }
            } else {
                Log.w(TAG, "Context is null while snapshot`s not built.");
                return false;
            }
        }
        return previewEditor.getSnapshot(MiscUtils.s2ms(snapshotTime), snapshotBitmap, forceRefresh);
    }

    /**
     * 获取编辑视频指定时间点截图
     *
     * @param snapshotTime 指定时间
     * @param snapshotBitmap Bitmap
     * @return whether success
     */
    @Deprecated
    public boolean getSnapshot(float snapshotTime, Bitmap snapshotBitmap) {
        // With no context this succeeds only after build(Context) or an earlier snapshot created
        // the editor; otherwise it returns false.
        return getSnapshot(null, snapshotTime, snapshotBitmap);
    }

    /**
     * 获取编辑视频指定时间点截图
     * 
     * @param context
     * @param snapshotTime
     * @param snapshotBitmap
     * @return
     */
    public boolean getSnapshot(Context context, float snapshotTime, Bitmap snapshotBitmap) {
        return getSnapshot(context, snapshotTime, snapshotBitmap, false);
    }

    /**
     * 获取视频指定时间点截图
     *
     * @param path
     *            视频路径
     * @param snapshotTime
     *            指定时间,单位：秒
     * @param snapshotBitmap
     *            Bitmap
     * @return whether success
     */
    public static boolean getSnapShot(String path, float snapshotTime, Bitmap snapshotBitmap) {
        // Seconds become whole milliseconds by truncation, 1.2345 s giving 1234, and an exact
        // frame is not requested.
        return EnhanceVideoEditor.getSnapshot(path, snapshotBitmap, (int) (snapshotTime * 1000), false);
    }

    /**
     * 可获取关键帧的快速截取
     *
     * @param path
     *            视频
     * @param snapShotTime
     *            指定时间,单位：秒
     * @param snapShotBitmap 保存图像的Bitmap
     * @param exactTime            返回指定时间帧(false 时 为带关键帧的)
     * @return whether success
     */
    public static boolean getSnapShot(String path, float snapShotTime, Bitmap snapShotBitmap, boolean exactTime) {
        // exactTime true asks for the frame at that time; false allows the nearby key frame, which
        // is quicker.
        return EnhanceVideoEditor.getSnapshot(path, snapShotBitmap, (int) (snapShotTime * 1000), exactTime);
    }

    /**
     * 获取视频指定时间点截图并保存为文件
     *
     * @param srcFilePath
     *            视频
     * @param desFilePath 生成图片到指定路径
     * @param snapshotTime
     *            指定时间 秒
     * @param width 宽
     * @param height 高
     */
    public static boolean getSnapShot(String srcFilePath, String desFilePath, float snapshotTime, int width,
            int height) {
        return ObjectConverter.saveSnapshot(srcFilePath, desFilePath, snapshotTime, width, height);
    }

    /**
     * 合并多视频、音频为一个文件。
     *
     * @param context
     *            Context
     * @param desPath
     *            导出文件路径
     * @param videoConfig
     *            导出视频配置
     * @param listener
     *            进度回调
     * @return VirtualVideo
     */
    public VirtualVideo export(Context context, final String desPath, VideoConfig videoConfig,
            final ExportListener listener) {
        /**
         * 需要先初始化RdVECore
         */
        if (!RdVECore.isInitialized()) {
            LogUtil.e("RdVECore not be initialized.................");
            if (listener != null) listener.onExportEnd(VirtualVideo.WHAT_EDITOR_NO_INITIALIZED);
            return this;
        }
        if (playbackActive) {
            throw new IllegalArgumentException("Current object using for playback,Please create new one!");
        }

        if (exportEditor == null) {
            exportEditor = new EnhanceVideoEditor(context);
        }
        final VideoConfig config = videoConfig;

        RdAuth.checkExport();
        exportEditor.reset();

        boolean b = aeApplier.loadAEFragment(context, mvId, scenes, new AEFragmentApplier.LoadCallback() {
            @Override
            public void onLoaded(AEFragmentInfoImpl info) {
                if (info != null) {
                    info.setUseAllScene(true);
                    VirtualVideo.this.addAEFragmentInternal(info, 0, 0, true);
                }

                doExport(desPath, config, listener);
            }
        });

        if (b) {
            doExport(desPath, config, listener);
        }
        return this;
    }

    /**
     * 返回预览宽高，可以用于提前创建预览View
     * 
     * @param view
     * @param callBack
     * @throws InvalidArgumentException
     */
    public void asyncGetPreviewSize(final VirtualVideoView view, final PreviewSizeCallBack callBack)
            throws InvalidArgumentException {
        // Rejects a null view or callback and an empty scene list. Each path seeds the size with
        // the view's max edge as width and 0 as height, and getMediaObjectOutSize fills in the
        // real size.
        if (view == null || callBack == null || scenes == null || scenes.size() == 0) {
            throw new InvalidArgumentException("asyncGetPreviewSize, param is null");
        }

        if (this.mvId != 0) {
            // With an MV the ratio comes from the loaded fragment, or 0 (adaptive) when nothing
            // loads; the callback may come after this method returns.
            boolean b = aeApplier.loadAEFragment(view.getContext(), mvId, scenes, new AEFragmentApplier.LoadCallback() {
                @Override
                public void onLoaded(AEFragmentInfoImpl info) {
                    float ratio = info != null ? info.getRatio() : 0;
                    Size size = new Size(0, 0);
                    size.set(view.getPreviewMaxWH(), 0);
                    getMediaObjectOutSize(scenes, ratio, size);
                    callBack.onPreivewSize(size);
                }
            });
            // When apply completes at once, the size is computed with an adaptive ratio and
            // delivered before this method returns.
            if (b) {
                Size size = new Size(0, 0);
                size.set(view.getPreviewMaxWH(), 0);
                getMediaObjectOutSize(scenes, 0, size);
                callBack.onPreivewSize(size);
            }
        } else {
            Size size = new Size(0, 0);
            size.set(view.getPreviewMaxWH(), 0);
            getMediaObjectOutSize(scenes, 0, size);
            callBack.onPreivewSize(size);
        }
    }

    /**
     * Square sizing applies only when the ratio is 0 and the config asks for it. previewSize
     * starts at the configured width and height, bindEditor recomputes it, and the result is
     * written back into videoConfig. On Android Q and later hardware decoding is turned off for
     * export.
     */
    private void doExport(final String desPath, VideoConfig videoConfig, final ExportListener listener) {
        final boolean calcSquareSize = videoConfig.getAspectRatio() == 0 && videoConfig.isCalcSquareSize();
        previewSize.set(videoConfig.getVideoWidth(), videoConfig.getVideoHeight());

        exportEditor.setAudioNsLevel(audioNsLevel);
        this.enableHWEncoder = videoConfig.isEnableHWEncoder();
        this.exportAspectRatio = videoConfig.getAspectRatio();

        boolean atLeastQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        if (atLeastQ) {
            videoConfig.enableHWDecoder(false);
        }

        bindEditor(exportEditor, videoConfig.getAspectRatio(), calcSquareSize, videoConfig.isEnableHWEncoder(), true);
        videoConfig.setVideoSize(previewSize.getWidth(), previewSize.getHeight());

        // A watermark builder takes precedence over a plain watermark. Both are placed using
        // previewSize, so this must follow bindEditor.
        if (watermarkBuilder != null) {
            MediaUtils.saveViewAsPng(watermarkBuilder.getView(), watermarkBuilder.getPath());
            Watermark mark = new Watermark(watermarkBuilder.getPath());
            mark.setShowRect(watermarkBuilder.getShowRect());
            applyWatermark(mark, exportEditor);

        } else if (watermark != null) {
            applyWatermark(watermark, exportEditor);
        }

        if (trailer != null) {
            applyTrailer(exportEditor);
        }

        MediaConfig mediaConfig = videoConfig.getVideoConfiguration();
        // An empty destination throws only after the editor has been bound; missing parent folders
        // are created.
        if (TextUtils.isEmpty(desPath)) {
            throw new IllegalArgumentException("Export filepath is null.");
        } else {

            File parentFile = new File(desPath).getParentFile();
            if (parentFile != null && !parentFile.exists()) {
                parentFile.mkdirs();
            }
        }

        // Collects the whole project into one call. When it returns a media object with an
        // absolute path, that file is copied to the destination with progress reports instead of
        // going through the encoder.
        MediaObject export = ExportBuilder.build(videoConfig.getAspectRatio(), videoConfig.getVideoWidth(), mvId,
                multiFilter, musicList, watermarkBuilder, trailer, scenes, exportDurationMs, subtitles, maskSubtitles,
                captions, dewatermarks, mvEffects, animationEffects, effectSpans, aeFragments, customDraws);

        LogUtil.i(TAG, "doExport :" + desPath + ">> " + export);

        if (export != null && export.getMediaPath().startsWith("/")) {
            listener.onExportStart();
            File src = new File(export.getMediaPath());
            FileUtils.AsyncCopyFile(src, new File(desPath), new FileUtils.IExport2() {
                @Override
                public boolean onProgress(int progress, int max) {
                    // Before the end, a false from onExporting reports RESULT_EXPORT_CANCEL, and a
                    // failed authorization check reports RESULT_APPVERIFY_ERROR. Each stop
                    // releases the exporter and returns true. Reaching max reports success.
                    if (progress < max) {
                        if (!listener.onExporting(progress, max)) {
                            releaseExporter();
                            listener.onExportEnd(VirtualVideo.RESULT_EXPORT_CANCEL);
                            return true;
                        }
                        if (!RdAuth.exportEnable()) {
                            releaseExporter();
                            android.util.Log.e(TAG, "onProgress: executeEx:" + RdAuth.exportFailedMsg());
                            listener.onExportEnd(RESULT_APPVERIFY_ERROR);
                            return true;
                        }

                    } else {
                        releaseExporter();
                        listener.onExportEnd(VirtualVideo.RESULT_SUCCESS);
                    }
                    return false;
                }

                // A copy failure is reported as RESULT_EXPORT_CANCEL; no separate error code is
                // sent.
                @Override
                public void onError() {
                    releaseExporter();
                    listener.onExportEnd(VirtualVideo.RESULT_EXPORT_CANCEL);
                }
            });
        } else {
            saveWithEditor(desPath, videoConfig, mediaConfig, listener);
        }
    }

    /**
     * A negative return from save means it never started and is reported at once. Otherwise the
     * outcome arrives through onSavePost, which releases the exporter before reporting.
     */
    private void saveWithEditor(final String desPath, VideoConfig videoConfig, MediaConfig mediaConfig,
            final ExportListener listener) {

        int ret = exportEditor.save(desPath, videoConfig.getVideoDescription(), mediaConfig,
                videoConfig.getAudioConfiguration(), false, new EnhanceVideoEditor.OnSaveListener() {

                    // Once set, further progress events are ignored, so cancelSave is issued once
                    // and onExporting is not called after a cancel.
                    private boolean isCanceled;

                    @Override
                    public void onSaveStart(EnhanceVideoEditor editor) {
                        listener.onExportStart();
                    }

                    @Override
                    public void onSaving(EnhanceVideoEditor editor, int currentPosition, int totalDuration) {
                        if (isCanceled) {
                            return;
                        }
                        boolean cancel = !listener.onExporting(currentPosition, totalDuration);
                        if (cancel) {
                            isCanceled = true;
                            exportEditor.cancelSave();
                        }
                        // Authorization is checked on every progress step; failing it cancels the
                        // save, and onSavePost then reports RESULT_APPVERIFY_ERROR.
                        if (!RdAuth.exportEnable()) {
                            isCanceled = true;
                            exportEditor.cancelSave();
                        }
                    }

                    @Override
                    public void onSavePost(EnhanceVideoEditor editor, int resultCode) {
                        releaseExporter();
                        // The core's result code is passed on only while authorization still
                        // holds.
                        if (RdAuth.exportEnable()) {

                            listener.onExportEnd(resultCode);
                        } else {
                            android.util.Log.e(TAG, "onSavePost: " + RdAuth.exportFailedMsg());
                            listener.onExportEnd(RESULT_APPVERIFY_ERROR);
                        }

                    }
                });
        if (ret < RESULT_SUCCESS) {
            listener.onExportEnd(ret);
        }
    }
    /**
     * Nulling the field makes the next export create a new editor and turns a later cancelExport
     * into a no-op.
     */
    private void releaseExporter() {
        if (exportEditor != null) {
            exportEditor.release();
            exportEditor = null;
        }
    }

    /**
     * 合并多视频、音频为一个文件。
     * 
     * @deprecated {@link #export(Context, String, VideoConfig, ExportListener)}
     * @param context
     *            Context
     * @param desPath
     *            导出文件路径
     * @param videoConfig
     *            导出视频配置
     * @param listener
     *            进度回调
     */
    @Deprecated
    public void save(Context context, String desPath, VideoConfig videoConfig, ExportListener listener) {
        export(context, desPath, videoConfig, listener);
    }

    /**
     * {@link #cancelExport()}
     */
    @Deprecated
    public void cancelSave() {
        cancelExport();
    }

    /**
     * 取消导出。
     * <p>
     * 在{@link #export(Context, String, VideoConfig, ExportListener)}的时候，可在回调里面调用此方法。
     * </p>
     */
    public VirtualVideo cancelExport() {
        // Reaches only the editor save path; a file copy stops only when onExporting returns
        // false. The result arrives later through onSavePost.
        if (exportEditor != null) {
            exportEditor.cancelSave();
        }
        return this;
    }

    private void applyWatermark(Watermark watermark, EnhanceVideoEditor enhanceVideoEditor) {
        // Placement depends on previewSize and scenes, so call it only after an editor has been
        // bound.
        ObjectConverter.addWatermark(watermark, enhanceVideoEditor, previewSize, scenes);
    }

    private void applyTrailer(PlayableEditor playableEditor) {
        ObjectConverter.addTrailer(playableEditor, trailer);
    }

    /**
     * 结束
     */
    public synchronized void reset() {
        // Recycles and unbinds every internal object, releases both editors and clears
        // playbackActive so the instance can export again. The watermark, trailer, noise level, MV
        // filter flag and multiFilter are kept.
        exportAspectRatio = -1;
        previewAspectRatio = 0;
        playbackActive = false;
        mvMusicRemoved = false;
        mvId = 0;
        mvEffects.clear();

        for (VideoObject o : videoObjects) {
            o.recycle();
        }
        videoObjects.clear();

        for (AudioObject ao : trackAudios) {
            ao.recycle();
        }
        trackAudios.clear();

        for (AudioObject ao : musicAudios) {
            ao.recycle();
        }
        musicAudios.clear();

        for (AnimationEffects o : animationEffects) {
            o.recycle();
        }
        animationEffects.clear();
        effectSpans.clear();

        for (AnimationEffects o : dewatermarkEffects) {
            o.recycle();
        }
        dewatermarkEffects.clear();

        // Music wrappers are unbound after their AudioObjects were recycled above, so no wrapper
        // keeps a recycled object.
        for (Music m : musicList) {
            m.applyTo(null);
        }
        musicList.clear();

        clearEffectBuffers();

        for (M object : mediaObjects) {
            object.recycle();
        }
        mediaObjects.clear();

        // Scene media lose their internal bindings before the scene list is dropped, matching what
        // addScene does for new scenes.
        for (int i = 0, size = scenes.size(); i < size; i++) {
            Scene scene = scenes.get(i);
            List<MediaObject> mediaObjects = scene.getAllMedia();
            if (mediaObjects != null) {
                int size2 = mediaObjects.size();
                for (int j = 0; j < size2; j++) {
                    MediaObject mediaObject = mediaObjects.get(j);
                    mediaObject.cleanBindedImageObjectInternal();
                }
            }
        }
        scenes.clear();
        for (CaptionLiteObject captionObject : subtitles) {
            captionObject.bindInternalObject(null);
        }
        subtitles.clear();

        for (CaptionObject captionObject : captions) {
            captionObject.bindInternalObject(null);
        }
        captions.clear();

        for (DewatermarkObject dewatermark : dewatermarks) {
            dewatermark.recycle();
        }
        dewatermarks.clear();

        for (SEO subtitleEffect : subtitleEffects) {
            subtitleEffect.recycle();
        }
        subtitleEffects.clear();

        for (VisualM o : blendVisuals) {
            o.recycle();
        }
        blendVisuals.clear();

        for (CaptionLiteObject captionObject : maskSubtitles) {
            captionObject.bindInternalObject(null);
        }
        maskSubtitles.clear();
        if (mvMedia != null) {
            mvMedia.clear();
            mvMedia = null;
        }
        if (exportEditor != null) {
            exportEditor.release();
            exportEditor = null;
        }
        if (previewEditor != null) {
            previewEditor.release();
            previewEditor = null;
        }

        filterConfigs.clear();
        backgroundMedia.clear();
        enableTitlingAndSpEffect = true;
        clearAEFragments();
        if (customDrawM != null) {
            customDrawM.recycle();
            customDrawM = null;
        }
        if (audioMixConfig != null) {
            audioMixConfig.reset();
        }
        if (customDraws != null) {
            customDraws.clear();
        }
        if (watermarks != null) {
            watermarks.clear();
        }
        // Requests a collection right away because the recycled native-backed objects were just
        // dropped.
        System.gc();
    }

    /**
     * 复制VirtualVideo 内部可识别的属性值：场景、花字、字幕、去水印、特效、背景媒体、MV及自定义绘制
     * 
     * @return
     */
    @Override
    public VirtualVideo clone() {
        // Copies scenes, captions, both subtitle lists, dewatermarks, effect spans, background
        // media, MV id and custom draws. Music, filters, watermark, trailer and audio settings are
        // not copied. Copied spans go only into effectSpans with empty type and key indexes, so
        // clearEffect on the clone leaves them in place.
        VirtualVideo virtualVideo = new VirtualVideo();
        for (int i = 0, size = scenes.size(); size > 0 && i < size; i++) {
            virtualVideo.scenes.add(scenes.get(i).clone());
        }
        for (int i = 0, size = captions.size(); size > 0 && i < size; i++) {
            virtualVideo.captions.add(captions.get(i).clone());
        }
        for (int i = 0, size = subtitles.size(); size > 0 && i < size; i++) {
            virtualVideo.subtitles.add(subtitles.get(i).clone());
        }
        for (int i = 0, size = maskSubtitles.size(); size > 0 && i < size; i++) {
            virtualVideo.maskSubtitles.add(maskSubtitles.get(i).clone());
        }
        for (int i = 0, size = dewatermarks.size(); size > 0 && i < size; i++) {
            virtualVideo.dewatermarks.add(dewatermarks.get(i).clone());
        }
        for (int i = 0, size = effectSpans.size(); size > 0 && i < size; i++) {
            virtualVideo.effectSpans.add(effectSpans.get(i).copy());
        }
        for (int i = 0, size = backgroundMedia.size(); size > 0 && i < size; i++) {
            virtualVideo.backgroundMedia.add(backgroundMedia.get(i).clone());
        }
        virtualVideo.setMV(this.mvId);
        for (int i = 0, size = customDraws.size(); size > 0 && i < size; i++) {
            CustomDrawObject drawObject = customDraws.get(i).clone();
            // A custom draw whose clone returns null is left out of the copy.
            if (drawObject != null) {
                virtualVideo.customDraws.add(drawObject);
            }
        }

        return virtualVideo;
    }

    /**
     * 是否启用涂鸦视频
     *
     * @param enable
     *            boolean
     * @deprecated 弃用
     */

    @Deprecated
    public void setVideoAnimation(boolean enable) {
        // Stored in aeApplier and read on its next apply.
        this.aeApplier.setHasOverlap(enable);
    }

    /**
     * 是否启用自说视频
     *
     * @param zishuo    设置自说MV
     */

    public void setIsZishuo(boolean zishuo) {
        // Stored in aeApplier and read on its next apply.
        this.aeApplier.setFromZero(zishuo);
    }

    /**
     * 构建编辑器,绑定到播放View
     *
     * @param view VirtualVideoView
     */
    public synchronized void build(final VirtualVideoView view) throws InvalidStateException {
        // A null view is ignored; without RdVECore the view gets WHAT_EDITOR_NO_INITIALIZED. The
        // view is kept so the one-argument update and delete methods can reach it later.
        if (view == null)
            return;
        /**
         * 需要先初始化RdVECore
         */
        if (!RdVECore.isInitialized()) {
            LogUtil.e("RdVECore  not be initialized.................");
            view.notifyError(WHAT_EDITOR_NO_INITIALIZED, 0, "RdVECore  not be initialized");
            return;
        }

        this.view = view;

        this.drawer.bind(this.view);

        // When apply returns true the view is bound at once. Otherwise the callback sets the frame
        // rate and ratio, adds the MV fragment read-only and then binds. The preview frame rate is
        // set only on that callback path.
        boolean b = aeApplier.loadAEFragment(view.getContext(), mvId, scenes, new AEFragmentApplier.LoadCallback() {
            @Override
            public void onLoaded(AEFragmentInfoImpl info) {
                VirtualVideo.this.view.setPreviewFrameRate(VirtualVideo.this.aeApplier.getFrameRate());
                if (info != null) {
                    view.setPreviewAspectRatio(info.getRatio());
                    info.setUseAllScene(true);
                    VirtualVideo.this.addAEFragmentInternal(info, 0, 0, true);
                }
                bindPreview(view);
            }
        });
        if (b) {
            bindPreview(view);
        }

    }

    /**
     * Passes the current fragment list to aeApplier so it can refresh them.
     */
    void updateFragments() {
        if (this.aeApplier != null) {
            this.aeApplier.resetAll(aeFragments);
        }
    }

    /**
     * A view bound to another VirtualVideo is reset first. previewSize is computed from the view's
     * max edge and ratio before any conversion reads it. Scene visuals and transitions are skipped
     * when an all-scene AE fragment exists. The view then receives sources in this order: visuals,
     * animations, customDrawM, MV and caption sources, track and music audio, and the list from
     * buildTransitionList. Preparing, seeking to 0 and registering this instance come last.
     */
    private void bindPreview(VirtualVideoView v) {
        if (v.getVirtualVideo() != this) {
            v.reset();
        }

        previewSize.set(v.getPreviewMaxWH(), 0);
        previewAspectRatio = v.getPreviewAspectRatio();
        getMediaObjectOutSize(scenes, previewAspectRatio, previewSize);
        List<VisualM> visuals = new ArrayList<VisualM>();
        List<TransitionEffect> transitions = new ArrayList<TransitionEffect>();
        if (!hasAllSceneFragment()) {
            visuals = buildVisuals(v.getContext(), false);
            visualMs.addAll(visuals);
            transitions = buildTransitionList();
        }
        // Background visuals are inserted at the front of the list, so they reach the view before
        // scene, custom-draw and fragment visuals.
        addBackgroundVisuals(v.getContext(), visuals, false);

        collectAEFragments();

        prepareCustomDraws(v.getContext(), visuals, false);
        List<AnimationEffects> effects = toAnimationEffects(effectSpans);
        if (effects.size() > 0) {
            animationEffects.addAll(effects);
        }
        for (VisualM m : visuals) {
            v.addVisual(m);
        }

        // Captions, dewatermark blends and watermark effects are rebuilt from the current data on
        // every bind, replacing the previous lists.
        subtitleEffects.clear();
        subtitleEffects.addAll(buildCaptionSeos());
        blendVisuals.clear();
        blendVisuals.addAll(buildDewatermarkBlendVisuals());// 蒙版 处理
        dewatermarkEffects.clear();
        dewatermarkEffects.addAll(buildWatermarkEffects());// 水印处理
        for (AnimationEffects animationEffects : animationEffects) {
            v.addAnimation(animationEffects);
        }

        if (customDrawM != null) {
            v.addVisual(customDrawM);
        }

        // The two branches add the same sources in opposite order; findVisualByKind depends on
        // which order was used.
        if (enableTitlingAndSpEffect) {
            bindToView(v);
            for (SEO seo : subtitleEffects) {
                // SEOs with from not less than to stay in subtitleEffects but are never added to
                // the view; unbindSeo uses the same test when removing.
                if (seo.getTimelineFrom() < seo.getTimelineTo()) {
                    v.addSeo(seo);
                }
            }
        } else {
            for (SEO seo : subtitleEffects) {
                if (seo.getTimelineFrom() < seo.getTimelineTo()) {
                    v.addSeo(seo);
                }
            }
            bindToView(v);
        }

        for (int i = 0; i < trackAudios.size(); i++) {
            v.addAudio(trackAudios.get(i));
        }
        for (int i = 0; i < musicAudios.size(); i++) {
            v.addAudio(musicAudios.get(i));
        }
        for (TransitionEffect trans : transitions) {
            v.addTransition(trans);
        }
        // The larger edge of the computed size is what the view gets.
        v.setPreview(previewSize.max(), v.getPreviewAspectRatio(), false);
        if (trailer != null) {
            applyTrailer(v.getEditor());
        }
        v.setAudioNsLevel(audioNsLevel);
        v.prepare();
        v.seekTo(0);
        v.setVirtualVideo(this);
        playbackActive = true;
    }

    /**
     * True for any fragment marked useAllScene, including those that aeApplier callbacks add,
     * which then stand in for the scene visuals.
     */
    private boolean hasAllSceneFragment() {
        for (AEFragTimeLineInfo f : aeFragments) {
            if (f.fragmentInfo.isUseAllScene()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only image and video media become objects; other types are skipped. Durations in seconds are
     * truncated to milliseconds, and each object is fitted to the full previewSize rectangle, so
     * that size must already be computed.
     */
    private void addBackgroundVisuals(Context context, List<VisualM> visuals, boolean inEditMode) {
        List<VisualM> visualMList = new ArrayList<VisualM>();

        for (MediaObject mediaObject : backgroundMedia) {
            ImageObject m = null;
            if (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                m = new ImageObject(mediaObject.getMediaPath(), (int) (mediaObject.getIntrinsicDuration() * 1000),
                        mediaObject.getWidthInternal(), mediaObject.getHeightInternal());
            } else if (mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {

                m = new VideoObject(mediaObject.getMediaPath(), (int) (mediaObject.getIntrinsicDuration() * 1000),
                        mediaObject.getWidthInternal(), mediaObject.getHeightInternal(), mediaObject.isHasAudio());
            } else {
                continue;
            }
            MediaObjectBuilder.applyMediaObject(context, m, mediaObject, inEditMode,
                    new Rect(0, 0, previewSize.width, previewSize.height), false);
            if (mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                VideoObject vo = (VideoObject) m;
                int duration1 = vo.getTimelineTo() - vo.getTimelineFrom();
                // A video repeats when its timeline span is longer than its trimmed source: a
                // timeline of 0 to 10000 ms over a 0 to 4000 ms trim gives 10000 > 4000, so repeat
                // is turned on.
                if (duration1 > 0 && duration1 > (vo.getTimeEnd() - vo.getTimeStart())) {
                    vo.enableRepeat(true);
                }
                vo.setAudioMute(mediaObject.isAudioMute());
                vo.setMixFactor(mediaObject.getMixFactor());
                vo.setSpeed(mediaObject.getSpeed());
                vo.enableForceSW(mediaObject.isForceSWDecoder());
                // Audio type 2 is set when the media keeps its own mix factor, otherwise 0.
                vo.setAudioType(mediaObject.isIndependentMixFactor() ? 2 : 0);
            }
            visualMList.add(m);
        }
        visuals.addAll(0, visualMList);
    }

    /**
     * Puts every custom-draw and AE-fragment visual and audio into the shared lists, then builds
     * one CustomDrawM spanning all of them. endTime starts at Float.MIN_VALUE, the smallest
     * positive float, not a negative value. With fragments, isFromZero chooses the fragment's own
     * duration rather than its end time.
     */
    private void prepareCustomDraws(Context context, List<VisualM> visuals, boolean inEditMode) {
        final List<TimeRangeDrawable> frags = new ArrayList<TimeRangeDrawable>();
        aeApplier.prepareAll(context, aeFragments, previewSize.max(), inEditMode);
        float startTime = Float.MAX_VALUE;
        float endTime = Float.MIN_VALUE;
        for (CustomDrawObject customDraw : customDraws) {
            startTime = Math.min(customDraw.getTimelineFrom(), startTime);
            endTime = Math.max(customDraw.getTimelineTo(), endTime);

            customDraw.fixMediaList(previewSize);
            visuals.addAll(customDraw.getMGroupList());
            // Custom-draw and fragment audio join trackAudios, so it follows setOriginalMixFactor
            // like original sound.
            trackAudios.addAll(customDraw.getOriginalAudios());

        }
        for (AEFragTimeLineInfo fi : aeFragments) {
            startTime = Math.min(startTime, fi.getStartTime());

            if (aeApplier.isFromZero()) {
                endTime = Math.max(endTime, fi.getInfoDuration());
            } else {
                endTime = Math.max(endTime, fi.getEndTime());
            }
            frags.add(fi);

            visuals.addAll(fi.getGroups());
            trackAudios.addAll(fi.getAudioObjects());

        }

        // With draws from 0 to 5 s and a fragment from 0 to 8 s, total is 8 and timelineTo is 8000
        // ms. At progress 0.5 the time is 4 s, which lies inside both ranges, so both are drawn.
        if (frags.size() > 0 || customDraws.size() > 0) {
            final float total = (endTime - startTime);
            final int timelineTo = (int) (total * 1000);
            customDrawM = new CustomDrawM(timelineTo) {

                // One Paint per CustomDrawM, reused for every frame it draws.
                Paint paint = new Paint();

                @Override
                public void draw(Canvas canvas, float progress) {
                    paint.setAntiAlias(true);
                    paint.setColor(Color.WHITE);

                    float nowT = (progress * total);
                    Rect clipBounds = canvas.getClipBounds();

                    for (CustomDrawObject customDraw : customDraws) {
                        // Draw objects with zero duration are never painted; the time range is
                        // inclusive at both ends.
                        if (customDraw.getDuration() > 0) {
                            if (customDraw.getTimelineFrom() <= nowT && nowT <= customDraw.getTimelineTo()) {
                                DrawUtils.draw(canvas, drawer, customDraw, nowT, clipBounds, paint);
                            }
                        }
                    }
                    for (TimeRangeDrawable drawable : frags) {
                        if (drawable.getStartTime() <= nowT && nowT <= drawable.getEndTime()) {
                            DrawUtils.draw(canvas, drawable, nowT, clipBounds, paint);
                        }
                    }
                }
            };
            customDrawM.setTimelineRange(0, timelineTo);
            // The current filters are applied when the object is created; later filter changes
            // reach it through applyOtherFilters.
            for (int i = 0, size = filterConfigs.size(); i < size; i++) {
                VisualFilterConfig config = filterConfigs.get(i);
                customDrawM.addFilterType(config.getId(), config.build(), i == 0);
            }
            customDrawM.addFilterTypeFinished();
            drawer.attach(customDrawM);
        }
    }

    /**
     * Appends at most the first AE fragment of each scene, shifted by the total length of the
     * scenes before it. With scene A of length 3 and scene B of length 4 holding a fragment at 1,
     * the copy starts at 3 + 1 = 4. Each call first takes out the copies of the last call and the
     * fragment audio the last bind put in trackAudios, so binding again does not add them twice.
     */
    private void collectAEFragments() {
        for (AEFragTimeLineInfo f : aeFragments) {
            trackAudios.removeAll(f.getAudioObjects());
        }
        aeFragments.removeAll(sceneFragments);
        sceneFragments.clear();
        float startTime = 0;
        for (int i = 0, size = scenes.size(); i < size; i++) {
            Scene s = scenes.get(i);
            List<AEFragTimeLineInfo> list = s.getAllAEFragmentList();
            if (list != null) {
                for (int j = 0, len = Math.min(1, list.size()); j < len; j++) {
                    AEFragTimeLineInfo f = list.get(j);
                    AEFragTimeLineInfo n2 = new AEFragTimeLineInfo(f.getInfo(), startTime + f.getStartTime(),
                            f.getDuration(), false);
                    aeFragments.add(n2);
                    sceneFragments.add(n2);
                }
            }
            startTime += s.getDuration();
        }
    }

    /**
     * Same assembly as bindPreview but into an editor. previewSize comes in seeded: 0 by 0 from
     * buildEditor (so the 640 default applies) or the configured size from doExport. buildVisuals
     * and background media are always built with their edit-mode flag true, while the export
     * argument reaches only prepareCustomDraws.
     */
    private synchronized void bindEditor(EnhanceVideoEditor editor, float aspectRatio, boolean calcSquareSize,
            boolean enableHWEncoder, boolean export) {
        getMediaObjectOutSize(scenes, aspectRatio, previewSize, enableHWEncoder, calcSquareSize);
        List<VisualM> visuals = new ArrayList<VisualM>();
        List<TransitionEffect> transitions = new ArrayList<TransitionEffect>();
        if (!hasAllSceneFragment()) {
            visuals = buildVisuals(editor.getContext(), true);
            visualMs.addAll(visuals);
            transitions = buildTransitionList();
        }

        addBackgroundVisuals(editor.getContext(), visuals, true);

        collectAEFragments();

        prepareCustomDraws(editor.getContext(), visuals, export);
        List<AnimationEffects> effects = toAnimationEffects(effectSpans);
        if (effects.size() > 0) {
            animationEffects.addAll(effects);
        }
        for (VisualM m : visuals) {
            editor.addDataSource(m);
        }

        for (int i = 0; i < trackAudios.size(); i++) {
            editor.addDataSource(trackAudios.get(i));
        }
        for (int i = 0; i < musicAudios.size(); i++) {
            editor.addDataSource(musicAudios.get(i));
        }

        subtitleEffects.clear();
        subtitleEffects.addAll(buildCaptionSeos());

        blendVisuals.clear();
        blendVisuals.addAll(buildDewatermarkBlendVisuals());

        dewatermarkEffects.clear();
        dewatermarkEffects.addAll(buildWatermarkEffects());

        for (AnimationEffects animationEffects : animationEffects) {
            editor.addDataSource(animationEffects);
        }
        if (customDrawM != null) {
            editor.addDataSource(customDrawM);
        }

        // Same ordering rule as in bindPreview, so snapshots and exports layer sources the way
        // playback does.
        if (enableTitlingAndSpEffect) {
            addEditorSources(editor);
            for (SEO se : subtitleEffects) {
                editor.addDataSource(se);
            }
        } else {
            for (SEO se : subtitleEffects) {
                editor.addDataSource(se);
            }
            addEditorSources(editor);
        }
        for (TransitionEffect trans : transitions) {
            editor.addDataSource(trans);
        }

    }

    private void addEditorSources(PlayableEditor editor) {
        bindSources(editor, null);
    }

    private void bindToView(VirtualVideoView view) {
        bindSources(null, view);
    }

    /**
     * Sends MV, blend, mask and watermark sources to the editor when one is given, otherwise to
     * the view. With mvId 0 a theme is filled from mvEffects; otherwise the MV is looked up by id,
     * and a null result skips all MV sources. mvMedia is replaced on every call, and mask blends
     * are rebuilt here each time without being stored.
     */
    private void bindSources(PlayableEditor editor, VirtualVideoView view) {

        ThemeContent mvInfo;
        if (mvId == 0) {
            mvInfo = new ThemeContent();
            MatrixHolder.getInstance().fillTheme(mvInfo, mvEffects);
        } else {
            mvInfo = RdVECore.getCurrentMV(mvId);
        }
        if (mvInfo != null) {
            mvMedia = mvInfo.toMediaObjects(true, mvMusicRemoved);
            if (mvMedia != null) {
                if (editor != null) {
                    for (M mediaObject : mvMedia) {
                        editor.addDataSource(mediaObject);
                    }
                } else if (view != null) {
                    for (M mediaObject : mvMedia) {
                        view.addVisual(mediaObject);
                    }
                }
                applyMVFilters();// 滤镜
            }

            List<M> tt = RdVECore.getMediaObjects(mvInfo, mvMusicRemoved);
            if (tt != null) {
                final float total = getDuration();
                for (M mediaObject2 : tt) {
                    // MV objects left with a 0 to 0 timeline are stretched over the whole edit: a
                    // 12.5 s duration gives 0 to 12500 ms. Nothing is stretched when the scenes
                    // have no duration.
                    if (total > 0 && mediaObject2.getTimelineFrom() == mediaObject2.getTimelineTo()
                            && mediaObject2.getTimelineTo() == 0) {
                        mediaObject2.setTimelineRange(0, (int) (total * 1000));
                    }
                    if (editor != null) {
                        editor.addDataSource(mediaObject2);
                    } else if (view != null) {
                        view.addVisual(mediaObject2);
                    }

                }
            }
        }

        for (BlendVisualM visualM : blendVisuals) {
            if (editor != null) {
                editor.addDataSource(visualM);
            } else if (view != null) {
                view.addVisual(visualM);
            }

        }
        for (BlendVisualM visualM : buildMaskBlendVisuals()) {
            if (editor != null) {
                editor.addDataSource(visualM);
            } else if (view != null) {
                view.addVisual(visualM);
            }

        }

        for (AnimationEffects a : dewatermarkEffects) {
            if (editor != null) {
                editor.addDataSource(a);
            } else if (view != null) {
                view.addAnimation(a);
            }
        }

    }

    /**
     * Runs only when the MV filter flag is on and MV media exist; non-visual MV objects are
     * skipped. Each visual receives the whole filter list in order and is then finalized.
     */
    private void applyMVFilters() {
        if (mvFilterEnabled && mvMedia != null && mvMedia.size() > 0) {
            for (M m : mvMedia) {
                if (m instanceof VisualM) {
                    VisualM vm = (VisualM) m;
                    for (int i = 0, size = filterConfigs.size(); i < size; i++) {
                        vm.addFilterType(filterConfigs.get(i).getId(), filterConfigs.get(i).build(), i == 0);
                    }
                    vm.addFilterTypeFinished();
                }
            }
        }
    }

    /**
     * Gives customDrawM the current filter list; does nothing before prepareCustomDraws has
     * created it.
     */
    private void applyOtherFilters() {
        if (customDrawM != null) {
            for (int i = 0, size = filterConfigs.size(); i < size; i++) {
                customDrawM.addFilterType(filterConfigs.get(i).getId(), filterConfigs.get(i).build(), i == 0);
            }
            customDrawM.addFilterTypeFinished();
        }
    }

    /**
     * 重新设置音乐
     */
    public synchronized void updateMusic(VirtualVideoView view) {
        // A call with null and true is made first, then every track audio and every music audio is
        // passed again in the same order bindPreview uses.
        view.updateAudio(null, true);
        for (int i = 0; i < trackAudios.size(); i++) {
            view.updateAudio(trackAudios.get(i), false);
        }
        for (int i = 0; i < musicAudios.size(); i++) {
            view.updateAudio(musicAudios.get(i), false);
        }
    }

    /**
     * {@link #build(VirtualVideoView)} 后更新特效
     *
     * @param view VirtualVideoView
     */
    public void updateEffects(VirtualVideoView view) {
        // Removes and recycles every current animation effect, rebuilds them from effectSpans and
        // inserts each next to the kind-2 reference visual, refreshing once at the end. Call it
        // after addEffect or clearEffect once the view is built.
        for (AnimationEffects animationEffects : animationEffects) {
            view.removeAnimation(animationEffects, false);
            animationEffects.recycle();
        }
        animationEffects.clear();
        List<AnimationEffects> effects = toAnimationEffects(effectSpans);
        if (effects.size() > 0) {
            animationEffects.addAll(effects);
            for (AnimationEffects a : effects) {
                VisualM visual = findVisualByKind(2);
                view.addAnimation(a, visual, false, false);
            }

        }
        view.refresh();
    }

    /**
     * Works on the effect list kept by the media's internal object: old effects are removed and
     * recycled and the binding cleared before new ones are built. The list is stored back only
     * when it has entries.
     */
    public void updateEffects(VirtualVideoView view, MediaObject mediaObject) {
        List<AnimationEffects> effects = mediaObject.getInternalObj().getAnimationEffects();
        if (effects != null) {
            for (AnimationEffects animationEffects : effects) {
                view.removeAnimation(animationEffects, false);
                animationEffects.recycle();
            }
            mediaObject.getInternalObj().setAnimationEffects(null);

        }

        List<AnimationEffects> list = toAnimationEffects(mediaObject.getInternalObj().getEffectSpanList());
        if (list.size() > 0) {
            mediaObject.getInternalObj().setAnimationEffects(list);
        }

        for (AnimationEffects a : list) {
            VisualM visual = findVisualByKind(2);
            view.addAnimation(a, visual, false, false);
        }
        view.refresh();
    }

    // 更新 花字
    public void updateCaption(VirtualVideoView view, CaptionObject captionObject) {
        // Adds the caption if it is new and drops its previous SEOs, then converts each part using
        // the current previewSize. The SEOs are kept in insertion order by part path and bound to
        // the caption. Only non-empty SEOs go to the view, placed by the kind-1 reference visual.
        if (captionObject == null || view == null) {
            return;
        }
        if (!captions.contains(captionObject)) {
            captions.add(captionObject);
        }
        unbindCaption(view, captionObject);
        HashMap<String, ArrayList<SEO>> seoMap = new LinkedHashMap<String, ArrayList<SEO>>();
        List<CaptionLiteObject> lists = captionObject.getList();
        captionBuilder.setCanvasSize(previewSize);
        for (CaptionLiteObject subtitle : lists) {
            ArrayList<SEO> seoList = captionBuilder.createCaptionSeos(subtitle);
            seoMap.put(subtitle.getPath(), seoList);
            subtitleEffects.addAll(seoList);
        }
        captionObject.bindInternalObject(seoMap);
        for (Map.Entry<String, ArrayList<SEO>> entry : seoMap.entrySet()) {
            if (entry != null) {
                ArrayList<SEO> seoList = entry.getValue();
                for (SEO seo : seoList) {
                    if (seo != null && seo.getTimelineFrom() < seo.getTimelineTo()) {
                        view.addSeo(seo, findVisualByKind(1), false, false);
                    }
                }
            }
        }
    }

    /**
     * Removes the caption from the data and, through unbindCaption, from the view; recycled SEOs
     * cannot be reused.
     */
    public void deleteCaption(VirtualVideoView view, CaptionObject captionObject) {
        if (captionObject == null || view == null) {
            return;
        }
        if (captions.contains(captionObject)) {
            captions.remove(captionObject);
        }
        unbindCaption(view, captionObject);
    }

    /**
     * A null view is allowed; unbindDewatermark then only updates the lists and recycles.
     */
    public void deleteDewatermark(VirtualVideoView view, DewatermarkObject dewatermark) {
        if (dewatermark == null) {
            return;
        }
        if (dewatermarks.contains(dewatermark)) {
            dewatermarks.remove(dewatermark);
        }
        unbindDewatermark(view, dewatermark);
    }

    /***
     * {@link #build(VirtualVideoView)} 之后，才可使用
     * 
     * @param view
     * @param subtitle
     */
    public void deleteSubtitleObject(VirtualVideoView view, CaptionLiteObject subtitle) {
        // Looks only in subtitles, not maskSubtitles. The bound SEOs are still unbound and
        // recycled, and removed from the view when one is given.
        if (subtitle == null) {
            return;
        }
        if (subtitles.contains(subtitle)) {
            subtitles.remove(subtitle);
        }
        unbindSubtitle(view, subtitle);
    }

    /***
     * {@link #build(VirtualVideoView)} 之后，才可使用
     * 
     * @param subtitle
     */
    public void deleteSubtitleObject(CaptionLiteObject subtitle) {
        // Uses the view kept by build; before build that is null, so only the data is changed.
        deleteSubtitleObject(view, subtitle);
    }

    /**
     * {@link #build(VirtualVideoView)} 之后，才可使用
     * 
     * @param subtitle
     */
    public void updateSubtitleObject(VirtualVideoView view, CaptionLiteObject subtitle) {

        // Returns without doing anything when no view is given, so the one-argument form has no
        // effect before build.
        if (subtitle == null || view == null) {
            return;
        }
        if (!subtitles.contains(subtitle)) {
            subtitles.add(subtitle);
        }
        unbindSubtitle(view, subtitle);
        List<SEO> list = CaptionSeoConverter.toSeoList(subtitle, previewSize);
        if (list != null) {
            subtitleEffects.addAll(list);
            subtitle.bindInternalObject(list);
            for (int i = 0, size = list.size(); i < size; i++) {
                SEO seo = list.get(i);
                if (seo.getTimelineFrom() < seo.getTimelineTo()) {
                    view.addSeo(seo, findVisualByKind(1), false, false);
                }
            }
        }
    }

    /**
     * {@link #build(VirtualVideoView)} 之后，才可使用
     * 
     * @param subtitle
     */
    public void updateSubtitleObject(CaptionLiteObject subtitle) {
        updateSubtitleObject(view, subtitle);
    }

    /**
     * The binding may be a single SEO or a list of them. It is cleared before recycling, so a
     * second call finds nothing and does nothing.
     */
    private void unbindSubtitle(VirtualVideoView view, CaptionLiteObject subtitle) {
        Object o = subtitle.getBindInternalObject();
        if (o != null) {
            subtitle.bindInternalObject(null);
            if (o instanceof SEO) {

                if (view != null)
                    unbindSeo(view, (SEO) o);
            } else if (o instanceof List) {
                @SuppressWarnings("unchecked")
                List<SEO> seoList = (List<SEO>) o;
                if (seoList != null) {
                    int size = seoList.size();
                    if (view != null) {
                        for (int i = 0; i < size; i++) {
                            SEO seo = seoList.get(i);
                            unbindSeo(view, seo);
                        }
                    }
                    seoList.clear();
                }
            }
        }

    }

    /**
     * Removed from the view only if it was added there, using the same non-empty test as when
     * adding, and recycled in both cases.
     */
    private void unbindSeo(VirtualVideoView view, SEO seo) {
        if (seo != null) {
            subtitleEffects.remove(seo);
            if (seo.getTimelineFrom() < seo.getTimelineTo()) {
                view.removeSeo(seo, false);
            }
            seo.recycle();
        }
    }

    /**
     * The binding is the path-to-SEO map made by updateCaption. An SEO is removed from the view
     * only if it was still listed in subtitleEffects, and every SEO is recycled.
     */
    private void unbindCaption(VirtualVideoView view, CaptionObject captionObject) {
        Object o = captionObject.getBindInternalObject();
        if (o != null) {
            captionObject.bindInternalObject(null);
            @SuppressWarnings("unchecked")
            HashMap<String, ArrayList<SEO>> seoMap = (HashMap<String, ArrayList<SEO>>) o;
            for (Map.Entry<String, ArrayList<SEO>> entry : seoMap.entrySet()) {
                if (entry != null) {
                    ArrayList<SEO> seoList = entry.getValue();
                    for (SEO seo : seoList) {
                        if (seo != null) {
                            if (subtitleEffects.remove(seo)) {
                                view.removeSeo(seo, false);
                            }
                            seo.recycle();
                        }
                    }
                    entry.getValue().clear();
                }
            }
            seoMap.clear();
        }
    }

    /**
     * The bound object shows how the region was built: an AnimationEffects for the watermark type,
     * an InternalHandle for mosaic and blur. Either kind is removed from its list and from the
     * view when one is given, then released.
     */
    private void unbindDewatermark(VirtualVideoView view, DewatermarkObject dewatermark) {
        Object o = dewatermark.getBindInternalObject();
        dewatermark.bindInternalObject(null);
        if (o instanceof AnimationEffects) {
            AnimationEffects e = (AnimationEffects) o;
            dewatermarkEffects.remove(e);
            if (view != null)
                view.removeAnimation(e, false);
            e.recycle();
        } else if (o instanceof InternalHandle) {
            InternalHandle handle = (InternalHandle) o;
            if (view != null)
                view.removeVisual(handle.getVisual(), false);
            blendVisuals.remove(handle.getVisual());
            handle.release();
        }
    }

    /**
     * Mosaic and blur add a blend visual to blendVisuals; it goes to the view, placed by the
     * kind-3 reference, only when its SEO is not empty. The watermark type adds an effect placed
     * by the kind-4 reference. Only the watermark branch refreshes the view.
     */
    public void updateDewatermark(VirtualVideoView view, DewatermarkObject dewatermark) {
        if (dewatermark == null || view == null) {
            return;
        }
        unbindDewatermark(view, dewatermark);
        if (!dewatermarks.contains(dewatermark)) {
            dewatermarks.add(dewatermark);
        }
        if (dewatermark.getType() == DewatermarkObject.Type.mosaic
                || dewatermark.getType() == DewatermarkObject.Type.blur) {
            addMaskBlend(dewatermark, blendVisuals);
            Object o = dewatermark.getBindInternalObject();

            if (o instanceof InternalHandle) {
                InternalHandle handle = (InternalHandle) o;
                SEO seo = handle.getSeo();
                if (seo.getTimelineFrom() < seo.getTimelineTo()) {
                    VisualM visual = findVisualByKind(3);
                    view.addVisual(handle.getVisual(), visual, false, false);
                }
            }

        } else if (dewatermark.getType() == DewatermarkObject.Type.watermark) {
            AnimationEffects animEffect = dewatermark.createEffect();
            if (animEffect != null) {
                dewatermark.bindInternalObject(animEffect);
                dewatermarkEffects.add(animEffect);
                VisualM visual = findVisualByKind(4);
                view.addAnimation(animEffect, visual, false, false);
            }
            view.refresh();
        }
    }

    /**
     * 设置降噪级别
     * 
     * @param level
     *            0 1 2 3
     * @return 设置是否成功
     */
    public boolean setAudioNsLevel(int level) {
        // Values outside 0 to 3 are rejected and the old level kept. The level is applied on the
        // next build or export.
        if (level < 0 || level > 3) {
            return false;
        }
        this.audioNsLevel = level;
        return true;
    }

    /***
     * 获取降噪级别 默认0
     * 
     * @return
     */
    public int getAudioNsLevel() {
        return audioNsLevel;
    }

    /**
     * 为源视频音轨设置音效
     * 
     * @param filePath
     *            音频路径
     * @param type
     *            音效类型
     * @return VirtualVideo
     */
    public VirtualVideo setMusicFilter(String filePath, MusicFilterType type) {
        return setMusicFilter(filePath, type, 0f);
    }

    /**
     * 为源视频音轨设置音效
     * 
     * @param filePath
     *            音频路径
     * @param type
     *            音效类型
     * @param customValue
     *            自定义音效值 0~1f
     * @return VirtualVideo
     */
    public VirtualVideo setMusicFilter(String filePath, MusicFilterType type, float customValue) {
        return setMusicFilter(filePath, type, customValue, null, null);
    }

    /**
     * 为源视频音轨设置音效
     * 
     * @param filePath
     *            音频路径
     * @param type
     *            音效类型
     * @param customValue
     *            自定义音效值 0~1f
     * @param echoParam
     *            回音参数
     * @param reverbParam
     *            混响参数 详见{@link MusicFilterType}
     * @return
     */
    public VirtualVideo setMusicFilter(String filePath, MusicFilterType type, float customValue,
            MusicFilterType.MusicReverbOption[] echoParam, MusicFilterType.MusicReverbOption[] reverbParam) {

        // Applies the filter only to source videos and track audio whose path matches.
        ObjectConverter.applyMusicFilter(videoObjects, trackAudios, filePath, type, customValue, echoParam,
                reverbParam);
        return this;
    }

    /**
     * 设置后续的原音滤镜
     * 
     * @param type
     * @return
     */
    public VirtualVideo setMusicFilter(MusicFilterType type) {
        return setMusicFilter(type, 0.5f);
    }

    /**
     * 设置后续的原音滤镜
     *
     * @param type
     *            Type
     * @param customValue
     *            自定义音效值 0~1f
     * @return VirtualVideo
     */
    public VirtualVideo setMusicFilter(MusicFilterType type, float customValue) {
        return setMusicFilter(type, customValue, null, null);
    }

    /**
     * 设置后续的原音滤镜
     *
     * @param type  MusicFilterType
     * @param customValue  自定义音效值 0~1f
     * @param echoParam 回音参数
     * @param reverbParam 混响参数
     */
    public VirtualVideo setMusicFilter(MusicFilterType type, float customValue,
                                       MusicFilterType.MusicReverbOption[] echoParam,
                                       MusicFilterType.MusicReverbOption[] reverbParam) {
        // A null type means normal. The custom value is clamped to 0 to 1, so 1.4 becomes 1 and
        // -0.2 becomes 0. The setting is stored in audioMixConfig for visuals built later and
        // applied now to source videos and track audio; background music objects in musicAudios
        // keep their filter.
        if (type == null) {
            type = MusicFilterType.MUSIC_FILTER_NORMAL;
        }
        audioMixConfig.setFilterType(type);
        boolean custom = type == MusicFilterType.MUSIC_FILTER_CUSTOM;
        if (custom) {
            audioMixConfig.setCustomFilter(Math.min(1, Math.max(0, customValue)), echoParam, reverbParam);
        }
        for (int i = 0, size = videoObjects.size(); i < size; i++) {
            VideoObject c = videoObjects.get(i);
            c.setAudioFilterType(type.ordinal(), custom ? MediaObjectBuilder.createAudioEffect(audioMixConfig) : null);
        }

        for (int i = 0, size = trackAudios.size(); i < size; i++) {
            Object a = trackAudios.get(i);
            AudioObject audioObject = (AudioObject) a;
            audioObject.setAudioFilterType(type.ordinal(),
                    custom ? MediaObjectBuilder.createAudioEffect(audioMixConfig) : null);
        }
        for (int i = 0, size = musicList.size(); i < size; i++) {
            Music a = musicList.get(i);
            // Every Music wrapper takes the type, including background music, without this
            // changing its already-created AudioObject.
            a.setMusicFilter(type, audioMixConfig.getCustomValue());
        }
        return this;
    }

    /**
     * 设置原音轨混合因子,控制原声大小
     * 
     * @param mixFactor
     *            百分比
     */
    public void setOriginalMixFactor(int mixFactor) {
        // The percentage goes to source videos and track audio, not to background music.
        for (int i = 0; i < videoObjects.size(); i++) {
            videoObjects.get(i).setMixFactor(mixFactor);
        }
        for (int i = 0; i < trackAudios.size(); i++) {
            trackAudios.get(i).setMixFactor(mixFactor);
        }
    }

    /**
     * 设置原音轨混合因子,控制原声大小
     *
     * @param path
     *            音乐路径
     * @param mixFactor
     *            百分比
     */
    public void setOriginalMixFactor(String path, int mixFactor) {
        // An empty path is ignored, and matching is exact string equality on the stored file path.
        if (!TextUtils.isEmpty(path)) {
            for (int i = 0; i < videoObjects.size(); i++) {
                VideoObject object = videoObjects.get(i);
                if (path.equals(object.getMediaFilePath())) {
                    object.setMixFactor(mixFactor);
                }
            }

            for (int i = 0; i < trackAudios.size(); i++) {
                AudioObject object = trackAudios.get(i);
                if (path.equals(object.getMediaFilePath())) {
                    object.setMixFactor(mixFactor);
                }
            }
        }
    }

    /***
     * 设置配乐混合系数,控制配乐（音轨）大小
     * 
     * @param mixFactor
     *            百分比
     */
    public void setMusicMixFactor(int mixFactor) {
        // Affects only AudioObjects already added, not music added later.
        for (int i = 0; i < musicAudios.size(); i++) {
            musicAudios.get(i).setMixFactor(mixFactor);
        }
    }

    /**
     * Empties visualMs and mediaObjects before TransitionConstants builds new visuals. Callers add
     * the result to visualMs, which buildTransitionList reads, so that list must be built
     * afterwards.
     */
    private List<VisualM> buildVisuals(Context context, boolean export) {
        visualMs.clear();
        mediaObjects.clear();
        TransitionConstants transitionConstants = new TransitionConstants(previewSize, exportAspectRatio,
                enableHWEncoder, exportDurationMs, videoObjects, trackAudios, scenes, aeApplier, effectSpans,
                audioMixConfig);
        return transitionConstants.build(context, export);
    }

    private List<AnimationEffects> toAnimationEffects(List<EffectSpan> effectSpans) {
        return ObjectConverter.createAnimationEffects(effectSpans);
    }

    /**
     * Layout depends on previewSize, so call this only after the output size has been computed.
     */
    private List<SEO> buildCaptionSeos() {
        return ObjectConverter.createCaptionSeos(subtitles, previewSize, captionBuilder, captions);
    }

    private List<BlendVisualM> buildMaskBlendVisuals() {
        return ObjectConverter.createCaptionBlend(maskSubtitles, previewSize);
    }

    /**
     * Only mosaic and blur regions that carry a lite object become blend visuals; their timeline
     * in seconds becomes milliseconds, and the handle is bound to the region for later unbinding.
     */
    private void addMaskBlend(DewatermarkObject dewatermark, List<BlendVisualM> blendVisualMs) {
        if (dewatermark.getType() == DewatermarkObject.Type.mosaic
                || dewatermark.getType() == DewatermarkObject.Type.blur) {
            CaptionLiteObject captionLiteObject = dewatermark.getLiteObject();
            if (captionLiteObject != null) {

                SEO seo = CaptionSeoConverter.toSeo(captionLiteObject, previewSize);
                InternalHandle handle = new InternalHandle(seo, MiscUtils.s2ms(dewatermark.getTimelineStart()),
                        MiscUtils.s2ms(dewatermark.getTimelineEnd()), dewatermark.getType(), dewatermark.getValue());
                dewatermark.bindInternalObject(handle);
                blendVisualMs.add(handle.getBlendVisual());
            }
        }
    }

    /**
     * Builds a fresh list of blend visuals on each call; regions of other types add nothing.
     */
    private List<BlendVisualM> buildDewatermarkBlendVisuals() {
        ArrayList<BlendVisualM> blendVisualMs = new ArrayList<BlendVisualM>();
        for (int i = 0, size = dewatermarks.size(); i < size; i++) {
            DewatermarkObject dewatermark = dewatermarks.get(i);
            addMaskBlend(dewatermark, blendVisualMs);
        }
        return blendVisualMs;
    }

    /**
     * Each watermark-type region gets a new effect bound to it, replacing whatever it was bound to
     * before.
     */
    private List<AnimationEffects> buildWatermarkEffects() {
        List<AnimationEffects> list = new ArrayList<AnimationEffects>();
        for (int i = 0, size = dewatermarks.size(); i < size; i++) {
            DewatermarkObject dewatermark = dewatermarks.get(i);
            if (dewatermark.getType() == DewatermarkObject.Type.watermark) {
                AnimationEffects effects = dewatermark.createEffect();
                dewatermark.bindInternalObject(effects);
                list.add(effects);
            }

        }
        return list;
    }

    /**
     * Used only while mvId is 0; setMV drops these.
     */
    public void addMVEffect(BlendEffectObject blendEffectObject) {
        mvEffects.add(blendEffectObject);
    }

    /**
     * Fragments added here are writable, so an all-scene fragment resets mvId to 0 and replaces
     * any MV set earlier.
     */
    public VirtualVideo addAEFragment(AEFragmentInfo info) {
        return addAEFragmentInternal(info, 0, 0, false);
    }

    public VirtualVideo addAEFragment(AEFragmentInfo info, float startTime) {
        return addAEFragment(info, startTime, 0);
    }

    public VirtualVideo addAEFragment(AEFragmentInfo info, float startTime, float endOffsetTime) {
        return addAEFragmentInternal(info, startTime, endOffsetTime, false);
    }

    private VirtualVideo addAEFragmentInternal(AEFragmentInfo info, float startTime, float endOffsetTime,
            boolean readOnly) {
        // The cast accepts only AEFragmentInfoImpl; any other AEFragmentInfo implementation throws
        // ClassCastException.
        AEFragTimeLineInfo f = new AEFragTimeLineInfo((AEFragmentInfoImpl) info, startTime, endOffsetTime, readOnly);
        aeFragments.add(f);
        if (info.isUseAllScene() && !readOnly) {
            mvId = 0;
        }
        return this;
    }

    /**
     * aeApplier releases the fragments before the list is emptied.
     */
    public VirtualVideo clearAEFragments() {
        aeApplier.finishAll(aeFragments);
        aeFragments.clear();
        return this;
    }

    private List<TransitionEffect> buildTransitionList() {
        return ObjectConverter.createTransitions(scenes, visualMs);
    }

    public static Scene createScene() {
        return new Scene();
    }

    public static Music createMusic(String filePath) {
        return new Music(filePath);
    }

    /**
     * Seconds are truncated to whole milliseconds: 2.5 becomes 2500.
     */
    public void setExportDuration(float duration) {
        exportDurationMs = (int) (duration * 1000);
    }

    public static float getMediaInfo(String inputFile, VideoConfig out) {
        return getMediaInfo(inputFile, out, false);
    }

    /**
     * @param inputFile
     * @param out
     * @param correct
     *            矫正 source比例
     * @return
     */
    public static float getMediaInfo(String inputFile, VideoConfig out, boolean correct) {
        return MediaUtils.getMediaDuration(inputFile, out, correct);
    }

    /***
     * 获取素材传入后 ，计算后的编码输出宽高
     * 
     * @param aspectRatio
     * @return 宽高比 = w/h
     */
    public static float getMediaObjectOutSize(List<Scene> scenes, float aspectRatio, Size size) {
        // Computes without hardware-encoder adjustment and without forcing 4K sizing.
        return getMediaObjectOutSize(scenes, aspectRatio, size, false, false);
    }

    /***
     * 获取素材传入后 ，计算后的编码输出宽高
     * 
     * @param aspectRatio
     * @return 宽高比 = w/h
     */
    public float getMediaObjectOutSize(float aspectRatio, Size size) {
        if (this.scenes != null && this.scenes.size() > 0) {
            return getMediaObjectOutSize(scenes, aspectRatio, size, false, false);
        }
        return 0;
    }

    public static float getMediaObjectOutSize(List<Scene> scenes, float aspect, Size size, boolean enableHWEncoder,
            boolean calculate4KSize) {
        // Works on a copy of the scene list. Without a size the long edge defaults to 640; 1920 by
        // 1080 gives 1920, and 4096 by 2160 gives 4096, which is at least 3840 and forces 4K
        // sizing.
        List<AspectRatioSource> list = new ArrayList<AspectRatioSource>(scenes);
        int callBackSize = size.max() > 0 ? size.max() : 640;
        if (callBackSize >= 3840) {
            // 4k 尺寸
            calculate4KSize = true;
        }
        return EnhanceVideoEditor.getMediaObjectOutSize(list, size, aspect, callBackSize, enableHWEncoder,
                calculate4KSize);
    }

    /**
     * 释放资源，同{@link #reset()}
     */
    public void release() {
        // Same as reset, so the instance can be filled and used again afterwards.
        reset();
    }

    /*
     * 查找插入时参照的VisualM
     * kind: 1 字幕/花字, 2 特效, 3 马赛克/模糊, 4 去水印
     */
    private VisualM findVisualByKind(int kind) {
        if (kind == 1) {
            if (!enableTitlingAndSpEffect) {
                if (mvMedia != null && mvMedia.size() > 0) {
                    return (VisualM) mvMedia.get(0);
                } else if (blendVisuals.size() > 0) {
                    return blendVisuals.get(0);
                }
            }
        } else if (kind == 2) {
            if (customDrawM != null) {
                return customDrawM;
            } else if (mvMedia != null && mvMedia.size() > 0) {
                for (M mediaObject : mvMedia) {
                    if (mediaObject instanceof VisualM) {
                        return (VisualM) mediaObject;
                    }
                }
            } else {
                if (blendVisuals.size() > 0) {
                    return blendVisuals.get(0);
                } else if (subtitleEffects.size() > 0) {
                    return subtitleEffects.get(0);
                }
            }
        } else if (kind == 3 || kind == 4) {
            if (enableTitlingAndSpEffect) {
                if (subtitleEffects.size() > 0) {
                    return subtitleEffects.get(0);
                }
            }
        }
        return null;
    }

    public interface OnInfoListener {

        /**
         * 
         * @param what
         * @param arg1
         * @param arg2
         * @return 拦截事件 中断传递
         */
        public boolean onInfo(int what, int arg1, Object arg2);

    }

    /**
     *  获取用于渲染的Size,用于跟预览view贴合
     */
    public static class Size extends EnhanceVideoEditor.Size {
        public Size(int width, int height) {
            super(width, height);

        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public void set(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int max() {
            return Math.max(width, height);
        }

        @Override
        public String toString() {
            return super.toString() + " w:" + width + ",h:" + height;
        }
    }

    /**
     * May be called before asyncGetPreviewSize returns or later from the MV load callback.
     */
    public interface PreviewSizeCallBack {
        void onPreivewSize(Size size);
    }
}
