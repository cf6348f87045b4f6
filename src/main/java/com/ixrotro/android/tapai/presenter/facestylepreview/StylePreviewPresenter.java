package com.ixrotro.android.tapai.presenter.facestylepreview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.sharesdk.framework.PlatformActionListener;

import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.model.response.Face;
import com.ixrotro.android.tapai.data.http.model.response.FaceStyle;
import com.ixrotro.android.tapai.data.http.model.response.GoldBean;
import com.ixrotro.android.tapai.data.http.model.response.ScoreRule;
import com.ixrotro.android.tapai.data.network.FaceApiHelper;
import com.ixrotro.android.tapai.data.network.base.TapaiException;
import com.ixrotro.android.tapai.data.network.model.FaceHisReportReq;
import com.ixrotro.android.tapai.data.network.model.FaceWindowResp;
import com.ixrotro.android.tapai.data.network.model.StyleFaceListReq;
import com.ixrotro.android.tapai.data.network.model.TaskDoneResp;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.presenter.base.BaseHtppResponseSubscriber;
import com.ixrotro.android.tapai.presenter.base.RxPresenter;
import com.ixrotro.android.tapai.presenter.face.FacePool;
import com.ixrotro.android.tapai.presenter.face.FaceShareHelper;
import com.ixrotro.android.tapai.ui.activity.FaceStylePicsActivity;
import com.ixrotro.android.tapai.utils.MediaStoreUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 套系预览：把用户的照片换进套系的每张图，切换套系，保存、分享、打印；金豆不足时分享领金豆
 */
public class StylePreviewPresenter extends RxPresenter<FaceStylePreviewContract.View> implements FaceStylePreviewContract.Presenter {
    private final FaceApiHelper faceApi = FaceApiHelper.getInstance();
    private int gold = -99999;
    private GoldBean goldBean;
    private ScoreRule scoreRule = new ScoreRule();

    /**
     * @param pic        本地照片路径（isLocalPic）或已上传照片在服务端的名字
     * @param isPayStyle 会员专属套系
     */
    public void loadFaces(final String styleId, final String pic, final boolean isLocalPic, final boolean isPayStyle) {
        addDisposable(Flowable.fromCallable(() -> isLocalPic ? uploadPic(pic, styleId) : new Face())
                .flatMap(face -> faceApi.getApiService().getStyleFaceList(new StyleFaceListReq(styleId, face.img_url,
                        isLocalPic ? face.img_name : pic, isPayStyle ? "1" : "0")))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseHtppResponseSubscriber<List<Face>>() {
                    @Override
                    public void onSuccess(List<Face> faces) {
                        if (view == null) return;
                        if (faces == null || faces.isEmpty()) {
                            view.showEmpty(false);
                        } else {
                            view.showFaces(faces, isLocalPic);
                        }
                    }

                    @Override
                    public void onFailure(TapaiException e) {
                        super.onFailure(e);
                        if (view != null) view.onError2(e);
                    }
                }));
    }

    /** 上传本地照片 */
    private Face uploadPic(String path, String styleId) throws IOException {
        Response<Face> response = faceApi.uploadFace(path, styleId, "", "").execute();
        if (!response.isSuccessful() || response.body() == null) {
            throw new IOException("图片上传失败");
        }
        return response.body();
    }

    /** 可选的套系 */
    public void loadStyles() {
        addDisposable(faceApi.getApiService().getPayStyles()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseHtppResponseSubscriber<List<FaceStyle>>() {
                    @Override
                    public void onSuccess(List<FaceStyle> styles) {
                        for (FaceStyle style : styles) {
                            style.payed = 1;
                            style.isPayStyleTab = true;
                        }
                        if (view != null) view.showStyles(styles);
                    }
                }));
    }

    public void loadGold() {
        addDisposable(faceApi.getGold()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseHtppResponseSubscriber<GoldBean>() {
                    @Override
                    public void onSuccess(GoldBean bean) {
                        setGoldBean(bean);
                    }
                }));
    }

    public void setGoldBean(GoldBean goldBean) {
        if (goldBean != null) {
            this.goldBean = goldBean;
            gold = goldBean.gold;
        }
    }

    public void loadScoreRule() {
        addDisposable(faceApi.getScoreRule()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseHtppResponseSubscriber<ScoreRule>() {
                    @Override
                    public void onSuccess(ScoreRule rule) {
                        scoreRule = rule;
                    }
                }));
    }

    public boolean isGoldUnset() {
        return gold == -99999;
    }

    public int getGold3() {
        return gold;
    }

    /** 金豆包月是否有效 */
    public boolean checkGoldValid() {
        return FaceShareHelper.isGoldValid();
    }

    public FaceShareHelper.ShareParams buildShareParams(Face face, FaceStyle style) {
        FaceShareHelper.ShareParams params = new FaceShareHelper.ShareParams();
        if (face == null) return params;
        params.imageUrl = TextUtils.isEmpty(face.img_local_path) ? face.img_url : face.img_local_path;
        params.shareImageUrl = face.img_url;
        params.styleId = style.style_id;
        params.title = style.share_title;
        params.modelId = face.model_id;
        params.cateId = face.project_id;
        List<Face> faces = new ArrayList<>();
        faces.add(face);
        params.faces = faces;
        return params;
    }

    /** 下载套系的全部图片（设置 img_local_path）后回调 */
    public void prepareShare(FaceShareHelper.ShareParams params, final ArrayList<Face> faces, FaceStyle style,
                             final FaceStylePicsActivity.OnAllFacePicDownloadFInished callback) {
        addDisposable(Flowable.fromCallable(() -> {
            for (Face face : faces) {
                if (TextUtils.isEmpty(face.img_local_path)) {
                    String path = FacePool.createImagePath(face.img_url);
                    FacePool.saveResponseBody(faceApi.download(face.img_url).execute().body(), path);
                    face.img_local_path = path;
                }
            }
            return faces;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseHtppResponseSubscriber<List<Face>>() {
                    @Override
                    public void onSuccess(List<Face> result) {
                        callback.onAllPicsDownloaded(result);
                    }

                    @Override
                    public void onFailure(TapaiException e) {
                        super.onFailure(e);
                        ToastUtil.show("图片下载失败，请重试");
                    }
                }));
    }

    /** 金豆不足时弹出领金豆的任务 */
    public void shareStyle(final Activity activity, final String imgPath, final String ids,
                           final FaceShareHelper.ShareParams params, final PlatformActionListener listener) {
        String faceUid = UserDataManager.getUserInfo2().getFaceUid();
        if (TextUtils.isEmpty(faceUid)) {
            return;
        }
        addDisposable(apiHelper.getApi().getFaceWindow(Integer.valueOf(faceUid), gold, ids)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseHtppResponseSubscriber<FaceWindowResp>() {
                    @Override
                    public void onSuccess(FaceWindowResp data) {
                        if (isDetached()) return;
                        if (data.getCode() == 0 && data.getData() != null) {
                            FaceShareHelper.showJinDouDialog(activity, imgPath, ids, data.getData(), gold, scoreRule.first_using, params, listener);
                        } else if (!TextUtils.isEmpty(data.getMsg())) {
                            ToastUtil.show(data.getMsg());
                        }
                    }
                }));
    }

    /** 分享任务完成，领取金豆 */
    public void finishTask(String faceUid) {
        addDisposable(apiHelper.getApi().taskDone("17", faceUid)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseHtppResponseSubscriber<TaskDoneResp>() {
                    @Override
                    public void onSuccess(TaskDoneResp data) {
                        if (data.getCode() == 0 && data.getData() != null) {
                            gold = data.getData().getGold();
                            ToastUtil.show("分享成功+" + scoreRule.share + "金豆");
                        }
                    }
                }));
    }

    public void reportFace(Face face, String action) {
        if (face == null) return;
        List<Face> faces = new ArrayList<>();
        faces.add(face);
        report(faces, action);
    }

    /** 提交整套照片去打印 */
    public void reportStyleFaces(List<Face> faces) {
        report(faces, "print");
    }

    private void report(List<Face> faces, final String action) {
        FaceHisReportReq req = new FaceHisReportReq();
        req.action = action;
        req.img_data = new ArrayList<>();
        for (Face face : faces) {
            FaceHisReportReq.PicInfos info = new FaceHisReportReq.PicInfos();
            info.img_url = face.img_url;
            info.model_id = face.model_id;
            req.img_data.add(info);
        }
        addDisposable(faceApi.reportFaceHistory(req)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseHtppResponseSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        if ("print".equals(action) && view != null) {
                            view.onSubmitted();
                        }
                    }
                }));
    }

    public void saveToAlbum(String path) {
        if (TextUtils.isEmpty(path)) {
            ToastUtil.show("图片还没加载好");
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            ToastUtil.show("保存失败");
            return;
        }
        MediaStoreUtil.saveBitmap(TapaiApplication.getAppContext(), bitmap);
        ToastUtil.show("保存成功");
    }
}
