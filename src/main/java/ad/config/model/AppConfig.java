package ad.config.model;

/**
 * 说明: 广告平台的应用配置
 */
public class AppConfig {
    private String appId;

    public String getAppId() {
        return appId;
    }
}
