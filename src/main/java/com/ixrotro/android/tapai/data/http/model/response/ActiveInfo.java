/*
 * Plain data holder for one activity: its status code and text, start and end times as strings,
 * description, icon and circle names, numeric square, circle and participant counts, and a nested
 * banner type.
 */
package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

public class ActiveInfo extends Bean {
    public int status;
    public String status_text;
    public String start_time;
    public String end_time;
    public String active_desc;

    public String circle_icon;
    public String active_icon;
    public String circle_name;

    public int square_id;
    public int circle_id;
    public int participants;

    /**
     * Status constants 1 to 4, for comparing with status; nothing in this class reads them or
     * checks that status stays in this range.
     */
    public static final int STATE_PRE = 1;
    public static final int STATE_ING = 2;
    public static final int STATE_OVER = 3;
    public static final int STATE_OUTLINE = 4;

    /**
     * Image-and-link pair that ActivitiesResp holds as its single banner.
     */
    public static class Banner {
        public String image;
        public String link;
    }
}
