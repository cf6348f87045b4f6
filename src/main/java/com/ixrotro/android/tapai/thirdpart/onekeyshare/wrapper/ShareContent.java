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
}
