package com.ixrotro.android.tapai.data.http.model.response;

public class CircleHotInfo extends CircleInfo {
}
