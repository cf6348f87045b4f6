/*
 * Holds what the user entered for an image-and-text post. TextPublishTask reads it to upload the
 * images and the voice clip, then sends it to the publish request. All fields are public and can
 * be changed: either set them one by one after the empty constructor, or pass them all to the full
 * constructor.
 */
package com.ixrotro.android.tapai.modules.postpublish.param;

import com.ixrotro.android.tapai.ui.activity.ImgtxtPostVoiceRecordActivity;

import java.util.List;

public class TextPublishParam {
    public List<String> imagePaths;
    public String title;
    public String content;
    public String voicePath; // 声音路径
    public String locationName; //位子
    public String remark; //备注
    /**
     * Milliseconds. The publish request sends it as seconds by dividing by 1000.0, so 2500 goes
     * out as "2.5".
     */
    public double durationMillis; //音频长度
    public boolean visibleToFriends;

    //表情
    public List<ImgtxtPostVoiceRecordActivity.FaceParams> faceParams;
    public String extraJson;

    public TextPublishParam() {
    }

    public TextPublishParam(List<String> imagePaths, String title, String content, String voicePath, String locationName, String remark, long durationMillis, boolean visibleToFriends,
                            List<ImgtxtPostVoiceRecordActivity.FaceParams> faceParams, String extraJson) {
        this.imagePaths = imagePaths;
        this.title = title;
        this.content = content;
        this.voicePath = voicePath;
        this.locationName = locationName;
        this.remark = remark;
        this.durationMillis = durationMillis;
        this.faceParams = faceParams;
        this.visibleToFriends = visibleToFriends;
        this.extraJson = extraJson;
    }
}
