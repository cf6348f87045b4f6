package com.ixrotro.android.tapai.modules.fileupload.wrapper;

import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.network.HttpApiHelper;
import com.ixrotro.android.tapai.data.network.model.TXUploadSignResp;
import com.ixrotro.android.tapai.modules.fileupload.cos.CosUploadListener;
import com.ixrotro.android.tapai.modules.fileupload.cos.CosUploader;
import com.tencent.ugcupload.TXUGCPublish;
import com.tencent.ugcupload.TXUGCPublishTypeDef;

import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 上传入口：图片和语音传到腾讯云 COS，视频用服务端签名传到腾讯云点播
 */
public class TPUploader {
    private static TPUploader instance;
    private final Map<String, TXUGCPublish> videoUploads = new HashMap<>();

    public static synchronized TPUploader getInstance() {
        if (instance == null) {
            instance = new TPUploader();
        }
        return instance;
    }

    public void uploadImage(String path, CosUploadListener listener, String savePrefix) {
        CosUploader.getInstance().upload(path, listener, savePrefix);
    }

    public void uploadVoice(String path, CosUploadListener listener, String savePrefix) {
        CosUploader.getInstance().upload(path, listener, savePrefix);
    }

    /**
     * 先向服务端取上传签名，再上传视频(和封面)
     */
    public void uploadVideo(final String videoPath, String signType, String coverPath, final CommUploadListener listener) {
        final CommUpParams params = new CommUpParams(videoPath, signType, coverPath);
        HttpApiHelper.getInstance().getApi().getUploadSign(signType)
                .subscribeOn(Schedulers.io())
                .subscribe(resp -> publishVideo(resp, params, listener),
                        error -> listener.onFailure(videoPath, params, new UploadResult(error)));
    }

    private void publishVideo(TXUploadSignResp resp, final CommUpParams params, final CommUploadListener listener) {
        if (resp.getCode() != 0 || resp.getData() == null) {
            listener.onFailure(params.filePath, params, new UploadResult(resp));
            return;
        }
        TXUGCPublish publish = new TXUGCPublish(TapaiApplication.getAppContext(), params.filePath);
        publish.setListener(new TXUGCPublishTypeDef.ITXVideoPublishListener() {
            @Override
            public void onPublishProgress(long uploadBytes, long totalBytes) {
                listener.onProgress(params.filePath, totalBytes > 0 ? uploadBytes * 1f / totalBytes : 0, params);
            }

            @Override
            public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
                synchronized (videoUploads) {
                    videoUploads.remove(params.filePath);
                }
                if (result.retCode == 0) {
                    listener.onSuccess(params.filePath, params, new UploadResult(result));
                } else {
                    listener.onFailure(params.filePath, params, new UploadResult(result));
                }
            }
        });
        TXUGCPublishTypeDef.TXPublishParam param = new TXUGCPublishTypeDef.TXPublishParam();
        param.signature = resp.getData().sign_str;
        param.videoPath = params.filePath;
        param.coverPath = params.coverPath;
        synchronized (videoUploads) {
            videoUploads.put(params.filePath, publish);
        }
        publish.publishVideo(param);
    }

    public void cancelUpload(String videoPath) {
        TXUGCPublish publish;
        synchronized (videoUploads) {
            publish = videoUploads.remove(videoPath);
        }
        if (publish != null) {
            publish.canclePublish();
        }
    }
}
