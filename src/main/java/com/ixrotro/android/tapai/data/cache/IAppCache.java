package com.ixrotro.android.tapai.data.cache;

import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 存在缓存目录里的键值缓存：全局一份，每个用户各一份
 */
public class IAppCache {
    private static final String TAG = "IAppCache";
    private static final Map<String, IAppCache> caches = new HashMap<>();
    private final File dir;

    private IAppCache(File dir) {
        this.dir = dir;
    }

    /** 全局缓存 */
    public static IAppCache getInstance() {
        return getInstance("");
    }

    /** 该用户的缓存 */
    public static synchronized IAppCache getInstance(String uid) {
        IAppCache cache = caches.get(uid);
        if (cache == null) {
            File dir = new File(TapaiApplication.getAppContext().getCacheDir(), "app_cache/" + uid);
            cache = new IAppCache(dir);
            caches.put(uid, cache);
        }
        return cache;
    }

    public synchronized void put(String key, Serializable value) {
        dir.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            LogUtil.error(TAG, e);
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T get(String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (T) in.readObject();
        } catch (Exception e) {
            LogUtil.error(TAG, e);
            return null;
        }
    }

    public synchronized void remove(String key) {
        new File(dir, key).delete();
    }
}
