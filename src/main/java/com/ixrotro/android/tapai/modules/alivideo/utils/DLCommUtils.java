/*
 * Finds where downloaded video templates sit on local storage, keyed by aspect ratio. The
 * downloader database returns one or more base directories per template id. Each base directory
 * may hold a folder per ratio, either directly or under the same path with "tmp" appended.
 * getClosestRatioKey maps a width and height to a key from RATIO_VALUES, and getRatioFolderName
 * turns that key into a folder name. findExistingPath tries the best-matching folder before any
 * other ratio, while hasDownloadedFiles and isValidDir decide whether a download counts as
 * present.
 */
package com.ixrotro.android.tapai.modules.alivideo.utils;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.aliyun.downloader.DownloaderManager;
import com.aliyun.svideo.sdk.external.struct.form.IMVForm;
import com.ixrotro.android.tapai.utils.FileUtils;
import com.ixrotro.android.tapai.utils.LogUtil;

import java.io.File;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class DLCommUtils
{
    /**
     * Folder names checked by hasDownloadedFiles; they match the names getRatioFolderName returns
     * for keys 1 to 5.
     */
    public static String[] RATIO_FOLDERS = { "folder1.1", "folder3.4", "folder4.3", "folder9.16", "folder16.9" };

    /**
     * Maps ratio keys to width divided by height. IdentityHashMap fixes no iteration order, and
     * that order decides ties in getClosestRatioKey and the fallback order in findExistingPath.
     */
    static final Map<Integer, Float> RATIO_VALUES = new IdentityHashMap<>();
    static {
        RATIO_VALUES.put(1, 1.0f);       // 1:1
        RATIO_VALUES.put(2, 0.75f);      // 3:4
        RATIO_VALUES.put(3, 1.3333334f); // 4:3
        RATIO_VALUES.put(4, 0.5625f);    // 9:16
        RATIO_VALUES.put(5, 1.7777778f); // 16:9
    }

    public static void deleteDownloadedFiles(IMVForm mvForm) {
        // Every base directory the downloader database recorded for this template id is deleted in
        // turn.
        List<String> sdcardPaths = DownloaderManager.getInstance().getDbController().getPath(mvForm.getId());
        for (int i = 0; i <sdcardPaths.size(); ++i) {
            File file = new File(sdcardPaths.get(i));
            FileUtils.deleteDir(file, true);
            FileUtils.deleteDir(new File(sdcardPaths.get(i) + "tmp"), true);
        }
    }

    public static boolean hasDownloadedFiles(IMVForm mvForm) {
        if(mvForm == null) {
            return false;
        }
        List<String> sdcardPaths = DownloaderManager.getInstance().getDbController().getPath(mvForm.getId());
        if (sdcardPaths != null) {
            for (int i = 0; i < sdcardPaths.size(); ++i) {
                final String path = sdcardPaths.get(i);
                if(path != null && !TextUtils.isEmpty(path)) {
                    File sdCardPathName = new File(path);
                    // A base directory only counts if it exists, lists at least one entry and
                    // holds at least one ratio folder that passes isValidDir.
                    if (sdCardPathName.exists() && sdCardPathName.list() != null && sdCardPathName.list().length > 0) {
                        for (int j = 0; j < RATIO_FOLDERS.length; j++) {
                            if (isValidDir(path + File.separator + RATIO_FOLDERS[j])) {
                                return true;
                            }
                        }
                    }

                    // The same check runs on the sibling path with "tmp" appended, so a download
                    // kept there also counts.
                    File sdCardPathClone = new File(path + "tmp");
                    if (sdCardPathClone.exists() && sdCardPathClone.list() != null && sdCardPathClone.list().length > 0) {
                        for (int k = 0; k < RATIO_FOLDERS.length; k++) {
                            if (isValidDir(path + "tmp" + File.separator + RATIO_FOLDERS[k])) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Valid only when the path exists and lists more than two entries; an empty path, a missing
     * path, a plain file (whose list is null) or a directory with two entries gives false.
     */
    public static boolean isValidDir(String path) {;
        if(TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        if (dir.exists()) {
            String[] list = dir.list();
            if (list != null && list.length > 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * 查找本地是否已下载该模板
     * 优先查找指定分辨率folder， 如果找不到则遍历查找其他比例
     */
    public static String findExistingPath(int mvId, int videoWidth, int videoHeight) {
        List<String> sdcardPaths = DownloaderManager.getInstance().getDbController().getPath(mvId);
        if (sdcardPaths != null) {
            int ratioIndex = getClosestRatioKey(videoWidth, videoHeight);
            // 先找合适的比例
            String path = findPathInList(sdcardPaths, ratioIndex);

            // If the best-matching folder is missing, every ratio is tried in map order and the
            // first existing folder wins. When none exists, path keeps the last candidate tried,
            // so the result may name a folder that does not exist.
            if( null == path || !new File(path).exists()) {
                // 如果指定比率已下载列表中未找到, 则遍历查找已有的
                for (Integer key : RATIO_VALUES.keySet()) {
                    path = findPathInList(sdcardPaths, key);
                    if (path != null && new File(path).exists()) {
                        break;
                    }
                }
            }

            return path;
        }

        return null;
    }

    @Nullable
    private static String findPathInList(List<String> sdCardPaths, int index)
    {
        // Returns the first candidate that exists, checking each base path before its "tmp"
        // sibling; with no match it returns the last candidate built, and null only for an empty
        // list.
        String rl = getRatioFolderName(index);
        String path = null;
        for (int i = 0; i < sdCardPaths.size(); ++i) {
            path = sdCardPaths.get(i) + File.separator + rl;
            File sdCardPath = new File(path);
            if (sdCardPath.exists()) {
                return path;
            }

            path = sdCardPaths.get(i) + "tmp" + File.separator + rl;
            sdCardPath = new File(path);
            if (sdCardPath.exists()) {
                return path;
            }
        }

        return path ;
    }

    /**
     * 找出最接近的比例
     * @param videoWidth 目标宽度
     * @param videoHeight 目标高度
     * @return 最接近的比例的key
     */
    public static int getClosestRatioKey(int videoWidth, int videoHeight) {

        // Example: 1080 by 1920 gives 0.5625, matching key 4 exactly, so the folder is folder9.16;
        // 1920 by 1080 gives key 5.
        float inRatio = (float) videoWidth / videoHeight;

        int result = 0;
        float minVal = -1;
        for (Map.Entry<Integer, Float> ratioMap : RATIO_VALUES.entrySet()) {
            if(minVal == -1) {
                minVal = Math.abs(inRatio - ratioMap.getValue());
                result = ratioMap.getKey();
            } else {
                float dval = Math.abs(inRatio - ratioMap.getValue());
                // Because the test is >=, on a tie the entry seen later in map iteration replaces
                // the earlier one.
                if (minVal >= dval) {
                    minVal = dval;
                    result = ratioMap.getKey();
                }
            }
        }
        LogUtil.debug("DLCommUtils", "result=" + result );
        return  result;
    }

    /**
     * Keys outside 2 to 5, including 0, fall back to folder1.1.
     */
    public static String getRatioFolderName(int index) {
        switch (index) {
            case 2:
                return "folder3.4";
            case 3:
                return "folder4.3";
            case 4:
                return "folder9.16";
            case 5:
                return "folder16.9";
            case 1:
            default:
                return "folder1.1";
        }
    }
}
