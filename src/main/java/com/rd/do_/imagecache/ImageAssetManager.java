/*
 * Serves decoded bitmaps for animation image assets by id and keeps them in two size-bounded LRU
 * caches, one for ordinary images and one for ids listed as group keys. load sends an id down the
 * group path or the bitmap path. Each path checks its cache, then asks the AssetLoadListener, and
 * finally decodes the asset's file under basePath. Results are pooled BitmapEntry holders paired
 * with the layer info that the layer provider finds for the id. Bitmaps that leave a cache are
 * recycled, and clear() empties both caches, the group keys and the failure list.
 */
package com.rd.do_.imagecache;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import com.rd.animation.AssetLoadListener;
import com.rd.animation.AssetLoadListener.LoadResult;
import com.rd.lottie.ImageAsset;
import com.rd.vecore.graphics.BitmapEx;
import com.rd.vecore.graphics.BitmapExFactory;
import com.rd.vecore.models.AEFragmentInfo;
import com.rd.vecore.models.internal.AEFragmentInfoImpl;
import android.support.v4.util.Pools;
import com.rd.xpk.editor.modal.MGroup;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ImageAssetManager {
    private final Context context;
    /**
     * Asset descriptors by id, passed in by the caller. An id that is missing here yields null
     * from both load paths, even when a cache could have held it.
     */
    private final Map<String, ImageAsset> assets;
    /**
     * Static, so every manager shares the lock that guards puts into the bitmap cache or map, and
     * the clearing of them.
     */
    private final static Object lock = new Object();
    /**
     * Static lock that guards puts into the group cache and its eviction.
     */
    private final static Object groupLock = new Object();
    private AssetLoadListener loadListener;
    private AEFragmentInfoImpl layerProvider;
    private LruCache<String, BitmapEx> bitmapCache;
    private String basePath;
    /**
     * Plain map used in place of bitmapCache only when useLruCache is false. It has no size bound,
     * and clear() recycles its bitmaps by hand.
     */
    private final Map<String, BitmapEx> memoryCache = new HashMap<>();

    private LruCache<String, BitmapEx> groupCache;
    /**
     * Ids that load() sends to the group path. When this is null, every id goes to the bitmap
     * path.
     */
    private ArrayList<String> groupKeys = null;
    private boolean useLruCache = true;
    /**
     * File names whose open or decode threw. They are not tried again until clear(), and the list
     * itself is the lock for access to it.
     */
    private ArrayList<String> failedKeys = new ArrayList<>();
    private boolean lowMemory;

    /**
     * Returns null when no layer provider has been set, so entries then carry no layer info.
     */
    private AEFragmentInfo.LayerInfo getLayerInfo(String id) {
        return layerProvider != null ? layerProvider.findLayer(id) : null;
    }

    /**
     * lowMemory must be set before initCaches runs, because it selects the cache budgets.
     */
    public ImageAssetManager(Context context, AssetLoadListener loadListener,
                             Map<String, ImageAsset> assets, boolean lowMemory) {
        this.lowMemory = lowMemory;
        this.context = context;
        if (useLruCache) {
            initCaches();
        }
        this.assets = assets;
        setLoadListener(loadListener);
    }

    private void initCaches() {
        // A budget of 20 MiB (20,971,520 bytes) when memory is low, otherwise 60 MiB. sizeOf
        // reports bytes, so the limit is compared against bitmap byte counts.
        final int cacheSize = lowMemory ? 20 * 1024 * 1024 : 60 * 1024 * 1024;
        // Cache size is in bytes
        bitmapCache = new LruCache<String, BitmapEx>(cacheSize) {
            @Override
            protected int sizeOf(String key, BitmapEx bitmapPath) {
                return sizeOfBitmap(key, bitmapPath);
            }

            /**
             * Size of a bitmap in bytes; recycled or missing bitmaps count as zero
             */
            protected int sizeOfBitmap(String key, BitmapEx bitmapPath) {
                if (bitmapPath != null && !bitmapPath.isRecycled())
                    return bitmapPath.getByteCount();
                return 0;
            }

            @Override
            protected void entryRemoved(boolean evicted, String key, BitmapEx oldBitmapPath, BitmapEx newBitmapPath) {
                onEntryRemoved(evicted, key, oldBitmapPath, newBitmapPath);
            }

            protected void onEntryRemoved(boolean evicted, String key, BitmapEx oldBitmapPath, BitmapEx newBitmapPath) {
                super.entryRemoved(evicted, key, oldBitmapPath, newBitmapPath);
                // Recycles the bitmap that leaves the cache, on eviction, on remove or on
                // replacement, unless the same instance was put back under its key. It locks on
                // the bitmap so the recycle does not run alongside other code that holds the same
                // monitor.
                if (oldBitmapPath != null && oldBitmapPath != newBitmapPath) {
                    synchronized (oldBitmapPath) {
                        oldBitmapPath.recycle();
                    }
                }
            }
        };

        // The group cache gets 20 MiB, or a third of that when memory is low: 20,971,520 / 3 =
        // 6,990,506 bytes after integer division.
        final int groupCacheSize = lowMemory ? 20 * 1024 * 1024 / 3 : 20 * 1024 * 1024;
        groupCache = new LruCache<String, BitmapEx>(groupCacheSize) {
            @Override
            protected int sizeOf(String key, BitmapEx bitmapPath) {
                return sizeOfBitmap(key, bitmapPath);
            }

            /**
             * Size of a bitmap in bytes; recycled or missing bitmaps count as zero
             */
            protected int sizeOfBitmap(String key, BitmapEx bitmapPath) {
                if (bitmapPath != null && !bitmapPath.isRecycled())
                    return bitmapPath.getByteCount();
                return 0;
            }

            @Override
            protected void entryRemoved(boolean evicted, String key, BitmapEx oldBitmapPath, BitmapEx newBitmapPath) {
                onEntryRemoved(evicted, key, oldBitmapPath, newBitmapPath);
            }

            protected void onEntryRemoved(boolean evicted, String key, BitmapEx oldBitmapPath, BitmapEx newBitmapPath) {
                super.entryRemoved(evicted, key, oldBitmapPath, newBitmapPath);
                // Unlike the bitmap cache, this recycles the old value even when the same instance
                // is put again under its key.
                if (oldBitmapPath != null) {
                    synchronized (oldBitmapPath) {
                        oldBitmapPath.recycle();
                    }
                }
            }
        };
    }

    public void setLayerProvider(AEFragmentInfoImpl layerProvider) {
        this.layerProvider = layerProvider;
    }


    public void setGroupKeys(ArrayList<String> groupKeys) {
        this.groupKeys = groupKeys;
    }

    /**
     * Appends a trailing slash so loadFromAssets can join it directly with the file name. For
     * example, "/sdcard/anim" becomes "/sdcard/anim/". A null or empty value is stored as given,
     * and loading from files is then turned off.
     */
    public void setBasePath(String basePath) {
        this.basePath = basePath;
        if (!TextUtils.isEmpty(this.basePath))
            if (this.basePath.charAt(this.basePath.length() - 1) != '/') {
                this.basePath += "/";
            }
    }

    public void setLoadListener(AssetLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * Loads or caches the group entry for the id and discards the result.
     */
    public void getGroup(String id) {
        loadGroup(id);
    }

    /**
     * Goes through loadBitmap, so an id that is not cached may be loaded and cached first. Only
     * the returned holder is recycled. The cached bitmap stays in the cache.
     */
    public void release(String id) {
        LoadResult loadResult = loadBitmap(id);
        if (loadResult != null) {
            loadResult.recycle();
        }
    }

    /**
     * Ids in groupKeys take the group path, and all other ids take the bitmap path. After clear()
     * nulls groupKeys, every id takes the bitmap path.
     */
    public LoadResult load(String id) {
        if (groupKeys != null) {
            if (groupKeys.contains(id)) {
                return loadGroup(id);
            }
        }
        return loadBitmap(id);
    }

    /**
     * The lookup order is the cache, then the listener, then the file under basePath. A cache hit
     * wraps the cached bitmap in a fresh pooled entry, so each caller gets its own holder.
     */
    private LoadResult loadBitmap(String id) {
        BitmapEx result = null;
        if (useLruCache) {
            result = bitmapCache.get(id);
        } else {
            result = memoryCache.get(id);
        }
        if (result != null) {
            return BitmapEntry.obtain(result, getLayerInfo(id));
        }

        ImageAsset asset = assets.get(id);
        if (asset == null) {
            return null;
        }

        // Locking on the asset keeps two threads from running the listener or decoding the same
        // asset at once. A thread that waits still does its own load afterwards, because the cache
        // is not checked again inside the lock.
        synchronized (asset) {
            //外部优先
            if (loadListener != null) {
                // The asset is handed the layer provider before the listener sees it.
                if (layerProvider != null)
                    asset.fragmentData = layerProvider;
                LoadResult loadResult = loadListener.loadBitmap(asset);
                if (loadResult != null) {
                    if (loadResult.getData() != null) {
                        // Only BitmapEntry results are cached. Other LoadResult types are returned
                        // to the caller but not kept.
                        if (loadResult instanceof BitmapEntry)
                            putBitmap(id, ((BitmapEntry) loadResult).getBitmap());
                        return loadResult;
                    } else {
                        // A result with no data is handed back through recycle before falling back
                        // to the file.
                        loadResult.recycle();
                    }
                }
            }
            // 获取 内部资源
            return loadFromAssets(asset, false);
        }
    }

    /**
     * Works like loadBitmap but uses the group cache for the lookup and asks the listener through
     * loadAsset instead of loadBitmap.
     */
    private LoadResult loadGroup(String id) {
        BitmapEx resultBitmap = groupCache.get(id);

        if (resultBitmap != null) {
            return BitmapEntry.obtain(resultBitmap, getLayerInfo(id));
        }

        ImageAsset asset = assets.get(id);
        if (asset == null) {
            return null;
        }

        synchronized (asset) {
            //外部优先
            if (loadListener != null) {
                if (layerProvider != null)
                    asset.fragmentData = layerProvider;
                LoadResult loadResult = loadListener.loadAsset(asset);
                if (loadResult != null) {
                    if (loadResult.getData() != null) {
                        if (loadResult instanceof BitmapEntry)
                            putBitmap(id, ((BitmapEntry) loadResult).getBitmap());
                        return loadResult;
                    } else {
                        loadResult.recycle();
                    }
                }
            }
            // 获取 内部资源
            return loadFromAssets(asset, true);
        }
    }


    /**
     * Returns null when no base path is set, when the file name failed before, or when the open or
     * decode fails. A failure adds the file name to failedKeys. isgroup chooses which cache
     * receives the decoded bitmap.
     */
    private LoadResult loadFromAssets(ImageAsset asset, boolean isgroup) {
        if (TextUtils.isEmpty(basePath))
            return null;

        String fileName = asset.getFileName();
        String name = basePath + fileName;
        // The check is by file name, not by id, so assets that share a file share the failure.
        synchronized (failedKeys) {
            if (failedKeys.contains(fileName))
                return null;
        }

        BitmapEx jpg = null;
        InputStream is = null;
        try {
            // Absolute base paths are read from the file system, others from the app's assets
            if (basePath.startsWith("/"))
                is = new FileInputStream(name);
            else
                is = context.getAssets().open(name);
            jpg = decode(is);
        } catch (IOException ex) {
            Log.w("ImageAssetManager", "readJPGById>Unable to open", ex);
            synchronized (failedKeys) {
                failedKeys.add(fileName);
            }
        } catch (Exception ex) {
            Log.w("ImageAssetManager", "readJPGById: " + " exception:" + ex);
            synchronized (failedKeys) {
                failedKeys.add(fileName);
            }
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }

        if (jpg == null)
            return null;

        if (isgroup)
            putGroup(asset.getId(), jpg);
        else
            putBitmap(asset.getId(), jpg);
        return BitmapEntry.obtain(jpg, getLayerInfo(asset.getId()));
    }

    /**
     * Decodes with scaling turned on and the source density set to 160, so the bitmap may be
     * scaled to the target density.
     */
    private BitmapEx decode(InputStream is) throws Exception {
        BitmapExFactory.Options options = new BitmapExFactory.Options();
        options.inScaled = true;
        options.inDensity = 160;
        return BitmapExFactory.decodeStream(is, null, options);
    }


    /**
     * Evicting the LRU caches fires entryRemoved, which recycles each bitmap. Anyone still holding
     * a bitmap from an earlier load must not draw it after this.
     */
    public void clear() {
        synchronized (lock) {
            if (useLruCache) {
                bitmapCache.evictAll();
            } else {
                Iterator<Map.Entry<String, BitmapEx>> entryIterator = memoryCache.entrySet().iterator();
                while (entryIterator.hasNext()) {
                    Map.Entry<String, BitmapEx> entry = entryIterator.next();
                    BitmapEx result = entry.getValue();
                    if (result != null)
                        synchronized (result) {
                            result.recycle();
                        }
                    entryIterator.remove();
                }
            }
        }
        synchronized (groupLock) {
            groupCache.evictAll();
        }
        // Dropping the keys sends later loads down the bitmap path until setGroupKeys is called
        // again.
        if (groupKeys != null) {
            groupKeys.clear();
            groupKeys = null;
        }

        if (failedKeys != null) {
            synchronized (failedKeys) {
                failedKeys.clear();
            }
        }
        if (loadListener != null) {
            loadListener.reset();
        }
    }

    /**
     * True when both contexts are null, or when the stored context equals the given one.
     */
    public boolean matchesContext(Context context) {
        return (context == null && this.context == null) || (this.context != null && this.context.equals(context));

    }


    /**
     * Null or recycled bitmaps are ignored and give null. Otherwise the method returns the value
     * that was stored under the id before.
     */
    private BitmapEx putBitmap(String id, BitmapEx bitmap) {
        synchronized (lock) {
            if (bitmap == null || (bitmap.isRecycled()))
                return null;

            if (!useLruCache)
                return memoryCache.put(id, bitmap);
            return bitmapCache.put(id, bitmap);
        }
    }

    private BitmapEx putGroup(String id, BitmapEx mGroup) {
        synchronized (groupLock) {
            if (mGroup == null || mGroup.isRecycled())
                return null;
            return groupCache.put(id, mGroup);
        }
    }

    /**
     * A pooled holder for an MGroup and its layer info. The pool keeps up to 20 released holders.
     * After recycle() the fields are null, and the holder must not be used again.
     */
    public static class GroupEntry extends LoadResult {
        static Pools.SimplePool<GroupEntry> pool = new Pools.SimplePool<>(20);
        private MGroup group;
        private AEFragmentInfo.LayerInfo layerInfo;

        @Override
        public Object getData() {
            return getGroup();
        }

        @Override
        public void recycle() {
            group = null;
            layerInfo = null;
            pool.release(this);
        }

        /**
         * Reuses a pooled holder if one is free, otherwise makes a new one. Both branches set the
         * group and the layer info.
         */
        public static GroupEntry obtain(MGroup bitMap, AEFragmentInfo.LayerInfo layerInfo) {
            GroupEntry entry = pool.acquire();
            if (entry == null)
                entry = new GroupEntry(bitMap, layerInfo);
            else {
                entry.layerInfo = layerInfo;
                entry.group = bitMap;
            }
            return entry;
        }

        private GroupEntry(MGroup group, AEFragmentInfo.LayerInfo layerInfo) {
            this.group = group;
            this.layerInfo = layerInfo;
        }

        public MGroup getGroup() {
            return group;
        }

        @Override
        public AEFragmentInfo.LayerInfo getLayerInfo() {
            return this.layerInfo;
        }
    }

    /**
     * A pooled holder for a bitmap and its layer info, which is the type both load paths return
     * and cache from. Recycling it clears only the references and leaves the bitmap itself alone.
     */
    public static class BitmapEntry extends LoadResult {
        static Pools.SimplePool<BitmapEntry> pool = new Pools.SimplePool<>(20);

        private AEFragmentInfo.LayerInfo layerInfo;
        private BitmapEx bitmap;

        @Override
        public Object getData() {
            return getBitmap();
        }

        /**
         * After this call the holder may be handed to another caller by obtain. Releasing the same
         * holder twice makes SimplePool throw, because it rejects an instance that is already
         * pooled.
         */
        @Override
        public void recycle() {
            bitmap = null;
            layerInfo = null;
            pool.release(this);
        }

        public static BitmapEntry obtain(BitmapEx bitMap, AEFragmentInfo.LayerInfo layerInfo) {
            BitmapEntry entry = pool.acquire();
            if (entry == null) {
                entry = new BitmapEntry();
                entry.bitmap = bitMap;
                entry.layerInfo = layerInfo;
            } else {
                entry.bitmap = bitMap;
                entry.layerInfo = layerInfo;
            }
            return entry;
        }

        private BitmapEntry() {
        }

        public BitmapEx getBitmap() {
            return bitmap;
        }

        @Override
        public AEFragmentInfo.LayerInfo getLayerInfo() {
            return this.layerInfo;
        }
    }

}
