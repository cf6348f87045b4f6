package com.ixrotro.android.tapai.ui.custom.video.record;

/**
 * 本地视频所在目录，id 为 -1 时表示所有视频
 */
public class MediaDir {
    public int id;
    public String dirName;
    public String dirPath;
    public int fileCount;
}
