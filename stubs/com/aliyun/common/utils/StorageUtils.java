/*
 * Stand-in for the Aliyun short-video SDK's StorageUtils (not served by any registry): the one
 * member the app calls.
 */
package com.aliyun.common.utils;

import android.content.Context;

import java.io.File;

public class StorageUtils {

    /** The app's own files folder on external storage, or its internal one when there is none. */
    public static File getFilesDirectory(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }
}
