package ad.model;

import java.util.List;
import java.util.Map;

/**
 * 说明: 广告策略，vendors 为可用的广告平台，units 为每个广告位可选的平台代码位及其权重
 */
public class AdPolicy {
    private boolean report;
    private Map<String, AppConfig2> vendors;
    private Map<String, UnitGroup> units;

    public boolean isReport() {
        return report;
    }

    public Map<String, AppConfig2> getVendors() {
        return vendors;
    }

    public Map<String, UnitGroup> getUnits() {
        return units;
    }

    public static class AppConfig2 extends ad.config.model.AppConfig {
    }

    public static class AdSlot extends ad.config.model.AdSlot {
        private String vendor;
        private int weight;

        public String getVendor() {
            return vendor;
        }

        public int getWeight() {
            return weight;
        }
    }

    public static class UnitGroup {
        private List<AdSlot> vendors;

        public List<AdSlot> getVendors() {
            return vendors;
        }
    }

    public static class AppInfo {
        private String packageName;
        private String appName;
        private String sha1;

        public String getPackageName() {
            return packageName;
        }

        public String getAppName() {
            return appName;
        }

        public String getSha1() {
            return sha1;
        }
    }
}
