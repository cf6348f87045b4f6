/*
 * Stand-in for the Aliyun short-video SDK's QupaiHttpFinal (not served by any registry): the HTTP
 * set-up the app calls at start.
 */
package com.aliyun.common.httpfinal;

public class QupaiHttpFinal {
    private static final QupaiHttpFinal instance = new QupaiHttpFinal();
    boolean initialized;

    public static QupaiHttpFinal getInstance() {
        return instance;
    }

    public void initOkHttpFinal() {
        initialized = true;
    }
}
