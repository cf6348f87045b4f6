/*
 * Holds download settings that can only be made through the nested Builder; the private
 * constructor copies the builder's values once, and CommFileDownloadManager reads them through the
 * getters.
 */
package com.ixrotro.android.tapai.modules.download;

import android.content.Context;

import okhttp3.Headers;

public class DownloadConfiguration {
    private Context context;
    private String saveDir;
    /**
     * Stays 3 when the builder passes zero or less: setThreadCount(0) keeps 3, setThreadCount(5)
     * gives 5.
     */
    private int threadCount = 3;
    private int retryTimes;
    private boolean autoNaming;
    private Headers headers;
    private int connectTimeout;
    private int readTimeout;

    private DownloadConfiguration(Builder builder) {
        this.context = builder.context;
        this.saveDir = builder.saveDir;
        this.autoNaming = builder.autoNaming;
        this.retryTimes = builder.retryTimes;
        // Headers are fixed when build runs; the Builder has no method that adds headers, so the
        // list is empty.
        this.headers = builder.headersBuilder.build();
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        if (builder.threadCount > 0) {
            this.threadCount = builder.threadCount;
        }
    }

    public String getSaveDir() {
        return saveDir;
    }

    public int getRetryTimes() {

        return retryTimes;
    }

    public Headers getHeaders() {

        return headers;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public static class Builder {
        private Context context;
        private String saveDir;
        /**
         * Builder defaults are one thread, three retries and zero for both timeouts unless set;
         * createDefaultConfiguration sets all of them.
         */
        private int threadCount = 1;
        private int retryTimes = 3;
        private boolean autoNaming;

        private Headers.Builder headersBuilder;
        private int connectTimeout;
        private int readTimeout;

        public Builder(Context context) {
            this.context = context;
            // The headers builder is created here, so build never sees a null one.
            this.headersBuilder = new Headers.Builder();
        }

        public Builder setConnectTimeout(int timeout) {
            connectTimeout = timeout;
            return this;
        }

        public Builder setReadTimeout(int timeout) {
            readTimeout = timeout;
            return this;
        }

        public Builder setSaveDir(String saveDir) {
            this.saveDir = saveDir;
            return this;
        }

        public Builder setThreadCount(int threadCount) {
            this.threadCount = threadCount;
            return this;
        }

        public Builder setRetryTimes(int retryTimes) {
            this.retryTimes = retryTimes;
            return this;
        }

        public Builder setAutoNaming(boolean auto) {
            this.autoNaming = auto;
            return this;
        }

        public DownloadConfiguration build() {
            return new DownloadConfiguration(this);
        }
    }
}
