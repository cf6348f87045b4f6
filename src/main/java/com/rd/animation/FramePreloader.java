/*
 * Keeps a sliding time window ahead of playback and, on a pool thread, calls release on the asset
 * manager with the key of every item whose time span overlaps that window. Callers drive it with
 * the current time through preload. loadedUpTo records how far the window already reaches, so
 * repeated calls for earlier times do nothing, and loading stops a second pass from starting while
 * one runs. setAssetManager has to come before setData, because group keys are only registered
 * when a manager is present.
 */
package com.rd.animation;

import com.rd.do_.imagecache.ImageAssetManager;
import com.rd.lib.utils.ThreadPoolUtils;
import com.rd.vecore.models.internal.AEFragmentInfoImpl;
import com.rd.vecore.utils.convert.LottieThumb;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴图预加载
 */
class FramePreloader {

    private String tag = "LottiePreLoadHandler";

    /**
     * Far end, in ms, of the last window scheduled; reset sets it back to 0.
     */
    private float loadedUpTo = 0;

    private volatile boolean loading = false;

    private ImageAssetManager assetManager;


    /**
     * Window length in ms: 3000 normally, 1000 after setFast(true).
     */
    private int delayMs = 3 * 1000;
    private volatile List<LottieThumb> items;

    void setFast(boolean fast) {
        delayMs = fast ? 1 * 1000 : 3 * 1000;
    }

    void setData(List<LottieThumb> items,
                 List<LottieThumb> groups,
                 AEFragmentInfoImpl callback) {
        this.items = items;
        // items is kept even without a manager, but the callback and group keys are then skipped.
        if (assetManager == null)
            return;
        assetManager.setLayerProvider(callback);
        int n = groups.size();
        if (n > 0) {
            ArrayList<String> strings = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                strings.add(groups.get(i).getLottieKey());
            }
            assetManager.setGroupKeys(strings);
            for (int i = 0; i < n; i++) {
                assetManager.getGroup(strings.get(i));
            }
        } else {
            assetManager.setGroupKeys(null);
        }
    }

    void setAssetManager(ImageAssetManager assetManager) {
        this.assetManager = assetManager;
    }

    public void reset() {
        loadedUpTo = 0;
        preload(0);
    }

    /**
     * 预加载.
     *
     * @param time ms
     */
    void preload(final float time) {
        // Example with delayMs 3000: preload(1000) sets loadedUpTo to 4000, so a later
        // preload(500) returns here because 4000 >= 3500.
        if (loadedUpTo >= (time + delayMs))
            return;
        loadedUpTo = time + delayMs;
        // The watermark advances even when a pass is running or items is null, so that window is
        // not retried later.
        if (loading || items == null)
            return;

        loading = true;
        ThreadPoolUtils.executeEx(new Runnable() {
            @Override
            public void run() {
                List<LottieThumb> list = items;
                float to = time + delayMs;
                loadRange(time, to);
                // past the last item: wrap around to the beginning
                if (list.size() - 1 >= 0)
                    if (to > list.get(list.size() - 1).getEnd()) {
                        // Example: with a last end time of 10000 and delayMs 3000, preload(8000)
                        // gives to = 11000, so the range 0..3000 is handled as well.
                        loadRange(0, delayMs);
                    }
                loading = false;
            }
        });

    }


    private void loadRange(float from, float to) {
        ImageAssetManager assetManager = this.assetManager;
        if (assetManager == null)
            return;
        List<LottieThumb> items = itemsInRange(from, to);

        int n = items.size();
        if (n > 0) {
            for (int i = 0; i < n; i++) {
                LottieThumb lottieThumb = items.get(i);
                assetManager.release(lottieThumb.getLottieKey());
            }
            // This clears only the local list built by itemsInRange; the items field is left
            // intact.
            items.clear();
        }
    }

    private List<LottieThumb> itemsInRange(float from, float to) {
        List<LottieThumb> list = new ArrayList<>();
        List<LottieThumb> items = this.items;
        int n = items.size();
        for (int i = 0; i < n; i++) {
            LottieThumb lottieThumbImpl = items.get(i);
            // Both ends are inclusive, so an item running from 2000 to 2500 matches the window
            // 2500..5500.
            if (lottieThumbImpl.getStart() <= to && lottieThumbImpl.getEnd() >= from)
                list.add(lottieThumbImpl);
        }
        return list;
    }
}
