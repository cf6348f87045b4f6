/*
 * Runs one multi-face merge request synchronously, downloads the resulting image to a local file
 * and hands that file to the view. mergeFace blocks on Retrofit's execute for both the merge call
 * and the download, so it must run off the Android main thread. The merge response is parsed
 * twice: by Gson into a Face, and as a JSONObject to copy out the merge_info section. Every
 * failure path shows a toast and calls onMergeFailed.
 */
package com.ixrotro.android.tapai.presenter.facetemplet;

import android.text.TextUtils;

import com.ixrotro.android.tapai.data.http.model.response.Face;
import com.ixrotro.android.tapai.data.network.FaceApiHelper;
import com.ixrotro.android.tapai.presenter.base.RxPresenter;
import com.ixrotro.android.tapai.presenter.face.FacePool;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.android.tapai.utils.gson.GsonUtil;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class AlbumPictureBrowserPresenter extends RxPresenter<AlbumPictureBrowserContract.View> implements AlbumPictureBrowserContract.Presenter{
    public static final String TAG = AlbumPictureBrowserPresenter.class.getSimpleName();

    private FaceApiHelper faceApiHelper;
    /**
     * No callback is set on this pool; here it only records the merged face under its key.
     */
    private FacePool facePool = new FacePool();

    public AlbumPictureBrowserPresenter() {
        faceApiHelper = FaceApiHelper.getInstance();
    }

    /**
     * facekey is not sent to the server; it only keys the local replaceFaceInfo update and is
     * passed back to the view.
     */
    public void mergeFace(String facekey, String target_url0, String targetUrl1, String board_id,
                          String style,  String templateId, String merge_infos) {
        Call<ResponseBody> call = faceApiHelper.multiFaceMerge(target_url0, targetUrl1, board_id, style, templateId, merge_infos);
        try {
            String errorMsg;
            Response<ResponseBody> response = call.execute();
            // When the HTTP status is a failure, the error body text is preferred, then the status
            // message, then a fixed fallback text; after that the method toasts and returns.
            if (!response.isSuccessful()) {
                if (response.errorBody() != null) {
                    errorMsg = response.errorBody().string();
                    if (TextUtils.isEmpty(errorMsg)) {
                        errorMsg = response.message();
                    }
                }else {
                    errorMsg = response.message();
                    if (TextUtils.isEmpty(errorMsg))
                        errorMsg = "图片上传失败";
                }
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = "请求变脸失败";
                }
                LogUtil.error(TAG, "xxx->多脸融合失败:" + errorMsg);
                ToastUtil.show("多脸融合失败：" + errorMsg);
                if (view != null) {
                    view.onMergeFailed();
                }
                return;
            }
            // The whole body is read once into a string so that both Gson and JSONObject can parse
            // it.
            String body = new String(response.body().bytes());
            LogUtil.info(TAG, "====>多脸融合变脸结果, ResponseBody:" + body);
            Face face = GsonUtil.createGson().fromJson(body, Face.class);
            JSONObject jj = new JSONObject(body);
            // merge_info is copied onto the Face as JSON text only when the caller's merge_infos
            // is not the literal "{}" and the response has that key; otherwise the field is
            // cleared to null. For example, merge_infos "{}" always yields null.
            if (!"{}".equals(merge_infos) && jj.has("merge_info")) {
                JSONObject object = jj.getJSONObject("merge_info");
                face.merge_infos = object.toString();
            } else {
                face.merge_infos = null;
            }
            LogUtil.info(TAG, "====>多脸融合变脸结果:" + face);
            // Only a response whose msg is exactly "ok" goes on to download the image from
            // img_url.
            if (face != null && "ok".equals(face.msg)) {
                Call<ResponseBody> call1 = faceApiHelper.download(face.img_url);

                try {
                    String localImagePath;
                    response = call1.execute();
                    ResponseBody resultBody = response.body();
                    // FacePool derives the local path from the remote URL, and the download body
                    // is then written to that path.
                    localImagePath = FacePool.createImagePath(face.img_url);
                    FacePool.saveResponseBody(resultBody, localImagePath);

                    facePool.replaceFaceInfo(facekey, localImagePath, face);
                    if (view != null) {

                        view.onMultiFaceMerged(face, localImagePath, facekey, templateId, merge_infos);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (view != null) {
                        view.onMergeFailed();
                    }
                    ToastUtil.show("多脸融合失败");
                }
            } else {
                if (view != null) {
                    view.onMergeFailed();
                }
                ToastUtil.show("多脸融合失败");
            }
        } catch (Exception e){
            e.printStackTrace();
            if (view != null)
                view.onMergeFailed();
            ToastUtil.show("多脸融合失败");
        }
    }
}
