/*
 * Turns animation template fragments into editor objects. loadAEFragment stores the current theme
 * and the scenes, then loads the template from the theme's name, which is used as a directory
 * path. prepareAll calls prepareLayers for each AEFragTimeLineInfo: layers are paired with media,
 * every qualifying pairing becomes an MGroup through applyLayer, setupRenderer installs an asset
 * listener, and collectLayers records the thumbnails that listener searches. mediaObjects and
 * refIds are rebuilt on every prepareLayers call, so findMediaByRefId always reflects the timeline
 * prepared last. resetAll and finishAll pass reset and end on to each timeline.
 */
package com.rd.vecore.utils.convert;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;

import com.rd.animation.AssetLoadListener;
import com.rd.lottie.ImageAsset;
import com.rd.do_.imagecache.ImageAssetManager;
import com.rd.lib.utils.FileUtils;
import com.rd.lib.utils.LogUtil;
import com.rd.vecore.RdVECore;
import com.rd.vecore.exception.InvalidArgumentException;
import com.rd.vecore.graphics.BitmapExFactory;
import com.rd.vecore.models.AEFragmentInfo;
import com.rd.vecore.models.MediaObject;
import com.rd.vecore.models.MediaType;
import com.rd.vecore.models.Scene;
import com.rd.vecore.models.VisualFilterConfig;
import com.rd.vecore.models.internal.AEFragTimeLineInfo;
import com.rd.vecore.models.internal.AEFragmentInfoImpl;
import com.rd.vecore.models.internal.LayerInfoImpl;
import com.rd.vecore.models.theme.ThemeContent;
import com.rd.vecore.utils.AEFragmentUtils;
import com.rd.vecore.utils.MiscUtils;
import com.rd.xpk.editor.EnhanceVideoEditor;
import com.rd.xpk.editor.modal.AudioObject;
import com.rd.xpk.editor.modal.ImageObject;
import com.rd.xpk.editor.modal.MGroup;
import com.rd.xpk.editor.modal.M;
import com.rd.xpk.editor.modal.VideoObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AEFragmentApplier {

    private String TAG = "ApplyLottieHandler";
    private ThemeContent themeInfo;
    private List<Scene> scenes;
    private List<MediaObject> mediaObjects;
    /**
     * While hasOverlap is true, the asset listener answers every loadAsset with null, and
     * all-scene preparation copies layer times onto the first scene's media. resetAll clears
     * hasOverlap but leaves fromZero as it is.
     */
    private boolean hasOverlap = false, fromZero = false;
    /**
     * Distinct, non-empty layer refIds in first-seen layer order. Index i here is paired with
     * mediaObjects index i in findMediaByRefId.
     */
    private List<String> refIds = new ArrayList<>();

    /**
     * 获取模板帧率
     */
    public int getFrameRate() {
        // Falls back to 30 until loadAEFragment has found a theme for the index.
        if (themeInfo != null)
            return themeInfo.getFps();
        return 30;
    }

    /**
     * 设置是否有转场(头尾有叠加效果)
     */
    public void setHasOverlap(boolean hasOverlap) {
        this.hasOverlap = hasOverlap;
    }

    /**
     * 设置创建图层，startTime，endTime是否从0计算。 影响每个图层的起始时间,true从0开始,false以ae模板的时间计算
     */
    public void setFromZero(boolean fromZero) {
        this.fromZero = fromZero;
    }

    public boolean isFromZero() {
        return fromZero;
    }

    /**
     * Returns true when no asynchronous load starts: there is no theme, the theme name is empty,
     * the callback is null, the path does not exist, or the loader rejects the argument. In those
     * cases the callback is never called. Returns false once loading has started; the callback
     * then gets the parsed info, or null on failure.
     */
    public boolean loadAEFragment(Context context, int mvIndex, List<Scene> scenes, final LoadCallback callback) {
        themeInfo = RdVECore.getCurrentMV(mvIndex);
        this.scenes = scenes;
        String lottieDir = themeInfo != null ? themeInfo.getName() : null;
        if (TextUtils.isEmpty(lottieDir) || callback == null || !FileUtils.isExist(lottieDir)) {
            return true;
        }
        try {
            AEFragmentUtils.load(lottieDir, new AEFragmentUtils.AEFragmentListener() {
                @Override
                public void onLoadComplete(AEFragmentInfo aeFragmentInfo) {
                    callback.onLoaded((AEFragmentInfoImpl) aeFragmentInfo);
                }

                @Override
                public void onLoadFailed(int errCode, String errMsg) {
                    // The error code and message are dropped, so callers only see null.
                    callback.onLoaded(null);
                }
            });
            return false;
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * fps is written after prepareLayers returns, so anything prepareLayers reads from
     * infoImpl.fps still sees the value from loading.
     */
    public void prepareAll(Context context, List<AEFragTimeLineInfo> aeFragList, int fps, boolean isEffectMV) {
        final boolean isLottie2AE = isEffectMV;
        for (AEFragTimeLineInfo timeLineInfo : aeFragList) {
            prepareLayers(context, timeLineInfo, isLottie2AE);
            timeLineInfo.fragmentInfo.fps = fps;
        }

    }

    /**
     * Builds one MGroup tagged with the layer's refId and adds one child per timeline segment of
     * the layer. Every child shows the same media, so a segmented layer replays that media in each
     * segment. The group is registered on the timeline after all children are added.
     */
    private void applyLayer(AEFragTimeLineInfo timeLineInfo, LayerInfoImpl layerInfo, MediaObject mediaObject) {
        final MGroup group = new MGroup();
        //timeline 转MGroup
        List<AEFragmentInfo.TimeLine> timeLineList = layerInfo.getTimeLine();
        float layerStartTime = layerInfo.getStartTime();
        group.setTag(layerInfo.getRefId());
        // These two modes are switched on only for multi-segment layers; single-segment groups
        // keep the defaults.
        if (timeLineList.size() > 1) {
            group.enableNoneDefaultOutput(true);
            group.enableMergeMediaLoad(true);
        }
        // With fromZero, the group spans from 0 to the smaller of trimEnd (or the intrinsic
        // duration when untrimmed) and the fragment duration. For example, trimEnd 4 and
        // duration 6 give s2ms(0) to s2ms(4). Without fromZero, the group uses the layer's own
        // start and end.
        if (fromZero)
            group.setTimelineRange(MiscUtils.s2ms(0),MiscUtils.s2ms(Math.min(mediaObject.getTrimStart() < mediaObject.getTrimEnd() ? mediaObject.getTrimEnd() : mediaObject.getIntrinsicDuration(),timeLineInfo.getInfoDuration())));
        else
            group.setTimelineRange(MiscUtils.s2ms(layerStartTime), MiscUtils.s2ms(layerInfo.getEndTime()));
        for (AEFragmentInfo.TimeLine line : timeLineList) {
            ImageObject imageObject;
            // Video gets a VideoObject that follows the global software-decoder setting. Every
            // other media type gets an ImageObject. Both are sized by the internal width and
            // height and are given the full intrinsic duration.
            if (mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                // 创建VideoObject
                imageObject = new VideoObject(mediaObject.getMediaPath(), MiscUtils.s2ms(mediaObject.getIntrinsicDuration()),
                        mediaObject.getWidthInternal(),
                        mediaObject.getHeightInternal(), false);
                ((VideoObject) imageObject).enableForceSW(RdVECore.isForceSWDecoder());
            } else {
                // 创建ImageObject
                imageObject = new ImageObject(mediaObject.getMediaPath(),
                        MiscUtils.s2ms(mediaObject.getIntrinsicDuration()),
                        mediaObject.getWidthInternal(),
                        mediaObject.getHeightInternal());
            }

            // A trim is used only when start is strictly below end; equal or reversed values fall
            // back to the whole media.
            if (mediaObject.getTrimStart() < mediaObject.getTrimEnd())
                imageObject.setTimeRange(MiscUtils.s2ms(mediaObject.getTrimStart()), MiscUtils.s2ms(mediaObject.getTrimEnd()));
            else
                //如果视频的trimStart=0,trimEnd=0，那代表要渲染视频全长
                imageObject.setTimeRange(0, MiscUtils.s2ms(mediaObject.getIntrinsicDuration()));
            // -------设置角度----------------------
            imageObject.setAngle(mediaObject.getAngleInternal());
            // -------设置缩放和位移-----------------
            MediaObjectBuilder.applyFlip(imageObject, mediaObject);

            imageObject.setLayoutMode(0);
            // --------设置裁剪范围-----------------
            if (mediaObject.getClipRectF() != null
                    && !mediaObject.getClipRectF().isEmpty()) {
                // The explicit clip rect's float edges are truncated to int, and the same rect is
                // passed for both arguments.
                final Rect clp = new Rect((int) mediaObject.getClipRectF().left, (int) mediaObject
                        .getClipRectF().top, (int) mediaObject
                        .getClipRectF().right, (int) mediaObject
                        .getClipRectF().bottom);
                imageObject.setClipRectangle(clp, clp);

            } else {
                // Without an explicit clip, fixClipRect fills fix from the layer aspect ratio and
                // the media width and height.
                Rect fix = new Rect();
                MiscUtils.fixClipRect(layerInfo.getAspectRatio(), mediaObject.getWidth(), mediaObject.getHeight(), fix);
                imageObject.setClipRectangle(fix, fix);
            }
            // --------设置图层的时间范围-----------------
            imageObject.setTimelineRange(MiscUtils.s2ms(line.getStartTime() - layerStartTime), MiscUtils.s2ms(line.getEndTime() - layerStartTime));

            MediaUtils.applyFilters(imageObject, mediaObject, layerInfo.getAspectRatio());
            imageObject.enableRepeat(true);
            if (imageObject instanceof VideoObject) {
                final VideoObject videoObject = (VideoObject) imageObject;
                // The video's own sound is always muted. Sound is added only as a separate
                // AudioObject, and only when the timeline is not visible and the media is not
                // muted.
                videoObject.setAudioMute(true);
                if (!timeLineInfo.isVisible() && !mediaObject.isAudioMute()) {
                    M audio = EnhanceVideoEditor.createMediaObject(null, imageObject.getMediaFilePath(), true);
                    if (audio instanceof AudioObject) {
                        AudioObject audioObject = (AudioObject) audio;
                        // Source start is trimStart, through s2ms, plus the child's timeline
                        // start. The end is the child's time end.
                        audioObject.setTimeRange(MiscUtils.s2ms(mediaObject.getTrimStart()) + imageObject.getTimelineFrom(), imageObject.getTimeEnd());
                        float repeatDuration = mediaObject.getIntrinsicDuration();
                        // Unlike the child, which is offset by the layer start, this range uses
                        // the absolute segment start. It ends at the earlier of segment end and
                        // start plus intrinsic duration. For example, segment 2..10 with intrinsic
                        // 5 gives s2ms(2)..s2ms(7).
                        audioObject.setTimelineRange(MiscUtils.s2ms(line.getStartTime()), MiscUtils.s2ms(Math.min(repeatDuration + line.getStartTime(), line.getEndTime())));
                        audioObject.setAudioType(2);
                        audioObject.setMixFactor(mediaObject.getMixFactor());
                        timeLineInfo.addAudioObject(audioObject);
                    }
                }
            }
            group.addChild(imageObject);
        }
        timeLineInfo.addGroup(group);
    }

    /**
     * True for any video, for any media carrying a filter other than "none", and for motion
     * images. Still images without a filter return false, so they get no group and are served as
     * bitmaps by the listener instead.
     */
    private boolean isPlainMedia(MediaObject mediaObject) {
        return (mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) || !hasNoFilter(mediaObject) || (mediaObject.isMotionImage() && mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE);
    }

    /**
     * True when the list is null or empty, or holds exactly one filter with id 0. [id 0] gives
     * true; [id 0, id 3] gives false.
     */
    private boolean hasNoFilter(MediaObject mediaObject) {
        List<VisualFilterConfig> filters = mediaObject.getFilterList();
        if (filters == null || mediaObject.getFilterList().size() <= 0) {
            return true;
        }
        return mediaObject.getFilterList().size() == 1 && mediaObject.getFilterList().get(0).getId() == 0;
    }

    /**
     * 创建图层 添加到编辑器中
     */
    @SuppressWarnings("unchecked")
    public void prepareLayers(Context context, AEFragTimeLineInfo timeLineInfo, boolean isEffectMV) {
        // load must run before infoImpl is read, and splitLayers must run before the main and
        // extra layer lists are fetched, since both lists come from the split.
        timeLineInfo.createRenderer(context, isEffectMV);
        final AEFragmentInfoImpl aeFragmentInfo = timeLineInfo.fragmentInfo;
        aeFragmentInfo.splitLayers();
        List<LayerInfoImpl> layerList = aeFragmentInfo.getEditLayers();
        List<LayerInfoImpl> extraLayerList = aeFragmentInfo.getNoneEditLayers();
        // Flattens every scene's media into one list in scene order, skipping null scenes and
        // scenes without media.
        mediaObjects = new ArrayList<>();
        if (scenes != null) {
            for (int i = 0, l = scenes.size(); i < l; i++) {
                Scene scene = scenes.get(i);
                if (scene != null && scene.getAllMedia() != null) {
                    for (int k = 0, n = scene.getAllMedia().size(); k < n; k++) {
                        mediaObjects.add(scene.getAllMedia().get(k));
                    }
                }
            }
        }
        // Layers A, B, A and one with an empty id give [A, B].
        refIds.clear();
        for (int i = 0, l = layerList.size(); i < l; i++) {
            LayerInfoImpl layerInfo = layerList.get(i);
            if (layerInfo != null) {
                String refId = layerInfo.getRefId();
                if (!TextUtils.isEmpty(refId) && !refIds.contains(refId)) {
                    refIds.add(refId);
                }
            }
        }
        timeLineInfo.clearItems();
        final boolean isUseAllScene = aeFragmentInfo.isUseAllScene();

        // Per-layer mode: each layer uses its own media object, or else a MediaObject built from
        // its path. Construction errors are swallowed and that layer is skipped.
        if (!isUseAllScene) {
            // The first pass only decides the timeline's overlap flag: the first qualifying layer
            // that overlaps sets it, and the scan stops there.
            for (LayerInfoImpl layerInfo : layerList) {
                boolean plain = false;
                MediaObject mediaObject = layerInfo.getMediaObject();
                if (mediaObject != null && isPlainMedia(mediaObject)) {
                    plain = true;
                } else if (!TextUtils.isEmpty(layerInfo.getPath())) {
                    try {
                        plain = isPlainMedia(new MediaObject(layerInfo.getPath()));
                    } catch (InvalidArgumentException e) {
                    }
                }
                if (plain && layerInfo.hasOverlap()) {
                    setHasOverlap(true);
                    break;
                }
            }
            for (LayerInfoImpl layerInfo : layerList) {
                if (layerInfo == null)
                    continue;
                MediaObject mediaObject = layerInfo.getMediaObject();
                if (mediaObject == null && !TextUtils.isEmpty(layerInfo.getPath())) {
                    try {
                        mediaObject = new MediaObject(layerInfo.getPath());
                    } catch (InvalidArgumentException e) {
                    }
                } else
                    LogUtil.i(TAG, "prepareAEFragTimeLineInfo:  isUseAllScene:" + isUseAllScene + " , no data , refId:" + layerInfo.getRefId());
                if (mediaObject != null && isPlainMedia(mediaObject)) {
                    applyLayer(timeLineInfo, layerInfo, mediaObject);
                }
            }
        } else {
            // All-scene mode pairs the flattened media with layers by index.
            float scale = 1.0f;
            final int mediaCount = mediaObjects.size();
            if (hasOverlap && scenes != null && !scenes.isEmpty() && scenes.get(0) != null && scenes.get(0).getAllMedia() != null) {  //叠加时把图层的时间设置到片段上
                for (int index = 0; index < Math.min(scenes.get(0).getAllMedia().size(), layerList.size()); index++) {
                    LayerInfoImpl layerInfo = layerList.get(index);
                    MediaObject mediaObject = scenes.get(0).getAllMedia().get(index);
                    mediaObject.setTimelineRange(layerInfo.getStartTime(), layerInfo.getEndTime());
                }
            }
            // The scale comes from the first layer left without media, at index mediaCount. With 3
            // media and 5 layers, layer 3 supplies it.
            if (mediaCount < layerList.size()) {
                scale = layerList.get(mediaCount).getMaxEndRatio();
            }
            //只有在无叠加且keepLength时才使用图层的播放比例
            if (scale <= 0 || scale >= 1 || hasOverlap || !timeLineInfo.repeatable) {
                scale = 1f;
            }
            // Media or layers beyond the shorter list get no group.
            int applyCount = Math.min(mediaObjects.size(), layerList.size());

            for (int i = 0; i < applyCount; i++) {
                MediaObject mediaObject = mediaObjects.get(i);
                if (isPlainMedia(mediaObject) && layerList.get(i).hasOverlap()) {
                    setHasOverlap(true);
                    break;
                }
            }

            for (int i = 0; i < applyCount; i++) {
                MediaObject mediaObject = mediaObjects.get(i);
                if (!isPlainMedia(mediaObject))
                    continue;
                applyLayer(timeLineInfo, layerList.get(i), mediaObject);
            }
            timeLineInfo.setTimeScale(scale);
        }
        // The listener and the thumbnails are set up after all groups exist, because the listener
        // looks groups up by tag and thumbnails by refId.
        setupRenderer(timeLineInfo);
        collectLayers(isUseAllScene, timeLineInfo, extraLayerList, layerList);
    }

    /**
     * Records a thumbnail for each main layer that has a media object or a path, or, in all-scene
     * mode, a media found by refId. These are sorted by start time. Extra layers span the whole
     * duration and are appended after sorting: media-backed or track-backed extras go to
     * imageLayers, path-only extras to mediaLayers. bindLayers runs last, once both lists are
     * complete.
     */
    private void collectLayers(final boolean isUseAllScene, final AEFragTimeLineInfo timeLineInfo, List<LayerInfoImpl> extraLayerList, List<LayerInfoImpl> layerList) {
        float duration = timeLineInfo.fragmentInfo.getDuration();

        for (int index = 0, count = layerList.size(); index < count; index++) {
            LayerInfoImpl layerInfo = layerList.get(index);
            float startTime = layerInfo.getStartTime();
            float endTime = layerInfo.getEndTime();
            if (layerInfo.getMediaObject() != null) {
                timeLineInfo.getSceneItems().add(new LottieThumb(startTime, endTime, layerInfo.getRefId(), layerInfo.getMediaObject(), layerInfo));
            } else if (!TextUtils.isEmpty(layerInfo.getPath())) {
                timeLineInfo.getSceneItems().add(new LottieThumb(startTime, endTime, layerInfo.getRefId(), layerInfo.getPath(), layerInfo));
            } else if (isUseAllScene) {
                // The media may be null when no media is paired with this refId; the thumbnail is
                // still added.
                MediaObject mediaObject = findMediaByRefId(layerInfo.getRefId(), layerList);
                timeLineInfo.getSceneItems().add(new LottieThumb(startTime, endTime, layerInfo.getRefId(), mediaObject, layerInfo));
            }
        }

        // Collections.sort is stable, so layers with equal start times keep their layer order.
        Collections.sort(timeLineInfo.getSceneItems(), new Comparator<LottieThumb>() {
            @Override
            public int compare(LottieThumb o1, LottieThumb o2) {
                return compareByStart(o1, o2);
            }

            public int compareByStart(LottieThumb o1, LottieThumb o2) {
                return Float.compare(o1.getStart(), o2.getStart());
            }
        });

        if (extraLayerList != null && extraLayerList.size() > 0) {
            LayerInfoImpl extra;
            for (int index = 0; index < extraLayerList.size(); index++) {
                extra = extraLayerList.get(index);
                if (extra.getMediaObject() != null) {
                    timeLineInfo.getExtraItems().add(new LottieThumb(0, duration, extra.getRefId(), extra.getMediaObject(), extra));
                } else if (!TextUtils.isEmpty(extra.getPath())) {
                    timeLineInfo.getSceneItems().add(new LottieThumb(0, duration, extra.getRefId(), extra.getPath(), extra));
                } else {
                    // Extras with neither media nor a matching track path get no thumbnail.
                    String tracksImagePath = findImagePath(extra.getRefId(), extraLayerList);
                    if (!TextUtils.isEmpty(tracksImagePath))
                        timeLineInfo.getExtraItems().add(new LottieThumb(0, duration, extra.getRefId(), tracksImagePath, extra));
                }
            }
        }
        timeLineInfo.bindLayers();
    }

    /**
     * mediaLayers answer loadAsset and imageLayers answer loadBitmap. In both lookups a thumbnail
     * matches when its key equals the asset refId, and the first match wins.
     */
    private void setupRenderer(final AEFragTimeLineInfo timeLineInfo) {
        // ----------设置资源加载回调-----------
        timeLineInfo.getRenderer().setImageAssetDelegate(new AssetLoadListener() {
            // Keys whose bitmap decoded to null; they are skipped until reset.
            private ArrayList<String> loadedKeys = new ArrayList<>();

            private String findPath(List<LottieThumb> layers, String refId) {
                for (int index = 0, count = layers.size(); index < count; index++) {
                    LottieThumb layer = layers.get(index);
                    if (layer.getLottieKey().equals(refId)) {
                        return layer.getFilePath();
                    }
                }
                return null;
            }

            private MediaObject findMediaObject(List<LottieThumb> layers, String refId) {
                for (int index = 0, count = layers.size(); index < count; index++) {
                    LottieThumb layer = layers.get(index);
                    if (layer.getLottieKey().equals(refId)) {
                        return layer.getMediaObject();
                    }
                }
                return null;
            }

            private AEFragmentInfo.LayerInfo findLayerInfo(ImageAsset imageAsset) {
                return timeLineInfo.fragmentInfo.findLayer(imageAsset.getRefId());
            }

            @Override
            public LoadResult loadAsset(ImageAsset imageAsset) {
                LoadResult loadResult = null;
                // Under overlap every asset yields null, and assets already recorded as failed are
                // not retried.
                if (hasOverlap || loadedKeys.contains(imageAsset.getKey())) {
                    return null;
                }
                // Order of sources: a media match uses the group tagged with the refId, else a
                // bitmap from the media. A path match does the same with the file. With neither,
                // the asset directory is tried.
                MediaObject mediaObject = findMediaObject(timeLineInfo.getSceneItems(), imageAsset.getRefId());
                if (mediaObject != null) {
                    for (MGroup group : timeLineInfo.getGroups()) {
                        Object tag = group.getTag();
                        if (tag != null && tag.equals(imageAsset.getRefId())) {
                            loadResult = ImageAssetManager.GroupEntry.obtain(group, findLayerInfo(imageAsset));
                            break;
                        }
                    }
                    if (loadResult == null) {
                        loadResult = ImageAssetManager.BitmapEntry.obtain(
                                BitmapLoader.loadMedia(mediaObject, imageAsset), findLayerInfo(imageAsset));
                    }
                } else {
                    String imagePath = findPath(timeLineInfo.getSceneItems(), imageAsset.getRefId());
                    if (!TextUtils.isEmpty(imagePath)) {
                        for (MGroup group : timeLineInfo.getGroups()) {
                            Object tag = group.getTag();
                            if (tag != null && tag.equals(imageAsset.getRefId())) {
                                // This loop has no break, so the last group carrying the refId is
                                // used.
                                loadResult = ImageAssetManager.GroupEntry.obtain(group, timeLineInfo.fragmentInfo.findLayer(imageAsset.getRefId()));
                            }
                        }
                        if (loadResult == null) {
                            loadResult = ImageAssetManager.BitmapEntry.obtain(
                                    BitmapLoader.loadFile(imagePath, imageAsset), findLayerInfo(imageAsset));
                        }
                    } else {
                        loadResult = loadFromDir(imageAsset);
                    }
                }
                // Only bitmap entries that decoded to null are recorded as failed. A null result,
                // for example from a missing file in the asset directory, is tried again on the
                // next call.
                if (loadResult instanceof ImageAssetManager.BitmapEntry && loadResult.getData() == null) {
                    loadResult = null;
                    loadedKeys.add(imageAsset.getKey());
                }
                return loadResult;
            }

            // Only an absolute directory, one starting with "/", is searched; the file name is the
            // asset prefix followed by its key. Exceptions are printed and give null.
            private ImageAssetManager.BitmapEntry loadFromDir(ImageAsset imageAsset) {
                String aeDir = timeLineInfo.fragmentInfo.getImagesFolder();
                if (!TextUtils.isEmpty(aeDir) && aeDir.startsWith("/")) {
                    try {
                        File file = new File(aeDir, imageAsset.getPrefix() + imageAsset.getKey());
                        if (FileUtils.isExist(file.getAbsolutePath())) {
                            return ImageAssetManager.BitmapEntry.obtain(
                                    BitmapLoader.loadFile(file.getAbsolutePath(), imageAsset), findLayerInfo(imageAsset));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            public LoadResult loadBitmap(ImageAsset imageAsset) {
                // Unlike loadAsset, this ignores hasOverlap and the failed-key list, and decodes
                // the track path directly.
                String imagePath = findPath(timeLineInfo.getExtraItems(), imageAsset.getRefId());
                if (!TextUtils.isEmpty(imagePath)) {
                    return ImageAssetManager.BitmapEntry.obtain(
                            BitmapExFactory.decodeFile(imagePath), findLayerInfo(imageAsset));
                } else {
                    return loadFromDir(imageAsset);
                }
            }

            @Override
            public void reset() {
                loadedKeys.clear();
            }
        });
    }


    /**
     * The refId's position in refIds, searched only within the first min(media count, refId count)
     * entries, indexes mediaObjects. With refIds [A, B, C] and 2 media, C gives null.
     */
    private MediaObject findMediaByRefId(String refId, List<LayerInfoImpl> layerList) {
        int refIndex = -1;
        int leastCount = mediaObjects.size();
        int leastRefId = refIds.size();
        if (leastRefId < leastCount) {
            leastCount = leastRefId;
        }
        for (int i = 0; i < leastCount; i++) {
            if (refId.equals(refIds.get(i))) {
                refIndex = i;
                break;
            }
        }
        if (refIndex != -1 && mediaObjects.size() > refIndex) {
            return mediaObjects.get(refIndex);
        }
        return null;
    }

    /**
     * For the extra layer with this refId, the name before its first dot is used as a search key,
     * and the first theme track containing it is returned. "img_1.png" matches a track
     * ".../img_1.png". Returns null without a theme or tracks.
     */
    private String findImagePath(String refId, List<LayerInfoImpl> extraLayerList) {
        for (LayerInfoImpl layerInfo : extraLayerList) {
            if (layerInfo.getRefId().equals(refId) && themeInfo != null && themeInfo.getAssetPaths() != null) {
                int dotIndex = layerInfo.getName().indexOf(".");
                String imgName = dotIndex >= 0 ? layerInfo.getName().substring(0, dotIndex) : layerInfo.getName();
                for (String trackPath : themeInfo.getAssetPaths()) {
                    if (!TextUtils.isEmpty(trackPath) && trackPath.contains(imgName)) {
                        return trackPath;
                    }
                }
            }
        }
        return null;
    }

    public void finishAll(List<AEFragTimeLineInfo> lList) {
        for (AEFragTimeLineInfo lottieTimelineInfo : lList) {
            // Null entries are skipped.
            if (lottieTimelineInfo != null)
                lottieTimelineInfo.release();
        }
    }

    /**
     * 重置状态，准备开始生成
     */
    public void resetAll(List<AEFragTimeLineInfo> aeFragmentInfos) {
        for (AEFragTimeLineInfo timelineInfo : aeFragmentInfos) {
            timelineInfo.clearItems();
        }
        // fromZero is left unchanged.
        hasOverlap = false;

    }

    /**
     * Receives the loaded info, or null when loading failed.
     */
    public interface LoadCallback {
        void onLoaded(AEFragmentInfoImpl aeFragmentInfo);
    }
}
