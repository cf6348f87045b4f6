package com.rd.xpk.editor.utils;

import android.webkit.MimeTypeMap;

/**
 * 由扩展名推断MIME类型
 */
class MimeUtils {

    static String guessMimeTypeFromExtension(String extension) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
    }
}
