/*
 * Stand-in for the Aliyun short-video SDK's DownloaderManager (not served by any registry): the
 * set-up the app calls at start.
 */
package com.aliyun.downloader;

import android.content.Context;

public class DownloaderManager {
    private static final DownloaderManager instance = new DownloaderManager();
    Context context;

    public static DownloaderManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
