/*
 * Stand-in for the Aliyun short-video SDK's StringUtils (not served by any registry): the one
 * member the app calls.
 */
package com.aliyun.common.utils;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
