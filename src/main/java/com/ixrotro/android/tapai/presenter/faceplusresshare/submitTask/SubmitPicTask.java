package com.ixrotro.android.tapai.presenter.faceplusresshare.submitTask;

import com.ixrotro.android.tapai.modules.fileupload.cos.CosUploadListener;
import com.ixrotro.android.tapai.modules.fileupload.wrapper.TPUploader;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.TransferState;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 逐张上传要提交的素材图片，全部成功后把地址交给 {@link SubmitState#onReadyToUpload}
 */
public class SubmitPicTask implements Runnable {
    private final SubmitState state;
    private final List<String> srcPics;

    public SubmitPicTask(SubmitState state, List<String> srcPics) {
        this.state = state;
        this.srcPics = srcPics;
    }

    @Override
    public void run() {
        state.onStart();
        final List<String> urls = new ArrayList<>();
        for (int i = 0; i < srcPics.size(); i++) {
            final CountDownLatch latch = new CountDownLatch(1);
            TPUploader.getInstance().uploadImage(srcPics.get(i), new CosUploadListener() {
                @Override
                public void onStateChanged(TransferState transferState) {
                }

                @Override
                public void onProgress(float progress) {
                }

                @Override
                public void onSuccess(String filePath, CosXmlResult result) {
                    urls.add(result.accessUrl);
                    latch.countDown();
                }

                @Override
                public void onFailure(String filePath, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                    latch.countDown();
                }
            }, "tapaiApp/");
            try {
                latch.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (urls.size() <= i) {
                state.onError("图片上传失败");
                return;
            }
            state.onProgress((i + 1) * 90 / srcPics.size());
        }
        state.onReadyToUpload(urls);
    }
}
