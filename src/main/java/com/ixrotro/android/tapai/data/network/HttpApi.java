package com.ixrotro.android.tapai.data.network;

import com.ixrotro.android.tapai.data.http.model.request.AlbumCreateReq;
import com.ixrotro.android.tapai.data.http.model.request.AlbumVideoTaskReq;
import com.ixrotro.android.tapai.data.http.model.request.ShareRewardGoldReq;
import com.ixrotro.android.tapai.data.http.model.request.TemplateCardOrderReq;
import com.ixrotro.android.tapai.data.http.model.response.AdConfigs;
import com.ixrotro.android.tapai.data.http.model.response.AdInfoBean;
import com.ixrotro.android.tapai.data.http.model.response.AlbumCardInfoResp;
import com.ixrotro.android.tapai.data.http.model.response.AlbumStyleBean;
import com.ixrotro.android.tapai.data.http.model.response.AlbumTemplateListResp;
import com.ixrotro.android.tapai.data.http.model.response.AlbumTemplateSettingResp;
import com.ixrotro.android.tapai.data.http.model.response.AlbumVideoTaskResp;
import com.ixrotro.android.tapai.data.http.model.response.AttentionList;
import com.ixrotro.android.tapai.data.http.model.response.BuyGoldListResp;
import com.ixrotro.android.tapai.data.http.model.response.CollectionCode;
import com.ixrotro.android.tapai.data.http.model.response.EmoticonSearchBean;
import com.ixrotro.android.tapai.data.http.model.response.Face;
import com.ixrotro.android.tapai.data.http.model.response.FaceNoVipFuliTaskResp;
import com.ixrotro.android.tapai.data.http.model.response.FacePlusResSharebean;
import com.ixrotro.android.tapai.data.http.model.response.FacePlusSetBean;
import com.ixrotro.android.tapai.data.http.model.response.FaceShareConfig;
import com.ixrotro.android.tapai.data.http.model.response.FaceStyle;
import com.ixrotro.android.tapai.data.http.model.response.FaceStyleStatusResp;
import com.ixrotro.android.tapai.data.http.model.response.FaceUid;
import com.ixrotro.android.tapai.data.http.model.response.FansList;
import com.ixrotro.android.tapai.data.http.model.response.GoldBean;
import com.ixrotro.android.tapai.data.http.model.response.MainVedioListItem;
import com.ixrotro.android.tapai.data.http.model.response.MyAlbumListBean;
import com.ixrotro.android.tapai.data.http.model.response.PublishResult;
import com.ixrotro.android.tapai.data.http.model.response.ScoreRule;
import com.ixrotro.android.tapai.data.http.model.response.ServerAlbumPalyUrlBean;
import com.ixrotro.android.tapai.data.http.model.response.ShieldStatusResp;
import com.ixrotro.android.tapai.data.http.model.response.ShieldedUser;
import com.ixrotro.android.tapai.data.http.model.response.TemplateCardListResp;
import com.ixrotro.android.tapai.data.http.model.response.TopAdList;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.http.model.response.UtmBean;
import com.ixrotro.android.tapai.data.http.model.response.WeChartOrderResp;
import com.ixrotro.android.tapai.data.network.model.Base1Resp;
import com.ixrotro.android.tapai.data.network.model.Base2Resp;
import com.ixrotro.android.tapai.data.network.model.BaseResp;
import com.ixrotro.android.tapai.data.network.model.BaseResp4Kuaikan;
import com.ixrotro.android.tapai.data.network.model.BuyStyleReq;
import com.ixrotro.android.tapai.data.network.model.CheckFaceResp;
import com.ixrotro.android.tapai.data.network.model.FaceCloudPhotoResp;
import com.ixrotro.android.tapai.data.network.model.FaceHisReportReq;
import com.ixrotro.android.tapai.data.network.model.FaceLookAdTaskDoneResp;
import com.ixrotro.android.tapai.data.network.model.FacePlusUploadImagesReq;
import com.ixrotro.android.tapai.data.network.model.FaceWindowResp;
import com.ixrotro.android.tapai.data.network.model.GoldBeanRequest;
import com.ixrotro.android.tapai.data.network.model.LaunchVoteResp;
import com.ixrotro.android.tapai.data.network.model.RecAttentUserResp;
import com.ixrotro.android.tapai.data.network.model.RecomCircleResp;
import com.ixrotro.android.tapai.data.network.model.ShieldListReq;
import com.ixrotro.android.tapai.data.network.model.ShieldReq;
import com.ixrotro.android.tapai.data.network.model.StyleFaceListReq;
import com.ixrotro.android.tapai.data.network.model.TaskDoneResp;
import com.ixrotro.android.tapai.data.network.model.TXUploadSignResp;
import com.ixrotro.android.tapai.data.network.model.TxCosTokenResp;
import com.ixrotro.android.tapai.data.network.model.VotePublishRequest;
import com.ixrotro.android.tapai.data.network.model.VoteUserResp;
import com.ixrotro.android.tapai.modules.emoticon.EmoticonBean;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 服务端接口 (HttpApiHelper, FaceApiHelper, AlbumApiHelper and EmjApiHelper each build it on their own host)
 */
public interface HttpApi {

    // ---- HttpApiHelper ----

    @FormUrlEncoded
    @POST("/V1/User/oauthLogin")
    Flowable<UserInfo> oauthLogin(@FieldMap Map<String, String> params);

    @GET("/V1/User/getUserInfo")
    Flowable<UserInfo> getUserInfo(@Query("uid") String uid);

    @FormUrlEncoded
    @POST("/V1/User/updateSex")
    Flowable<FaceWindowResp> updateSex(@Field("sex") int sex, @Field("type") int type);

    @FormUrlEncoded
    @POST("/V1/Text/publishTextPost")
    Flowable<PublishResult> publishTextPost(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/V1/Video/publishVideo")
    Flowable<PublishResult> publishVideo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/V1/Video/publishVideoMeta")
    Flowable<PublishResult> publishVideoMeta(@FieldMap Map<String, String> params);

    @POST("/V1/Vote/publishVote")
    Flowable<PublishResult> publishVote(@Body VotePublishRequest request);

    @GET("/V1/Video/getFirstLaunchVideoList")
    Flowable<List<MainVedioListItem>> getFirstLaunchVideoList(@Query("category") String category, @Query("first_launch") String firstLaunch);

    @GET("/V1/Video/getPagedVideoList")
    Flowable<List<MainVedioListItem>> getPagedVideoList(@Query("category") String category, @Query("page") int page, @Query("page_size") int pageSize, @Query("paging") int paging);

    @GET("/V1/Video/getVideoList")
    Flowable<List<MainVedioListItem>> getVideoList(@Query("category") String category, @Query("page") int page);

    @GET("/V1/Video/fetchVideos")
    Flowable<List<MainVedioListItem>> fetchVideos(@Query("keyword") String keyword, @Query("last_id") String lastId);

    @GET("/V1/Video/fetchVideosWithAge")
    Flowable<List<MainVedioListItem>> fetchVideosWithAge(@Query("keyword") String keyword, @Query("last_id") String lastId, @Query("age") String age);

    @GET("/V1/Circle/getRecommendCircles")
    Flowable<RecomCircleResp> getRecommendCircles();

    @FormUrlEncoded
    @POST("/V1/Vote/launchVote")
    Flowable<LaunchVoteResp> launchVote(@Field("vote_id") String voteId, @Field("option_id") String optionId);

    @GET("/V1/Vote/getVoteUsers")
    Flowable<List<VoteUserResp>> getVoteUsers(@Query("vote_id") String voteId, @Query("page") int page);

    @POST("/V1/Shield/shield")
    Flowable<Base1Resp<BaseResp>> shield(@Body ShieldReq req);

    @POST("/V1/Shield/unshield")
    Flowable<Base1Resp<BaseResp>> unshield(@Body ShieldReq req);

    @POST("/V1/Shield/getShieldStatus")
    Flowable<Base1Resp<ShieldStatusResp>> getShieldStatus(@Body ShieldReq req);

    @POST("/V1/Shield/getShieldList")
    Flowable<Base1Resp<List<ShieldedUser>>> getShieldList(@Body ShieldListReq req);

    @GET("/V1/Follow/fans")
    Flowable<FansList> getFansList(@Query("uid") String uid, @Query("cursor") String cursor);

    @GET("/V1/Follow/list")
    Flowable<AttentionList> getFollowList(@Query("uid") String uid, @Query("cursor") String cursor);

    @GET("/V1/User/recommend")
    Flowable<RecAttentUserResp> getRecommendUsers(@Query("page") int page);

    @GET("/V1/Ad/getAdInfo")
    Flowable<Base1Resp<AdInfoBean>> getAdInfo();

    @GET("/V1/Ad/getAdConfigs")
    Flowable<AdConfigs> getAdConfigs();

    @GET("/V1/Ad/getTopAdList")
    Flowable<TopAdList> getTopAdList();

    @GET("/V1/Cos/getTxCosToken")
    Flowable<Base1Resp<TxCosTokenResp>> getTxCosToken();

    @GET("/V1/Video/getUploadSign")
    Flowable<TXUploadSignResp> getUploadSign(@Query("sign_type") String signType);

    @FormUrlEncoded
    @POST("/V1/Task/completeTask")
    Flowable<TaskDoneResp> completeTask(@Field("task_type") String taskType, @Field("uid") String uid);

    @FormUrlEncoded
    @POST("/V1/Task/taskDone")
    Flowable<TaskDoneResp> taskDone(@Field("task_type") String taskType, @Field("uid") String uid);

    @GET("/V1/Task/getFaceWindow")
    Flowable<FaceWindowResp> getFaceWindow(@Query("uid") int uid, @Query("gold") int gold, @Query("ids") String ids);

    @POST("/V1/Task/faceLookAdTaskDone")
    Flowable<Base1Resp<FaceLookAdTaskDoneResp>> faceLookAdTaskDone();

    @GET("/V1/Task/getNoVipFuliTaskInfo")
    Flowable<Base1Resp<FaceNoVipFuliTaskResp>> getNoVipFuliTaskInfo(@Query("uid") int uid);

    @GET("/V1/Face/getFaceShareConfig")
    Flowable<FaceShareConfig> getFaceShareConfig(@Query("type") String type, @Query("channel") String channel);

    @FormUrlEncoded
    @POST("/V1/Assist/createAssist")
    Flowable<Base1Resp<FaceStyleStatusResp>> createAssist(@Field("style_id") String styleId, @Field("uid") String uid);

    @GET("/V1/Assist/getStyleAssistStatus")
    Flowable<Base1Resp<FaceStyleStatusResp>> getStyleAssistStatus(@Query("style_id") String styleId);

    @FormUrlEncoded
    @POST("/V1/Assist/refreshAssist")
    Flowable<Base1Resp> refreshAssist(@Field("assist_id") String assistId);

    // ---- FaceApiHelper ----

    @GET("/V1/Face/getFaceUid")
    Flowable<FaceUid> getFaceUid();

    @GET("/V1/Face/getFaceStyles")
    Flowable<List<FaceStyle>> getFaceStyles();

    @GET("/V1/Face/getAllStyles")
    Flowable<List<FaceStyle>> getAllStyles();

    @GET("/V1/Face/getPayStyles")
    Flowable<List<FaceStyle>> getPayStyles();

    @GET("/V1/Face/getFaceStyle")
    Flowable<FaceStyle> getFaceStyle(@Query("style_id") String styleId);

    @GET("/V1/Face/getCollectionCode")
    Flowable<CollectionCode> getCollectionCode(@Query("style_id") String styleId);

    @GET("/V1/Face/getGold")
    Flowable<GoldBean> getGold();

    @POST("/V1/Face/requestGold")
    Flowable<Response<GoldBean>> requestGold(@Body GoldBeanRequest req);

    @GET("/V1/Face/getScoreRule")
    Flowable<ScoreRule> getScoreRule();

    @GET("/V1/Face/getUtm")
    Flowable<UtmBean> getUtm(@Query("utm") String utm);

    @POST("/V1/Face/buyStyle")
    Flowable<WeChartOrderResp> buyStyle(@Body BuyStyleReq req);

    @GET("/V1/Face/getGoldGoods")
    Flowable<BuyGoldListResp> getGoldGoods();

    @FormUrlEncoded
    @POST("/V1/Face/exchangeGold")
    Flowable<BuyGoldListResp> exchangeGold(@Field("id") int id);

    @FormUrlEncoded
    @POST("/V1/Face/buyGoods")
    Flowable<WeChartOrderResp> buyGoods(@Field("goods_id") String goodsId, @Field("type") int type);

    @Multipart
    @POST("/V1/Face/checkFace")
    Flowable<CheckFaceResp> checkFace(@Part MultipartBody.Part image);

    @GET("/V1/Face/getCloudPhotos")
    Flowable<FaceCloudPhotoResp> getCloudPhotos(@Query("page") String page);

    @POST("/V1/Face/reportFaceHistory")
    Flowable<Base1Resp> reportFaceHistory(@Body FaceHisReportReq req);

    @POST("/V1/Face/reportIncentiveVideoWatched")
    Flowable<Base1Resp> reportIncentiveVideoWatched();

    @FormUrlEncoded
    @POST("/V1/Face/reportRewardVideo")
    Flowable<Base1Resp> reportRewardVideo(@Field("uid") int uid, @Field("os") String os, @Field("app_uid") int appUid, @Field("style_id") int styleId, @Field("device_id") String deviceId);

    @GET("/V1/Face/getFacePlusSetList")
    Flowable<FacePlusSetBean> getFacePlusSetList(@Query("page") String page);

    @GET("/V1/Face/getResShareList")
    Flowable<List<FacePlusResSharebean>> getResShareList(@Query("id") String id);

    @GET("/V1/Face/getSharingPosters")
    Flowable<List<String>> getSharingPosters(@Query("id") String id);

    @POST("/V1/Face/uploadImages")
    Flowable<Base1Resp> uploadImages(@Body FacePlusUploadImagesReq req);

    @Multipart
    @POST("/V1/Face/uploadFace")
    Call<Face> uploadFace(@Part MultipartBody.Part image, @Query("style_id") String styleId, @Query("provider") String provider, @Query("addition_info") String additionInfo);

    @FormUrlEncoded
    @POST("/V1/Face/makeFace")
    Call<Face> makeFace(@Field("img_name") String imgName, @Field("style_id") String styleId, @Field("provider") String provider);

    @POST("/V1/Face/getStyleFaceList")
    Flowable<List<Face>> getStyleFaceList(@Body StyleFaceListReq req);

    @FormUrlEncoded
    @POST("/V1/Face/mergeFaces")
    Call<ResponseBody> mergeFaces(@Field("model_id1") String modelId1, @Field("cd1") String cd1, @Field("model_id2") String modelId2, @Field("cd2") String cd2, @Field("cd3") String cd3, @Field("cd4") String cd4);

    @FormUrlEncoded
    @POST("/V1/Face/multiFaceMerge")
    Call<ResponseBody> multiFaceMerge(@Field("target_url0") String targetUrl0, @Field("target_url1") String targetUrl1, @Field("board_id") String boardId, @Field("style") String style, @Field("template_id") String templateId, @Field("merge_infos") String mergeInfos);

    @Streaming
    @GET
    Call<ResponseBody> download(@Url String url);

    // ---- AlbumApiHelper ----

    @GET("/V1/Album/getTemplateList")
    Flowable<Base2Resp<AlbumTemplateListResp>> getTemplateList(@Query("scene") String scene, @Query("page") int page, @Query("search") String search);

    @GET("/V1/Album/getTemplateSetting")
    Flowable<AlbumTemplateSettingResp> getTemplateSetting();

    @GET("/V1/Album/getCardInfo")
    Flowable<Base2Resp<AlbumCardInfoResp>> getCardInfo(@Query("total_count") String totalCount, @Query("used_count") String usedCount);

    @GET("/V1/Album/getCardList")
    Flowable<Base2Resp<List<TemplateCardListResp>>> getCardList();

    @GET("/V1/Album/getNotifyCards")
    Flowable<Base2Resp<List<TemplateCardListResp>>> getNotifyCards();

    @GET("/V1/Album/getStyles")
    Flowable<Base2Resp<List<AlbumStyleBean>>> getStyles();

    @POST("/V1/Album/createCardOrder")
    Flowable<Base2Resp<WeChartOrderResp>> createCardOrder(@Body TemplateCardOrderReq req);

    @FormUrlEncoded
    @POST("/V1/Album/deleteTemplate")
    Flowable<Base2Resp> deleteTemplate(@Field("template_id") String templateId);

    @FormUrlEncoded
    @POST("/V1/Album/unlockCard")
    Flowable<Base2Resp> unlockCard(@Field("template_id") String templateId);

    @POST("/V1/Album/submitVideoTask")
    Flowable<Base2Resp<AlbumVideoTaskResp>> submitVideoTask(@Body AlbumVideoTaskReq req);

    @GET("/V1/Album/getMyAlbums")
    Flowable<Base2Resp<List<MyAlbumListBean>>> getMyAlbums(@Query("page") int page);

    @FormUrlEncoded
    @POST("/V1/Album/deleteAlbum")
    Flowable<Base2Resp> deleteAlbum(@Field("id") int id);

    @POST("/V1/Album/createAlbum")
    Flowable<Base2Resp<ServerAlbumPalyUrlBean>> createAlbum(@Body AlbumCreateReq req);

    @POST("/V1/Album/requestShareReward")
    Flowable<Base2Resp> requestShareReward(@Body ShareRewardGoldReq req);

    // ---- EmjApiHelper ----

    @GET("/V1/Emj/getEmoticonList")
    Flowable<List<EmoticonBean>> getEmoticonList(@Query("page") String page, @Query("category") String category);

    @GET("/V1/Emj/getMyEmoticonList")
    Flowable<List<EmoticonBean>> getMyEmoticonList(@Query("page") String page, @Query("uid") String uid);

    @GET("/V1/Emj/searchEmoticon")
    Flowable<List<EmoticonSearchBean>> searchEmoticon(@Query("keyword") String keyword);

    @FormUrlEncoded
    @POST("/V1/Emj/collectEmoticon")
    Flowable<BaseResp4Kuaikan> collectEmoticon(@Field("from") String from, @Field("model_id") String modelId);

    @FormUrlEncoded
    @POST("/V1/Emj/deleteEmoticon")
    Flowable<BaseResp4Kuaikan> deleteEmoticon(@Field("model_id") String modelId);

    @FormUrlEncoded
    @POST("/V1/Emj/makeEmoji")
    Call<Face> makeEmoji(@Field("img_name") String imgName, @Field("style_id") String styleId, @Field("addition_info") String additionInfo);
}
