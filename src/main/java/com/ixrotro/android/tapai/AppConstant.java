package com.ixrotro.android.tapai;

import android.os.Environment;

import com.ixrotro.android.tapai.utils.AppDataManager;
import com.ixrotro.android.tapai.utils.FileUtils;

import java.io.File;

/**
 * 应用系统相关目录常量
 *
 */
public class AppConstant {

    // 外部存储器（SDCard）
    public static final String externalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();

    // 应用程序保存目录
    public static final String appDir = externalStorageDir + "/tapai";

    // 缓存保存目录
    public static final String cacheDir = FileUtils.getCacheDir(TapaiApplication.getInstance()).getAbsolutePath();

    // 应用程序数据保存目录
    public static final String appDataDir = AppDataManager.getDataDir(TapaiApplication.getInstance());

    // 图片保存目录
    public static final String dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();

    // 视频作品集相关目录
    public static final String videoPortfolioDir = appDir + File.separator + "MyVideoPortlios";

    // 合成视频保存目录
    public static final String composeVideoDir = cacheDir + File.separator + "ComposVideo";

    // 发帖时保存文字与帖子图片的父目录
    public static final String postTextImagesDir = appDir + File.separator + "postTextImages";

    // 图文合成混排帖子图片存放目录
    public static final String postTextImagesComposDir = appDir + File.separator + "postTextImagesComposs";

    // 人脸技术路径目录
    public static final String faceDir = cacheDir + File.separator + ".face";

    // HTTP缓存目录
    public static final String httpCacheDir = appDir + File.separator + "httpcache";

    // 微信分享目录
    public static final String wxSharingDir = appDir + File.separator + "wx_sharing"+ File.separator ;

    // 相机拍摄图片目录
    public static final String cameraDir = Environment.getExternalStorageDirectory() + "/DCIM/Camera" + File.separator;

    //(注意：部分国产机的相机目录为相机、Camera)
    public static final String cameraDirLocalized = Environment.getExternalStorageDirectory() + "/相机" + File.separator;

    // 语音保存目录
    public static final String voiceRecordDir = cacheDir + File.separator + "VoiceRecord" + File.separator;

    // 语音评论保存目录
    public static final String commentDir = voiceRecordDir + "Comment";

    // 语音图文保存目录
    public static final String imgTxtPostDir = voiceRecordDir + "ImgTxtPost";

    // 下载目录
    public static final String downloadDir = cacheDir + File.separator + "Download";

    // cache目录路径前缀
    public static final String cacheDirPrefix = cacheDir + File.separator;

    // 相机保存目录
    public static final String cameraPath = AppConstant.cameraDir;

    // 临时视频目录
    public static final String tmpVideoDir = cameraPath + File.separator + ".tmpVideo";

    // rdve 目录
    public static final String rdveDir = getStorageDir("rdve").getAbsolutePath();

    private static File getStorageDir(String dirName) {
        File storageDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            storageDir = TapaiApplication.getInstance().getExternalFilesDir(dirName);
            if (storageDir != null && storageDir.isDirectory()) {
                return storageDir;
            }
        }
        storageDir = new File(Environment.getExternalStorageDirectory(), dirName);
        return storageDir;
    }
}
