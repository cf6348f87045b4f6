package ad.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 说明: 表单请求参数
 */
public class RequestParams {
    public final Map<String, String> params = new LinkedHashMap<>();

    public void put(String key, String value) {
        params.put(key, value);
    }
}
