package com.ixrotro.android.tapai.modules.postpublish.task;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ixrotro.android.tapai.data.http.model.response.PublishResult;
import com.ixrotro.android.tapai.data.network.HttpApiHelper;
import com.ixrotro.android.tapai.data.network.base.TapaiException;
import com.ixrotro.android.tapai.modules.fileupload.cos.CosUploadListener;
import com.ixrotro.android.tapai.modules.fileupload.cos.CosUploader;
import com.ixrotro.android.tapai.modules.fileupload.wrapper.TPUploader;
import com.ixrotro.android.tapai.modules.postpublish.PublishState;
import com.ixrotro.android.tapai.modules.postpublish.param.VotePublishParam;
import com.ixrotro.android.tapai.presenter.base.BaseHtppResponseSubscriber;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.TransferState;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.CountDownLatch;

/**
 * 投票帖发布：先上传两边的图片，再提交投票
 */
public class VotePublishTask implements PublishTask, Runnable {

    private VotePublishParam params;
    private PublishTask.TaskListener listener;
    private PublishState state;
    private volatile boolean cancelled;
    private boolean imageFailed;
    private String image1Url;
    private String image2Url;

    public VotePublishTask(VotePublishParam params, @NonNull PublishTask.TaskListener listener) {
        this.params = params;
        this.listener = listener;

        this.state = new PublishState();
        state.createTime = System.currentTimeMillis();
        state.voteParam = params;

        state.type = PublishState.TYPE_VOTE;
        state.status = PublishState.STATE_RUNNING;
        state.task = this;
    }

    public PublishState getState() {
        return state;
    }

    public void setState(PublishState state) {
        this.state = state;
        this.state.task = this;
    }

    @Override
    public void run() {
        listener.onStart(state);
        try {
            if (!cancelled) {
                image1Url = uploadImage(params.coverUrl);
            }
            if (!cancelled && !imageFailed) {
                image2Url = uploadImage(params.secondCoverUrl);
            }
            if (!cancelled && !imageFailed) {
                publish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            state.status = PublishState.STATE_FAILED;
            listener.onError(state, e.getMessage());
        }

        if (cancelled) {
            state.status = PublishState.STATE_CANCELLED;
            listener.onCancel(state);
        } else if (imageFailed) {
            state.status = PublishState.STATE_FAILED;
            listener.onError(state, "图片上传失败");
        }
    }

    /**
     * 上传一边的图片，返回其在 COS 上的路径；没有图片时返回 null
     */
    private String uploadImage(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return null;
        }
        final String[] key = new String[1];
        final CountDownLatch latch = new CountDownLatch(1);
        TPUploader.getInstance().uploadImage(imagePath, new CosUploadListener() {
            @Override
            public void onStateChanged(TransferState state) {
            }

            @Override
            public void onSuccess(String k, CosXmlResult cosXmlResult) {
                key[0] = cosXmlResult.accessUrl.replaceAll(CosUploader.baseUrl, "");
                state.retryCount++;
                latch.countDown();
            }

            @Override
            public void onProgress(float v) {
            }

            @Override
            public void onFailure(String k, CosXmlClientException exception, CosXmlServiceException serviceException) {
                imageFailed = true;
                latch.countDown();
            }
        }, "tapaiApp/");
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        listener.onProgress(refreshProgress());
        return key[0];
    }

    private void publish() {
        HttpApiHelper.getInstance().publishVote(params, image1Url, image2Url)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseHtppResponseSubscriber() {
                    @Override
                    public void onSuccess(Object t) {
                        state.result = (PublishResult) t;
                        state.status = PublishState.STATE_DONE;
                        listener.onProgress(refreshProgress());
                        listener.onComplete(state);
                    }

                    @Override
                    public void onFailure(TapaiException e) {
                        state.status = PublishState.STATE_FAILED;
                        listener.onError(state, e.getMessage());
                    }
                });
    }

    private PublishState refreshProgress() {
        // 每张图片占 0.4，提交完成为 1
        state.progress = state.status == PublishState.STATE_DONE ? 1f : 0.4f * state.retryCount;
        return state;
    }

    @Override
    public void cancel() {
        cancelled = true;
    }
}
