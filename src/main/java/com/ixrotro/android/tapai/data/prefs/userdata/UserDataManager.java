/*
 * Persists the current user's profile as Gson JSON in a dedicated preference store (sharedPrefs).
 * The face uid is kept under its own key, and getUserInfo2 lays it over the loaded profile.
 * App-wide flags, counters and paths go through SharedPreWrapper.getInstance(). Profile reads
 * never return null: missing or null data yields a fresh UserInfo, and the login checks depend on
 * that. logout clears the store and the avatar file, resets sharing, the customer-service session
 * and the ad user id, then posts a LogoutEvent.
 */
package com.ixrotro.android.tapai.data.prefs.userdata;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lordara.adsdk.AdSdk;
import com.ixrotro.android.tapai.AppConstant;
import com.ixrotro.android.tapai.data.http.HttpConfigs;
import com.ixrotro.android.tapai.data.http.model.response.GoldBean;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.modules.emoticon.EmoticonBean;
import com.ixrotro.android.tapai.modules.eventbus.LogoutEvent;
import com.ixrotro.android.tapai.presenter.base.BaseHtppResponseSubscriber;
import com.ixrotro.android.tapai.presenter.face.FacePresenter;
import com.ixrotro.android.tapai.thirdpart.onekeyshare.wrapper.ShareHelper;
import com.ixrotro.android.tapai.utils.FileUtils;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.SharedPreWrapper;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.ixrotro.android.tapai.utils.gson.GsonUtil;
import com.ixrotro.android.tapai.utils.qiyu.UnicornManage;
import com.qiyukf.unicorn.api.Unicorn;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户数据管理类(SharePreference)(使用内部存储：设备上的私有内存中)
 */
@SuppressLint("CommitPrefEdits")
public final class UserDataManager {
    public static final String TAG = UserDataManager.class.getSimpleName();

    /** 头像 */
    public static final String HEADER_PATH = AppConstant.appDir + "/header.jpg";
    /** spfs tag name */
    private static final SharedPreWrapper sharedPrefs = new SharedPreWrapper("SP_TAB_USERINFO");

    /* *************************UserInfo start********************************** */
    /**
     * 保存用户信息
     */
    private static final String KEY_USERINFOS = "SP_KEY_USERINOFS";

    /**
     * 保存用户信息
     *
     * @param userInfos
     * @return isSaveOk 保存成功后的标识
     */
    public static boolean saveUserInfo2(UserInfo userInfos) {
        // A null argument saves nothing and reports false, so the stored profile stays as it was.
        if (userInfos == null) {
            return false;
        }

        // getUserInfo2 never returns null, so the stored profile, with the face uid already laid
        // over it, is always taken as the base and this branch always runs.
        UserInfo orgUser = getUserInfo2();
        if (orgUser != null) {
            UserInfo preUser = orgUser;
            // The incoming profile is passed to the stored record's fillIfNull, and that stored
            // object, not the argument, is what gets serialized. The face uid read from its own
            // key is therefore written into the JSON too.
            preUser.fillIfNull(userInfos);
            userInfos = preUser;
        }

        String newUserInfos = GsonUtil.createGson().toJson(userInfos);
        boolean isSaveOk = sharedPrefs.putString(KEY_USERINFOS, newUserInfos);
        LogUtil.info(TAG, "<<<<<saveUserInfo()>>>>>isSaveOk:" + isSaveOk + // 保存的状态
                ", newUserInfos:" + newUserInfos);
        return isSaveOk;
    }

    /**
     * Kept apart from the profile JSON, so it can be set or removed without rewriting the whole
     * profile.
     */
    public static final String KEY_USERFACEUID = "SP_KEY_USERFACEUID";

    /**
     * 保存换脸 FaceUid
     *
     * @param faceUid
     * @return isSaveOk 保存成功后的标识
     */
    public static boolean saveFaceUid(String faceUid) {
        return sharedPrefs.putString(KEY_USERFACEUID, faceUid);
    }

    public static void removeFaceUid() {
        sharedPrefs.remove(KEY_USERFACEUID);
        // Reads the key straight back only to log it; null here confirms the removal took effect.
        String fillUid = sharedPrefs.getString(KEY_USERFACEUID, null);
        LogUtil.debug(TAG, "After remove faceId, faceId=:" + fillUid);
    }

    /**
     * 获取用户信息
     *
     * @return
     */
    public static UserInfo getUserInfo2() {
        // A null default lets the check below treat a missing key and a stored empty string the
        // same way.
        String userInfosStr = sharedPrefs.getString(KEY_USERINFOS, null);
        UserInfo userInfo;
        if (TextUtils.isEmpty(userInfosStr)) {
            userInfo = new UserInfo();
        } else {
            // Gson returns null for the JSON text null, so that case also falls back to an empty
            // UserInfo; malformed JSON is not caught here and throws from Gson.
            userInfo = GsonUtil.createGson().fromJson(userInfosStr, UserInfo.class);
            if (userInfo == null) {
                userInfo = new UserInfo();
            }
        }
        // A non-empty stored face uid overrides whatever the profile JSON held; an empty one
        // leaves the JSON value in place.
        String faceUid = sharedPrefs.getString(KEY_USERFACEUID, null);
        if (!TextUtils.isEmpty(faceUid)) {
            userInfo.setFaceUid(faceUid);
        }
        LogUtil.info(TAG, "getUserInfo()>>>>>>>>userInfo:" + userInfo);
        return userInfo;
    }// end_func

    /**
     * 删除用户头像文件
     */
    public static void deleteUserHeader() {
        // Checked first, so calling this when no avatar file exists does nothing.
        if (FileUtils.isFileExists(HEADER_PATH)) {
            FileUtils.deleteFile(HEADER_PATH);
        }
    }

    /**
     * 获取用户头像Url
     *
     * @param info
     * @return
     */
    public static String getUserHeader2(UserInfo info) {
        // The local avatar file wins whenever it exists. Otherwise the icon comes from the given
        // profile, or from the stored one when info is null, so the result is either a file path
        // or whatever string the profile holds.
        String userHeadUrl = HEADER_PATH;
        if (FileUtils.isFileExists(HEADER_PATH)) {
            userHeadUrl = HEADER_PATH;
        } else {
            UserInfo userInfo = info;
            if (userInfo == null) {
                userInfo = UserDataManager.getUserInfo2();
            }
            userHeadUrl = userInfo.getUser_icon();
        }
        LogUtil.info(TAG, "getUserHeader()>>>>>>>>head Url:" + userHeadUrl);
        return userHeadUrl;
    }

    /**
     * 清除用户信息
     */
    public static void clearUserData() {
        // Clears everything held in the sharedPrefs store (profile, face uid, gold info), then
        // deletes the cached avatar file.
        sharedPrefs.clear();
        deleteUserHeader();
    }

    /**
     * 退出登录
     */
    public static void logout() {
        // Local data is cleared first, so by the time the LogoutEvent is posted at the end,
        // isLogin reads a profile with no uid or token.
        clearUserData();
        ShareHelper.removeAllAccounts(); // 移除分享平台授权登录信息
        removeFaceUid();
        FacePresenter.fetchFaceUid(null);

        //关闭互动通道和清除七鱼的头像信息
        Unicorn.logout();
        UnicornManage.updateUserInfo();
        //清除用户的标识
        AdSdk.getInstance().setUserId(null);
        //注销事件
        EventBus.getDefault().post(new LogoutEvent());
    }

    /**
     * 是否已经登录
     *
     * @param userInfo
     * @return
     */
    public static boolean isLogin(UserInfo userInfo) {
        if (userInfo == null) {
            // A null argument means the stored profile is checked; getUserInfo2 never returns
            // null, so userInfo is non-null below.
            userInfo = UserDataManager.getUserInfo2();
        }
        // Either field is enough: uid "" with token "abc" counts as logged in, and only when both
        // are null or empty is the user logged out.
        return !TextUtils.isEmpty(userInfo.getUid()) || !TextUtils.isEmpty(userInfo.getToken());
    }// end_func

    /**
     * 是否有FaceUid
     *
     * @param userInfo
     * @return
     */
    public static boolean hasFaceUid(UserInfo userInfo) {
        if (userInfo == null) {
            userInfo = UserDataManager.getUserInfo2();
        }
        // Needs a login (uid or token) plus a non-empty face uid; a face uid on a profile with
        // neither uid nor token gives false.
        return isLogin(userInfo) && !TextUtils.isEmpty(userInfo.getFaceUid());
    }

    /**
     * 一次性变量保存（本地保存 sbsbsbsbsb 数量）
     */
    public static void setSbsbNum(int num) {
        SharedPreWrapper.getInstance().putInt("SBSBSBSBSBSB_NUM", num);
    }

    public static int getSbsbNum() {
        // Defaults to 0 until a count has been stored.
        return SharedPreWrapper.getInstance().getInt("SBSBSBSBSBSB_NUM", 0);
    }

    /**
     * 一次性变量保存（本地保存 publishmenu 数量）
     */
    public static void setPublishMenuNum(int num) {
        SharedPreWrapper.getInstance().putInt("PUBLISHMENU_NUM", num);
    }

    public static int getPublishMenuNum() {
        return SharedPreWrapper.getInstance().getInt("PUBLISHMENU_NUM", 0);
    }

    /**
     * 第一次启动app
     */
    private static final String IS_FIRST = "IS_FIRST";

    public static boolean isFirstLaunch() {
        // True until setFirstLaunch(false) is stored, so a fresh install reads as a first launch.
        return SharedPreWrapper.getInstance().getBoolean(IS_FIRST, true);
    }

    public static void setFirstLaunch(boolean firstLaunch) {
        SharedPreWrapper.getInstance().putBoolean(IS_FIRST, firstLaunch);
    }

    /** 客户端ID */
    private final static String KEY_CLIENT_ID = "SP_KEY_CLIENT_ID";

    public static void setClientId(String clientId) {
        SharedPreWrapper.getInstance().putString(KEY_CLIENT_ID, clientId);
    }

    private static final String KEY_ISGUIDE_PUSH = "SP_KEY_ISGUIDE_PUSH";

    public static boolean isGuidePush() {
        // False until setGuidePush(true) is stored.
        return SharedPreWrapper.getInstance().getBoolean(KEY_ISGUIDE_PUSH, false);
    }

    public static void setGuidePush(boolean guidePush) {
        SharedPreWrapper.getInstance().putBoolean(KEY_ISGUIDE_PUSH, guidePush);
    }

    public static String getClientId() {
        // Returns "" rather than null when no client id was saved.
        return SharedPreWrapper.getInstance().getString(KEY_CLIENT_ID, "");
    }

    // 换脸里的金币数据
    private static final String KEY_FACE_GOLDINFOS = "SP_KEY_FACE_GOLDINFOS";

    public static void saveGoldInfo(GoldBean info) {
        // Written with Gson and read back with Gson in getGoldInfo; kept in sharedPrefs, so
        // clearUserData wipes it.
        String jsonInfo = GsonUtil.createGson().toJson(info);
        sharedPrefs.putString(KEY_FACE_GOLDINFOS, jsonInfo);
    }

    public static GoldBean getGoldInfo() {
        String infoStr = sharedPrefs.getString(KEY_FACE_GOLDINFOS, null);
        // Returns null when nothing is stored, so callers must handle a missing gold record.
        if (StringUtil.isEmpty(infoStr)) {
            return null;
        }
        return GsonUtil.createGson().fromJson(infoStr, GoldBean.class);
    }

    // 保存可用的分享 shareUrl
    private static final String KEY_AVAILABLE_SHARE_URL = "SP_KEY_AVAILABLE_SHARE_URL";

    public static void setAvailableShareUrl(String url) {
        SharedPreWrapper.getInstance().putString(KEY_AVAILABLE_SHARE_URL, url);
    }

    public static String getAvailableShareUrl() {
        // Until a URL is saved, the default is HttpConfigs.webBaseUrl joined with
        // HttpConfigs.DEFAULT_SHARE_URL.
        return SharedPreWrapper.getInstance().getString(KEY_AVAILABLE_SHARE_URL, HttpConfigs.webBaseUrl + HttpConfigs.DEFAULT_SHARE_URL);
    }

    // 显示通知提示
    private static final String KEY_SHOW_NOTIFY_PROMPT = "SP_KEY_SHOW_NOTIFY_PROMPT";

    public static void setShowNotifyPrompt(boolean show) {
        SharedPreWrapper.getInstance().putBoolean(KEY_SHOW_NOTIFY_PROMPT, show);
    }

    public static boolean isShowNotifyPrompt() {
        // Defaults to true, so the prompt shows until false is stored.
        return SharedPreWrapper.getInstance().getBoolean(KEY_SHOW_NOTIFY_PROMPT, true);
    }

    private static final String KEY_CHANGE_FACE_GUIDE = "KEY_CHANGE_FACE_GUIDE";

    public static void setChangeFaceGuide(boolean show) {
        SharedPreWrapper.getInstance().putBoolean(KEY_CHANGE_FACE_GUIDE, show);
    }

    public static boolean isChangeFaceGuide() {
        return SharedPreWrapper.getInstance().getBoolean(KEY_CHANGE_FACE_GUIDE, true);
    }

    /**
     * 保存最近使用的表情信息
     */
    private static final String KEY_RECENTLY_USED_EMOTICON = "KEY_RECENTLY_USED_EMOTICON";

    public static void saveRecentEmoticons(List<EmoticonBean> beans) {
        // Written with fastjson rather than Gson, and getRecentEmoticons reads it back with
        // fastjson, so both sides rely on the same library's field mapping.
        String json = JSON.toJSONString(beans);
        SharedPreWrapper.getInstance().putString(KEY_RECENTLY_USED_EMOTICON, json);
    }

    /** 获取最近使用的表情信息 */
    public static List<EmoticonBean> getRecentEmoticons() {
        String json = SharedPreWrapper.getInstance().getString(KEY_RECENTLY_USED_EMOTICON, "");
        List<EmoticonBean> emoticonBeans = new ArrayList<>();
        // With no stored text the result is an empty mutable list, never null from this branch;
        // otherwise it is whatever fastjson's parseArray builds.
        if (!StringUtil.isEmpty(json)) {
            emoticonBeans = JSON.parseArray(json, EmoticonBean.class);
        }
        return emoticonBeans;
    }

    /**
     * 最近一次换脸的照片保存
     */
    private static final String KEY_RECENTLY_CHANGEFACE_PHOTO = "SP_KEY_RECENTLY_CHANGEFACE_PHOTO";

    public static void saveRecentChangeFacePhoto(String photoPath) {
        SharedPreWrapper.getInstance().putString(KEY_RECENTLY_CHANGEFACE_PHOTO, photoPath);
    }

    public static String getRecentChangeFacePhoto() {
        // Returns "" when no photo path was saved.
        return SharedPreWrapper.getInstance().getString(KEY_RECENTLY_CHANGEFACE_PHOTO, "");
    }

    /**
     视频表情录制引导是否显示
     */
    private static final String KEY_ISSHOW_MOODVIDEORECORD_GUIDE = "SP_KEY_ISSHOW_MOODVIDEORECORD_GUIDE";

    public static void setShowMoodVideoRecordGuide(boolean showGuide) {
        SharedPreWrapper.getInstance().putBoolean(KEY_ISSHOW_MOODVIDEORECORD_GUIDE, showGuide);
    }

    public static boolean isShowMoodVideoRecordGuide() {
        // Defaults to true until false is stored.
        return SharedPreWrapper.getInstance().getBoolean(KEY_ISSHOW_MOODVIDEORECORD_GUIDE, true);
    }

    //隐私策略
    private static final String IS_AGREE_PRIVACY_POLICY = "IS_AGREE_PRIVACY_POLICY";

    public static void setAgreePrivacyPolicy(boolean isAgree) {
        SharedPreWrapper.getInstance().putBoolean(IS_AGREE_PRIVACY_POLICY, isAgree);
    }

    public static boolean isAgreePrivacyPolicy() {
        // False until setAgreePrivacyPolicy(true) is stored, so agreement must be saved
        // explicitly.
        return SharedPreWrapper.getInstance().getBoolean(IS_AGREE_PRIVACY_POLICY, false);
    }

    // 保留用户数据（应用启动时设置）
    private static final String KEY_KEEP_USER_DATA = "SP_KEY_KEEP_USER_DATA";

    public static void setKeepUserData(boolean keep) {
        SharedPreWrapper.getInstance().putBoolean(KEY_KEEP_USER_DATA, keep);
    }
}
