package com.ixrotro.android.tapai.data.http.model.request;

import com.ixrotro.android.tapai.data.http.model.response.EventPopInfo;

public class EventPopInfo4Report extends EventPopInfo {
}
