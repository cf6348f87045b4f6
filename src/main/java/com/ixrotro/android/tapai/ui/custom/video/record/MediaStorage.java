package com.ixrotro.android.tapai.ui.custom.video.record;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.jasonparse.JSONSupportImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 本地视频库：在后台扫描根目录下的视频文件，按所在目录分组，结果和目录切换通过回调在主线程通知
 */
public class MediaStorage {
    public static final int TYPE_VIDEO = 0;
    static final String[] VIDEO_EXTENSIONS = {".mp4", ".3gp", ".mov", ".m4v", ".mkv", ".avi", ".flv", ".wmv", ".ts"};

    private static String rootDir;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<MediaInfo> medias = new ArrayList<>();
    private final List<MediaDir> dirs = new ArrayList<>();
    private MediaDir currentDir;
    private int newDirsFileCount;
    private int mediaType = TYPE_VIDEO;
    private int minWidth;
    private int minHeight;
    private volatile int fetchGeneration;

    private OnMediaDirChange onMediaDirChange;
    private OnMediaDataUpdate onMediaDataUpdate;
    private OnCurrentMediaInfoChange onCurrentMediaInfoChange;
    private OnCompletion onCompletion;

    public interface OnMediaDirChange {
        void onDirChange();
    }

    public interface OnMediaDataUpdate {
        void onDataUpdate(List<MediaInfo> data);
    }

    public interface OnCurrentMediaInfoChange {
        /** 返回 true 表示采用了这个视频 */
        boolean onCurrentMediaInfoChanged(MediaInfo mediaInfo);
    }

    public interface OnCompletion {
        void onCompletion();
    }

    /**
     * 设置扫描的根目录
     */
    public static void init(Context context, String dir) {
        rootDir = dir;
    }

    /**
     * 通知系统媒体库收录新文件
     */
    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    public MediaStorage(Context context, JSONSupportImpl jsonSupport) {
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * 已知尺寸小于最小尺寸的视频不列出
     */
    public void setMinSize(int minWidth, int minHeight) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
    }

    public void setOnMediaDirChangeListener(OnMediaDirChange listener) {
        onMediaDirChange = listener;
    }

    public void setOnMediaDataUpdateListener(OnMediaDataUpdate listener) {
        onMediaDataUpdate = listener;
    }

    public void setOnCurrentMediaInfoChangeListener(OnCurrentMediaInfoChange listener) {
        onCurrentMediaInfoChange = listener;
    }

    public void setOnCompletionListener(OnCompletion listener) {
        onCompletion = listener;
    }

    /**
     * 后台扫描，完成后依次通知数据更新、目录切换（首次为所有视频）和扫描完成
     */
    public void startFetchMedias() {
        final int generation = ++fetchGeneration;
        final String root = rootDir;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<MediaInfo> found = new ArrayList<>();
                if (root != null && mediaType == TYPE_VIDEO) {
                    scanDir(new File(root), found);
                }
                Collections.sort(found, new Comparator<MediaInfo>() {
                    @Override
                    public int compare(MediaInfo a, MediaInfo b) {
                        return Long.compare(b.createTime, a.createTime);
                    }
                });
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (generation == fetchGeneration) {
                            onFetched(found);
                        }
                    }
                });
            }
        }, "MediaStorage").start();
    }

    private void scanDir(File dir, List<MediaInfo> found) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                scanDir(file, found);
            } else if (isVideo(file.getName())) {
                MediaInfo info = readMediaInfo(file);
                if (info.width <= 0 || info.height <= 0 || (info.width >= minWidth && info.height >= minHeight)) {
                    found.add(info);
                }
            }
        }
    }

    private static boolean isVideo(String name) {
        String lower = name.toLowerCase(Locale.US);
        for (String extension : VIDEO_EXTENSIONS) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    private static MediaInfo readMediaInfo(File file) {
        MediaInfo info = new MediaInfo();
        info.id = file.getAbsolutePath().hashCode();
        info.filePath = file.getAbsolutePath();
        info.name = file.getName();
        info.createTime = file.lastModified();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(info.filePath);
            info.width = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            info.height = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            info.duration = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException ignored) {
            // 读不到的信息留空，选中时再读
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return info;
    }

    static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void onFetched(List<MediaInfo> found) {
        medias.clear();
        medias.addAll(found);
        newDirsFileCount = found.size();
        Map<String, MediaDir> byPath = new LinkedHashMap<>();
        for (MediaInfo info : found) {
            String dirPath = new File(info.filePath).getParent();
            MediaDir dir = byPath.get(dirPath);
            if (dir == null) {
                dir = new MediaDir();
                dir.id = dirPath.hashCode();
                dir.dirPath = dirPath;
                dir.dirName = new File(dirPath).getName();
                byPath.put(dirPath, dir);
            }
            dir.fileCount++;
        }
        dirs.clear();
        dirs.addAll(byPath.values());
        if (onMediaDataUpdate != null) {
            onMediaDataUpdate.onDataUpdate(medias);
        }
        if (currentDir == null) {
            MediaDir all = new MediaDir();
            all.id = -1;
            setCurrentDir(all);
        }
        if (onCompletion != null) {
            onCompletion.onCompletion();
        }
    }

    public List<MediaInfo> getMedias() {
        return medias;
    }

    public List<MediaDir> getDirs() {
        return dirs;
    }

    /**
     * 目录中的视频，id 为 -1 时为所有视频
     */
    public List<MediaInfo> findMedias(MediaDir dir) {
        if (dir == null || dir.id == -1) {
            return new ArrayList<>(medias);
        }
        List<MediaInfo> list = new ArrayList<>();
        for (MediaInfo info : medias) {
            if (dir.dirPath != null && dir.dirPath.equals(new File(info.filePath).getParent())) {
                list.add(info);
            }
        }
        return list;
    }

    public MediaDir getCurrentDir() {
        return currentDir;
    }

    public void setCurrentDir(MediaDir dir) {
        currentDir = dir;
        if (onMediaDirChange != null) {
            onMediaDirChange.onDirChange();
        }
    }

    /**
     * 选中一个视频，返回是否被采用
     */
    public boolean setCurrentDisplayMediaData(MediaInfo mediaInfo) {
        return onCurrentMediaInfoChange != null && onCurrentMediaInfoChange.onCurrentMediaInfoChanged(mediaInfo);
    }

    /**
     * 最近一次扫描到的视频数
     */
    public int getNewDirsfileCount() {
        return newDirsFileCount;
    }

    /**
     * 丢弃正在进行的扫描结果
     */
    public void cancelTask() {
        fetchGeneration++;
    }

    public void release() {
        cancelTask();
        onMediaDirChange = null;
        onMediaDataUpdate = null;
        onCurrentMediaInfoChange = null;
        onCompletion = null;
        medias.clear();
        dirs.clear();
    }
}
