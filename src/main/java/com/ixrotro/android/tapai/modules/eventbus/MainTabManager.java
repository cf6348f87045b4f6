package com.ixrotro.android.tapai.modules.eventbus;

import com.ixrotro.android.tapai.data.http.model.response.Face;
import com.ixrotro.android.tapai.data.http.model.response.FaceStyle;
import com.ixrotro.android.tapai.modules.emoticon.EmoticonBean;

import java.util.HashMap;
import java.util.List;

/**
 * 首页广场 tab 的当前状态，以及切换 tab 时需要保留的变脸数据
 */
public class MainTabManager {
    private static String squareId;
    private static String squareName;
    private static int tabPosition;
    private static int scrollPosition;
    private static boolean tabSwitched;
    private static List<EmoticonBean> recentEmoticons;

    /** 变脸：人脸信息缓存（图片地址 -> 人脸 json） */
    private static HashMap<String, String> faceMap;
    private static HashMap<String, List<String>> imageLists;
    private static List<String> imagePaths;
    private static Face face;
    private static FaceStyle style;
    private static int imageIndex = -1;
    private static int faceMode;
    private static boolean imagesPending;

    public static String getCurrentTab() {
        return squareId;
    }

    public static void setSquareId(String id) {
        squareId = id;
    }

    public static String getCurrentTabName() {
        return squareName;
    }

    public static void setSquareName(String name) {
        squareName = name;
    }

    public static int getTabPosition() {
        return tabPosition;
    }

    public static void setTabPosition(int position) {
        tabPosition = position;
    }

    public static int getScrollPosition() {
        return scrollPosition;
    }

    public static void setScrollPosition(int position) {
        scrollPosition = position;
    }

    public static void setTabSwitched(boolean switched) {
        tabSwitched = switched;
    }

    /**
     * 变脸页是否是切换 tab 后重新打开的（需要恢复切换前的数据）
     */
    public static boolean isFromTabLaunch() {
        return tabSwitched;
    }

    public static List<EmoticonBean> getRecentEmoticons() {
        return recentEmoticons;
    }

    public static void setRecentEmoticons(List<EmoticonBean> emoticons) {
        recentEmoticons = emoticons;
    }

    public static HashMap<String, String> getFaceMap() {
        return faceMap;
    }

    public static void setFaceMap(HashMap<String, String> map) {
        faceMap = map;
    }

    public static HashMap<String, List<String>> getImageLists() {
        return imageLists;
    }

    public static void saveImageLists(HashMap<String, List<String>> lists) {
        imageLists = lists;
    }

    public static List<String> getImagePaths() {
        return imagePaths;
    }

    public static void setImagePaths(List<String> paths) {
        imagePaths = paths;
    }

    public static boolean hasCache() {
        return face != null;
    }

    public static Face getFace() {
        return face;
    }

    public static void saveFace(Face f) {
        face = f;
    }

    public static FaceStyle getStyle() {
        return style;
    }

    public static void setStyle(FaceStyle s) {
        style = s;
    }

    public static int getImageIndex() {
        return imageIndex;
    }

    public static void setImageIndex(int index) {
        imageIndex = index;
    }

    public static int getFaceMode() {
        return faceMode;
    }

    public static void setFaceMode(int mode) {
        faceMode = mode;
    }

    public static void setImagesPending(boolean pending) {
        imagesPending = pending;
    }
}
