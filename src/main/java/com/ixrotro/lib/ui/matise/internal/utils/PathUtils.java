package com.ixrotro.lib.ui.matise.internal.utils;

import android.net.Uri;

public final class PathUtils {

    private PathUtils() {
    }

    /**
     * The text after the last dot of the file name, or "" when the name has none.
     */
    public static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * The file path of a file Uri; any other Uri (a remote picture) as its text.
     */
    public static String getPath(Uri uri) {
        return "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
    }
}
