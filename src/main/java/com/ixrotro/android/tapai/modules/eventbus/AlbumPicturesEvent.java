package com.ixrotro.android.tapai.modules.eventbus;

import com.ixrotro.android.tapai.data.http.model.response.Face;
import com.ixrotro.android.tapai.data.http.model.response.MainPostsInfo;

import java.util.List;
import java.util.Map;

/**
 * 特效相册的图片（及其人脸信息）
 */
public class AlbumPicturesEvent {
    private final List<? extends MainPostsInfo.Info.Imgs> imgList;
    private final Map<String, Face> faceMap;

    public AlbumPicturesEvent(List<? extends MainPostsInfo.Info.Imgs> imgList, Map<String, Face> faceMap) {
        this.imgList = imgList;
        this.faceMap = faceMap;
    }

    public List<? extends MainPostsInfo.Info.Imgs> getImgList() {
        return imgList;
    }

    public Map<String, Face> getFaceMap() {
        return faceMap;
    }
}
