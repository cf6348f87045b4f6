/*
 * Publishes an image-and-text post on whatever thread calls run(). It uploads the images one at a
 * time, then the optional voice clip, then sends the post with the image keys and the voice URL
 * and ETag. Each upload blocks the calling thread on a CountDownLatch until the uploader's
 * callback counts it down, so run() does not return until every upload has ended. The task and its
 * listener share one PublishState: retryCount counts uploaded images and progress is recomputed by
 * refreshProgress. Failures are flags checked between stages. The post request itself is
 * asynchronous and reports later on the main thread.
 */
package com.ixrotro.android.tapai.modules.postpublish.task;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ixrotro.android.tapai.data.http.model.response.PublishResult;
import com.ixrotro.android.tapai.data.network.HttpApiHelper;
import com.ixrotro.android.tapai.data.network.base.TapaiException;
import com.ixrotro.android.tapai.modules.fileupload.cos.CosUploadListener;
import com.ixrotro.android.tapai.modules.fileupload.cos.CosUploader;
import com.ixrotro.android.tapai.modules.fileupload.wrapper.TPUploader;
import com.ixrotro.android.tapai.modules.postpublish.PublishState;
import com.ixrotro.android.tapai.modules.postpublish.param.TextPublishParam;
import com.ixrotro.android.tapai.presenter.base.BaseHtppResponseSubscriber;
import com.ixrotro.android.tapai.ui.activity.ImgtxtPostVoiceRecordActivity;
import com.ixrotro.android.tapai.utils.CollectionUtils;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferState;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class TextPublishTask implements PublishTask, Runnable {

    /**
     * Filled by the image success callbacks and cleared at the start of uploadImages, so running
     * the task again does not add duplicate entries.
     */
    private List<TxtImgPostParam> uploadedImages=new ArrayList<>();

    private TextPublishParam params;
    private PublishTask.TaskListener listener;
    /**
     * Set by an image failure callback. It stops the image loop and skips the voice upload and the
     * publish step.
     */
    private boolean imageFailed;

    private PublishState state;

    /**
     * Volatile so that a cancel() made on another thread is seen by run() at its next stage or
     * image check.
     */
    private volatile boolean cancelled;

    private boolean voiceFailed;
    /**
     * Filled by the voice success callback. A non-empty ETag is what tells refreshProgress the
     * voice stage is finished.
     */
    private String voiceUrl;
    private String voiceETag;

    public TextPublishTask(TextPublishParam params, @NonNull PublishTask.TaskListener listener) {
        this.params = params;
        this.listener = listener;

        this.state = new PublishState();
        state.createTime = System.currentTimeMillis();
        state.textParam = params;

        state.type = PublishState.TYPE_TEXT;
        state.status = PublishState.STATE_RUNNING;
        state.task = this;

        // Number of images expected. refreshProgress compares it with retryCount, which counts the
        // images uploaded so far.
        state.mediaMode = params.imagePaths == null ? 0 : params.imagePaths.size();
        state.retryCount = 0;
    }

    public PublishState getState() {
        return state;
    }

    /**
     * Replaces the shared state and points its task field back at this object, so holders of the
     * state can reach this task again.
     */
    public void setState(PublishState state) {
        this.state = state;
        this.state.task = this;
    }

    @Override
    public void run() {
        // onStart fires before any cancel check, so a task cancelled before it runs still reports
        // a start.
        listener.onStart(state);
        try {
            if (!cancelled) {
                LogUtil.error("测试图文图片：","uploadImgs");
                uploadImages();
            }

            // Each stage runs only if nothing earlier failed and no cancel has arrived. Failures
            // are signalled by flags, not by thrown exceptions.
            if (!cancelled && !imageFailed) {
                uploadVoice();
                LogUtil.error("测试图文图片：","uploadVoice");
            }

            if (!cancelled && !imageFailed && !voiceFailed) {
                publish();
            }

        } catch (Exception e) {
            // An unexpected exception marks the state failed and reports its message. The cancel
            // and failure checks below still run afterwards.
            e.printStackTrace();
            state.status = PublishState.STATE_FAILED;
            listener.onError(state, e.getMessage());
        }

        if (cancelled) {
            listener.onCancel(state);
        }

        // Image failure is checked before voice failure. A failed publish request is not reported
        // here; its own subscriber reports it.
        if (imageFailed) {
            state.status = PublishState.STATE_FAILED;
            listener.onError(state, "图片上传失败");
        } else if(voiceFailed){
            state.status = PublishState.STATE_FAILED;
            listener.onError(state, "语音上传失败");
        }
    }

    private void uploadImages() {
        uploadedImages.clear();
        List<String> imagePaths = params.imagePaths;
        // With no images this returns at once and retryCount stays 0. With mediaMode also 0,
        // refreshProgress then treats the image half as complete.
        if (CollectionUtils.isEmpty(imagePaths)) return;
        for (int i = 0; i < imagePaths.size(); i++) {
            final String imagePath = imagePaths.get(i);
            // Checked before each image, so a cancel or a failure stops the remaining uploads.
            if (cancelled || imageFailed) break;
            // A fresh one-count latch per image makes the uploads sequential: the loop waits at
            // awaitLatch until success or failure counts it down.
            CountDownLatch latch = new CountDownLatch(1);
            TPUploader.getInstance().uploadImage(imagePath, new CosUploadListener() {
                @Override
                public void onStateChanged(TransferState state) {

                }

                @Override
                public void onSuccess(String key, CosXmlResult cosXmlResult) {
                    LogUtil.error("测试图文图片：","cosXmlResult.accessUrl====="+cosXmlResult.accessUrl);
                    // Strips CosUploader.baseUrl from the access URL, and the remainder is sent as
                    // image_url.
                    String replace = cosXmlResult.accessUrl.replaceAll(CosUploader.baseUrl, "");
                    LogUtil.error("测试图文图片：","cosXmlResult.accessUrl=="+"截取后的==="+replace);
                    // Here retryCount is the number of images uploaded, which is what
                    // refreshProgress divides by mediaMode.
                    state.retryCount++;
                    int faceIndex = findFaceIndex(imagePath);
                    TxtImgPostParam txtImgPostParam;
                    // Images that have matching face data carry its ids and style; all other
                    // images send only the URL.
                    if (faceIndex >= 0) {
                        ImgtxtPostVoiceRecordActivity.FaceParams faceParams = params.faceParams.get(faceIndex);
                        txtImgPostParam = new TxtImgPostParam(replace, faceParams.activeId, faceParams.materialId,
                                faceParams.styleId, faceParams.styleName);
                    } else {
                        txtImgPostParam = new TxtImgPostParam(replace);
                    }
                    uploadedImages.add(txtImgPostParam);
                    // Progress is reported here and again after the latch, so listeners may get
                    // the same value twice.
                    listener.onProgress(refreshProgress());
                    latch.countDown();
                }

                @Override
                public void onProgress(float v) {
                    LogUtil.error("测试图文图片：","uploadProgress"+v);
                }

                @Override
                public void onFailure(String key, CosXmlClientException exception, CosXmlServiceException serviceException) {
                    imageFailed = true;
                    // The latch is counted down on failure too; otherwise the loop would wait
                    // forever.
                    latch.countDown();
                }
            },"tapaiApp/");

            awaitLatch(latch);
            listener.onProgress(refreshProgress());
        }
    }

    /**
     * Returns the index of the first face entry whose imagePath equals the given path, or -1 when
     * there is no list or no match.
     */
    private int findFaceIndex(String imagePath) {
        if (params.faceParams  == null) {
            return -1;
        }
        for (int i = 0; i < params.faceParams .size(); i++) {
            if (imagePath.equals(params.faceParams.get(i).imagePath)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * If the wait is interrupted, the exception is only printed and the caller carries on. The
     * failure flags then decide the next step.
     */
    private void awaitLatch(CountDownLatch latch) {
        try {
            latch.await();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads the voice file, if there is one, to the voice folder and waits for the callback.
     * With no path it only reports progress, which reaches 0.8 once all images are done.
     */
    private void uploadVoice() {
        String voiceFilePath = params.voicePath;
        if (TextUtils.isEmpty(voiceFilePath)) {
            listener.onProgress(refreshProgress());
            return;
        }
        CountDownLatch latch = new CountDownLatch(1);
        TPUploader.getInstance().uploadVoice(voiceFilePath, new CosUploadListener() {
            @Override
            public void onStateChanged(TransferState state) {

            }

            @Override
            public void onSuccess(String key, CosXmlResult cosXmlResult) {
                // The result is cast to the upload-task result to read its eTag. Unlike the image
                // URLs, the full access URL is kept here.
                COSXMLUploadTask.COSXMLUploadTaskResult result = (
                        COSXMLUploadTask.COSXMLUploadTaskResult) cosXmlResult;
                voiceETag = result.eTag;
                voiceUrl = result.accessUrl;
                latch.countDown();
            }

            @Override
            public void onProgress(float v) {

            }

            @Override
            public void onFailure(String key, CosXmlClientException exception, CosXmlServiceException serviceException) {
                voiceFailed = true;
                latch.countDown();
            }

        }, "tapai_post_voice/");
        awaitLatch(latch);
        listener.onProgress(refreshProgress());
    }

    /**
     * 实际发布
     */
    private void publish(){
        // Sends the post on an io thread and delivers the result on the main thread; run() does
        // not wait for it. Visibility is sent as "1" only for friends-only posts, and as null
        // otherwise.
        LogUtil.error("测试图文图片：","publish");
        HttpApiHelper.getInstance().publishTxtPost(params.title, params.content, params
                .voicePath, (params.durationMillis / 1000.0) + "", voiceETag,
                params.locationName, uploadedImages, params.visibleToFriends ? "1" : null,
                voiceUrl, params.extraJson).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseHtppResponseSubscriber() {
                    @Override
                    public void onSuccess(Object t) {
                        onResult((PublishResult) t);
                    }
                    public void onResult(PublishResult r) {
                        state.result = r;
                        // Status is set to DONE before refreshProgress is called, so the last
                        // progress reported is 1.
                        state.status = PublishState.STATE_DONE;
                        listener.onProgress(refreshProgress());
                        listener.onComplete(state);
                    }

                    @Override
                    public void onFailure(TapaiException e) {
                        state.status = PublishState.STATE_FAILED;
                        if(listener!=null&&e!=null)listener.onError(state, e.getMessage());
                    }

                });
    }

    @Override
    public void cancel() {
        cancelled = true;
    }


    /**
     * Writes progress into the shared state and returns it. Images fill up to 0.5 in proportion: 1
     * of 4 uploaded gives 0.5*1/4 = 0.125. With all images done it becomes 0.8 once the voice has
     * an ETag or there is no voice path, and 1 after the post succeeds.
     */
    public PublishState refreshProgress() {
        // 图片上传占前一半进度，语音上传完成后为 0.8
        float progress = 0;
        int faceMediaCount = state.mediaMode;
        // Taking the equal case separately also avoids dividing by zero when there are no images,
        // since both values are then 0.
        if (faceMediaCount != state.retryCount) {
            progress = (0.5f * state.retryCount / faceMediaCount);
        } else {
            progress = 0.5f;
        }

        if (faceMediaCount == state.retryCount) {
            if (!TextUtils.isEmpty(voiceETag) || TextUtils.isEmpty(state.textParam
                    .voicePath)) {
                progress = 0.8f;
            }
        }

        if (state.status == PublishState.STATE_DONE) {
            progress = 1f;
        }
        state.progress = progress;
        return state;
    }

    /**
     * One image entry in the post. The SerializedName values are the JSON field names Gson uses,
     * and the face fields stay null for images without face data.
     */
    public static class TxtImgPostParam implements Serializable {
        @SerializedName("image_url")
        public String imageUrl;
        @SerializedName("active_id")
        public String activeId;
        @SerializedName("material_id")
        public String materialId;
        @SerializedName("style_id")
        public String styleId;
        @SerializedName("style_name")
        public String styleName;

        public TxtImgPostParam(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public TxtImgPostParam(String imageUrl, String activeId, String materialId, String styleId, String styleName) {
            this.imageUrl = imageUrl;
            this.activeId = activeId;
            this.materialId = materialId;
            this.styleId = styleId;
            this.styleName = styleName;
        }
    }
}
