package com.ixrotro.android.tapai.data.network;

import com.ixrotro.android.tapai.data.network.model.Base2Resp;

import io.reactivex.Flowable;

/**
 * 写真专辑服务接口帮助类
 */
public class AlbumApiHelper {
    private static AlbumApiHelper instance;
    private final HttpApi api;

    public static String baseUrl = "https://album-api.service-one.example";

    private AlbumApiHelper() {
        api = FaceApiHelper.create(baseUrl);
    }

    public static AlbumApiHelper getInstance() {
        if (null == instance) {
            synchronized (AlbumApiHelper.class) {
                if (null == instance) {
                    instance = new AlbumApiHelper();
                }
            }
        }
        return instance;
    }

    public HttpApi getApi() {
        return api;
    }

    public Flowable<Base2Resp> deleteTemplate(String templateId) {
        return api.deleteTemplate(templateId);
    }

    public Flowable<Base2Resp> unlockCard(String templateId) {
        return api.unlockCard(templateId);
    }
}
