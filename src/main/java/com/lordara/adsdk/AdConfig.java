package com.lordara.adsdk;

public class AdConfig {
    public String appId;
    public String channel;
    public boolean testMode;
    public boolean logEnabled;
    public boolean autoLoad;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * 是否使用测试环境
     * @param testMode 是否使用测试环境
     */
    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * 是否开启log
     * @param logEnabled 是否开启log
     */
    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    /**
     * 是否自动加载广告
     * @param autoLoad 是否自动加载广告
     */
    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public boolean isAutoLoad() {
        return autoLoad;
    }

    public static class Builder {
        public String appId;
        public String channel;
        public boolean testMode;
        public boolean logEnabled;
        public boolean autoLoad;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setTestMode(boolean testMode) {
            this.testMode = testMode;
            return this;
        }

        public AdConfig build() {
            AdConfig adConfig = new AdConfig();
            adConfig.setAppId(appId);
            adConfig.setChannel(channel);
            adConfig.setTestMode(testMode);
            adConfig.setLogEnabled(logEnabled);
            adConfig.setAutoLoad(autoLoad);
            return adConfig;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }
    }
}
