package ad.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 说明: 每个请求都带上的公共参数，关闭后不再附加
 */
public class CommonParams {
    protected final Map<String, String> commonParams = new LinkedHashMap<>();
    protected boolean enabled = true;

    public void put(String key, String value) {
        commonParams.put(key, value);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
