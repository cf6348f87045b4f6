package com.ixrotro.android.tapai.presenter.faceMovieMakerPictureEdit;

import android.app.Activity;
import android.content.Intent;

import com.ixrotro.android.tapai.data.http.model.response.Face;
import com.ixrotro.android.tapai.modules.pictureselector.PhotoInfo;
import com.ixrotro.android.tapai.presenter.base.RxPresenter;
import com.ixrotro.android.tapai.presenter.face.FacePool;
import com.ixrotro.android.tapai.ui.activity.ImgTxtPostPublishActivity;
import com.ixrotro.android.tapai.utils.AppHandler;
import com.ixrotro.lib.ui.matise.Matisse;

import java.util.ArrayList;
import java.util.List;

/**
 * 制作相册前编辑照片：照片列表末尾带“添加”和“智能换图”两项；添加照片、删除照片、一键换上自己的脸
 */
public class FaceMovieMakerPicEditPresenter extends RxPresenter<FaceMovieMakerPicEditContract.View>
        implements FaceMovieMakerPicEditContract.Presenter, FacePool.ImageCallBack {
    /** 最多的照片数 */
    private static final int MAX_PICS = 10;
    private static final int ITEM_ADD = -999;
    private static final int ITEM_CHANGE = -777;
    private final FacePool facePool = new FacePool();
    private List<PhotoInfo> photoInfoList = new ArrayList<>();
    private List<String> picPathList = new ArrayList<>();
    private boolean smartChangeMode;

    public FaceMovieMakerPicEditPresenter() {
        facePool.setCallBack(this);
    }

    public List<PhotoInfo> getPhotoInfoList() {
        return photoInfoList;
    }

    public void setPhotoInfoList(List<PhotoInfo> photoInfoList) {
        this.photoInfoList = photoInfoList;
    }

    public List<String> getPicPathList() {
        return picPathList;
    }

    public void setPicPathList(List<String> picPathList) {
        this.picPathList = picPathList;
    }

    public void setSmartChangeMode(boolean smartChangeMode) {
        this.smartChangeMode = smartChangeMode;
    }

    public boolean hasAddItem(List<PhotoInfo> list) {
        for (PhotoInfo info : list) {
            if (info.getPhotoId() == ITEM_ADD) return true;
        }
        return false;
    }

    /** 照片不满时加“添加”项，末尾加“智能换图”项 */
    public void appendActionItems(List<PhotoInfo> list) {
        if (list.size() - countActionItems(list) < MAX_PICS && !hasAddItem(list)) {
            list.add(!list.isEmpty() && list.get(list.size() - 1).getPhotoId() == ITEM_CHANGE
                    ? list.size() - 1 : list.size(), new PhotoInfo(ITEM_ADD, null, 0, 0));
        }
        if (list.isEmpty() || list.get(list.size() - 1).getPhotoId() != ITEM_CHANGE) {
            list.add(new PhotoInfo(ITEM_CHANGE, null, 0, 0));
        }
    }

    private int countActionItems(List<PhotoInfo> list) {
        int count = 0;
        for (PhotoInfo info : list) {
            if (info.getPhotoId() == ITEM_ADD || info.getPhotoId() == ITEM_CHANGE) count++;
        }
        return count;
    }

    public void removePicture(int position) {
        if (position < 0 || position >= picPathList.size()) return;
        photoInfoList.remove(position);
        picPathList.remove(position);
        appendActionItems(photoInfoList);
        if (view != null) view.refreshPhotoList(photoInfoList);
    }

    /** 智能换图：把人脸照换进模板的素材图 */
    public void generateFaces(String facePath, List<String> materialIds, int count) {
        facePool.generateFaceBatch(facePath, view, null, materialIds, count);
    }

    /** 66：添加的照片；65：智能换图拍的或选的人脸照 */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || view == null) return;
        List<String> paths = Matisse.obtainPathResult(data);
        if (paths == null || paths.isEmpty()) {
            view.onMessage("无效图片");
            return;
        }
        if (requestCode == 65 || smartChangeMode) {
            view.onImagePicked(paths);
        } else if (requestCode == 66) {
            picPathList.addAll(paths);
            while (picPathList.size() > MAX_PICS) {
                picPathList.remove(picPathList.size() - 1);
            }
            photoInfoList = ImgTxtPostPublishActivity.toPhotoInfos(picPathList);
            appendActionItems(photoInfoList);
            view.refreshPhotoList(photoInfoList);
        }
    }

    @Override
    public void onFaceResult(final String path, final Face face, boolean cache) {
        AppHandler.post(() -> {
            if (view != null) view.onFaceAdded(path, face);
        });
    }

    @Override
    public void onImageSaved(String path) {
    }
}
