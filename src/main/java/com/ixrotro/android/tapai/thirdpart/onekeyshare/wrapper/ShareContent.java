/*
 * Mutable bag of share parameters passed to share listeners. PostShareUtil sets imageData to a
 * file path string, and debugMode starts from AppConfig.debugMode.
 */
package com.ixrotro.android.tapai.thirdpart.onekeyshare.wrapper;

import com.ixrotro.android.tapai.AppConfig;

import java.util.Map;

public class ShareContent {
    public int shareType;
    public boolean debugMode = AppConfig.debugMode;
    public String siteName = "她拍社区";
    public String title;
    public String titleUrl;
    public String text;
    public Object imageData;
    public String[] imagePaths;
    public String imagePath;
    public String filePath;
    public String videoPath;
    public Map<String, String> extras;
    public String url;
    /** 选中的分享平台（ShareSDK平台名，或 "copy"） */
    public String platformName;
    /** 分享框只显示这些平台，空时全部显示 */
    public String[] platformNames;
    /** 微信小程序的原始 id、页面路径、是否体验版 */
    public String miniProgramUserName;
    public String miniProgramPath;
    public boolean miniProgramTest;
}
