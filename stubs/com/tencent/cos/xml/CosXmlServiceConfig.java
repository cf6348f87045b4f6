/*
 * Stand-in for the Tencent Cloud COS SDK (com.tencent.cos.xml, com.tencent.qcloud.core.auth; not served by a
 * registry): only the members the app calls. Uploads go over HTTP (OkHttp) to the backend stand-in named by
 * the system property "backend.url", with the session token of the credentials.
 */
package com.tencent.cos.xml;

public class CosXmlServiceConfig {
    final String region;

    private CosXmlServiceConfig(String region) {
        this.region = region;
    }

    public static class Builder {
        private String region;

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder isHttps(boolean https) {
            return this;
        }

        public Builder setDebuggable(boolean debuggable) {
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(region);
        }
    }
}
