/*
 * Stand-in for videocache's CacheListener (com.danikula:videocache, not served by any registry).
 */
package com.danikula.videocache;

import java.io.File;

public interface CacheListener {
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
