package com.ixrotro.android.tapai.modules.voice;

import android.content.Context;

import com.ixrotro.android.tapai.data.http.HttpDataProviderImpl;
import com.ixrotro.android.tapai.data.http.httpwrapper.CommResponseHandler;
import com.ixrotro.android.tapai.data.http.httpwrapper.ResultType;
import com.ixrotro.android.tapai.data.http.model.request.PostFormRequestParams;
import com.ixrotro.android.tapai.data.http.model.response.CommentPublishResult;
import com.ixrotro.android.tapai.modules.fileupload.cos.CosUploadListener;
import com.ixrotro.android.tapai.modules.fileupload.wrapper.TPUploader;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.ixrotro.android.tapai.utils.gson.GsonUtil;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferState;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 语音评论发布：先把录音传到 COS，再以语音评论(type=2)发表
 */
public class VoiceCommentPublishManager {
    private static final Set<PublishVoiceCmtCallback> PENDING = new HashSet<>();

    public static void publish(Context context, final PublishInfos infos, final PublishVoiceCmtCallback callback) {
        synchronized (PENDING) {
            PENDING.add(callback);
        }
        TPUploader.getInstance().uploadVoice(infos.filePath, new CosUploadListener() {
            @Override
            public void onStateChanged(TransferState state) {
            }

            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onSuccess(String filePath, CosXmlResult result) {
                createComment(infos, ((COSXMLUploadTask.COSXMLUploadTaskResult) result).accessUrl, callback);
            }

            @Override
            public void onFailure(String filePath, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                if (finish(callback)) {
                    callback.onFailure("语音上传失败");
                }
            }
        }, "tapai_comment_voice/");
    }

    private static void createComment(PublishInfos infos, String voiceUrl, final PublishVoiceCmtCallback callback) {
        PostFormRequestParams params = new PostFormRequestParams("/V1/Comment/tapai/app/create", ResultType.JsonObj);
        params.addFormParam("vod_id", infos.videoId);
        params.addFormParam("comment", infos.voiceText);
        params.addFormParam("type", "2");
        params.addFormParam("voice_url", voiceUrl);
        params.addFormParam("voice_time", String.valueOf(infos.duration));
        if (!StringUtil.isEmpty(infos.replyCmtId)) {
            params.addFormParam("parent_id", infos.replyCmtId);
        }
        HttpDataProviderImpl.SINGLETON.request(params, new CommResponseHandler(false) {
            @Override
            public void onSuccess(int statusCode, JSONObject result, Map<String, Object> bundle) {
                if (finish(callback)) {
                    callback.onSuccess(GsonUtil.createGson().fromJson(result.toString(), CommentPublishResult.class));
                }
            }

            @Override
            public void onFailure(String msg, int statusCode) {
                if (finish(callback)) {
                    callback.onFailure(msg);
                }
            }
        });
    }

    /** Takes the callback off the pending set; false once released. */
    private static boolean finish(PublishVoiceCmtCallback callback) {
        synchronized (PENDING) {
            return PENDING.remove(callback);
        }
    }

    /**
     * 退出时丢弃尚未完成的发布回调
     */
    public static void release() {
        synchronized (PENDING) {
            PENDING.clear();
        }
    }

    public static class PublishInfos {
        final String voiceText;
        final String filePath;
        final String videoId;
        final String replyCmtId;
        final long duration;

        public PublishInfos(String voiceText, String filePath, String videoId, String replyCmtId, long duration) {
            this.voiceText = voiceText;
            this.filePath = filePath;
            this.videoId = videoId;
            this.replyCmtId = replyCmtId;
            this.duration = duration;
        }
    }

    public interface PublishVoiceCmtCallback {
        void onSuccess(CommentPublishResult result);

        void onFailure(String errorMsg);
    }
}
