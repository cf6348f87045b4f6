/*
 * Wraps the Unicorn customer-service SDK for the app. buildOptions produces the SDK configuration,
 * updateUserInfo pushes the current login identity, and openConsultService opens the chat screen.
 * handleNotifyIntent sends a launch that came from an SDK notification into the same chat screen,
 * then clears the intent so the launch is handled only once.
 */
package com.ixrotro.android.tapai.utils.qiyu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.ui.activity.MainActivity;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.OnBotEventListener;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;

/**
 * 云商服
 */
public class UnicornManage {
    /**
     * handleNotifyIntent passes this as the title argument of openServiceActivity;
     * openConsultService's own parameter of the same name hides it there.
     */
    static public String appName = "她拍";

    public static YSFOptions buildOptions(Context context) {
        YSFOptions options = new YSFOptions();
        options.statusBarNotificationConfig = new StatusBarNotificationConfig();
        options.statusBarNotificationConfig.notificationEntrance = MainActivity.class;
        options.statusBarNotificationConfig.notificationSmallIconId = R.mipmap.ic_launcher;
        options.uiCustomization = new UICustomization();
        options.uiCustomization.titleCenter = true;
        // The avatar is read only when the options are built, so a later avatar change shows only
        // after buildOptions runs again.
        options.uiCustomization.rightAvatar = UserDataManager.getUserHeader2(UserDataManager.getUserInfo2());

        options.onBotEventListener = new OnBotEventListener() {
            @Override
            public boolean onUrlClick(Context context, String url) {
                // Links tapped in bot messages open through an ACTION_VIEW intent, and returning
                // true marks the click as handled by this callback.
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url)));
                return true;
            }
        };
        options.gifImageLoader=new GlideGifImagerLoader(context);
        return options;
    }

    /**
     * 在线客服，用户信息更新。
     */
    public static void updateUserInfo() {
        final YSFUserInfo userInfo = new YSFUserInfo();

        String userId = UserDataManager.getUserInfo2().getUid();
        String userDes = UserDataManager.getUserInfo2().getName();
        // Without a uid, the user is reported as anonymous: an empty userId and a fixed
        // not-logged-in display name.
        if (StringUtil.isEmpty(userId)) {
            userId = "";
            userDes = "未登录用户";
        }
        userInfo.userId = userId;

        // The data string is a JSON-style array written with single quotes: the name goes under
        // real_name, and the uid is a labelled entry at index 1.
        userInfo.data = "[" +
                "{'key':'real_name', 'value':'" + userDes + "'}, " +
                "{'index':1, 'key':'uid', 'label':'用户id', 'value':'" + userId + "'}" +
                "]";

        Unicorn.setUserInfo(userInfo);
    }

    /**
     * 在线客服，咨询服务。
     *
     * @param context
     * @param consultSourceTitle   会话来源名字。参考 ConsultSource
     * @param consultSourceUrl     会话来源目标页地址。参考 ConsultSource
     * @param consultSourceExtra   会话来源扩展字段。参考 ConsultSource
     */
    public static void openConsultService(Context context, final String appName, String consultSourceTitle, String consultSourceUrl, String consultSourceExtra) {
        ConsultSource source = new ConsultSource(consultSourceTitle, consultSourceUrl, consultSourceExtra);
        source.faqGroupId = 2890597;
        Unicorn.openServiceActivity(context, appName, source);
    }
    public static void clearCache(){
        Unicorn.clearCache();
    }
    public static void handleNotifyIntent(Activity activity){
        // The intent is replaced afterwards, so a later call on the same Activity, for example
        // after a resume, does not open the chat again.
        if (activity.getIntent().hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN")) {

            openConsultService(activity.getApplicationContext(), appName, null, null, null);
            //这里把intent清空
            activity.setIntent(new Intent());
        }
    }
}
