/*
 * Stand-in for the Tencent Cloud VOD short-video upload SDK (com.tencent.ugcupload; not served by a registry):
 * only the members the app calls. The video (and cover) go over HTTP (OkHttp) to the backend stand-in named
 * by the system property "backend.url", with the upload signature the app got from its server.
 */
package com.tencent.ugcupload;

public class TXUGCPublishTypeDef {

    public static class TXPublishParam {
        public String signature;
        public String videoPath;
        public String coverPath;
    }

    public static class TXPublishResult {
        public int retCode;
        public String descMsg;
        public String videoId;
        public String videoURL;
        public String coverURL;
    }

    public interface ITXVideoPublishListener {
        void onPublishProgress(long uploadBytes, long totalBytes);

        void onPublishComplete(TXPublishResult result);
    }
}
