package com.ixrotro.android.tapai.ui.custom.video.editor;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.ixrotro.android.tapai.ui.custom.video.record.MediaInfo;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * 导入前处理选中的本地视频：逐个检查文件并读出时长，读不出的视频按格式不支持报错。回调都在主线程
 */
public class Transcoder {
    /** 视频格式不支持 */
    public static final int ERROR_UNSUPPORTED_VIDEO = -100002;

    public interface TransCallback {
        void onError(Throwable e, int errorCode);

        void onProgress(int percent);

        void onComplete(List<MediaInfo> result);

        void onCancelComplete();
    }

    private final List<MediaInfo> medias = new ArrayList<>();
    private Handler handler;
    private TransCallback callback;
    private Runnable task;
    private int outputWidth;
    private int outputHeight;

    public void init(Context context) {
        handler = new Handler(Looper.getMainLooper());
    }

    public void setTransCallback(TransCallback callback) {
        this.callback = callback;
    }

    public void addMedia(MediaInfo mediaInfo) {
        medias.add(mediaInfo);
    }

    public void reset() {
        medias.clear();
    }

    public int getVideoCount() {
        return medias.size();
    }

    public void setTransResolution(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    public void transcode(int videoQuality, VideoDisplayMode scaleMode) {
        final List<MediaInfo> list = new ArrayList<>(medias);
        task = new Runnable() {
            int index;

            @Override
            public void run() {
                MediaInfo info = list.get(index);
                if (info.duration <= 0) {
                    info.duration = readDuration(info.filePath);
                }
                if (info.duration <= 0) {
                    task = null;
                    callback.onError(new FileNotFoundException(info.filePath), ERROR_UNSUPPORTED_VIDEO);
                    return;
                }
                index++;
                callback.onProgress(index * 100 / list.size());
                if (index < list.size()) {
                    handler.post(this);
                } else {
                    task = null;
                    callback.onComplete(list);
                }
            }
        };
        handler.post(task);
    }

    private static int readDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Integer.parseInt(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public void cancel() {
        if (task != null) {
            handler.removeCallbacks(task);
            task = null;
            callback.onCancelComplete();
        }
    }

    public void release() {
        if (task != null) {
            handler.removeCallbacks(task);
            task = null;
        }
        callback = null;
    }
}
