package ad.model;

import java.util.Map;

/**
 * 说明: 上报数据，eventId 为事件编号
 */
public class ReportData {
    private String eventId;
    private String channel;
    private Map<String, Object> data;

    public ReportData(String eventId, String channel, Map<String, Object> data) {
        this.eventId = eventId;
        this.channel = channel;
        this.data = data;
    }
}
