/*
 * Turns shown events into report data: a joined id string, or a list of records holding just
 * pop_id and show_time.
 */
package com.ixrotro.android.tapai.modules.eventpop;

import com.ixrotro.android.tapai.data.http.model.request.EventPopInfo4Report;
import com.ixrotro.android.tapai.data.http.model.response.EventPopInfo;

import java.util.ArrayList;
import java.util.List;

public class EventPopUtils {

    /**
     * Joins pop ids with underscores and no trailing separator, e.g. ids 7, 9, 12 give "7_9_12";
     * an empty list gives an empty string.
     */
    public static String joinPopIds(List<EventPopInfo> eventPopInfos) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < eventPopInfos.size(); i++) {
            EventPopInfo eventPopInfo = eventPopInfos.get(i);
            stringBuilder.append(eventPopInfo.getPop_id());
            if (i != eventPopInfos.size() -1) {
                stringBuilder.append("_");
            }
        }
        return stringBuilder.toString();
    }

    public static List<EventPopInfo4Report> toReportInfos(List<EventPopInfo> eventPopInfos) {
        // Null or empty input returns null rather than an empty list, so callers must check before
        // sending.
        if (eventPopInfos == null || eventPopInfos.size() <= 0) {
            return null;
        }
        List<EventPopInfo4Report> eventPopInfo4Reports = new ArrayList<>();

        for (int i = 0; i < eventPopInfos.size(); i++) {
            EventPopInfo eventPopInfo =  eventPopInfos.get(i);
            EventPopInfo4Report eventPopInfo4Report = new EventPopInfo4Report();
            eventPopInfo4Report.setPop_id(eventPopInfo.getPop_id());
            eventPopInfo4Report.setShow_time(eventPopInfo.getShow_time());
            eventPopInfo4Reports.add(eventPopInfo4Report);
        }
        return eventPopInfo4Reports;
    }
}
