/*
 * Stand-in for the Tencent Cloud COS SDK (com.tencent.cos.xml, com.tencent.qcloud.core.auth; not served by a
 * registry): only the members the app calls. Uploads go over HTTP (OkHttp) to the backend stand-in named by
 * the system property "backend.url", with the session token of the credentials.
 */
package com.tencent.cos.xml.transfer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** One PUT of an object; it runs on its own thread once the result listener is set. */
public class COSXMLUploadTask {
    private final CosXmlService service;
    private final CosXmlRequest request;
    private final RequestBody body;
    private TransferStateListener stateListener;
    private CosXmlProgressListener progressListener;

    COSXMLUploadTask(CosXmlService service, String bucket, String cosPath, RequestBody body) {
        this.service = service;
        this.request = new CosXmlRequest(bucket, cosPath);
        this.body = body;
    }

    public void setTransferStateListener(TransferStateListener listener) {
        stateListener = listener;
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        progressListener = listener;
    }

    public void setCosXmlResultListener(final CosXmlResultListener listener) {
        new Thread(() -> run(listener), "cos-upload").start();
    }

    private void run(CosXmlResultListener listener) {
        state(TransferState.WAITING);
        String endpoint = service.endpoint();
        if (endpoint == null) {
            state(TransferState.FAILED);
            listener.onFail(request, new CosXmlClientException("no COS endpoint (backend.url)", null), null);
            return;
        }
        String url = endpoint + request.cosPath;
        state(TransferState.IN_PROGRESS);
        try {
            long length = body.contentLength();
            Request put = new Request.Builder().url(url).put(body)
                    .header("x-cos-security-token", service.credentialProvider.getCredentials().getSessionToken())
                    .build();
            try (Response response = service.client.newCall(put).execute()) {
                String answer = response.body().string();
                if (!response.isSuccessful()) {
                    state(TransferState.FAILED);
                    listener.onFail(request, null, new CosXmlServiceException(response.code(), answer));
                    return;
                }
                if (progressListener != null) progressListener.onProgress(length, length);
                COSXMLUploadTaskResult result = new COSXMLUploadTaskResult();
                result.httpCode = response.code();
                result.accessUrl = url;
                JsonObject json = new JsonParser().parse(answer).getAsJsonObject();
                result.eTag = json.has("ETag") ? json.get("ETag").getAsString() : null;
                state(TransferState.COMPLETED);
                listener.onSuccess(request, result);
            }
        } catch (IOException | RuntimeException e) {
            state(TransferState.FAILED);
            listener.onFail(request, new CosXmlClientException(e.toString(), e), null);
        }
    }

    private void state(TransferState state) {
        if (stateListener != null) stateListener.onStateChanged(state);
    }

    public static class COSXMLUploadTaskResult extends CosXmlResult {
        public String eTag;
    }
}
