package com.ixrotro.android.tapai.data.http.model.response;

public class VoiceInfo extends MainPostsInfo.Info.PlayInfo {
}
