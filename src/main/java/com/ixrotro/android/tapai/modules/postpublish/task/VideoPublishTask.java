/*
 * Publishes a video on whatever thread calls run(). It uploads the cover image first, then the
 * video file unless the video is made on the server, then sends either a collect/share meta
 * request or a normal publish request. Each upload blocks the calling thread on a CountDownLatch
 * until its callback fires. The callbacks write the resulting keys, ids and URLs into the shared
 * VideoPublishParam. Progress is 0.2 once the cover URL exists plus 0.8 times the video upload
 * fraction, and it is stored in the PublishState shared with the listener. The final request is
 * asynchronous and reports on the main thread.
 */
package com.ixrotro.android.tapai.modules.postpublish.task;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ixrotro.android.tapai.data.http.model.response.PublishResult;
import com.ixrotro.android.tapai.data.network.HttpApiHelper;
import com.ixrotro.android.tapai.data.network.base.TapaiException;
import com.ixrotro.android.tapai.modules.fileupload.cos.CosUploadListener;
import com.ixrotro.android.tapai.modules.fileupload.cos.CosUploader;
import com.ixrotro.android.tapai.modules.fileupload.wrapper.CommUpParams;
import com.ixrotro.android.tapai.modules.fileupload.wrapper.CommUploadListener;
import com.ixrotro.android.tapai.modules.fileupload.wrapper.TPUploader;
import com.ixrotro.android.tapai.modules.fileupload.wrapper.UploadResult;
import com.ixrotro.android.tapai.modules.postpublish.PublishState;
import com.ixrotro.android.tapai.modules.postpublish.param.VideoPublishParam;
import com.ixrotro.android.tapai.presenter.base.BaseHtppResponseSubscriber;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.ugcupload.TXUGCPublishTypeDef;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.CountDownLatch;

public class VideoPublishTask implements PublishTask, Runnable {

    private VideoPublishParam params;
    private PublishTask.TaskListener listener;
    private boolean videoFailed;
    /**
     * Set only by cover failures. Video failures report a fixed message instead.
     */
    private String errorMessage;


    private PublishState state;
    /**
     * Volatile so that a cancel() made on another thread is seen by run() at its next stage check.
     */
    private volatile boolean cancelled;

    private boolean coverFailed;
    private String coverUrl;
    /**
     * The access URL with CosUploader.baseUrl removed. Both requests send it as the cover;
     * coverUrl, by contrast, only marks the cover share of progress.
     */
    private String coverKey;
    /**
     * Last fraction reported by the video uploader. It stays 0 when the upload is skipped, so
     * progress before publishing is then just 0.2.
     */
    private float progress;

    public VideoPublishTask(VideoPublishParam params, @NonNull PublishTask.TaskListener listener) {
        this.params = params;
        this.listener = listener;

        this.state = new PublishState();
        state.createTime = System.currentTimeMillis();
        state.videoParam = params;

        state.type = PublishState.TYPE_VIDEO;
        state.status = PublishState.STATE_RUNNING;
        state.task = this;
    }

    public PublishState getState() {
        return state;
    }

    /**
     * Replaces the shared state and points its task field back at this object.
     */
    public void setState(PublishState state) {
        this.state = state;
        this.state.task = this;
    }

    @Override
    public void run() {
        listener.onStart(state);
        try {
            if (!cancelled) {
                //1、上传封面
                uploadCover();
            }
            if (!cancelled && !coverFailed) {
                //2、TPUgc上传视频文件
                if (!TextUtils.equals("serverMake", params.makeType)) {
                    uploadVideo();
                }
            }
            if (!cancelled && !coverFailed && !videoFailed) {
                // The "collect" and "share" actions go to the meta request instead of publishing a
                // new post.
                if (TextUtils.equals("collect", params.action) || TextUtils
                        .equals("share", params.action)) {
                    publishAction();
                } else {
                    //3、发布
                    publishVideo();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            state.status = PublishState.STATE_FAILED;
            listener.onError(state, e.getMessage());
        }

        // Only one outcome is reported here, and cancellation wins over both failures. This is the
        // only place the CANCELLED status is set.
        if (cancelled) {
            state.status = PublishState.STATE_CANCELLED;
            listener.onCancel(state);
        } else if (coverFailed) {
            state.status = PublishState.STATE_FAILED;
            listener.onError(state, errorMessage);
        } else if(videoFailed){
            state.status = PublishState.STATE_FAILED;
            listener.onError(state, "视频上传失败");
        }

    }

    /**
     * 上传封面
     */
    private void uploadCover() {
        LogUtil.error("CC","========上传封面========");
        String coverFilePath = params.coverPath;
        //1、上传封面
        if (TextUtils.isEmpty(coverFilePath)) {
            errorMessage = "无效的封面";
            coverFailed = true;
            return;
        }
        CountDownLatch latch = new CountDownLatch(1);
        TPUploader.getInstance().uploadImage(coverFilePath, new CosUploadListener() {
            @Override
            public void onStateChanged(TransferState state) {
            }

            @Override
            public void onSuccess(String key, CosXmlResult cosXmlResult) {
                // Counts the cover upload. refreshProgress in this class ignores retryCount and
                // checks coverUrl instead.
                state.retryCount++;
                coverUrl = cosXmlResult.accessUrl;
                LogUtil.error("CC","========accessUrl========"+coverUrl);
                coverKey = coverUrl.replaceAll(CosUploader.baseUrl, "");
                LogUtil.error("CC","========accessUrl===截取后的====="+coverKey);
                // Also stored on the params, so requests that receive the params object can see
                // the full cover URL.
                params.coverUrl = coverUrl;
                listener.onProgress(refreshProgress());
                latch.countDown();
            }

            @Override
            public void onProgress(float v) {

            }

            @Override
            public void onFailure(String key, CosXmlClientException exception, CosXmlServiceException serviceException) {
                coverFailed = true;
                errorMessage = "封面上传失败";
                latch.countDown();
            }
        },"tapaiApp/" );
        awaitLatch(latch);
        listener.onProgress(refreshProgress());
    }

    private void uploadVideo() {
        String videoPath = params.videoPath;
        CountDownLatch latch = new CountDownLatch(1);
        String signType="";
        if ("3".equals(params.sourceType)) {
            signType = "album_video";
        } else {
            signType = "post_video";
        }
        LogUtil.debug("signType", "=================" + signType);
        // Video progress arrives through onProgress here and drives most of the reported progress.
        TPUploader.getInstance().uploadVideo(videoPath, signType,null,new CommUploadListener() {
            @Override
            public void onProgress(String uid, float progressV, CommUpParams params) {
                // The uploader's fraction is scaled by 0.8: with the cover done and the video half
                // uploaded, progress is 0.2 + 0.5*0.8 = 0.6.
                progress = progressV;
                listener.onProgress(refreshProgress());
            }

            @Override
            public void onSuccess(String uid, CommUpParams params, UploadResult result) {
                TXUGCPublishTypeDef.TXPublishResult publishResult = (TXUGCPublishTypeDef
                        .TXPublishResult) result.data;
                // The outer params must be named explicitly because the callback's own params
                // argument hides the field. Setting uploadFlag to "1" marks the video as uploaded.
                VideoPublishTask.this.params.videoId = publishResult.videoId;
                VideoPublishTask.this.params.uploadFlag = "1";
                VideoPublishTask.this.params.videoUrl = publishResult.videoURL;
                latch.countDown();
            }

            @Override
            public void onFailure(String uid, CommUpParams params, UploadResult result) {
                // The latch is counted down on failure too, so run() does not wait forever.
                videoFailed = true;
                latch.countDown();
            }
        });
        awaitLatch(latch);
        listener.onProgress(refreshProgress());
    }

    /**
     * 发布
     */
    private void publishVideo(){
        // Sends the cover key and the video id along with the whole param object. It runs on an io
        // thread and the result comes back on the main thread.
        HttpApiHelper.getInstance().publishVideo(coverKey, null, params.videoId, params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseHtppResponseSubscriber() {

                    @Override
                    public void onSuccess(Object t) {
                        onResult((PublishResult) t);
                    }

                    public void onResult(PublishResult r) {
                        // Progress is refreshed before DONE is set, and refreshProgress here never
                        // returns 1, so the last progress reported reflects the uploads only.
                        listener.onProgress(refreshProgress());
                        state.result = r;
                        // The published id comes from the result's vod id. The collect/share path
                        // uses the result's id field instead.
                        params.publishedId = r.getVod_id();
                        state.status = PublishState.STATE_DONE;
                        listener.onComplete(state);
                    }

                    @Override
                    public void onFailure(TapaiException e) {
                        state.status = PublishState.STATE_FAILED;
                        listener.onError(state, e.getMessage());
                    }
                });

    }

    private void publishAction() {
        //收藏 标记
        HttpApiHelper.getInstance().publishVideoMeta(coverKey, params.videoId, params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseHtppResponseSubscriber() {
                    @Override
                    public void onSuccess(Object t) {
                        onResult((PublishResult) t);
                    }

                    public void onResult(PublishResult r) {
                        listener.onProgress(refreshProgress());
                        state.result = r;
                        params.publishedId = r.id;
                        state.status = PublishState.STATE_DONE;
                        listener.onComplete(state);
                    }

                    @Override
                    public void onFailure(TapaiException e) {
                        state.status = PublishState.STATE_FAILED;
                        listener.onError(state, e.getMessage());
                    }
                });
    }

    /**
     * If the wait is interrupted, the exception is only printed and run() carries on. The failure
     * flags then decide the next step.
     */
    private void awaitLatch(CountDownLatch latch) {
        try {
            latch.await();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: cover uploaded and video at 0.25 gives 0.2 + 0.25*0.8 = 0.4. Without a cover URL
     * only the video share counts.
     */
    public PublishState refreshProgress() {
        // 封面占 0.2，视频上传占 0.8
        float overallProgress = 0;
        if (!TextUtils.isEmpty(coverUrl)) {
            overallProgress = 0.2f;
        }
        overallProgress += progress * 0.8f;
        state.progress = overallProgress;
        return state;
    }

    @Override
    public void cancel() {
        // Sets the flag, then asks the uploader to cancel the upload keyed by the video path. Any
        // exception from that call is printed, so cancel() itself does not throw it.
        cancelled = true;
        try {
            TPUploader.getInstance().cancelUpload(params.videoPath);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
