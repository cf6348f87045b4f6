package com.rd.recorder;

/**
 * 当前直播的推流地址
 */
class LiveSession {
    private static String current;

    static void setCurrent(String url) {
        current = url;
    }


    static void reset() {
        current = null;
    }
}
