/*
 * Callbacks through which CosUploader reports one upload's state changes, percentage progress,
 * success or failure; in onFailure both exceptions are null when the failure happens before any
 * transfer starts.
 */
package com.ixrotro.android.tapai.modules.fileupload.cos;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.TransferState;

public interface CosUploadListener {

    void onStateChanged(TransferState state);

    void onProgress(float progress);

    void onSuccess(String filePath, CosXmlResult result);

    void onFailure(String filePath, CosXmlClientException clientException, CosXmlServiceException serviceException);
}
