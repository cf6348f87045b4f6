/*
 * Builds analytics events and sends them to the Sensors Data SDK, one static method per user
 * action. Each method gathers its arguments into a JSONObject, either directly or through a
 * HashMap copied into one, and passes it to SensorsDataAPI.sharedInstance(...).track under a fixed
 * or caller-given event name. The static pageStack is the only shared state: addPage and
 * removePage keep it, and getPagePath joins it into the breadcrumb that several methods send as
 * "browse_type", so pages must be registered before those events fire. Methods that build a
 * JSONObject directly catch JSONException, so a failed put drops the event instead of throwing;
 * the map-based methods have no catch at all.
 */
package com.ixrotro.android.tapai.thirdpart.sensors;

import android.text.TextUtils;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.model.response.MainVedioListItem;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.network.model.FaceWindowResp;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.postpublish.param.VotePublishParam;
import com.ixrotro.android.tapai.utils.CollectionUtils;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.ixrotro.android.tapai.utils.gson.GsonUtil;
import com.qq.gdt.action.GDTAction;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SensorsUtil {

    /**
     * Log tag that trackCommentAction passes to LogUtil.error when building its properties fails.
     */
    public static final String TAG = "SensorsUtil";

    /**
     * Sends "videoItem_click" with the click type, circle, the item's vod id, page name and list
     * position. item must not be null: a NullPointerException from getVod_id is not a
     * JSONException, so the catch below does not stop it.
     */
    public static void trackVideoItemClick(MainVedioListItem item, int index, String cilck_type, String circle_id, String landlord_id, String pageName) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("cilck_type", cilck_type);
            properties.put("circle_id", circle_id);
            properties.put("video_id", item.getVod_id());
            properties.put("show_page", pageName);
            properties.put("show_location", index);

            // TapaiApplication.getInstance() supplies the context for sharedInstance; most methods
            // in this class reach the SDK the same way.
            SensorsDataAPI.sharedInstance(TapaiApplication.getInstance()).track("videoItem_click", properties);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the "videoeEposure" event with the display type, video id, page, list position and
     * item class; index is stored as a JSON number, not a string.
     */
    public static void trackVideoExposure(MainVedioListItem item, int index, String show_type, String shwo_page, String item_class) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("show_type", show_type);
            properties.put("video_id", item.getVod_id());
            properties.put("show_page", shwo_page);
            properties.put("show_location", index);
            properties.put("item_class", item_class);
            SensorsDataAPI.sharedInstance(TapaiApplication.getInstance()).track("videoeEposure", properties);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * "clickButton" is also the event name used by trackButtonClickWithExtras,
     * trackClickButtonMap, trackTemplateClick, trackShieldClick and, through the extras method,
     * trackPhotoSelect, so all of them report into one event told apart by their properties.
     */
    public static void trackButtonClick(String pageName, String buttonName) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("pageName", pageName);
            properties.put("buttonName", buttonName);
            SensorsDataAPI.sharedInstance(TapaiApplication.getInstance()).track("clickButton", properties);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    public static void trackButtonClickWithExtras(String pageName, String buttonName, Map<String, Object> properties) {
        // The caller's map is copied into a new JSONObject first, so the two puts below override
        // any "buttonName" or "pageName" keys the map already holds.
        JSONObject jsonObject = new JSONObject(properties);
        try {
            jsonObject.put("buttonName", buttonName);
            jsonObject.put("pageName", pageName);
            SensorsDataAPI.sharedInstance(TapaiApplication.getInstance()).track("clickButton", jsonObject);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends "expressAdFail" with the page where the ad failed and its error code, both as strings.
     */
    public static void trackExpressAdFail(String show_page, String error_code) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("show_page", show_page);
            properties.put("error_code", error_code);
            SensorsDataAPI.sharedInstance(TapaiApplication.getInstance()).track("expressAdFail", properties);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Comment actions; browse_type selects the event:
     * "1" publish, "2" delete, "3" cancel, anything else plays a voice comment.
     */
    public static void trackCommentAction(String browse_type, String come_type, String comment_type, String comment_dest, String comment_id, String text_count, String audio_play_timer, String video_id, String video_type, String video_time, String video_circle, String landlord_id, String landlord_name, String byReply_id, String byReply_name, String audio_play, String styleId, String modelId, boolean isChange, int selectType) {
        // The "browse_type" property is the breadcrumb from getPagePath, not the browse_type
        // argument. The argument only chooses the event name and decides which optional properties
        // are added.
        JSONObject properties = new JSONObject();
        try {
            properties.put("browse_type", getPagePath());
            properties.put("come_type", come_type);
            properties.put("comment_type", comment_type);
            properties.put("comment_id", comment_id);
            properties.put("text_count", text_count);
            properties.put("comment_dest", comment_dest);
            properties.put("video_type", video_type);
            properties.put("video_id", video_id);
            properties.put("video_time", video_time);
            properties.put("video_circle", video_circle);
            properties.put("landlord_id", landlord_id);
            properties.put("landlord_name", landlord_name);
            properties.put("byReply_id", byReply_id);
            properties.put("byReply_name", byReply_name);
            properties.put("audio_play_timer", audio_play_timer);
            // The style, model, change and select-type fields go out only for a publish ("1") that
            // has a non-empty modelId. For example, browse_type "1" with modelId "" still sends
            // "pub_comment", but without these four fields.
            if ("1".equals(browse_type) && !StringUtil.isEmpty(modelId)) {
                properties.put("style_id", styleId);
                properties.put("model_id", modelId);
                properties.put("is_change", isChange);
                properties.put("select_type", selectType);
            }
            // "4" is not one of the named branches below, so it falls to the else branch. The
            // result is "play_voice_comment" with audio_play attached, while any other unmatched
            // value, null included, sends the same event without it.
            if ("4".equals(browse_type)) {
                properties.put("audio_play", audio_play);
            }

            // The empty default is always replaced, because the final else catches every value the
            // three equality tests miss.
            String eventName = "";
            if ("1".equals(browse_type)) {
                eventName = "pub_comment";
            } else if ("2".equals(browse_type)) {
                eventName = "del_comment";
            } else if ("3".equals(browse_type)) {
                eventName = "cancel_comment";
            } else {
                eventName = "play_voice_comment";
            }
            SensorsDataAPI.sharedInstance(TapaiApplication.getInstance()).track(eventName, properties);
        } catch (JSONException e) {
            // Unlike the other methods, a failure here is logged through LogUtil under TAG instead
            // of printed, and the event is not sent.
            LogUtil.error(TAG, e);
        }
    }

    /**
     * Sends "video_like" with the video's id, length, description, circle, owner and like type
     * copied through as given; a null argument leaves its key out, because JSONObject.put with a
     * null value removes the mapping.
     */
    public static void trackVideoLike(String browse_type, String video_id, String video_time, String video_desc, String video_circle, String landlord_id, String landlord_name, String videolike_type) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("browse_type", browse_type);
            properties.put("video_id", video_id);
            properties.put("video_time", video_time);
            properties.put("video_desc", video_desc);
            properties.put("video_circle", video_circle);
            properties.put("landlord_id", landlord_id);
            properties.put("landlord_name", landlord_name);
            properties.put("videolike_type", videolike_type);
            SensorsDataAPI.sharedInstance(TapaiApplication.getInstance()).track("video_like", properties);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Sends "reportPost" with the same video fields as trackVideoLike plus the report reason type.
     */
    public static void trackReportPost(String browse_type, String video_id, String video_time, String video_desc, String video_circle, String landlord_id, String landlord_name,String report_type){
        JSONObject properties = new JSONObject();
        try {
            properties.put("browse_type", browse_type);
            properties.put("video_id", video_id);
            properties.put("video_time", video_time);
            properties.put("video_desc", video_desc);
            properties.put("video_circle", video_circle);
            properties.put("landlord_id", landlord_id);
            properties.put("landlord_name", landlord_name);
            properties.put("report_type", report_type);
            SensorsDataAPI.sharedInstance(TapaiApplication.getInstance()).track("reportPost", properties);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }



    /**
     * Sends "toShare" for an activity share. The platform name is translated by channelName, and
     * display_type is stored under "share_status".
     */
    public static void trackToShareActivity(String pageType, String shareType, String channel, String actId, String display_type) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("browse_type", pageType);
            properties.put("share_type", shareType);
            properties.put("share_channel", channelName(channel));
            properties.put("act_id", actId);
            properties.put("share_status", display_type);

            SensorsDataAPI.sharedInstance(TapaiApplication.getInstance()).track("toShare", properties);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shares its property set with trackShare; the two differ only in the event name, "toShare"
     * here and "share" there.
     */
    public static void trackToShare(String pageType, String shareType, String channel, String shareStatus, String circleName, String circleId, String videoId, String videoTime, String videoDesc, String landlordId, String landlordName) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("browse_type", pageType);
            properties.put("share_type", shareType);
            properties.put("share_channel", channelName(channel));
            properties.put("share_status", shareStatus);
            properties.put("circle_name", circleName);
            properties.put("circle_id", circleId);
            properties.put("video_id", videoId);
            properties.put("video_time", videoTime);
            properties.put("video_desc", videoDesc);
            properties.put("landlord_id", landlordId);
            properties.put("landlord_name", landlordName);

            SensorsDataAPI.sharedInstance(TapaiApplication.getInstance()).track("toShare", properties);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * "share" is also the event name of trackShareActivity, trackShareChannel and
     * trackShareTemplate, which send different property sets under it.
     */
    public static void trackShare(String pageType, String shareType, String channel, String shareStatus, String circleName, String circleId, String videoId, String videoTime, String videoDesc, String landlordId, String landlordName) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("browse_type", pageType);
            properties.put("share_type", shareType);
            properties.put("share_channel", channelName(channel));
            properties.put("circle_name", circleName);
            properties.put("circle_id", circleId);
            properties.put("share_status", shareStatus);
            properties.put("video_id", videoId);
            properties.put("video_time", videoTime);
            properties.put("video_desc", videoDesc);
            properties.put("landlord_id", landlordId);
            properties.put("landlord_name", landlordName);

            SensorsDataAPI.sharedInstance(TapaiApplication.getInstance()).track("share", properties);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Maps a ShareSDK platform NAME constant to a fixed display label written as Unicode escapes.
     * Each test calls equals on the constant, so a null or unknown channel is safe and yields the
     * empty string.
     */
    private static String channelName(String channel) {
        String s = "";
        if (WechatMoments.NAME.equals((channel))) {
            s = "\u670b\u53cb\u5708";
        } else if (QQ.NAME.equals((channel))) {
            s = "QQ\u597d\u53cb";
        } else if (QZone.NAME.equals((channel))) {
            s = "QQ\u7a7a\u95f4";
        } else if (Wechat.NAME.equals((channel))) {
            s = "\u5fae\u4fe1\u597d\u53cb";
        } else if (SinaWeibo.NAME.equals((channel))) {
            s = "\u65b0\u6d6a\u5fae\u535a";
        }

        return s;
    }

    /**
     * Same properties as trackToShareActivity, with act_id placed before share_channel, but
     * reported as "share".
     */
    public static void trackShareActivity(String pageType, String shareType, String channel, String actId, String shareStatus) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("browse_type", pageType);
            properties.put("share_type", shareType);
            properties.put("act_id", actId);
            properties.put("share_channel", channelName(channel));
            properties.put("share_status", shareStatus);

            SensorsDataAPI.sharedInstance(TapaiApplication.getInstance()).track("share", properties);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends "share" with only the page, the translated platform label and a constant "channel" of
     * "12", which differs from the "11" that trackShareTemplate sends.
     */
    public static void trackShareChannel(String pageType, String channel) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("browse_type", pageType);
            properties.put("channel", "12");
            properties.put("share_channel", channelName(channel));

            SensorsDataAPI.sharedInstance(TapaiApplication.getInstance()).track("share", properties);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends "pushMessage". message_time is put as the Date object itself, not as a formatted
     * string.
     */
    public static void trackPushMessage(String message_id, String message_type, String message_title, String message_content, Date message_time) {
        JSONObject properties = new JSONObject();
        try {
            // Debug log of the message id, written before any property is added.
            LogUtil.debug("message_id", "=======message_id=====" + message_id);
            properties.put("message_id", message_id);
            properties.put("message_type", message_type);
            properties.put("message_title", message_title);
            properties.put("message_time", message_time);
            properties.put("message_content", message_content);
            SensorsDataAPI.sharedInstance(TapaiApplication.getInstance()).track("pushMessage", properties);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Ends the "pageView" timer for a page.
     *
     * @param pageTitle page name
     * @param params    optional extra properties
     */
    public static void trackPageView(String pageTitle, Map<String, String> params) {
        try {
            JSONObject properties = new JSONObject();
            // Properties from the params map are added after this key and "pageName", so a map key
            // of the same name replaces the value set here.
            properties.put("browse_type", getPagePath());
            properties.put("pageName", pageTitle);
            if (params != null && params.size() > 0) {
                for (String key : params.keySet()) {
                    properties.put(key, params.get(key));
                }
            }
            // Closes a timer under the event name "pageView", so it pairs with a timer started
            // under that same name. It uses the no-argument sharedInstance(), unlike the
            // context-taking call in most other methods.
            SensorsDataAPI.sharedInstance().trackTimerEnd("pageView", properties);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Ends the "pageView" timer for a page.
     *
     * @param pageTitle page name
     * @param params    optional extra properties
     */
    public static void trackPageViewObject(String pageTitle, Map<String, Object> params) {
        // Same as trackPageView, except that map values are Objects, so numbers and booleans keep
        // their JSON types instead of arriving as strings.
        try {
            JSONObject properties = new JSONObject();
            properties.put("browse_type", getPagePath());
            properties.put("pageName", pageTitle);
            if (params != null && params.size() > 0) {
                for (String key : params.keySet()) {
                    properties.put(key, params.get(key));
                }
            }
            SensorsDataAPI.sharedInstance().trackTimerEnd("pageView", properties);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends "recorVideo" with ten recording settings; the boolean arguments are stored as JSON
     * booleans and the rest as strings.
     */
    public static void trackRecordVideo(String video_type, String close_video, boolean localityVideo, String transcribe_speed, String magic_emotion, String flicker, String bg_music, boolean is_buffing, String camera_type, boolean colse_video) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("video_type", video_type);
            properties.put("video_time", close_video);
            properties.put("is_buffing", localityVideo);
            properties.put("magic_emotion", transcribe_speed);
            properties.put("flicker", magic_emotion);
            properties.put("transcribe_speed", flicker);
            properties.put("bg_music", bg_music);
            properties.put("is_localityVideo", is_buffing);
            properties.put("camera_type", camera_type);
            properties.put("colse_video", colse_video);

            SensorsDataAPI.sharedInstance(TapaiApplication.getInstance()).track("recorVideo", properties);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Sends "publishVideo" describing a finished upload: cover choice, font, word count,
     * anonymity, the success flag and where publishing started.
     */
    public static void trackPublishVideo(String video_type, String pageType, String video_time, String video_circle, boolean select_video_cover, String video_font_type, String video_word_count, String video_anonymous, boolean is_success, String circle_id, String video_cover_content, String publishFrom) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("video_type", video_type);
            properties.put("video_id", pageType);
            properties.put("video_time", video_time);
            properties.put("video_circle", video_circle);
            properties.put("select_video_cover", select_video_cover);
            properties.put("video_font_type", video_font_type);
            properties.put("video_word_count", video_word_count);
            properties.put("video_anonymous", video_anonymous);
            properties.put("is_success", is_success);
            properties.put("cirecle_id", circle_id);
            properties.put("video_cover_content", video_cover_content);
            properties.put("publishVideo_from", publishFrom);
            SensorsDataAPI.sharedInstance(TapaiApplication.getInstance()).track("publishVideo", properties);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Sends the "login" event with the user's profile fields as strings.
     */
    public static void trackLogin(String loginMethod, String uid, String userName, String sex, String age, String city, String login_status) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("loginMethod", loginMethod);
            properties.put("uid", uid);
            properties.put("userName", userName);
            properties.put("sex", sex);
            properties.put("age", age);
            properties.put("city", city);
            properties.put("login_status", login_status);
            SensorsDataAPI.sharedInstance(TapaiApplication.getInstance()).track("login", properties);
            // The same properties object is also passed to GDTAction under "REGISTER", after the
            // Sensors call; an exception here that is not a JSONException is not caught.
            GDTAction.logAction("REGISTER",properties);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends "showEgg" with page, egg type, activity id and the isParticipate value under
     * "record_id".
     */
    public static void trackShowEgg(String pageTitle, String egg_type, String actId, String isParticipate) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("show_page", pageTitle);
            properties.put("egg_type", egg_type);
            properties.put("act_id", actId);
            properties.put("record_id", isParticipate);
            SensorsDataAPI.sharedInstance(TapaiApplication.getInstance()).track("showEgg", properties);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends "banner_click" with only the page on which the banner was shown.
     */
    public static void trackBannerClick(String pageTitle) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("show_page", pageTitle);
            SensorsDataAPI.sharedInstance(TapaiApplication.getInstance()).track("banner_click", properties);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Same property layout as trackShowEgg, sent as "smashEgg".
     */
    public static void trackSmashEgg(String pageTitle, String egg_type, String actId, String isParticipate) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("show_page", pageTitle);
            properties.put("egg_type", egg_type);
            properties.put("act_id", actId);
            properties.put("record_id", isParticipate);
            SensorsDataAPI.sharedInstance(TapaiApplication.getInstance()).track("smashEgg", properties);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Sends "banner_click" with only the page title under "show_page".
     */
    public static void trackBannerClick2(String pageTitle) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("show_page", pageTitle);
            SensorsDataAPI.sharedInstance(TapaiApplication.getInstance()).track("banner_click", properties);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends "reportUser"; the reported user's id and nickname go under the "byReply_userId" and
     * "byReply_userName" keys.
     */
    public static void trackReportUser(String user_id, String nick_name, String report_type) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("byReply_userId", user_id);
            properties.put("byReply_userName", nick_name);
            properties.put("report_type", report_type);
            SensorsDataAPI.sharedInstance(TapaiApplication.getInstance()).track("reportUser", properties);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends "deletePost" with the video id, type and the current breadcrumb from getPagePath as
     * "browse_type".
     */
    public static void trackDeletePost(String video_id, String video_type) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("video_id", video_id);
            properties.put("video_type", video_type);
            properties.put("browse_type", getPagePath());
            SensorsDataAPI.sharedInstance(TapaiApplication.getInstance()).track("deletePost", properties);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Sends "reportComment" with the comment's id, its text and the report reason.
     */
    public static void trackReportComment(String comment_id, String comment_content,String report_type) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("comment_id", comment_id);
            properties.put("comment_content", comment_content);
            properties.put("report_type", report_type);
            SensorsDataAPI.sharedInstance(TapaiApplication.getInstance()).track("reportComment", properties);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends "publishPost"; counts and the recording time are passed as strings, while is_voice and
     * is_success are JSON booleans.
     */
    public static void trackPublishPost(String post_type, String post_id, String post_word_count, String record_timer, boolean is_voice, String img_count, boolean is_success, String publishFrom) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("post_type", post_type);
            properties.put("post_id", post_id);
            properties.put("post_word_count", post_word_count);
            properties.put("record_timer", record_timer);
            properties.put("is_voice", is_voice);
            properties.put("img_count", img_count);
            properties.put("is_success", is_success);
            properties.put("publishPost_from", publishFrom);
            SensorsDataAPI.sharedInstance(TapaiApplication.getInstance()).track("publishPost", properties);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends "votePost" with the page type, the post id and which side was voted for.
     */
    public static void trackVotePost(String browse_type, String post_id, String voteType) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("browse_type", browse_type);
            properties.put("post_id", post_id);
            properties.put("voteType", voteType);
            SensorsDataAPI.sharedInstance(TapaiApplication.getInstance()).track("votePost", properties);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * param and param.content must not be null: content.length() is called directly, and a
     * NullPointerException is not caught. The two option texts may be null or empty.
     */
    public static void trackPublishVote(VotePublishParam param, String postId, String publishFrom) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("post_id", postId);
            // Red and blue sides are labelled from their cover URL and option text together; see
            // mediaTypeLabel for the three possible outcomes.
            properties.put("redType", mediaTypeLabel(param.coverUrl, param.option1Text));
            properties.put("blueType", mediaTypeLabel(param.secondCoverUrl, param.option2Text));
            // Lengths are sent as strings. For example, content "Which?" gives "6", and an empty
            // option text gives "0" from the ternary below.
            properties.put("voteTextCount", param.content.length() + "");
            properties.put("redTextCount", TextUtils.isEmpty(param.option1Text) ? "0" : param.option1Text.length() + "");
            properties.put("blueTextCount", TextUtils.isEmpty(param.option2Text) ? "0" : param.option2Text.length() + "");
            properties.put("publishVote_from", publishFrom);
            SensorsDataAPI.sharedInstance(TapaiApplication.getInstance()).track("publishVote", properties);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Picks one of three fixed labels: both URL and text present, URL only, or anything else (text
     * only, or neither).
     */
    private static String mediaTypeLabel(String url, String str) {
        // Despite their names, isUrlEmpty and isStrEmpty are true when the value has content. For
        // example, url "a.jpg" with str "" selects the second label, and url "" with any str
        // selects the third.
        boolean isUrlEmpty = !TextUtils.isEmpty(url);
        boolean isStrEmpty = !TextUtils.isEmpty(str);
        String s = "";
        if (isUrlEmpty && isStrEmpty) {
            s = "\u56fe\u6587";
        } else if (isUrlEmpty && !isStrEmpty) {
            s = "\u56fe\u7247";
        } else {
            s = "\u6587\u5b57";
        }
        return s;
    }

    /**
     * Sends "comment_like" with the page type, where the like came from, and the comment and video
     * ids.
     */
    public static void trackCommentLike(String browse_type, String commentlike_from, String comment_id, String video_id, String video_type) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("browse_type", browse_type);
            properties.put("commentlike_from", commentlike_from);
            properties.put("comment_id", comment_id);
            properties.put("video_id", video_id);
            properties.put("video_type", video_type);
            SensorsDataAPI.sharedInstance(TapaiApplication.getInstance()).track("comment_like", properties);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends "hot_comment". The JSONArray argument is stored under "comment_id" as a nested array,
     * next to the exposure flag and the video's id and type.
     */
    public static void trackHotComment(boolean hotcomment_Eposure, JSONArray video_id_cate_id, String video_id, String video_type) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("hotcomment_Eposure", hotcomment_Eposure);
            properties.put("comment_id", video_id_cate_id);
            properties.put("video_id", video_id);
            properties.put("video_type", video_type);
            SensorsDataAPI.sharedInstance(TapaiApplication.getInstance()).track("hot_comment", properties);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends "broadcastEposure" with the page, broadcast id and broadcast type.
     */
    public static void trackBroadcastExposure(String pageName, String broadcast_id, String broadcast_type) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("show_page", pageName);
            properties.put("broadcast_id", broadcast_id);
            properties.put("broadcast_type", broadcast_type);
            SensorsDataAPI.sharedInstance(TapaiApplication.getInstance()).track("broadcastEposure", properties);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends "templateEmploy"; the boolean first_employ goes under the key "is_first_Employ".
     */
    public static void trackTemplateEmploy(boolean first_employ, String template_id, int multi) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("is_first_Employ", first_employ);
            properties.put("template_id", template_id);
            properties.put("multi", multi);
            SensorsDataAPI.sharedInstance(TapaiApplication.getInstance()).track("templateEmploy", properties);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * @param template_id omitted when empty
     * @param multi       omitted when -1
     */
    public static void trackShowPayAlert(int location_trigger,String template_id,int multi) {
        // locationTrigger is always sent; the two braceless ifs below each guard only the single
        // put that follows them.
        JSONObject properties = new JSONObject();
        try {
            properties.put("locationTrigger", location_trigger);
            if(!TextUtils.isEmpty(template_id))
            properties.put("template_id", template_id);
            // -1 is the only value that suppresses multi; for example multi 0 is still sent as 0.
            if(multi!=-1)
            properties.put("multi", multi);
            SensorsDataAPI.sharedInstance(TapaiApplication.getInstance()).track("showPayAlert", properties);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends "purchaseTemplate"; isSucess is stored under "status" and payType as a number.
     */
    public static void trackPurchaseTemplate(boolean isSucess, int payType, String show_page, String card_id, String template_id, boolean is_first_pay, int multi) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("status", isSucess);
            properties.put("pay_type", payType);
            properties.put("show_page", show_page);
            properties.put("card_id", card_id);
            properties.put("template_id", template_id);
            properties.put("is_first_pay", is_first_pay);
            properties.put("multi", multi);
            SensorsDataAPI.sharedInstance(TapaiApplication.getInstance()).track("purchaseTemplate", properties);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Tracks the event once as is and once more with "$project" set to "miniapp".
     */
    public static void trackEventWithProject(String eventName, Map<String, Object> params) {
        try {
            // A null map is swapped for an empty one, so both events still go out, carrying only
            // "$project" on the second.
            if (params == null) {
                params = new HashMap<>();
            }
            CollectionUtils.filterNullValues(params);
            // Each send builds a new JSONObject from the map, so this first event does not carry
            // the "$project" key added next.
            SensorsDataAPI.sharedInstance(TapaiApplication.getInstance()).track(eventName, new JSONObject(params));

            // This put changes the caller's own map, so "$project" stays in it after the call. If
            // the map rejects put, the exception is caught below after the first event has already
            // been sent.
            params.put("$project", "miniapp");
            SensorsDataAPI.sharedInstance(TapaiApplication.getInstance()).track(eventName, new JSONObject(params));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    public static void trackEvent(String eventName, Map<String, Object> params) {
        try {

            JSONObject jsonObject =null;
            // A null or empty map sends the event with null properties. Only a non-empty map is
            // filtered and converted, and that filtering acts on the caller's map itself.
            if (params==null || params.size()<=0){
                jsonObject=null;
            }else{
                CollectionUtils.filterNullValues(params);
                jsonObject = new JSONObject(params);
            }
            SensorsDataAPI.sharedInstance(TapaiApplication.getInstance()).track(eventName, jsonObject);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * @param index "1" tracks an exposure, "2" a click
     */
    public static void trackAdvertising(String index, String showPage, String showLocation, String advertisingId, String showType, int type) {
        // Built as a map and converted at the end; with no try block, any exception here reaches
        // the caller.
        HashMap<String, Object> jsonObject = new HashMap<>();
        if (!StringUtil.isEmpty(showPage))
            jsonObject.put("show_page", showPage);
        if (!StringUtil.isEmpty(showLocation))
            jsonObject.put("show_location", showLocation);
        if (!StringUtil.isEmpty(advertisingId))
            jsonObject.put("advertising_id", advertisingId);
        // type is sent only when positive, so 0 and negative values are left out.
        if (type > 0)
            jsonObject.put("type", type);

        // index must not be null, or equals throws. A value other than "1" or "2", for example
        // "3", sends nothing.
        if (index.equals("1")) {
            // show_type is attached only to the exposure event, never to the click.
            if (!StringUtil.isEmpty(showType))
                jsonObject.put("show_type", showType);

            SensorsDataAPI.sharedInstance(TapaiApplication.getInstance()).track("advertisingEposure", new JSONObject(jsonObject));
        } else if (index.equals("2")) {
            SensorsDataAPI.sharedInstance(TapaiApplication.getInstance()).track("advertising_cilck", new JSONObject(jsonObject));
        }

    }

    /**
     * Sends "mv_operation"; the selection flag is always present, while the id and page are added
     * only when non-empty.
     */
    public static void trackMvOperation(boolean isSelect, String mvID,String pageTitle){
        HashMap<String, Object> jsonObject = new HashMap<>();
        jsonObject.put("isSelect_mv",isSelect);
       if (!StringUtil.isEmpty(mvID))
           jsonObject.put("mv_id",mvID);
        if (!StringUtil.isEmpty(pageTitle))
            jsonObject.put("show_page",pageTitle);
        SensorsDataAPI.sharedInstance(TapaiApplication.getInstance()).track("mv_operation", new JSONObject(jsonObject));
    }

    public static void trackMvButtonDefault(String mvID, String moduleName, String isDownCLick,String pageTitle){
        // Defaults show_type to "0" and uses -1 for style_id and multi, so those two keys are left
        // out.
        trackMvButton(mvID,moduleName,isDownCLick,"0",pageTitle,-1,-1);
    }
    public static void trackMvButton(String mvID, String moduleName, String isDownCLick, String is_unpack_template,String pageTitle,int style_id,int multi){
        HashMap<String, Object> jsonObject = new HashMap<>();
        if (!StringUtil.isEmpty(mvID))
            jsonObject.put("mv_id",mvID);
        if (!StringUtil.isEmpty(moduleName))
            jsonObject.put("type", moduleName);
        // Only the exact strings "true" and "false" become a boolean downStatus; any other
        // non-empty text, such as "TRUE", adds nothing.
        if (!StringUtil.isEmpty(isDownCLick)){
            if(isDownCLick.equals("true"))
                jsonObject.put("downStatus", true);
            else if(isDownCLick.equals("false"))
                jsonObject.put("downStatus", false);
        }

      if(!StringUtil.isEmpty(pageTitle))
          jsonObject.put("show_page",pageTitle);
        if (!StringUtil.isEmpty(is_unpack_template))
            jsonObject.put("show_type", is_unpack_template);

        // style_id is sent as a string while multi stays a number; for example style_id 5 and
        // multi 2 give "5" and 2. -1 leaves either one out.
        if(style_id!=-1)
            jsonObject.put("style_id",String.valueOf(style_id));
        if(multi!=-1)
            jsonObject.put("multi", multi);

        SensorsDataAPI.sharedInstance(TapaiApplication.getInstance()).track("mv_button", new JSONObject(jsonObject));
    }

    /**
     * Sends "follow_operation"; empty strings are skipped, and follow_type is sent only when it is
     * above zero.
     */
    public static void trackFollowOperation(String follow_user, String sources_page, int follow_type) {
        HashMap<String, Object> jsonObject = new HashMap<>();
        if (!TextUtils.isEmpty(follow_user)) {
            jsonObject.put("follow_user", follow_user);
        }

        if (!TextUtils.isEmpty(sources_page)) {
            jsonObject.put("sources_page", sources_page);
        }
        if (follow_type > 0) {
            jsonObject.put("follow_type", follow_type);
        }
        // Logs the properties as Gson JSON at error level before sending; the map is not changed
        // by this.
        LogUtil.error("\u795e\u7b56\u7edf\u8ba1", "follow_operation-- " + GsonUtil.createGson().toJson(jsonObject));
        SensorsDataAPI.sharedInstance(TapaiApplication.getInstance()).track("follow_operation", new JSONObject(jsonObject));
    }


    /**
     * Sends "clickButton" built from a map, with durationType under "buttonName"; empty values are
     * left out.
     */
    public static void trackClickButtonMap(String pageName,String durationType){
        HashMap<String, Object> jsonObject = new HashMap<>();
        if (!TextUtils.isEmpty(pageName)) {
            jsonObject.put("pageName", pageName);
        }

        if (!TextUtils.isEmpty(durationType)) {
            jsonObject.put("buttonName", durationType);
        }
        SensorsDataAPI.sharedInstance(TapaiApplication.getInstance()).track("clickButton", new JSONObject(jsonObject));

    }

    public static void trackDialogView(String pageName,int yumCount){
        HashMap<String, Object> jsonObject = new HashMap<>();
        if (!TextUtils.isEmpty(pageName)) {
            jsonObject.put("pageName", pageName);
        }
        String yumSuggest = "";
        if (yumCount > 0) {
            // Four fixed labels are picked by two tests, a positive yumCount and
            // UserDataManager.isLogin(null). For example, yumCount 0 while logged in selects the
            // first label of the else branch.
            yumSuggest = UserDataManager.isLogin(null) ? "\u91d1\u8c46\u6309\u94ae\u5f39\u6846\uff08\u5df2\u767b\u5f55)" : "\u91d1\u8c46\u6309\u94ae\u5f39\u6846\uff08\u672a\u767b\u5f55\uff09";
        } else {
            yumSuggest = UserDataManager.isLogin(null) ? "\u91d1\u8c46\u4e3a0\u5f39\u6846\uff08\u5df2\u767b\u5f55\uff09" : "\u91d1\u8c46\u4e3a0\u5f39\u6846\uff08\u672a\u767b\u5f55\uff09";
        }
        jsonObject.put("goldType", yumSuggest);
        SensorsDataAPI.sharedInstance(TapaiApplication.getInstance()).track("dialogView", new JSONObject(jsonObject));


    }


    public static void trackEventMap(String eventName, HashMap<String, Object> params) {
        try {
            JSONObject jsonObject = new JSONObject();
            // Entries are copied one at a time. A null or empty map sends an empty object, not
            // null as trackEvent does, and a null value drops its key, because put with null
            // removes the mapping.
            if (params != null && params.size() > 0) {
                for (String key : params.keySet()) {
                    jsonObject.put(key, params.get(key));
                }
            }
            SensorsDataAPI.sharedInstance(TapaiApplication.getInstance()).track(eventName, jsonObject);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }


    public static void trackPhotoSelect(String pageName, String buttonTitle, String modelId, int styleId, int selectType) {
        Map<String, Object> map = new HashMap<>();
        // A styleId of 0 leaves "photo_type" out. select_type and model_id are always put, and the
        // call goes out as "clickButton" through trackButtonClickWithExtras.
        if (styleId != 0) {
            map.put("photo_type", styleId);
        }
        map.put("select_type", selectType);
        map.put("model_id", modelId);
        trackButtonClickWithExtras(pageName, buttonTitle, map);
    }

    /**
     * Sends "rewardActivityEposure" with the activity name and the page it appeared on.
     */
    public static void trackRewardActivityExposure(String activityName,String show_page) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("activityName", activityName);
            jsonObject.put("show_page", show_page);

            SensorsDataAPI.sharedInstance(TapaiApplication.getInstance()).track("rewardActivityEposure", jsonObject);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Sends "rewardActivityTaskProgress" directly as a JSONObject; trackRewardTaskProgressMap
     * sends the same event and keys through trackEvent.
     */
    public static void trackRewardActivityTaskProgress(int activityType, boolean taskStatus, int lookNumber) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("activityType", activityType);
            jsonObject.put("taskStatus", taskStatus);
            jsonObject.put("lookNumber", lookNumber);
            SensorsDataAPI.sharedInstance(TapaiApplication.getInstance()).track("rewardActivityTaskProgress", jsonObject);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Sends "quitAdOff" with a single "off_type" property.
     */
    public static void trackQuitAdOff(String offType){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("off_type", offType);
            SensorsDataAPI.sharedInstance(TapaiApplication.getInstance()).track("quitAdOff", jsonObject);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

    }


    public static void trackTaskItemClick(FaceWindowResp.DataBean data) {
        HashMap<String, Object> map = new HashMap<>();
        // The page label here is a fixed Unicode-escaped string, not the getPagePath breadcrumb.
        // data must not be null, because its getters are called before anything is sent.
        map.put("browse_type", "\u4efb\u52a1\u4e2d\u5fc3");
        map.put("task_title", data.getTitle());
        map.put("task_type", data.getTask_type());
        map.put("task_class", data.getTask_class());
        trackEventMap("task_itemCilck", map);
    }

    // Pages currently open, in order; joined into the "browse_type" path.
    public static final List<String> pageStack=new ArrayList<>();

    /**
     * Appends without checking for duplicates, so a page opened twice shows up twice in the path.
     */
    public static void addPage(String pageName) {
        pageStack.add(pageName);
    }

    /**
     * List.remove(Object) removes the first entry equal to pageName, wherever it is, not
     * necessarily the last page added. A name that is not in the list changes nothing.
     */
    public static void removePage(String pageName) {
        if (pageStack.size() >= 1) {
            pageStack.remove(pageName);
        }
    }

    /**
     * Joins the open pages with "->".
     */
    public static String getPagePath(){
        // Builds the breadcrumb in the order pages were added. For example, ["Home", "Detail"]
        // becomes "Home->Detail", and an empty list gives "".
        StringBuilder builder = new StringBuilder();
        for (int i=0;i< pageStack.size();i++) {
            // The separator is skipped only after the last element; a single page falls under i ==
            // size - 1 as well, so it also gets no trailing "->".
            if (i == pageStack.size() - 1 || pageStack.size() <= 1) {
                builder.append(pageStack.get(i));
            } else {
                builder.append(pageStack.get(i));
                builder.append("->");

            }
        }

        return builder.toString();
    }

    /**
     * Sends "share" with a constant "channel" of "11". The channel argument goes to "target"
     * untranslated, unlike the channelName lookup used by the other share methods.
     */
    public static void trackShareTemplate(String browse_type, String channel, String tmplid) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("channel", "11");
            properties.put("browse_type", browse_type);
            properties.put("target", channel);
            properties.put("temp_id", tmplid);
            SensorsDataAPI.sharedInstance(TapaiApplication.getInstance()).track("share", properties);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A "clickButton" variant that adds the template id under "temp_id".
     */
    public static void trackTemplateClick(String pageName, String buttonName, String temp_id) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("pageName", pageName);
            properties.put("buttonName", buttonName);
            properties.put("temp_id", temp_id);
            SensorsDataAPI.sharedInstance(TapaiApplication.getInstance()).track("clickButton", properties);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }


    /**
     * A "clickButton" variant for blocking actions; the block type and the targeted user and post
     * go under keys spelled "shieid_type", "shieid_user" and "shieid_post".
     */
    public static void trackShieldClick(String pageName, String buttonName, int shieldType,String operationUser,String operationPost) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("pageName", pageName);
            properties.put("buttonName", buttonName);
            properties.put("shieid_type", shieldType);
            properties.put("shieid_user", operationUser);
            properties.put("shieid_post", operationPost);
            SensorsDataAPI.sharedInstance(TapaiApplication.getInstance()).track("clickButton", properties);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the same event and keys as trackRewardActivityTaskProgress, but through trackEvent, so
     * the map passes null filtering and the broad Exception catch.
     */
    public static void trackRewardTaskProgressMap(int activityType, boolean taskStatus, int lookNumber) {
        Map<String,Object> jsonObject = new HashMap<>();
        jsonObject.put("activityType", activityType);
        jsonObject.put("taskStatus", taskStatus);
        jsonObject.put("lookNumber", lookNumber);
        trackEvent("rewardActivityTaskProgress", jsonObject);

    }


}
