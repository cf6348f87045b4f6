package com.ixrotro.android.tapai.modules.video.cache;

import com.danikula.videocache.HttpProxyCacheServer;
import com.ixrotro.android.tapai.TapaiApplication;

/**
 * 视频缓存代理
 */
public class MediaCacheManager {
    private static MediaCacheManager instance;
    private HttpProxyCacheServer proxyCacheServer;

    public static synchronized MediaCacheManager getInstance() {
        if (instance == null) {
            instance = new MediaCacheManager();
        }
        return instance;
    }

    public synchronized HttpProxyCacheServer getProxyCacheServer() {
        if (proxyCacheServer == null) {
            proxyCacheServer = new HttpProxyCacheServer(TapaiApplication.getInstance());
        }
        return proxyCacheServer;
    }
}
