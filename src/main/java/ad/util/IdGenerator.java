package ad.util;

import java.util.UUID;

public class IdGenerator {

    /**
     * 为每个加载到的广告生成唯一 id
     */
    public static String generateId() {
        return UUID.randomUUID().toString();
    }
}
