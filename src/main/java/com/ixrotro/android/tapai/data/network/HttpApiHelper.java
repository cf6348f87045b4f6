/*
 * Builds one Retrofit client for HttpApi and wraps its calls, so callers pass plain values instead
 * of request maps. The constructor runs initApi against the static baseUrl, and getInstance
 * creates the single instance on first use. switchEnvironment rewrites baseUrl and runs initApi
 * again, so later calls through the wrapper methods or getApi go to the new host. Each publish or
 * fetch method turns its arguments into a String map or a request object, leaving out optional
 * keys whose values are empty, and returns the matching HttpApi Flowable without subscribing to
 * it.
 */
package com.ixrotro.android.tapai.data.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixrotro.android.tapai.AppConfig;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.model.response.MainVedioListItem;
import com.ixrotro.android.tapai.data.http.model.response.PublishResult;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.network.base.CustomGsonConverterFactory;
import com.ixrotro.android.tapai.data.network.base.EmptyResponseConverterFactory;
import com.ixrotro.android.tapai.data.network.base.HttpClient;
import com.ixrotro.android.tapai.data.network.model.VotePublishRequest;
import com.ixrotro.android.tapai.modules.postpublish.param.VideoPublishParam;
import com.ixrotro.android.tapai.modules.postpublish.param.VotePublishParam;
import com.ixrotro.android.tapai.modules.postpublish.task.TextPublishTask;
import com.ixrotro.android.tapai.modules.video.LocalPortliosVideoManager;
import com.ixrotro.android.tapai.utils.BitmapUtils;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.ixrotro.android.tapai.utils.gson.GsonUtil;

import io.reactivex.Flowable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * HTTP API帮助类
 */
public class HttpApiHelper {
    private static HttpApiHelper instance;
    /**
     * Replaced by each initApi call; a reference obtained earlier from getApi keeps using the old
     * base URL.
     */
    private HttpApi api;

    /**
     * Read only when initApi builds the client, so changing it from outside takes effect at the
     * next initApi call.
     */
    public static String baseUrl = "https://api.service-one.example";

    static {
        // Runs once at class load, before any instance exists, so the first client built already
        // uses the debug host when debugMode is set.
        if (AppConfig.debugMode) {
            baseUrl = "https://api-test.example";
        }
    }

    private HttpApiHelper() {
        initApi();
    }

    private void initApi() {

        // Retrofit asks converter factories in the order they are added, so
        // EmptyResponseConverterFactory sees each response first and passes non-empty bodies to
        // the Gson factory through nextResponseBodyConverter.
        api = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(new HttpClient().build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(new EmptyResponseConverterFactory())
                .addConverterFactory(CustomGsonConverterFactory.createFactory(GsonUtil.createGson()))
                .build()
                .create(HttpApi.class);

    }

    /**
     * Passing true selects the same host the debug build starts with, and false selects the other
     * one; the static field changes for the whole process before api is rebuilt.
     */
    public void switchEnvironment(boolean formal) {
        if (formal) {
            baseUrl = "https://api-test.example";
        } else {
            baseUrl = "https://api.service-one.example";
        }
        initApi();
    }

    /**
     * The unsynchronized null test skips locking once the instance exists, and the second test
     * inside the lock keeps two threads that both saw null from building two helpers.
     */
    public static HttpApiHelper getInstance() {
        if (null == instance) {
            synchronized (HttpApiHelper.class) {
                if (null == instance) {
                    instance = new HttpApiHelper();
                }
            }
        }
        return instance;
    }

    public HttpApi getApi() {
        return api;
    }


    public Flowable<UserInfo> fetchUserInfo(String platform, String accessToken, String openId,
                                            String clientId) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", accessToken);
        params.put("client_id", clientId);
        params.put("oauth_id", openId);
        params.put("platform", platform);
        return api.oauthLogin(params);
    }

    /**
     * cloud_type is always "1". voice_url only chooses the branch and is never sent itself; when
     * it is non-empty, voice_play_url takes its value from video_url and is sent with videoId,
     * voiceTxt and duration. image_list is imageList serialized as a Gson JSON array, and it is
     * sent only when the list has entries.
     */
    public Flowable<PublishResult> publishTxtPost(String content, String voiceTxt,
                                                  String voice_url, String duration,
                                                  String videoId,
                                                  String cirId,
                                                  List<TextPublishTask.TxtImgPostParam> imageList,
                                                  String publishFrom,
                                                  String video_url,
                                                  String square_id) {
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        params.put("cloud_type", "1");
        if (!TextUtils.isEmpty(square_id)) {
            params.put("square_id", square_id);
        }
        // 无语音
        if (TextUtils.isEmpty(voice_url)) {
            params.put("use_voice", "0");
        } else {
            params.put("VideoId", videoId);
            params.put("use_voice", "1");
            params.put("voice_text", voiceTxt);
            params.put("voice_time", duration);
            params.put("voice_play_url", video_url);

        }

        if (!TextUtils.isEmpty(cirId)) {
            params.put("cir_id", cirId);
        }
        if (!TextUtils.isEmpty(publishFrom)) {
            params.put("source_type", publishFrom);
        }
        if (imageList != null && imageList.size() > 0) {
            params.put("image_list", new Gson().toJson(imageList));
        }

        return api.publishTextPost(params);
    }

    public Flowable<PublishResult> publishVideoMeta(String videoCoverUrl, String VideoId, VideoPublishParam publishParam) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("aliyun_video_id", VideoId);
        map.put("mv_id", publishParam.checksum);
        map.put("cover_url", videoCoverUrl);
        map.put("video_play_url", publishParam.videoUrl);
        // An empty or null uploadFlag sends cloud_type "0"; uploadFlag "2" sends "2".
        map.put("cloud_type", TextUtils.isEmpty(publishParam.uploadFlag) ? "0" : publishParam.uploadFlag);
        return api.publishVideoMeta(map);
    }


    /**
     * Most keys are added only when their source is non-empty, and several come from fields with
     * other names: uploadId becomes square_id, timestamp becomes source_type, extra becomes
     * image_info, title becomes cir_id, location becomes anonymous and category becomes
     * anonymous_name. VideoPid is sent as VideoId and VideoId as RequestId.
     */
    public Flowable<PublishResult> publishVideo(String videoCoverUrl, String VideoId, String VideoPid, VideoPublishParam publishParam) {
        Map<String, String> map = new HashMap<String, String>();
        if (!TextUtils.isEmpty(publishParam.uploadId)) {
            map.put("square_id", publishParam.uploadId);
        }
        map.put("cloud_type", TextUtils.isEmpty(publishParam.uploadFlag) ? "0" : publishParam.uploadFlag);
        if (!TextUtils.isEmpty(publishParam.videoUrl)) {
            map.put("video_cloud_url", publishParam.videoUrl);
        }

        if (!TextUtils.isEmpty(VideoPid)) {
            map.put("VideoId", VideoPid);
        }

        if (!TextUtils.isEmpty(VideoId)) {
            map.put("RequestId", VideoId);
        }
        // 视频文件大小
        map.put("fileSize", new File(publishParam.videoPath).length() + "");

        if (!TextUtils.isEmpty(publishParam.timestamp)) {
            map.put("source_type", publishParam.timestamp);
        }

        // image_info
        if (!TextUtils.isEmpty(publishParam.extra)) {
            map.put("image_info", publishParam.extra);
        }

        // mv_id
        if (!TextUtils.isEmpty(publishParam.checksum)) {
            map.put("mv_id", publishParam.checksum);
        }

        map.put("fileCover", videoCoverUrl);

        // coverWidth
        // coverHeight
        int[] widthAndHeight = BitmapUtils.getImageSize(publishParam.coverPath);
        // Index 0 of the returned array is sent as the width and index 1 as the height.
        map.put("coverWidth", widthAndHeight[0] + "");
        map.put("coverHeight", widthAndHeight[1] + "");

        // 圈子id
        if (!TextUtils.isEmpty(publishParam.title)) {
            map.put("cir_id", publishParam.title);
        }

        if (!TextUtils.isEmpty(publishParam.location)) {
            map.put("anonymous", publishParam.location);
        }


        if (!TextUtils.isEmpty(publishParam.category)) {
            map.put("anonymous_name", publishParam.category);
        }
        // Only a sourceType of exactly "1" counts as vlog; null or any other value sends
        // vod_format "0". custom_cover starts at "0" and is changed only on the vlog path.
        boolean isVlog = "1".equals(publishParam.sourceType);
        map.put("vod_format", isVlog ? "1" : "0");
        map.put("custom_cover", "0");
        if (isVlog) {
            // 去掉时间标签后作为描述
            if (!StringUtil.isEmpty(publishParam.tagList)) {
                // The pattern removes pairs of adjacent time tags: "hi[00:01.00][00:03.50]there"
                // becomes "hithere", while a lone "[00:01.00]" stays. mood_text keeps tagList
                // unchanged.
                map.put("fileDesc", publishParam.tagList.replaceAll("\\[\\d{2}:\\d{2}\\.\\d{2}\\]\\[\\d{2}:\\d{2}\\.\\d{2}\\]", ""));
                map.put("mood_text", publishParam.tagList);

            }
            // custom_cover is "1" only when poiId is non-null and still has characters after
            // removeTimeTags; cover_content sends poiId with tag pairs removed by the same pattern
            // used for fileDesc.
            map.put("custom_cover", publishParam.poiId == null || LocalPortliosVideoManager.removeTimeTags(publishParam.poiId).length() <= 0 ? "0" : "1");
            if (publishParam.poiId != null && !publishParam.poiId.isEmpty()) {
                map.put("cover_content", publishParam.poiId.replaceAll("\\[\\d{2}:\\d{2}\\.\\d{2}\\]\\[\\d{2}:\\d{2}\\.\\d{2}\\]", ""));
            }
        } else {
            // Non-vlog posts take fileDesc from makeType instead of tagList, with the same
            // tag-pair removal and no mood_text.
            if (!StringUtil.isEmpty(publishParam.makeType)) {
                map.put("fileDesc", publishParam.makeType.replaceAll("\\[\\d{2}:\\d{2}\\.\\d{2}\\]\\[\\d{2}:\\d{2}\\.\\d{2}\\]", ""));
            }
        }
        return api.publishVideo(map);
    }


    /**
     * On first launch, the first-launch list is requested with the string "true", and page and
     * pageSize are ignored. Otherwise, pageSize 0 calls getVideoList(category, page), and any
     * other pageSize, for example page 2 with size 20, calls getPagedVideoList(category, 2, 20,
     * 1).
     */
    public Flowable<List<MainVedioListItem>> fetchVideoList(String category, int page, int pageSize) {
        boolean firstLaunch = TapaiApplication.getInstance().isFirstLaunch();
        if (firstLaunch) {
            return api.getFirstLaunchVideoList(category, String.valueOf(firstLaunch));
        } else {
            return pageSize != 0 ? api.getPagedVideoList(category, page, pageSize, 1) : api.getVideoList(category, page);
        }
    }

    /**
     * A non-empty ageKey selects the age-filtered call; a null or empty ageKey falls back to
     * keyword and lastId only.
     */
    public Flowable<List<MainVedioListItem>> fetchVideos(String keyword, String lastId, String ageKey) {
        if (!TextUtils.isEmpty(ageKey)) {
            return api.fetchVideosWithAge(keyword, lastId, ageKey);
        } else {
            return api.fetchVideos(keyword, lastId);
        }
    }


    /**
     * Builds a request object instead of a field map, with exactly two options in fixed order:
     * image1Url paired with option1Text, then image2Url paired with option2Text.
     */
    public Flowable<PublishResult> publishVote(VotePublishParam param, String image1Url
            , String image2Url) {

        VotePublishRequest publishEntity = new VotePublishRequest();
        if (param.squareId != null) {
            // Integer.valueOf throws NumberFormatException for a non-numeric squareId such as
            // "abc"; a null squareId leaves square_id unset.
            publishEntity.square_id = Integer.valueOf(param.squareId);
        }
        publishEntity.cir_id = param.cirId;
        publishEntity.content = param.content;
        publishEntity.cloud_type = "1";
        List<VotePublishRequest.Option> options = new ArrayList<>();

        VotePublishRequest.Option option1 = new VotePublishRequest.Option();
        option1.option_img = image1Url;
        option1.option_text = param.option1Text;

        VotePublishRequest.Option option2 = new VotePublishRequest.Option();
        option2.option_img = image2Url;
        option2.option_text = param.option2Text;

        options.add(option1);
        options.add(option2);

        publishEntity.options = options;


        return api.publishVote(publishEntity);
    }
}
