/*
 * Shares one or more media paths to Douyin through the ByteDance open SDK, and turns SDK result
 * codes into Chinese messages. shareImage wraps a single path in a list and delegates to
 * shareImages. shareImages fills a Share.Request and its media content and sends it through a
 * DouYinOpenApi created for the given activity. getErrorMessage is a plain lookup from code to
 * text.
 */
package com.ixrotro.android.tapai.thirdpart.onekeyshare.wrapper;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.base.VideoObject;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.ixrotro.android.tapai.utils.EncryptUtil;

import java.util.ArrayList;

public class DouYinShareUtil {

    /**
     * 分享单个视频到抖音
     * @param activity
     * @param url
     * @param hashTagList
     * @param callerLocalEntry 为空时使用默认的回调入口
     */
    public static void shareImage(Activity activity, String url, ArrayList<String> hashTagList, String callerLocalEntry) {
        // A single path becomes a one-item list, so both share entry points go through the same
        // request building.
        ArrayList<String> list = new ArrayList<>();
        list.add(url);
        shareImages(activity, list, hashTagList, callerLocalEntry);
    }

    /**
     * 分享多个视频到抖音
     * @param activity
     * @param urls
     * @param hashTagList
     * @param callerLocalEntry 为空时使用默认的回调入口
     */
    public static void shareImages(Activity activity, ArrayList<String> urls, ArrayList<String> hashTagList, String callerLocalEntry) {
        // A new API instance is created on every call; nothing is kept between shares.
        DouYinOpenApi douYinOpenApi = DouYinOpenApiFactory.create(activity);
        Share.Request request = new Share.Request();
        // A null or empty hashtag list leaves that request field unset.
        if (hashTagList != null && hashTagList.size() > 0) {
            request.mHashTagList = hashTagList;
        }
        if (!TextUtils.isEmpty(callerLocalEntry)) {
            request.mCallerLocalEntry = callerLocalEntry;
        } else {
            // When callerLocalEntry is null or empty, this fixed class-name string goes into the same field
            // instead.
            request.mCallerLocalEntry = "com.ixrotro.android.tapai.thirdpart.douyinapi.DouYinEntryActivity";
        }
        // The value is derived from the first path plus the current time in milliseconds, so two
        // shares of the same path give different values. An empty urls list throws here.
        request.mState = EncryptUtil.md5(urls.get(0) + System.currentTimeMillis());
        VideoObject video = new VideoObject();
        video.mVideoPaths = urls;
        MediaContent mediaContent = new MediaContent();
        mediaContent.mMediaObject = video;
        request.mMediaContent = mediaContent;
        douYinOpenApi.share(request);
    }

    /**
     * Unlisted codes get the same text as -1. Code 0 returns the text for the normal case, not an
     * empty string.
     */
    public static String getErrorMessage(int extraCode) {
        String errorMessage = "";
        switch (extraCode) {
            case -5:
                errorMessage = "文件解析失败";
                break;
            case -4:
                errorMessage = "第三方未获取分享权限或获取权限失败";
                break;
            case -3:
                errorMessage = "发送失败";
                break;
            case -2:
                errorMessage = "用户手动取消";
                break;
            case -1:
                errorMessage = "未知错误";
                break;
            case 0:
                errorMessage = "正常";
                break;
            case 20002:
                errorMessage = "无效的请求参数";
                break;
            case 20003:
                errorMessage = "授权失败/无权限";
                break;
            case 20004:
                errorMessage = "用户手动取消登录";
                break;
            case 20005:
                errorMessage = "用户未授权使用相册";
                break;
            case 20006:
                errorMessage = "请求授权时网络出错";
                break;
            case 20007:
                errorMessage = "视频时长不支持";
                break;
            case 20008:
                errorMessage = "分享图文不支持";
                break;
            case 20010:
                errorMessage = "解析媒体资源失败，包含图片，视频（正在发布时进行另一次分享）";
                break;
            case 20011:
                errorMessage = "视频尺寸或比例不支持";
                break;
            case 20012:
                errorMessage = "视频格式不支持";
                break;
            case 20013:
                errorMessage = "取消分享";
                break;
            case 20015:
                errorMessage = "用户存为草稿";
                break;
            case 22001:
                errorMessage = "不支持的分辨率";
                break;
            default:
                errorMessage = "未知错误";
                break;
        }
        return errorMessage;
    }
}
