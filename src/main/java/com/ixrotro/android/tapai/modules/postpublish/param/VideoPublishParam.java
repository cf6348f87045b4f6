/*
 * Carries everything needed to publish a video. The caller supplies the local paths and the post
 * metadata. VideoPublishTask writes back videoId, videoUrl, uploadFlag, coverUrl and publishedId
 * as the uploads and the publish request succeed. The long constructor sets the metadata and the
 * signing values (sign, nonce, timestamp, checksum). The short one sets only the paths, source
 * type, checksum and upload id, and leaves mode at -1 and isPrivate false.
 */
package com.ixrotro.android.tapai.modules.postpublish.param;

public class VideoPublishParam {
    public String videoPath;
    public String coverPath;
    public String uploadId;
    public String checksum;
    public String uploadFlag;
    public String videoUrl;
    public String sign;
    public String nonce;
    public String timestamp;
    /**
     * VideoPublishTask picks the "album_video" signature type only when this is "3". Any other
     * value, null included, gives "post_video".
     */
    public String sourceType;
    public String coverUrl;
    /**
     * When this equals "serverMake", VideoPublishTask skips its own video upload and publishes
     * with whatever videoId is already here.
     */
    public String makeType;
    public String videoId;
    public int mode = -1;
    public String title;
    public String topic;
    public String location;
    public String category;
    public String tagList;
    public String atUsers;
    public String cityCode;
    public String poiId;
    public boolean isPrivate = false;
    public String extra;
    public String action;
    public String userId;
    public String publishedId;

    public VideoPublishParam(String videoPath, String coverPath, String makeType, int mode, String title, String topic, String location, String category, String sourceType,
                             String tagList, String atUsers, String cityCode, String poiId, boolean isPrivate, String sign, String nonce, String timestamp, String extra,
                             String checksum) {
        this.videoPath = videoPath;
        this.coverPath = coverPath;
        this.makeType = makeType;
        this.mode = mode;
        this.title = title;
        this.topic = topic;
        this.location = location;
        this.category = category;
        this.sourceType = sourceType;
        this.tagList = tagList;
        this.atUsers = atUsers;
        this.cityCode = cityCode;
        this.poiId = poiId;
        this.isPrivate = isPrivate;
        this.sign = sign;
        this.nonce = nonce;
        this.timestamp = timestamp;
        this.extra = extra;
        this.checksum = checksum;
    }

    public VideoPublishParam(String videoPath, String coverPath, String sourceType, String checksum, String uploadId) {
        this.videoPath = videoPath;
        this.coverPath = coverPath;
        this.checksum = checksum;
        this.uploadId = uploadId;
        this.sourceType = sourceType;
    }
}
