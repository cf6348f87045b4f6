package com.aliyun.preview;

import android.support.v4.util.ArrayMap;

import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Collection of {@link Size}'s mapped by {@link AspectRatio}.
 */
class SizeMap {

    private final ArrayMap<AspectRatio, SortedSet<Size>> ratioSizes = new ArrayMap<>();

    /**
     * Retrieves the sizes, if any, for the given ratio.
     *
     * @param ratio The {@link AspectRatio} key
     * @return Sizes belonging to the supplied aspect ratio
     */
    @SuppressWarnings("WeakerAccess")
    SortedSet<Size> getSizes(AspectRatio ratio) {
        return ratioSizes.get(ratio);
    }

    /**
     * Removes all data from this map.
     */
    void clear() {
        ratioSizes.clear();
    }

    /**
     * Adds the given {@link Size} to the collection.
     *
     * @param size Size to be added
     * @return {@code true} if the size was added; {@code false} if it
     * already existed in this map.
     */
    public boolean add(Size size) {
        for (AspectRatio ratio : ratioSizes.keySet()) {
            if (ratio.matchesSize(size)) {
                final SortedSet<Size> sizes = ratioSizes.get(ratio);
                if (sizes.contains(size)) {
                    return false;
                } else {
                    sizes.add(size);
                    return true;
                }
            }
        }

        // None of the existing ratio match the supplied size; add a new key with sorted set
        SortedSet<Size> sizes = new TreeSet<>();
        sizes.add(size);
        ratioSizes.put(AspectRatio.of(size.getWidth(), size.getHeight()), sizes);
        return true;
    }
}
