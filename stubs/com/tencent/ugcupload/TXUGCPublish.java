/*
 * Stand-in for the Tencent Cloud VOD short-video upload SDK (com.tencent.ugcupload; not served by a registry):
 * only the members the app calls. The video (and cover) go over HTTP (OkHttp) to the backend stand-in named
 * by the system property "backend.url", with the upload signature the app got from its server.
 */
package com.tencent.ugcupload;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class TXUGCPublish {
    private static final MediaType OCTET = MediaType.parse("application/octet-stream");
    private final OkHttpClient client = new OkHttpClient();
    private TXUGCPublishTypeDef.ITXVideoPublishListener listener;
    private Call call;

    public TXUGCPublish(Context context, String customKey) {
    }

    public void setListener(TXUGCPublishTypeDef.ITXVideoPublishListener listener) {
        this.listener = listener;
    }

    /** Starts the upload on its own thread; 0 when it started. */
    public int publishVideo(final TXUGCPublishTypeDef.TXPublishParam param) {
        String backend = System.getProperty("backend.url");
        File video = new File(param.videoPath);
        if (backend == null || !video.exists()) return -1;
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("video", video.getName(), RequestBody.create(OCTET, video));
        if (param.coverPath != null && new File(param.coverPath).exists()) {
            File cover = new File(param.coverPath);
            body.addFormDataPart("cover", cover.getName(), RequestBody.create(OCTET, cover));
        }
        call = client.newCall(new Request.Builder().url(backend + "/vod/upload")
                .header("x-vod-signature", String.valueOf(param.signature)).post(body.build()).build());
        new Thread(() -> run(video.length()), "vod-upload").start();
        return 0;
    }

    private void run(long total) {
        TXUGCPublishTypeDef.TXPublishResult result;
        try (Response response = call.execute()) {
            String answer = response.body().string();
            result = response.isSuccessful() ? new Gson().fromJson(answer, TXUGCPublishTypeDef.TXPublishResult.class)
                    : new TXUGCPublishTypeDef.TXPublishResult();
            if (!response.isSuccessful()) {
                result.retCode = response.code();
                result.descMsg = answer;
            } else if (listener != null) {
                listener.onPublishProgress(total, total);
            }
        } catch (IOException e) {
            result = new TXUGCPublishTypeDef.TXPublishResult();
            result.retCode = -1;
            result.descMsg = e.toString();
        }
        if (listener != null) listener.onPublishComplete(result);
    }

    /** (the SDK's own spelling) */
    public void canclePublish() {
        if (call != null) call.cancel();
    }
}
