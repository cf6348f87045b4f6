/*
 * Stand-in for videocache's HttpProxyCacheServer (com.danikula:videocache, not served by any registry):
 * no local proxy; getProxyUrl downloads the media into a cache file in the background and returns the
 * cached file once it is complete (the original url until then); listeners hear when it is complete.
 */
package com.danikula.videocache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HttpProxyCacheServer {
    private final File cacheDir;
    private final Map<String, List<CacheListener>> listeners = new HashMap<>();
    private final Set<String> downloading = new HashSet<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public HttpProxyCacheServer(Context context) {
        cacheDir = new File(context.getCacheDir(), "video-cache");
    }

    private File cacheFile(String url) {
        return new File(cacheDir, Integer.toHexString(url.hashCode()));
    }

    public boolean isCached(String url) {
        return url != null && cacheFile(url).exists();
    }

    public String getProxyUrl(String url) {
        if (url == null || !url.startsWith("http")) {
            return url;
        }
        File file = cacheFile(url);
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        download(url, file);
        return url;
    }

    public synchronized void registerCacheListener(CacheListener listener, String url) {
        List<CacheListener> list = listeners.get(url);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(url, list);
        }
        list.add(listener);
        if (isCached(url)) {
            listener.onCacheAvailable(cacheFile(url), url, 100);
        }
    }

    public synchronized void unregisterCacheListener(CacheListener listener) {
        for (List<CacheListener> list : listeners.values()) {
            list.remove(listener);
        }
    }

    private synchronized void download(final String url, final File file) {
        if (!downloading.add(url)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                File tmp = new File(file.getPath() + ".download");
                try {
                    cacheDir.mkdirs();
                    try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(tmp)) {
                        byte[] buffer = new byte[16 * 1024];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    }
                    if (tmp.renameTo(file)) {
                        notifyCached(url, file);
                    }
                } catch (Exception e) {
                    tmp.delete();
                } finally {
                    synchronized (HttpProxyCacheServer.this) {
                        downloading.remove(url);
                    }
                }
            }
        }).start();
    }

    private void notifyCached(final String url, final File file) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<CacheListener> list;
                synchronized (HttpProxyCacheServer.this) {
                    list = listeners.get(url) == null ? new ArrayList<CacheListener>() : new ArrayList<>(listeners.get(url));
                }
                for (CacheListener listener : list) {
                    listener.onCacheAvailable(file, url, 100);
                }
            }
        });
    }
}
