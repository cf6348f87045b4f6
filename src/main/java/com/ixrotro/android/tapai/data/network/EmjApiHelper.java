package com.ixrotro.android.tapai.data.network;

import com.ixrotro.android.tapai.data.http.model.response.EmoticonSearchBean;
import com.ixrotro.android.tapai.data.http.model.response.Face;
import com.ixrotro.android.tapai.data.http.model.response.FaceStyle;
import com.ixrotro.android.tapai.data.network.model.BaseResp4Kuaikan;
import com.ixrotro.android.tapai.modules.emoticon.EmoticonBean;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.Call;

/**
 * 表情服务接口帮助类
 */
public class EmjApiHelper {
    private static EmjApiHelper instance;
    private final HttpApi api;

    public static String baseUrl = "https://emj-api.service-one.example";

    private EmjApiHelper() {
        api = FaceApiHelper.create(baseUrl);
    }

    public static EmjApiHelper getInstance() {
        if (null == instance) {
            synchronized (EmjApiHelper.class) {
                if (null == instance) {
                    instance = new EmjApiHelper();
                }
            }
        }
        return instance;
    }

    public Flowable<List<FaceStyle>> getFaceStyles() {
        return api.getFaceStyles();
    }

    public Flowable<List<EmoticonBean>> getEmoticonList(String page, String category) {
        return api.getEmoticonList(page, category);
    }

    public Flowable<List<EmoticonBean>> getMyEmoticonList(String page, String uid) {
        return api.getMyEmoticonList(page, uid);
    }

    public Flowable<List<EmoticonSearchBean>> searchEmoticon(String keyword) {
        return api.searchEmoticon(keyword);
    }

    public Flowable<BaseResp4Kuaikan> collectEmoticon(String from, String modelId) {
        return api.collectEmoticon(from, modelId);
    }

    public Flowable<BaseResp4Kuaikan> deleteEmoticon(String modelId) {
        return api.deleteEmoticon(modelId);
    }

    public Call<Face> makeEmoji(String imgName, String styleId, String additionInfo) {
        return api.makeEmoji(imgName, styleId, additionInfo);
    }

    public Call<Face> uploadFace(String imgPath, String styleId, String provider, String additionInfo) {
        return api.uploadFace(FaceApiHelper.filePart(imgPath), styleId, provider, additionInfo);
    }
}
