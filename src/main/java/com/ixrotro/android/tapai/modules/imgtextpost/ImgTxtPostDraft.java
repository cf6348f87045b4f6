package com.ixrotro.android.tapai.modules.imgtextpost;

import com.ixrotro.android.tapai.modules.pictureselector.PhotoInfo;
import com.ixrotro.android.tapai.ui.activity.ImgtxtPostVoiceRecordActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 未发布的图文帖草稿：正文、录音、图片和变脸参数
 */
public class ImgTxtPostDraft implements Serializable {
    private String draftId;
    private String txt;
    private String voicePath;
    private long voiceDutation;
    private List<PhotoInfo> photoInfoList;
    private List<ImgtxtPostVoiceRecordActivity.FaceParams> faceParams;

    public String getDraftId() {
        return draftId;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getVoicePath() {
        return voicePath;
    }

    public void setVoicePath(String voicePath) {
        this.voicePath = voicePath;
    }

    public long getVoiceDutation() {
        return voiceDutation;
    }

    public void setVoiceDutation(long voiceDutation) {
        this.voiceDutation = voiceDutation;
    }

    public List<PhotoInfo> getPhotoInfoList() {
        return photoInfoList;
    }

    public void setPhotoInfoList(List<PhotoInfo> photoInfoList) {
        this.photoInfoList = photoInfoList;
    }

    public List<ImgtxtPostVoiceRecordActivity.FaceParams> getFaceParams() {
        return faceParams;
    }

    public void setFaceParams(List<ImgtxtPostVoiceRecordActivity.FaceParams> faceParams) {
        this.faceParams = faceParams;
    }
}
