package com.ixrotro.android.tapai.data.network;

import com.ixrotro.android.tapai.data.http.model.response.CollectionCode;
import com.ixrotro.android.tapai.data.http.model.response.Face;
import com.ixrotro.android.tapai.data.http.model.response.FacePlusResSharebean;
import com.ixrotro.android.tapai.data.http.model.response.FacePlusSetBean;
import com.ixrotro.android.tapai.data.http.model.response.FaceStyle;
import com.ixrotro.android.tapai.data.http.model.response.FaceUid;
import com.ixrotro.android.tapai.data.http.model.response.GoldBean;
import com.ixrotro.android.tapai.data.http.model.response.ScoreRule;
import com.ixrotro.android.tapai.data.http.model.response.UtmBean;
import com.ixrotro.android.tapai.data.http.model.response.WeChartOrderResp;
import com.ixrotro.android.tapai.data.network.base.CustomGsonConverterFactory;
import com.ixrotro.android.tapai.data.network.base.EmptyResponseConverterFactory;
import com.ixrotro.android.tapai.data.network.base.FaceHeaderInterceptor;
import com.ixrotro.android.tapai.data.network.base.HttpClient;
import com.ixrotro.android.tapai.data.network.model.Base1Resp;
import com.ixrotro.android.tapai.data.network.model.BuyStyleReq;
import com.ixrotro.android.tapai.data.network.model.CheckFaceResp;
import com.ixrotro.android.tapai.data.network.model.FaceCloudPhotoResp;
import com.ixrotro.android.tapai.data.network.model.FaceHisReportReq;
import com.ixrotro.android.tapai.data.network.model.FacePlusUploadImagesReq;
import com.ixrotro.android.tapai.data.network.model.GoldBeanRequest;
import com.ixrotro.android.tapai.utils.gson.GsonUtil;

import io.reactivex.Flowable;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 变脸服务接口帮助类
 */
public class FaceApiHelper {
    private static FaceApiHelper instance;
    private HttpApi api;

    public static String baseUrl = "https://face-api.service-one.example";

    private FaceApiHelper() {
        api = create(baseUrl);
    }

    /** 在给定的服务地址上创建接口，带变脸服务的请求头 */
    static HttpApi create(String url) {
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(new HttpClient(new FaceHeaderInterceptor()).build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(new EmptyResponseConverterFactory())
                .addConverterFactory(CustomGsonConverterFactory.createFactory(GsonUtil.createGson()))
                .build()
                .create(HttpApi.class);
    }

    /** 本地图片作为表单文件 */
    static MultipartBody.Part filePart(String path) {
        File file = new File(path);
        return MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
    }

    public static FaceApiHelper getInstance() {
        if (null == instance) {
            synchronized (FaceApiHelper.class) {
                if (null == instance) {
                    instance = new FaceApiHelper();
                }
            }
        }
        return instance;
    }

    public void switchEnvironment(boolean formal) {
        if (formal) {
            baseUrl = "https://face-api.service-two.example";
        } else {
            baseUrl = "https://face-api.service-one.example";
        }
        api = create(baseUrl);
    }

    public HttpApi getApiService() {
        return api;
    }

    public Flowable<FaceUid> getFaceUid() {
        return api.getFaceUid();
    }

    public Flowable<List<FaceStyle>> getFaceStyles() {
        return api.getFaceStyles();
    }

    public Flowable<FaceStyle> getFaceStyle(String styleId) {
        return api.getFaceStyle(styleId);
    }

    public Flowable<CollectionCode> getCollectionCode(String styleId) {
        return api.getCollectionCode(styleId);
    }

    public Flowable<GoldBean> getGold() {
        return api.getGold();
    }

    public Flowable<Response<GoldBean>> requestGold(GoldBeanRequest req) {
        return api.requestGold(req);
    }

    public Flowable<ScoreRule> getScoreRule() {
        return api.getScoreRule();
    }

    public Flowable<UtmBean> getUtm(String utm) {
        return api.getUtm(utm);
    }

    public Flowable<WeChartOrderResp> buyStyle(BuyStyleReq req) {
        return api.buyStyle(req);
    }

    public Flowable<CheckFaceResp> checkFace(File image) {
        return api.checkFace(filePart(image.getPath()));
    }

    public Flowable<FaceCloudPhotoResp> getCloudPhotos(String page) {
        return api.getCloudPhotos(page);
    }

    public Flowable<Base1Resp> reportFaceHistory(FaceHisReportReq req) {
        return api.reportFaceHistory(req);
    }

    public Flowable<FacePlusSetBean> getFacePlusSetList(String page) {
        return api.getFacePlusSetList(page);
    }

    public Flowable<List<FacePlusResSharebean>> getResShareList(String id) {
        return api.getResShareList(id);
    }

    public Flowable<List<String>> getSharingPosters(String id) {
        return api.getSharingPosters(id);
    }

    public Flowable<Base1Resp> uploadImages(FacePlusUploadImagesReq req) {
        return api.uploadImages(req);
    }

    public Call<Face> uploadFace(String imgPath, String styleId, String provider, String additionInfo) {
        return api.uploadFace(filePart(imgPath), styleId, provider, additionInfo);
    }

    public Call<Face> makeFace(String imgName, String styleId) {
        return api.makeFace(imgName, styleId, null);
    }

    public Call<Face> makeFaceWithProvider(String imgName, String styleId, String provider) {
        return api.makeFace(imgName, styleId, provider);
    }

    public Call<ResponseBody> mergeFaces(String modelId1, String cd1, String modelId2, String cd2, String cd3, String cd4) {
        return api.mergeFaces(modelId1, cd1, modelId2, cd2, cd3, cd4);
    }

    public Call<ResponseBody> multiFaceMerge(String targetUrl0, String targetUrl1, String boardId, String style, String templateId, String mergeInfos) {
        return api.multiFaceMerge(targetUrl0, targetUrl1, boardId, style, templateId, mergeInfos);
    }

    public Call<ResponseBody> download(String url) {
        return api.download(url);
    }
}
