package com.ixrotro.android.tapai.modules.video.record;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.aliyun.recorder.supply.AliyunIRecorder;
import com.aliyun.recorder.supply.AliyunRecorderCreator;
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoParam;
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.ixrotro.android.tapai.AppConstant;
import com.ixrotro.android.tapai.utils.PermissUtils;

import java.io.File;

/**
 * 视频录制：一个录制器和它的预览 SurfaceView，由拍摄页和新手拍摄页共用
 */
public class VideoRecordManager {
    /** 申请录制权限的 requestCode，页面在 onRequestPermissionsResult 中处理 */
    public static final int REQUEST_RECORD_PERMISSIONS = 1005;
    static final String[] RECORD_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    static final int VIDEO_QUALITY_HD = 1;

    private static VideoRecordManager instance;

    private AliyunIRecorder recorder;
    private SurfaceView surfaceView;
    private CameraType cameraType = CameraType.BACK;
    private boolean recording;
    private boolean cameraOpening;
    private boolean cameraOpenFailed;

    public static synchronized VideoRecordManager getInstance() {
        if (instance == null) {
            instance = new VideoRecordManager();
        }
        return instance;
    }

    /**
     * 检查摄像头、录音、读取存储权限；缺少时一并申请并返回 false
     */
    public static boolean checkRecordPermission(Activity activity) {
        if (PermissUtils.hasPermissions(activity, RECORD_PERMISSIONS)) {
            return true;
        }
        PermissUtils.requestPermissions(activity, RECORD_PERMISSIONS, REQUEST_RECORD_PERMISSIONS);
        return false;
    }

    public static String createOutputPath() {
        return AppConstant.tmpVideoDir + File.separator + "record-" + System.currentTimeMillis() + ".mp4";
    }

    public static int[] getPortraitVideoSize() {
        return new int[]{540, 960};
    }

    public static int[] getLandscapeVideoSize() {
        return new int[]{960, 540};
    }

    /**
     * 创建录制器，预览显示在 previewParent 中；时长单位毫秒。输出到新的临时文件，页面可再设置
     */
    public void init(Context context, ViewGroup previewParent, int minDuration, int maxDuration) {
        recorder = AliyunRecorderCreator.getRecorderInstance(context);
        surfaceView = new SurfaceView(context);
        recorder.setDisplayView(surfaceView);
        recorder.setOutputPath(createOutputPath());
        recorder.setCamera(cameraType);
        setMinDuration(minDuration);
        setMaxDuration(maxDuration);
        cameraOpening = true;
        cameraOpenFailed = false;
        attachPreview(previewParent);
    }

    public boolean isInitialized() {
        return recorder != null;
    }

    public AliyunIRecorder getRecorder() {
        return recorder;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    /**
     * 把预览移到 parent 中（各页共用一个预览）
     */
    public void attachPreview(ViewGroup parent) {
        if (surfaceView == null || parent == null || surfaceView.getParent() == parent) {
            return;
        }
        if (surfaceView.getParent() != null) {
            ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
        }
        parent.addView(surfaceView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
        if (recorder != null) {
            recorder.setCamera(cameraType);
        }
    }

    public CameraType getCameraType() {
        return cameraType;
    }

    public void switchCamera() {
        if (recorder != null) {
            cameraType = recorder.switchCamera();
        }
    }

    public void setLightOn(boolean lightOn) {
        if (recorder != null) {
            recorder.setLight(lightOn);
        }
    }

    public void startPreview() {
        if (recorder != null) {
            recorder.startPreview();
        }
    }

    public void stopPreview() {
        recording = false;
        if (recorder != null) {
            recorder.stopPreview();
        }
    }

    public void setMinDuration(int minDuration) {
        recorder.getClipManager().setMinDuration(minDuration);
    }

    public void setMaxDuration(int maxDuration) {
        recorder.getClipManager().setMaxDuration(maxDuration);
    }

    public void startRecording() {
        if (recorder != null && !recording) {
            recording = true;
            recorder.startRecording();
        }
    }

    /**
     * 结束当前一段
     */
    public void stopRecording() {
        recording = false;
        if (recorder != null) {
            recorder.stopRecording();
        }
    }

    /**
     * 把录好的各段合成到输出文件，结果由 RecordCallback.onFinish 通知
     */
    public void finishRecording() {
        recording = false;
        if (recorder != null) {
            recorder.finishRecording();
        }
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * 已录制的总时长（毫秒）
     */
    public long getRecordDuration() {
        return recorder == null ? 0 : recorder.getClipManager().getDuration();
    }

    /**
     * 摄像头是否正在初始化（首次打开还没有结果）
     */
    public boolean isCameraOpening() {
        return cameraOpening;
    }

    public boolean isCameraOpenFailed() {
        return cameraOpenFailed;
    }

    /**
     * 摄像头打开的结果
     */
    public void setCameraOpenFailed(boolean failed) {
        cameraOpenFailed = failed;
        cameraOpening = false;
    }

    public AliyunVideoParam getVideoParam(boolean isLandscape) {
        int[] size = isLandscape ? getLandscapeVideoSize() : getPortraitVideoSize();
        return new AliyunVideoParam(size[0], size[1], VIDEO_QUALITY_HD, VideoDisplayMode.FILL);
    }

    /**
     * 释放录制器和预览
     */
    public void destroy() {
        recording = false;
        if (recorder != null) {
            recorder.destroy();
            recorder = null;
        }
        if (surfaceView != null && surfaceView.getParent() != null) {
            ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
        }
        surfaceView = null;
        cameraOpening = false;
        cameraOpenFailed = false;
    }
}
