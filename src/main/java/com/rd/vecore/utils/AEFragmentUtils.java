/*
 * Loads a Lottie composition from an asset path, a file path or a stream and turns it into an
 * AEFragmentInfo that lists the image layers and the time ranges in which each appears. Loading
 * runs either through a thread-pool runnable that reports to a listener, or synchronously through
 * loadSync; both end in parse. When custom texts are given, parse first builds one focus timeline
 * per placeholder layer, then shifts the keyframes of every layer after each placeholder's start,
 * so that placeholder ends at its custom text's end time. The static list datas holds the layers
 * already shifted in the current pass. Image layers are then gathered recursively through
 * precomps, with start and end ratios clamped to at most 1.
 */
package com.rd.vecore.utils;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import com.rd.lottie.ImageAsset;
import com.rd.lottie.LottieComposition;
import com.rd.lottie.LottieCompositionParser;
import com.rd.lottie.model.animatable.ColorEffectSorter;
import com.rd.lottie.model.animatable.PathColorSorter;
import com.rd.lottie.model.layer.LayerModel;
import com.rd.lottie.value.RecorderHost;
import com.rd.lottie.value.ShapeValue;
import com.rd.lib.utils.ThreadPoolUtils;
import com.rd.vecore.VirtualVideo;
import com.rd.vecore.exception.InvalidArgumentException;
import com.rd.vecore.models.AECustomTextInfo;
import com.rd.vecore.models.AEFragmentInfo;
import com.rd.vecore.models.AETextFocusTimeLine;
import com.rd.vecore.models.internal.LayerInfoImpl;
import com.rd.vecore.models.internal.AEFragmentInfoImpl;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class AEFragmentUtils {

    /**
     * 解析监听
     */
    public interface AEFragmentListener {
        /**
         * Receives the parsed fragment when the background parse returned a non-null result.
         */
        void onLoadComplete(AEFragmentInfo ef);

        /**
         * Receives RESULT_EDITOR_NO_MEDIA and a fixed message when parsing threw or returned null.
         */
        void onLoadFailed(int errorCode, String message);
    }

    /**
     * 加载AE 素材，解析层信息
     *
     * @param context  asset AE资源需要用到的context
     * @param jsonPath 加载路径 可以是绝对路径也可以是asset://xxxx.json
     * @param listener 加载回调
     * @throws InvalidArgumentException
     */
    public static void load(final Context context, final String jsonPath,
                            final AEFragmentListener listener) throws InvalidArgumentException {
        // Not used on either branch; the asset stream is passed straight to the stream overload.
        InputStream inputStream = null;
        // Any path starting with "asset" takes this branch, so a file path that happens to begin
        // with that word is treated as an asset name.
        if (jsonPath.startsWith("asset")) {//asset 目录内部的文件
            if (context == null) {
                throw new IllegalArgumentException("Asset resource need context.");
            }
            String fileName = jsonPath.replace("asset://", "");
            try {
                inputStream = context.getAssets().open(fileName);
                // Hands the stream to the asynchronous overload, which does not close it here; the
                // callback, not this method, carries the parse outcome.
                load(inputStream, listener);
            } catch (IOException e) {
                // Only an error while opening the asset or scheduling the task surfaces as an
                // exception; parse errors come through onLoadFailed.
                throw new InvalidArgumentException("AE fragment asset resource invalid.", e);
            }

        } else {//绝对路径
            // Delegates to the file-path overload, which opens a FileInputStream and wraps any
            // IOException.
            load(jsonPath, listener);
        }
    }

    /**
     * 加载AE 素材，解析层信息
     *
     * @param jsonPath 加载路径 可以是绝对路径
     * @param listener 加载回调
     * @throws InvalidArgumentException
     */
    public static void load(final String jsonPath, final AEFragmentListener listener)
            throws InvalidArgumentException {
        try {
            // The stream stays open for the background task; this overload returns before parsing
            // finishes.
            InputStream inputStream = new FileInputStream(jsonPath);
            load(inputStream, listener);
        } catch (IOException e) {
            throw new InvalidArgumentException("AE fragment resource invalid.", e);
        }
    }

    /**
     * 加载AE 素材，解析层信息
     *
     * @param stream   AE 素材流文件
     * @param listener 加载回调
     * @throws InvalidArgumentException
     */
    public static void load(final InputStream stream, final AEFragmentListener listener)
            throws InvalidArgumentException {
        // A null stream is rejected on the calling thread before any task is scheduled, so the
        // listener is never called in that case.
        if (stream == null) {
            throw new InvalidArgumentException("null stream");
        }
        try {
            ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {

                // Set by onBackground and read by onEnd, so this relies on executeEx calling onEnd
                // after onBackground has finished.
                AEFragmentInfo result;
                private String errorMessage;
                private int errorCode;

                @Override
                public void onBackground() {
                    try {
// 解析 JSON
                        result = parse(stream, null, 0);
// 失败
                        if (result == null) {
                            // A null composition and a thrown exception both map to the same code
                            // and message, so the listener cannot tell them apart.
                            errorCode = VirtualVideo.RESULT_EDITOR_NO_MEDIA;
                            errorMessage = "Invalid AE fragment.";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
// 失败
                        errorCode = VirtualVideo.RESULT_EDITOR_NO_MEDIA;
                        errorMessage = "Invalid AE fragment.";
                    }
                }

                @Override
                public void onEnd() {
                    // With a null listener the task still parses but reports nothing.
                    if (listener != null) {
                        if (result != null) {
                            listener.onLoadComplete(result);
                        } else {
                            listener.onLoadFailed(errorCode, errorMessage);
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Wraps only failures thrown while handing the runnable to the pool, not parse
            // failures.
            throw new InvalidArgumentException("Invalid AE frament", e);
        }
    }

    //重排时间轴时已处理过的图层
    private static List<LayerModel> datas;

    /**
     * Parses with no custom texts and a total duration of 0, so no keyframe is shifted and the
     * composition duration is left as parsed.
     */
    public static AEFragmentInfo loadSync(String jsonPath) throws InvalidArgumentException {
        return loadSync(jsonPath, null, 0);
    }

    /**
     * Opens the file, parses it on the calling thread and closes the stream in the finally block,
     * even when parsing fails.
     */
    public static AEFragmentInfo loadSync(String jsonPath, List<AECustomTextInfo> rdAECustomTextLists, float totalDuration) throws InvalidArgumentException {
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(jsonPath);
            return loadSync(inputStream, rdAECustomTextLists, totalDuration);
        } catch (IOException e) {
            // Keeps only the message of the IOException, so a missing file surfaces as
            // InvalidArgumentException with that text.
            throw new InvalidArgumentException(e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Synchronous stream variant without custom texts; the caller keeps ownership of the stream
     * and must close it.
     */
    public static AEFragmentInfo loadSync(InputStream stream) throws InvalidArgumentException {
        return loadSync(stream, null, 0);
    }


    /**
     * Any exception from parse, including the InvalidArgumentException thrown for a null result,
     * is caught and printed, then the method falls through to the final throw, so every failure
     * reaches the caller as "Invalid AE fragment.".
     */
    public static AEFragmentInfo loadSync(InputStream stream, List<AECustomTextInfo> rdAECustomTextLists, float totalDuration) throws InvalidArgumentException {
        if (stream != null) {
            try {
                AEFragmentInfo ef = parse(stream, rdAECustomTextLists, totalDuration);
                if (ef != null) {
                    return ef;
                } else {
                    throw new InvalidArgumentException("Invalid AE fragment.");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            throw new InvalidArgumentException("null stream");
        }
        throw new InvalidArgumentException("Invalid AE fragment.");
    }

    /**
     * 解析文件流信息
     *
     * @param stream             the stream {@link InputStream}
     * @param rdAECustomTextList 自定义文字列表
     * @return {@link AEFragmentInfo}
     */
    private static AEFragmentInfo parse(InputStream stream, List<AECustomTextInfo> rdAECustomTextList, float totalDuration) {
        // The composition's layer keyframes are later changed in place by shiftLayer, so the
        // timelines in the returned info reflect the re-timed composition.
        LottieComposition value =
                LottieCompositionParser.parse(stream, null).getComposition();
        if (value != null) {
            AEFragmentInfoImpl ef = new AEFragmentInfoImpl(value);
            List<LayerInfoImpl> layers = new ArrayList<>();
            //根据自定义文本信息，处理替换文本时间轴。
            float customTextTotalDuration = 0;//使用自定义文字后，算出的总时长
            // Re-timing runs only when at least one custom text is given; otherwise
            // customTextTotalDuration stays 0.
            if (rdAECustomTextList != null && rdAECustomTextList.size() > 0) {
                //文字源所在时间轴
                List<AETextFocusTimeLine> originTimeLines = buildFocusTimeLines(value);

                //替换默认文字，使多个自定义文字之间时间轴重新排列
                int forCount = rdAECustomTextList.size() < originTimeLines.size() ? rdAECustomTextList.size() : originTimeLines.size();
                // Pairs custom text i with focus timeline i; forCount is the smaller list size, so
                // with 3 texts and 2 placeholders the third text is ignored.
                for (int i = 0; i < forCount; i++) {
                    if (datas == null) {
                        datas = new ArrayList<>();
                    }
                    // Cleared for each text so the duplicate-name check in shiftLayer applies
                    // within one shift pass only; a layer shifted for text 0 is shifted again for
                    // text 1.
                    datas.clear();
                    //替换文字信息
                    AECustomTextInfo rdAECustomText = rdAECustomTextList.get(i);
                    //原始 时间轴
                    AETextFocusTimeLine originTimeLine = originTimeLines.get(i);
                    //时间移动偏移量=新的终止时间-原始时间轴终止时间
                    float offset = value.getFrameRate() * rdAECustomText.getEndTime() - originTimeLine.getEndFrame() + 1;
                    //重排逻辑
                    for (LayerModel layerModel : value.getLayers()) {
                        // Only keyframe times strictly greater than this placeholder's start frame
                        // move, so keyframes at or before its start keep their positions.
                        float threshold = originTimeLine.getStartFrame();
                        shiftLayer(layerModel, threshold, offset);
                    }
                    //新的时间轴
                    for (AETextFocusTimeLine textFocusTimeLine : originTimeLines) {
                        if (textFocusTimeLine.getStartFrame() > originTimeLine.getStartFrame()) {
                            textFocusTimeLine.setStartFrame(textFocusTimeLine.getStartFrame() + offset);
                        }
                        if (textFocusTimeLine.getEndFrame() > originTimeLine.getStartFrame()) {
                            textFocusTimeLine.setEndFrame(textFocusTimeLine.getEndFrame() + offset);
                        }
                    }
                    //取自定义文字的最大终止时间作为总时长
                    customTextTotalDuration = Math.max(customTextTotalDuration, rdAECustomText.getEndTime());
                }
            }
            // Computed before setDuration below, so the image-layer offset uses the duration read
            // from the JSON, not the custom one.
            float mTimeDuration = 0;
            if (value.getDuration() > 0) {
                mTimeDuration = value.getDuration() / value.getDurationScale();
            }

            // Turns seconds into frames: a custom end of 4 s at 25 fps gives 100; the duration is
            // overwritten only when the result is positive, so with no texts and totalDuration 0
            // it is left as parsed.
            float durationMs = value.getFrameRate() * Math.max(customTextTotalDuration, totalDuration);
            if (durationMs > 0) {
                value.setDuration(durationMs);
            }

            //生成时间轴
            for (LayerModel model : value.getLayers()) {
                // Each top-level layer starts at offset -mTimeDuration with no end cap (0);
                // results accumulate in layers, which is shared across the calls.
                collectImageLayers(model, -mTimeDuration, 0, value.getImageAssets(), layers);
            }
            // Hands the collected layers and the composition's edit prefix to the fragment info,
            // which decides each layer's type.
            ef.assignLayerTypes(layers, value.getEditPrefix());
            return ef;
        }
        // Reached when the parser yields no composition; both callers treat null as an invalid
        // fragment.
        return null;
    }

    /**
     * 解析是否是静态图片层 注意：当本层是预合成层的时候需要继续遍历
     *
     * @param layerModel 层数据
     * @param parentPts  父级层累计偏移时间
     * @param imgAssets  图片集合
     * @param layers     保存返回的信息
     */
    private static void collectImageLayers(LayerModel layerModel, float parentPts, float maxEndTime,
                                           Map<String, ImageAsset> imgAssets,
                                           List<LayerInfoImpl> layers) {
        // Only IMAGE layers produce entries; PRE_COMP layers are walked, and every other type is
        // ignored.
        if (layerModel.getType() == LayerModel.LayerType.IMAGE) {
            // Composition length in milliseconds converted to seconds, stored with every timeline
            // of this layer.
            final float durationMs = layerModel.getComposition().getDurationMs() / 1000f;
            float startTime = layerModel.getStartTime();
            float endTimeInPoint = layerModel.getDuration();
            // A cap of 0 means no cap; with the 0 passed from parse the value stays 0 at every
            // depth, so the layer's own duration is used.
            if (maxEndTime > 0) {
                endTimeInPoint = Math.min(maxEndTime, endTimeInPoint);
            }
            float start = parentPts + startTime;
            // Clamped to [0, 1]: with parentPts 0.2, a start of 0.5 gives 0.7 and a start of 0.9
            // gives 1.1, stored as 1.
            start = Math.max(0, Math.min(1, start));
            float end = endTimeInPoint + parentPts;
            // Capped at 1 but not raised to 0, so an end before the parent offset stays negative.
            end = Math.min(1, end);
            LayerInfoImpl info = null;
            boolean contains = false;
            // Entries are keyed by refId, so several image layers using the same asset collapse
            // into one entry with several timelines.
            for (LayerInfoImpl layerInfo : layers) {
                //相同图层遍历时间轴，是否已经添加
                if (layerInfo.getRefId().equals(layerModel.getRefId())) {
                    info = layerInfo;
                    for (AEFragmentInfo.TimeLine line : layerInfo.getTimeLine()) {
                        LayerInfoImpl.TimeLineImpl line1 = (LayerInfoImpl.TimeLineImpl) line;
                        // Exact float equality: a timeline is added only if no existing one has
                        // the same start and end.
                        if (line1.getStartRatio() == start && line1.getEndRatio() == end) {
                            contains = true;
                            break;
                        }
                    }
                    if (!contains) {
                        layerInfo.addTimeLine(
                                new LayerInfoImpl.TimeLineImpl(start, end, durationMs));
                    }
                    // Stops after the first entry with this refId; at most one entry per refId
                    // exists because new entries are created only when none matched.
                    break;
                }
            }
            // A matching refId always sets info, so a new entry is made only for a refId not yet
            // collected.
            if (!contains && info == null) {
                info = new LayerInfoImpl(
                        layerModel.getName(),
                        layerModel.getRefId(),
                        durationMs);
                info.addTimeLine(
                        new LayerInfoImpl.TimeLineImpl(start, end, durationMs));
                // Without a matching asset the entry keeps no aspect rectangle.
                ImageAsset imageAsset = imgAssets.get(layerModel.getRefId());
                if (imageAsset != null) {
                    //path默认为全屏区域
                    info.setAspectRatio(new RectF(0, 0, imageAsset.getWidth(), imageAsset.getHeight()));
                }
                layers.add(info);
            }
        } else if (layerModel.getType() == LayerModel.LayerType.PRE_COMP) {
            // Child times are relative to the precomp, so its time offset is added to the running
            // offset before recursing.
            float layerParentOffset = parentPts + layerModel.getTimeOffset();
            float endTime = maxEndTime;
            if (maxEndTime > 0) {
                // Narrows the cap to the precomp's own duration only when a positive cap is
                // already in force.
                endTime = Math.min(layerModel.getDuration(), maxEndTime);
            }
            // A null list, such as an unresolved refId, ends the walk for this branch without
            // error.
            List<LayerModel> preCompLayers = layerModel.getComposition().getPrecompLayers(layerModel.getRefId());
            if (preCompLayers != null) {
                for (LayerModel preCompLayer : preCompLayers) {
                    collectImageLayers(preCompLayer, layerParentOffset, endTime, imgAssets, layers);
                }
            }
        }
    }


    /**
     * 获得所有文字层时间点，归为 标准时间轴
     *
     * @param value AE 合成信息
     * @return 每条数据包含当前文字层的开始帧和结束帧（非最后一层以后一层的开始帧作为结束帧）
     */
    private static List<AETextFocusTimeLine> buildFocusTimeLines(LottieComposition value) {
        //文字焦点索引从0开始
        List<AETextFocusTimeLine> rdAETextFocusTimeLines = new ArrayList<>();
        //替换文字层.
        List<LayerModel> childrenLayers = new ArrayList<>();
        //遍历获取所有替换文字层
        for (LayerModel layerModel : value.getLayers()) {
            // Collects placeholder layers from every depth, in layer order, before deduplication.
            childrenLayers.addAll(findTextLayers(layerModel));
        }
        //去重
        for (int i = 0; i < childrenLayers.size() - 1; i++) {
            for (int j = childrenLayers.size() - 1; j > i; j--) {
                if (childrenLayers.get(j).getName().equals(childrenLayers.get(i).getName())) {
                    childrenLayers.remove(j);
                }
            }
        }
        //层排序
        Collections.sort(childrenLayers, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {

                LayerModel no1 = (LayerModel) o1;

                LayerModel no2 = (LayerModel) o2;
                // Orders placeholders by the time of their last keyframe with value 1; the
                // difference is truncated to int, so times less than one frame apart compare as
                // equal and keep their order, since Collections.sort is stable.
                return compareFocusTime(no1, no2);
            }

            //按最后一个完全不透明关键帧的时间比较
            public int compareFocusTime(LayerModel layer1, LayerModel layer2) {
                // A layer with no keyframe of value 1 sorts as time 0.
                float time2 = 0;
                float time1 = 0;
                for (RecorderHost<Float> tmp : layer1.getTimeKeyframes()) {
                    if (tmp.value == 1.0f) {
                        time1 = tmp.time;
                    }
                }
                for (RecorderHost<Float> tmp : layer2.getTimeKeyframes()) {
                    if (tmp.value == 1.0f) {
                        time2 = tmp.time;
                    }
                }
                return (int) (time1 - time2);
            }
        });
        for (int i = 0; i < childrenLayers.size(); i++) {
            LayerModel charLayer = childrenLayers.get(i);
            // Default start for every placeholder; the first one overrides it below.
            float startFrame = minKeyframeTime(charLayer);
            float endFrame = 0;
            // The last placeholder ends at the endValue of its own last keyframe with value 1; if
            // none has value 1 the end stays 0.
            if (i == childrenLayers.size() - 1) {
                //最后一个文字的结束时间
                for (RecorderHost<Float> tmp : charLayer.getTimeKeyframes()) {
                    //找出结束帧
                    if (tmp.value == 1.0) {
                        endFrame = tmp.endValue;
                    }
                }
            } else {
                //非最后一个文字的结束时间，取后一个文字的开始时间
                for (RecorderHost<Float> tmp : childrenLayers.get(i + 1).getTimeKeyframes()) {
                    //找出结束帧
                    if (tmp.value == 1.0f) {
                        endFrame = tmp.time;
                    }
                }
            }
            // The first placeholder starts at its own last value-1 keyframe time instead of the
            // minKeyframeTime result.
            if (i == 0) {
                for (RecorderHost<Float> tmp : charLayer.getTimeKeyframes()) {
                    //找出开始帧
                    if (tmp.value == 1.0f) {
                        startFrame = tmp.time;
                    }
                }
            }
            // One timeline per distinct placeholder, in sorted order; the list index is the focus
            // index paired with custom text i in parse.
            AETextFocusTimeLine rdAETextFocusTimeLine = new AETextFocusTimeLine(startFrame, endFrame);
            rdAETextFocusTimeLines.add(rdAETextFocusTimeLine);
        }
        return rdAETextFocusTimeLines;
    }

    //替换文字层
    private static final String REPLACE_TEXT_LAYER_NAME = "ReplaceableText";

    //查找所有子嵌文字层
    private static List<LayerModel> findTextLayers(LayerModel layerModel) {
        // Returns a new list on every call, so recursive results are merged with addAll and an
        // unmatched layer yields an empty list.
        List<LayerModel> layers = new ArrayList<>();
        // Only IMAGE layers are matched by name; a PRE_COMP whose name contains the marker is
        // searched but not added itself.
        if (layerModel.getType() == LayerModel.LayerType.IMAGE) {
            String name = layerModel.getName();
            if (name.toLowerCase().contains(REPLACE_TEXT_LAYER_NAME.toLowerCase())) {
                layers.add(layerModel);
            }
        }
        //预合成层递归处理
        if (layerModel.getType() == LayerModel.LayerType.PRE_COMP) {
            List<LayerModel> preCompLayers = layerModel.getComposition().getPrecompLayers(layerModel.getRefId());
            if (preCompLayers != null) {
                for (LayerModel layer : preCompLayers) {
                    layers.addAll(findTextLayers(layer));
                }
            }
        }
        return layers;
    }

    //取最后一个完全不透明关键帧之后，各关键帧中最早的结束时间
    private static float minKeyframeTime(LayerModel layerModel) {
        // Collects the endValue of every position, scale, rotation, opacity and path keyframe that
        // is strictly after the last value-1 keyframe.
        List<Float> keyFrameDurations = new ArrayList<>();
        // If no timing keyframe has value 1, this stays 0 and every positive endValue qualifies.
        float lastDuration = 0;
        //最后一个完全不透明关键帧的时间
        for (RecorderHost<Float> tmp : layerModel.getTimeKeyframes()) {
            if (tmp.value == 1.0f) {
                lastDuration = tmp.time;
            }
        }

        // Position and scale lists are dereferenced without a null check on the transform, unlike
        // opacity below, so this path needs a transform with position and scale present.
        List<RecorderHost<PointF>> vlaue1 = layerModel.getTransform().getPosition().getValues();
        if (vlaue1 != null && vlaue1.size() > 0) {
            for (RecorderHost<PointF> value1 : vlaue1) {
                if (value1.endValue > lastDuration) {
                    keyFrameDurations.add(value1.endValue);
                }
            }
        }

        List<RecorderHost<Integer>> value2 = layerModel.getTransform().getScale().getValues();
        if (value2 != null && value2.size() > 0) {
            for (RecorderHost<Integer> curvle : value2) {
                if (curvle.endValue > lastDuration) {
                    keyFrameDurations.add(curvle.endValue);
                }
            }
        }

        List<RecorderHost<ShapeValue>> value3 = layerModel.getTransform().getRotation().getValues();
        if (value3 != null && value3.size() > 0) {
            for (RecorderHost<ShapeValue> curvle : value3) {
                if (curvle.endValue > lastDuration) {
                    keyFrameDurations.add(curvle.endValue);
                }
            }
        }

        if (layerModel.getTransform() != null && layerModel.getTransform().getOpacity() != null) {
            List<RecorderHost<Float>> value4 = layerModel.getTransform().getOpacity().getValues();
            if (value4 != null && value4.size() > 0) {
                for (RecorderHost<Float> curvle : value4) {
                    if (curvle.endValue > lastDuration) {
                        keyFrameDurations.add(curvle.endValue);
                    }
                }
            }
        }

        ColorEffectSorter<?, ?> path = layerModel.getTransform().getPath();
        if (path instanceof PathColorSorter) {
            List<RecorderHost<PointF>> vlaue3 = ((PathColorSorter) path).getValues();
            for (RecorderHost<PointF> value5 : vlaue3) {
                if (value5.endValue > lastDuration) {
                    keyFrameDurations.add(value5.endValue);
                }
            }
        }
        // Example: last value-1 keyframe at 30, position endValues 20 and 45, scale endValue 40
        // gives candidates 45 and 40, so 40 is returned; with no candidates, 30 is returned.
        if (keyFrameDurations.isEmpty()) {
            return lastDuration;
        }
        return Collections.min(keyFrameDurations);
    }

    /**
     * 各图层偏移
     *
     * @param layerModel 图层
     * @param threshold  偏移基础 时间
     * @param offset     偏移量
     */
    private static void shiftLayer(LayerModel layerModel, float threshold, float offset) {
        // A layer with the same name as one already handled in this pass copies that layer's
        // keyframe timing instead of being shifted, keeping same-named layers aligned.
        for (LayerModel layerModel1 : datas) {
            if (layerModel1.getName().equals(layerModel.getName())) {
                copyLayerState(layerModel, layerModel1);
                return;
            }
        }
        // Recorded before its keyframes and children are processed, so a child with the same name
        // as this layer copies the already shifted times.
        datas.add(layerModel);
        //---- 普通关键帧
        for (RecorderHost tmp : layerModel.getTimeKeyframes()) {
            if (tmp.time > threshold) {
                tmp.time = tmp.time + offset;
            }
            if (tmp.endValue > threshold) {
                tmp.endValue = tmp.endValue + offset;
            }
        }
        //-----位置关键帧
        for (RecorderHost<PointF> tmp : layerModel.getTransform().getPosition().getValues()) {
            if (tmp.time > threshold) {
                tmp.time = tmp.time + offset;
            }
            if (tmp.endValue > threshold) {
                tmp.endValue = tmp.endValue + offset;
            }
        }
        //-----缩放关键帧
        for (RecorderHost<Integer> tmp : layerModel.getTransform().getScale().getValues()) {
            if (tmp.time > threshold) {
                tmp.time = tmp.time + offset;
            }
            if (tmp.endValue > threshold) {
                tmp.endValue = tmp.endValue + offset;
            }
        }
        //-----旋转关键帧
        if (layerModel.getTransform().getRotation() != null && layerModel.getTransform().getRotation().getValues() != null) {
            for (RecorderHost<ShapeValue> tmp : layerModel.getTransform().getRotation().getValues()) {
                if (tmp.time > threshold) {
                    tmp.time = tmp.time + offset;
                }
                if (tmp.endValue > threshold) {
                    tmp.endValue = tmp.endValue + offset;
                }
            }
        }
        //-----opacity关键帧
        if (layerModel.getTransform().getOpacity() != null && layerModel.getTransform().getOpacity().getValues() != null) {
            for (RecorderHost<Float> tmp : layerModel.getTransform().getOpacity().getValues()) {
                if (tmp.time > threshold) {
                    tmp.time = tmp.time + offset;
                }
                if (tmp.endValue > threshold) {
                    tmp.endValue = tmp.endValue + offset;
                }
            }
        }
        //-------path关键帧
        ColorEffectSorter<?, ?> path = layerModel.getTransform().getPath();
        if (path instanceof PathColorSorter) {
            for (RecorderHost<PointF> tmp : ((PathColorSorter) path).getValues()) {
                if (tmp.time > threshold) {
                    tmp.time = tmp.time + offset;
                }
                if (tmp.endValue > threshold) {
                    tmp.endValue = tmp.endValue + offset;
                }
            }
        }

        // Children of a precomp are shifted with the same threshold and offset, unconverted, since
        // the precomp's own time offset is not applied here.
        if (layerModel.getType() == LayerModel.LayerType.PRE_COMP) {
            List<LayerModel> target = layerModel.getComposition().getPrecompLayers(layerModel.getRefId());
            if (target != null) {
                for (LayerModel layerModel1 : target) {
                    shiftLayer(layerModel1, threshold, offset);
                }
            }
        }
    }

    /**
     * Copies time and endValue from the second layer into the first, entry by entry, for each
     * keyframe kind; list lengths may differ, and only the shorter prefix is copied, leaving extra
     * entries in the target as they are.
     */
    private static void copyLayerState(LayerModel layerModel, LayerModel layerModel1) {
        //----- 普通关键帧
        int number = Math.min(layerModel.getTimeKeyframes().size(), layerModel1.getTimeKeyframes().size());
        for (int i = 0; i < number; i++) {
            layerModel.getTimeKeyframes().get(i).time = layerModel1.getTimeKeyframes().get(i).time;
            layerModel.getTimeKeyframes().get(i).endValue = layerModel1.getTimeKeyframes().get(i).endValue;
        }
        //-----位置关键帧
        List<RecorderHost<PointF>> value = layerModel.getTransform().getPosition().getValues();
        List<RecorderHost<PointF>> value1 = layerModel1.getTransform().getPosition().getValues();
        int number1 = Math.min(value.size(), value1.size());
        for (int j = 0; j < number1; j++) {
            value.get(j).time = value1.get(j).time;
            value.get(j).endValue = value1.get(j).endValue;
        }
        //-----缩放关键帧
        List<RecorderHost<Integer>> value2 = layerModel.getTransform().getScale().getValues();
        List<RecorderHost<Integer>> value3 = layerModel1.getTransform().getScale().getValues();
        int number2 = Math.min(value2.size(), value3.size());
        for (int k = 0; k < number2; k++) {
            value2.get(k).time = value3.get(k).time;
            value2.get(k).endValue = value3.get(k).endValue;
        }
        //-----旋转关键帧
        List<RecorderHost<ShapeValue>> value4 = layerModel.getTransform().getRotation().getValues();
        List<RecorderHost<ShapeValue>> value5 = layerModel1.getTransform().getRotation().getValues();
        int number3 = Math.min(value4.size(), value5.size());
        for (int k = 0; k < number3; k++) {
            value4.get(k).time = value5.get(k).time;
            value4.get(k).endValue = value5.get(k).endValue;
        }

        //-----opacity关键帧
        List<RecorderHost<Float>> value8 = layerModel.getTransform().getOpacity().getValues();
        List<RecorderHost<Float>> value9 = layerModel1.getTransform().getOpacity().getValues();
        int number6 = Math.min(value8.size(), value9.size());
        for (int k = 0; k < number6; k++) {
            value8.get(k).time = value9.get(k).time;
            value8.get(k).endValue = value9.get(k).endValue;
        }

        //----- path关键帧
        ColorEffectSorter<?, ?> path = layerModel.getTransform().getPath();
        ColorEffectSorter<?, ?> path2 = layerModel1.getTransform().getPath();
        // Path timing is copied only when both layers hold a PathColorSorter; otherwise path
        // keyframes are left untouched.
        if (path instanceof PathColorSorter && path2 instanceof PathColorSorter) {
            int number4 = Math.min(((PathColorSorter) path).getValues().size(), ((PathColorSorter) path2).getValues().size());
            for (int k = 0; k < number4; k++) {
                ((PathColorSorter) path).getValues().get(k).time = ((PathColorSorter) path2).getValues().get(k).time;
                ((PathColorSorter) path).getValues().get(k).endValue = ((PathColorSorter) path2).getValues().get(k).endValue;
            }
        }

        // Children are paired by index, not by name, recursing only to the depth where both
        // precomps resolve their layer lists.
        if (layerModel.getType() == LayerModel.LayerType.PRE_COMP) {
            List<LayerModel> target1 = layerModel.getComposition().getPrecompLayers(layerModel.getRefId());
            List<LayerModel> target2 = layerModel1.getComposition().getPrecompLayers(layerModel1.getRefId());
            if (target1 != null && target2 != null) {
                int size = Math.min(target1.size(), target2.size());
                for (int k = 0; k < size; k++) {
                    copyLayerState(target1.get(k), target2.get(k));
                }
            }
        }
    }
}
