/*
 * Stand-in for the Kuaishou ad SDK's SdkConfig. Stand-in, not the SDK.
 */
package com.kwad.sdk;

public class SdkConfig {

    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public Builder showNotification(boolean show) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig();
        }
    }
}
