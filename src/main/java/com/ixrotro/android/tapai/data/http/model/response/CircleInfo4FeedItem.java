package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.network.model.RecomCircleResp;

public class CircleInfo4FeedItem extends RecomCircleResp.RecomCircle {
}
