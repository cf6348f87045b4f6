/*
 * Exposes the recorder as static entry points. Each one forwards to the single
 * RecorderSettingsHolder returned by getInstance(), so all camera, filter, audio and recording
 * state lives in that shared object and is common to the whole process. Only a few methods add
 * logic of their own: argument checks in startRecord and setAudioNsLevel, string-to-int parsing in
 * setColorEffect, and null filtering in setAudioFilter. Following the Javadoc, the calls go:
 * initialize, setEncoderConfig, onPrepare or setCustomSourceAndPrepare, startRecord and
 * stopRecord, then onDestory.
 */
package com.rd.recorder.api;

import android.content.Context;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;

import com.rd.recorder.ICameraZoomHandler;
import com.rd.recorder.OSDBuilder;
import com.rd.recorder.RecorderSettingsHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * BASE_FILTER_ID_BEAUTIFY evaluates to 65538 and RECORDER_SOURCE_TYPE_CUSTOM to 2. All these ids
 * are compile-time constants, so callers compiled against them keep the old values until they are
 * recompiled.
 */
public final class RecorderCore {
    /********************** Base filter id start **********************/
    /**
     * 基础滤镜ID,非美颜
     */
    public final static int BASE_FILTER_ID_NORMAL = 0;
    /**
     * 基础滤镜ID
     */
    public final static int BASE_FILTER_ID_GRAY = 1;
    /**
     * 基础滤镜ID
     */
    public final static int BASE_FILTER_ID_SEPIA = 2;
    /**
     * 基础滤镜ID
     */
    public final static int BASE_FILTER_ID_COLD = 3;
    /**
     * 基础滤镜ID
     */
    public final static int BASE_FILTER_ID_WARM = 4;
    /**
     * 美肤滤镜ID
     */
    public final static int BASE_FILTER_ID_BEAUTIFY = 65536 + 2;
    /**
     * 用于注册acv滤镜的ID
     */
    public final static int CUSTOM_ACV_FILTER_ID_START = 111;
    /********************** Base filter id end **********************/

    /**
     * 摄像头输出
     */
    public static final int RECORDER_SOURCE_TYPE_CAMERA = 0;

    /**
     * 自定义输出
     */
    public static final int RECORDER_SOURCE_TYPE_CUSTOM = RECORDER_SOURCE_TYPE_CAMERA + 2;


    /** 录制
     * <h2>初始化，不记日志</h2>
     *
     * @param context
     * @param appKey
     * @param appSecret
     * @return 初始化是否通过
     */
    public static boolean initialize(Context context, String appKey, String appSecret, String userId) {
        // Passes null as the license and routes through the five-argument overload, so logging is
        // off.
        return initialize(context, appKey, appSecret, null, userId);
    }

    /**
     * <h2>初始化</h2>
     *
     * @param c         Context
     * @param appKey    key
     * @param appSecret secret
     * @param license   证书
     * @param userId
     * @return 初始化是否通过
     */
    public static boolean initialize(Context c, String appKey, String appSecret, String license, String userId) {
        // The holder takes userId before license, the reverse of this method's parameter order.
        // videoLogEnabled is fixed to false.
        return RecorderSettingsHolder.getInstance().init(c, appKey, appSecret, userId, license, false);
    }

    /**
     * <h2>初始化，是否启用记录日志</h2>
     *
     * @param c
     * @param appKey
     * @param appSecret
     * @param videoLogEnabled
     * @return 初始化是否通过
     */
    public static boolean initialize(Context c, String appKey, String appSecret, String license, String userId, boolean videoLogEnabled) {
        // Uses the same argument reordering as the five-argument overload; only the logging flag
        // differs.
        return RecorderSettingsHolder.getInstance().init(c, appKey, appSecret, userId, license, videoLogEnabled);
    }

    public static void setDebugable(final boolean debug) {
        RecorderSettingsHolder.getInstance().setDebugMode(debug);
    }

    /**
     * <h2>设置视频编码参数</h2>
     *
     * @param config
     */
    public static void setEncoderConfig(RecorderConfig config) {
        // The config is forwarded unchanged, with no null check here.
        RecorderSettingsHolder.getInstance().applyConfig(config);
    }

    /**
     * <h2>初始化,并准备</h2>
     *
     * @param cameraView
     * @param callBack
     */
    public static void onPrepare(RelativeLayout cameraView, IRecorderCallBack callBack) {
        RecorderSettingsHolder.getInstance().attachLayout(cameraView, callBack);
    }

    /**
     * <h2>释放摄像头Preview</h2>
     */
    public static void recycleCameraView() {
        RecorderSettingsHolder.getInstance().detachLayout();
    }

    /**
     * <h2>切换摄像头</h2>
     *
     * @return 是否切换成功
     */
    public static boolean switchCamera() {
        return RecorderSettingsHolder.getInstance().switchCamera();
    }

    /**
     * 重新对焦
     */
    public static void cameraAutoFocus() {
        RecorderSettingsHolder.getInstance().autoFocus();
    }

    /**
     * <h2>对焦</h2>
     *
     * @param x
     * @param y
     * @param l 对焦回调
     */
    public static void cameraFocus(int x, int y, AutoFocusCallback l) {
        // x and y are passed exactly as received, with no conversion or bounds check in this
        // class.
        RecorderSettingsHolder.getInstance().focusAt(x, y, l);
    }

    /**
     * <h2>是否启用美颜</h2>
     *
     * @param enabled
     */
    public static void enableBeautify(boolean enabled) {
        RecorderSettingsHolder.getInstance().setBeautifyEnabled(enabled);
    }

    /**
     * <h2>设置美颜参数</h2>
     *
     * @param value
     */
    public static void setBright(float value) {
        RecorderSettingsHolder.getInstance().setIntensity(value);
    }

    /**
     * <h2>设置美颜参数</h2>
     *
     * @param value
     */
    public static void setBlur(float value) {
        RecorderSettingsHolder.getInstance().setSmoothLevel(value);
    }

    /**
     * <h2>设置美颜参数</h2>
     *
     * @param value
     */
    public static void setTon(float value) {
        RecorderSettingsHolder.getInstance().setSkinLevel(value);
    }

    /**
     * <h2>设置滤镜强度</h2>
     *
     * @param value
     */
    public static void setFilterValue(float value) {
        RecorderSettingsHolder.getInstance().setFilterIntensity(value);
    }

    /**
     * <h2>获取美白</h2>
     *
     * @return 美白参数
     */
    public static float getBright() {
        return RecorderSettingsHolder.getInstance().getIntensity();
    }

    /**
     * <h2>获取模糊</h2>
     *
     * @return 模糊参数
     */
    public static float getBlur() {
        return RecorderSettingsHolder.getInstance().getSmoothLevel();
    }

    /**
     * <h2>色调</h2>
     */
    public static float getTon() {
        return RecorderSettingsHolder.getInstance().getSkinLevel();
    }

    /**
     * <h2>获取滤镜值</h2>
     */
    public static float getFilterValue() {
        return RecorderSettingsHolder.getInstance().getFilterIntensity();
    }

    /**
     * <h2>是否启用美颜功能</h2>
     */
    public static boolean isBeautifyEnabled() {
        return RecorderSettingsHolder.getInstance().isBeautifyEnabled();
    }

    /**
     * <h2>是否支持美颜</h2>
     */
    public static boolean isSupportBeautify() {
        return RecorderSettingsHolder.getInstance().supportsCameraPreview();
    }

    /**
     * <h2>设置放大办法</h2>
     *
     * @param mICameraZoomHandler
     */
    public static void setCameraZoomHandler(ICameraZoomHandler mICameraZoomHandler) {
        RecorderSettingsHolder.getInstance().setZoomHandler(mICameraZoomHandler);
    }

    /**
     * <h2>是否前置</h2>
     *
     * @return 是否为前置
     */
    public static boolean isFaceFront() {
        return RecorderSettingsHolder.getInstance().isFrontCamera();
    }

    /**
     * <h2>获取闪光灯状态</h2>
     */
    public static boolean getFlashMode() {
        return RecorderSettingsHolder.getInstance().isTorchOn();
    }

    /**
     * <h2>打开闪光灯</h2>
     *
     * @param enabled 是否启用
     * @return 是否打开成功
     */
    public static boolean setFlashMode(boolean enabled) {
        return RecorderSettingsHolder.getInstance().setTorch(enabled);
    }

    public static List<String> getSupportedColorEffects() {
        return RecorderSettingsHolder.getInstance().getSupportedColorEffects();
    }

    /**
     * <h2>开启色彩效果</h2>
     *
     * @param effect
     */
    public static void setColorEffect(String effect) {
        RecorderSettingsHolder.getInstance().setColorEffect(effect);
    }

    /**
     * <h2>开启Look滤镜效果</h2>
     *
     * @param effect
     */
    public static void setLookFilter(String effect) {
        RecorderSettingsHolder.getInstance().setLookFilter(effect);
    }

    /**
     * <h2>开启色彩效果</h2>
     *
     * @param effect     效果ID
     * @param sourceName
     * @param intensity  强度
     */
    public static void setColorEffect(String effect, String sourceName, double intensity) {
        int e = 0;
        try {
            // Integer.parseInt throws NumberFormatException for null, empty or non-numeric text,
            // and the catch keeps 0. For example, setColorEffect("abc", "7", 0.8) applies effect 0
            // with source 7.
            e = Integer.parseInt(effect);
        } catch (Exception ignore) {
        }
        int s = 0;
        try {
            // sourceName gets the same fallback: setColorEffect("5", null, 1.0) sends e = 5 and s
            // = 0.
            s = Integer.parseInt(sourceName);
        } catch (Exception ignore) {
        }
        // intensity passes through unchecked.
        RecorderSettingsHolder.getInstance().applyColorEffect(e, s, intensity);
    }

    /**
     * 注册外置效果资源包
     *
     * @param c
     * @param path 本地资源包路径
     * @see #setColorEffect(String, String, double)
     */
    public static String registerColorEffect(Context c, String path) {
        return RecorderSettingsHolder.getInstance().registerColorEffect(c, path);
    }

    /**
     * <h2>设置自定义Lookup滤镜</h2>
     *
     * @param name
     * @param range
     * @param intensity
     */
    public static void setLookupFilter(String name, String range, double intensity) {
        RecorderSettingsHolder.getInstance().setLookupFilter(name, range, intensity);
    }

    /**
     * 解除注册的外置资源包
     *
     * @param path
     * @see #setColorEffect(String, String, double)
     * @see #registerColorEffect(Context, String)
     */
    public static boolean unregisterColorEffect(String path) {
        return RecorderSettingsHolder.getInstance().unregisterColorEffect(path);
    }

    /**
     * <h2>解除所有已注册外置资源包</h2>
     *
     * @see #setColorEffect(String, String, double)
     * @see #registerColorEffect(Context, String)
     */
    public static boolean unregisterAllColorEffect() {
        // Removal is done by the holder's clearCache, and its result is returned as is.
        return RecorderSettingsHolder.getInstance().clearCache();
    }

    /**
     * <h2>静音</h2>
     *
     * @param mute
     */
    public static void setMute(boolean mute) {
        RecorderSettingsHolder.getInstance().setMute(mute);
    }

    public static boolean isMute() {
        return RecorderSettingsHolder.getInstance().isMuted();
    }

    /**
     * <h2>当前正在录制</h2>
     */
    public static boolean isRecording() {
        return RecorderSettingsHolder.getInstance().isRecording();
    }

    /**
     * <h2>正在准备</h2>
     */
    public static boolean isPreparing() {
        return RecorderSettingsHolder.getInstance().isBusy();
    }

    /**
     * <h2>正在暂停录制</h2>
     */
    public static boolean isPausing() {
        return RecorderSettingsHolder.getInstance().isPausing();
    }

    /**
     * 开始录制
     */
    public static boolean startRecord(String videoPath) {
        // An empty path with volume exactly 1.0 is the only empty-path combination startRecord
        // accepts, so this overload always passes the checks.
        return startRecord(videoPath, "", 1.0);
    }

    /**
     * <h2>录制video</h2>
     *
     * @param videoPath   目标地址
     * @param audioPath   音频路径,仅支持mp4|m4a
     * @param audioVolume 音频混音比例
     * @return true: 已开始录制 false: 音频路径为空或格式不支持
     */
    public static boolean startRecord(String videoPath, String audioPath, double audioVolume) {
        // nback ends true in only two cases: no audio path with volume exactly 1.0, or a path
        // ending in "mp4" or "m4a".
        boolean nback = false;
        // TextUtils.isEmpty treats null and "" alike, so both take this branch.
        if (TextUtils.isEmpty(audioPath)) {
            // This is an exact double comparison: 1.0 passes, while 0.99 makes the call log and
            // return false.
            if (audioVolume == 1.0)
                nback = true;
            else {
                Log.e("RecorderCore", "Audio path is empty.");
            }
        } else if (audioPath.endsWith("mp4") || audioPath.endsWith("m4a"))
            nback = true;
        else {
            // Reached for paths such as "a.mp3" or "A.MP4", because endsWith is case-sensitive. It
            // checks only the trailing characters, so "clipm4a" is accepted by the branch above.
            Log.e("RecorderCore", "Audio format not support.");
        }
        // Only accepted inputs reach the holder, always with null for the two middle arguments.
        // The return value reports this check, not whether recording actually started.
        if (nback) {
            RecorderSettingsHolder.getInstance().startRecord(videoPath, null, null, audioPath, audioVolume);
        }
        return nback;
    }

    /**
     * <h2>停止录制</h2>
     */
    public static void stopRecord() {
        RecorderSettingsHolder.getInstance().stop();
    }

    /**
     * <h2>录制暂停</h2>
     */
    public static int onPauseRecord() {
        return RecorderSettingsHolder.getInstance().pauseRecord();
    }

    /**
     * <h2>录制继续</h2>
     */
    public static int onContinueRecord() {
        return RecorderSettingsHolder.getInstance().continueRecord();
    }

    /**
     * <h2>注销监听</h2>
     */
    public static void unRegisterReceiver() {
        RecorderSettingsHolder.getInstance().unregisterMessageReceiver();
    }

    /**
     * <h2>退出</h2>
     *
     * @deprecated 替代方法 {@link #onDestory()}
     */
    @Deprecated
    public static void onExit(Context context) {
        // The Context argument is not used; the call behaves exactly like onDestory.
        RecorderSettingsHolder.getInstance().exit();
    }

    /**
     * <h2>回收资源</h2>
     */
    public static void onDestory() {
        RecorderSettingsHolder.getInstance().exit();
    }

    public static void UnnableOrientation() {
        // Always passes false.
        RecorderSettingsHolder.getInstance().enableOrientation(false);
    }

    /**
     * <h2>准备后才调用</h2>
     *
     * @param orientationSize
     */
    public static void setOrientation(int orientationSize) {
        RecorderSettingsHolder.getInstance().setRotation(orientationSize);
    }

    /**
     * <h2>摄像头回调数据</h2>
     *
     * @param l
     */
    public static void setPreviewCallBack(IRecorderPreivewCallBack l) {
        RecorderSettingsHolder.getInstance().setPreviewCallBack(l);
    }

    /**
     * <h2>GL回调数据</h2>
     *
     * @param l
     */
    public static void setTextureCallBack(IRecorderTextureCallBack l) {
        RecorderSettingsHolder.getInstance().setTextureCallBack(l);
    }

    /**
     * 启动facebeauty插件
     *
     * @param enabled
     * @see #isSupportFaceU()
     */
    public static void enableFaceU(final boolean enabled) {
        RecorderSettingsHolder.getInstance().enableFaceU(enabled);
    }

    /**
     * 是否获取到FaceU SDK初始化参数
     *
     * @see #enableFaceU(boolean)
     */
    public static boolean isSupportFaceU() {
        return RecorderSettingsHolder.getInstance().isSupportFaceU();
    }

    /**
     * 截屏
     *
     * @param isAutoSave 是否保存图片
     * @param savePath   图片存储目录
     * @param maxWidth   图片最大宽度
     * @param maxHeight  图片最大高度
     * @param option
     */
    public static void screenshot(final boolean isAutoSave, final String savePath, int maxWidth,
                                  int maxHeight, int option) {
        RecorderSettingsHolder.getInstance().takeScreenshot(isAutoSave, savePath, maxWidth, maxHeight, option);
    }

    /**
     * 使用动态绑定OSDBuilder类路径，注册一个OSD用于相机绘制
     */
    public static void registerOSDBuilder(final Class<?> clazz) {
        // The class is forwarded without any type check here.
        RecorderSettingsHolder.getInstance().setOsdClass(clazz);
    }

    /**
     * 使用动态绑定OSDBuilder构造对象，注册一个OSD用于相机绘制
     *
     * @param builder
     */
    public static void registerOSD(final OSDBuilder builder) {
        RecorderSettingsHolder.getInstance().setOsdBuilder(builder);
    }

    /**
     * <h2>是否已启用OSD</h2>
     */
    public static boolean isOsded() {
        return RecorderSettingsHolder.getInstance().isOsdActive();
    }

    /**
     * 是否已注册OSD
     */
    public static boolean isRegistedOsd() {
        return RecorderSettingsHolder.getInstance().hasOsd();
    }

    /**
     * 加密视频
     *
     * @param videoPath
     */
    public static int apiRDVideoEncypt(String videoPath) {
        return RecorderSettingsHolder.getInstance().encryptVideo(videoPath);
    }

    /**
     * 是否为加密视频
     *
     * @param file
     */
    public static int apiIsRDEncyptVideo(String file) {
        return RecorderSettingsHolder.getInstance().isEncryptedVideo(file);
    }

    /**
     * <h2>设置混音</h2>
     *
     * @param enabled
     */
    public static void enableMixAudio(boolean enabled) {
        RecorderSettingsHolder.getInstance().setBrightnessEnabled(enabled);
    }

    /**
     * <h2>是否启用混音</h2>
     */
    public static boolean isEnableMixAudio() {
        return RecorderSettingsHolder.getInstance().isBrightnessEnabled();
    }

    /**
     * <h2>设置混音Atmospheric</h2>
     *
     * @param atmospheric 混音所采用的音环境
     */
    public static void setMixFactor(int atmospheric) {
        RecorderSettingsHolder.getInstance().setBrightness(atmospheric);
    }

    /**
     * <h2>获取混音Atmospheric</h2>
     *
     * @return atmospheric 混音所采用的音环境
     */
    public static int getMixFactor() {
        return RecorderSettingsHolder.getInstance().getBrightness();
    }


    /**
     * 指点对焦
     *
     * @param rectF
     */
    public static void setCameraTarget(RectF rectF) {
        RecorderSettingsHolder.getInstance().setCropRect(rectF);
    }

    /**
     * <h2>设置Zoom</h2>
     *
     * @param exposureCompensation
     */
    public static void setCameraTargetOff(float exposureCompensation) {
        RecorderSettingsHolder.getInstance().setZoomRatio(exposureCompensation);
    }

    /**
     * <h2>最小曝光补偿</h2>
     */
    public static int getMinExposureCompensation() {
        return RecorderSettingsHolder.getInstance().getMinExposureCompensation();
    }

    /**
     * <h2>最大曝光补偿</h2>
     */
    public static int getMaxExposureCompensation() {
        return RecorderSettingsHolder.getInstance().getMaxZoom();
    }

    /**
     * <h2>曝光补偿</h2>
     *
     * @param exposureCompensation [getMinExposureCompensation(),getMaxExposureCompensation()]
     */
    public static boolean setExposureCompensation(int exposureCompensation) {
        return RecorderSettingsHolder.getInstance().setZoom(exposureCompensation);
    }

    /**
     * <h2>当前设置的曝光补偿</h2>
     */
    public static int getExposureCompensation() {
        return RecorderSettingsHolder.getInstance().getExposureCompensation();
    }

    /**
     * <h2>显示区域，仅供系统使用</h2>
     *
     * @param showList
     */
    public static boolean setShowList(ArrayList<RectF> showList) {
        return RecorderSettingsHolder.getInstance().setFaceRects(showList);
    }

    /*************************
     * 混流编码
     **************************/

    /**
     * <h2>启用混流编码</h2>
     *
     * @param enabled
     */
    public static boolean enableMixEncode(boolean enabled) {
        return RecorderSettingsHolder.getInstance().enableMixEncode(enabled);
    }


    /**
     * <h2>准备好 Source ，执行此方法后方可调用startRecord方法</h2>
     *
     * @param c
     */
    public static IRecorderSourceCustom setCustomSourceAndPrepare(Context c) {
        return RecorderSettingsHolder.getInstance().getCustomSource(c);
    }

    public static ICameraPreviewer createCameraPreviewer() {
        return RecorderSettingsHolder.getInstance().createCameraPreviewer();
    }

    /**
     * 设置音频过滤器,为null时忽略
     * @param audioFilter
     */
    public static void setAudioFilter(AudioFilter audioFilter) {
        // A null filter is dropped here, so passing null cannot clear a previously set filter
        // through this method.
        if (audioFilter != null) {
            RecorderSettingsHolder.getInstance().setAudioFilter(audioFilter);
        }
    }

    /**
     * 设置audio降噪等级，范围[0..getAudioNsMaxLevel()]。
     * @param level 降噪等级；
     * @return 返回降噪级别是否设置成功
     */
    public static boolean setAudioNsLevel(int level) {
        // The bounds come from getAudioNsMaxLevel(), which returns 3. Levels 0 to 3 reach the
        // holder, while -1 or 4 return false without calling it.
        if (level < 0 || level > getAudioNsMaxLevel())
            return false;

        // The result is the holder's answer, so an in-range level can still come back false.
        return RecorderSettingsHolder.getInstance().setAudioNsLevel(level);
    }

    /**
     * 设置遮罩路径
     * @param maskPath maskPath
     */
    public static void setMaskPath(String maskPath) {
        RecorderSettingsHolder.getInstance().setExtraInfo(maskPath);
    }
    /**
     * 获取audio降噪最大级别
     * @return 降噪等级范围[0..获取的级别]
     */
    public static int getAudioNsMaxLevel() {
        // setAudioNsLevel's range check uses this fixed upper bound, so changing it widens or
        // narrows the accepted levels without touching the holder.
        return 3;
    }
}
