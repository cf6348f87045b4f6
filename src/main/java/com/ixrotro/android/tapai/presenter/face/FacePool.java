/*
 * Turns an uploaded photo into face-swapped or emoji images: it uploads the photo, asks the server
 * to render styles, downloads each returned image to a local file and keeps per-style lists of
 * those files to hand out later. The generate, makeFaceAsync, makeFaceInBackground and
 * downloadImageAsync methods queue their work on one single-threaded executor, so uploads, render
 * requests and downloads run one after another off the UI thread. uploadFace stores the server's
 * Face in the shared face field and sets lastSuccess, which the calling task checks before going
 * on. Later render calls reuse face.img_name as the reference to the uploaded photo. Downloaded
 * files are recorded in imagePaths and imageLists, both mirrored to MainTabManager, and results or
 * errors reach the UI through ImageCallBack or BaseFaceView.
 */
package com.ixrotro.android.tapai.presenter.face;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ixrotro.android.tapai.AppConstant;
import com.ixrotro.android.tapai.data.http.model.response.Face;
import com.ixrotro.android.tapai.data.http.model.response.FaceStyle;
import com.ixrotro.android.tapai.data.network.EmjApiHelper;
import com.ixrotro.android.tapai.data.network.FaceApiHelper;
import com.ixrotro.android.tapai.modules.eventbus.MainTabManager;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.ui.custom.views.FaceHelper;
import com.ixrotro.android.tapai.utils.AppHandler;
import com.ixrotro.android.tapai.utils.BitmapUtils;
import com.ixrotro.android.tapai.utils.CollectionUtils;
import com.ixrotro.android.tapai.utils.EncryptUtil;
import com.ixrotro.android.tapai.utils.FileUtils;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 变脸图片的生成、下载与缓存管理类
 */
public class FacePool {
    private static final String TAG = "FacePool";
    /**
     * One core thread with an unbounded queue: tasks run one at a time in submission order. A task
     * that queues more work, as generateFaceSet does, only gets that work run after the task
     * itself returns.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0L,
            TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    private FaceApiHelper faceApi = FaceApiHelper.getInstance();
    /**
     * Result of the last successful upload, or the Face restored from the MainTabManager cache
     * when this is null. Its img_name is the photo reference sent with every later render request.
     */
    private Face face;
    /**
     * Maps a style id to local image paths not yet handed out. Access is guarded by locking the
     * map object itself, and popImage may swap in the cached map.
     */
    private HashMap<String, List<String>> imageLists = new HashMap<>();
    /**
     * Maps a local image path to the JSON of the Face it came from, guarded by synchronized(this).
     */
    private HashMap<String, String> imagePaths = new HashMap<>();
    /**
     * Read by preMakeFace to spot paid styles, which are then rendered as style "0".
     */
    private HashMap<String, FaceStyle> styles = new HashMap<>();
    private EmjApiHelper emjApi = EmjApiHelper.getInstance();
    private ImageCallBack callBack;
    /**
     * Path returned by the previous popImage; it is removed from the list again at the next pop.
     */
    private String pendingImage;
    /**
     * Written by uploadFace and read right after it by the same executor task, so the check always
     * sees the outcome of that task's own upload. It starts as true.
     */
    private boolean lastSuccess = true;
    /**
     * Provider image used for the current item of a batch; generateFaceBatch overwrites it for
     * each item.
     */
    private String currentImage = "";


    public void setCallBack(ImageCallBack callBack) {
        this.callBack = callBack;
    }

    public Face getFace() {
        return face;
    }

    /**
     * A null map is ignored and the old styles stay. Otherwise the existing map is emptied and
     * refilled with all the given entries.
     */
    public void updateStyles(HashMap<String, FaceStyle> mapStyles) {
        if (mapStyles == null) {
            return;
        }
        styles.clear();
        styles.putAll(mapStyles);
    }

    /**
     * When the map is empty and a cache exists, the cached map is loaded and becomes imagePaths
     * for all later reads and writes.
     */
    public String getImagePath(String key) {
        synchronized (this) {
            if (MainTabManager.hasCache()&&imagePaths.isEmpty()) {
                imagePaths = MainTabManager.getFaceMap();
            }
            return imagePaths.get(key);
        }
    }

    /**
     * Queues one more render of styleId from the photo already uploaded. It does nothing if no
     * face is held and the cache yields none.
     */
    public void makeFaceAsync(final String styleId, final String provider, final BaseFaceView baseFaceView,
                              final boolean sendError) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (MainTabManager.hasCache() && face == null) {
                    face = MainTabManager.getFace();
                }
                if (face != null && face.img_name != null) {
                    preMakeFace(face.img_name, styleId, provider, baseFaceView, sendError);
                }
            }
        });
    }

    /**
     * 同步上传人脸照片，在非UI线程执行
     *
     * @param type : "emji" 走表情包接口，其余走变脸接口
     */
    public void uploadFace(String imgPath, BaseFaceView baseFaceView, String styleId, String provider,
                           String additionInfo, String type) {
        // Type "emji" goes to the emoji upload with an empty extra-info argument; any other type
        // goes to the face upload with additionInfo.
        Call<Face> call = "emji".equals(type) ? emjApi.uploadFace(imgPath, styleId, provider, "")
                : faceApi.uploadFace(imgPath, styleId, provider, additionInfo);
        // This message is reported if execute() or reading the error body throws before a better
        // message is found.
        String errorMsg = "图片上传失败";
        try {
            Response<Face> response = call.execute();
            // The message is chosen in this order: error body text, then the HTTP reason phrase,
            // then the fallback at the end. For example, an empty body with reason "Bad Gateway"
            // reports "Bad Gateway".
            if (!response.isSuccessful()) {
                ResponseBody errorBody = response.errorBody();
                String message;
                if (errorBody != null) {
                    message = errorBody.string();
                    if (TextUtils.isEmpty(message)) {
                        message = response.message();
                    }
                    errorMsg = message;
                } else {
                    message = response.message();
                    if (!TextUtils.isEmpty(message)) {
                        errorMsg = message;
                    }
                }
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = "请求变脸失败";
                }
                notifyError(baseFaceView, "" + response.code(), errorMsg, true);
                lastSuccess = false;
                return;
            }
            Face result = response.body();
            LogUtil.info(TAG, "====>变脸结果:" + result);
            // A 2xx reply only counts as success when its msg is exactly "ok"; otherwise it is
            // reported as code "400" with the server's msg.
            if (result == null || !"ok".equals(result.msg)) {
                notifyError(baseFaceView, "400", result == null ? "图片上传失败" : result.msg, true);
                lastSuccess = false;
                return;
            }
            // Only a successful result replaces face and is persisted, so a failed upload leaves
            // the previous face in place for later render calls.
            face = result;
            MainTabManager.saveFace(face);
            // Called directly on the executor thread, not posted to the main thread.
            baseFaceView.onLoadingChanged(true);
            lastSuccess = true;
            // Status codes "1" and "2" each show a toast; any other value shows nothing.
            if ("1".equals(face.status_code)) {
                ToastUtil.show("\u4f60\u6240\u9009\u7684\u540c\u6b3e\u56fe\u7247\u5df2\u4e0b\u67b6/(\u3112o\u3112)/~~\uff0c\u6211\u4eec\u5e2e\u4f60\u627e\u5230\u4e86\u66f4\u68d2\u7684~");
            } else if ("2".equals(face.status_code)) {
                ToastUtil.show("\u60a8\u6240\u9009\u7684\u98ce\u683c\u662f\u4ed8\u8d39\u98ce\u683c\uff0c\u5f53\u524d\u8d26\u53f7\u6ca1\u6709\u6743\u9650\uff0c\u6211\u4eec\u7ed9\u4f60\u9009\u4e86\u5176\u5b83\u4e0d\u9519\u7684\u98ce\u683c\u54e6");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including network failure or a failure reading the error body, is
            // reported as "-400" with the message gathered so far.
            notifyError(baseFaceView, "-400", errorMsg, true);
            lastSuccess = false;
        }
    }

    /**
     * 生成人脸照片
     *
     * @param imgPath    : 本地照片的本地存储路径
     * @param baseFaceView
     * @param save       : 是否先清除已有的变脸结果
     */
    public void generateFaceSet(String imgPath, final BaseFaceView baseFaceView, String styleId,
                                String provider, final boolean save, String additionInfo) {
        // One task does the upload, the optional clearing and the first download. It then queues
        // three more renders, which only start after this task ends.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // 以下代码同步阻塞执行
                uploadFace(imgPath, baseFaceView, styleId, provider, additionInfo, "face");
                if (!lastSuccess) {
                    return;
                }
                // Clearing targets the selected style when one is set. Otherwise it targets
                // face.style_id, or "0" when the request used style "0"; for example, styleId "0"
                // with a returned style_id "12" clears list "0".
                if (save) {
                    //清除之前的
                    if (FaceHelper.selectedStyleId != null && !TextUtils.isEmpty(FaceHelper.selectedStyleId)) {
                        clearImageList(FaceHelper.selectedStyleId);
                    } else {
                        String img_name = face.style_id;
                        if (styleId.equals("0")) {
                            img_name = "0";
                        }
                        clearImageList(img_name);
                    }
                }

                // The first image comes straight from the upload response. The three queued
                // renders pass sendError false, which also means their images are only cached
                // without an onFaceResult, so up to four images are stored per call.
                if (FaceHelper.selectedStyleId != null && !TextUtils.isEmpty(FaceHelper.selectedStyleId)) {
                    downloadImage(FaceHelper.selectedStyleId, face, baseFaceView, true);
                    makeFaceAsync(FaceHelper.selectedStyleId, "", baseFaceView, false);
                    makeFaceAsync(FaceHelper.selectedStyleId, "", baseFaceView, false);
                    makeFaceAsync(FaceHelper.selectedStyleId, "", baseFaceView, false);
                } else {
                    downloadImage("0", face, baseFaceView, true);
                    makeFaceAsync("0", "", baseFaceView, false);
                    makeFaceAsync("0", "", baseFaceView, false);
                    makeFaceAsync("0", "", baseFaceView, false);
                }
            }
        });
    }

    /**
     * Uploads with the first entry of images as provider, then produces count images, all filed
     * under style "0".
     */
    public void generateFaceBatch(final String imgPath, final BaseFaceView baseFaceView, final String styleId,
                                  final List<String> images, final int count) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (images != null && images.size() > 0) {
                    currentImage = images.get(0);
                } else {
                    currentImage = "";
                }
                // 以下代码同步阻塞执行
                uploadFace(imgPath, baseFaceView, styleId, currentImage, "", "face");
                if (!lastSuccess) {
                    return;
                }

                // Item 0 downloads the upload's own result, and each later item queues a render
                // with images[i] as provider, or "" once the list runs out. For example, count 3
                // and images [a, b] gives an upload with a, a download, a render with b and a
                // render with no provider.
                for (int i = 0; i < count; i++) {
                    if (images != null && i<images.size()) {
                        currentImage = images.get(i);
                    } else {
                        currentImage = "";
                    }
                    if (i == 0) {
                        downloadImage("0", face, baseFaceView, true);
                    } else {
                        LogUtil.error("错乱", "一键生成影集里的图片上传人脸照：0");
                        makeFaceAsync("0", currentImage,baseFaceView,true);
                    }
                }

            }
        });
    }

    /**
     * 生成表情包
     *
     * @param imgPath    :       原始图片地址
     * @param baseFaceView :       变脸UI刷新回调接口
     * @param emotion    :     表情包id
     * @param provider   :    提供者id
     */
    public void generateEmoji(final String imgPath, final BaseFaceView baseFaceView, final String emotion, final String provider) {
        // The emotion id serves as the style id for both the emoji upload and the list the result
        // is filed under.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // 以下代码同步阻塞执行
                uploadFace(imgPath, baseFaceView, emotion, provider, "", "emji");
                if (!lastSuccess) {
                    return;
                }
                // 以上代码同步阻塞执行
                downloadImage(emotion, face, baseFaceView, true);
            }
        });
    }

    /**
     * 通知错误
     *
     * @param baseFaceView
     * @param code
     * @param message
     * @param sendSensors
     */
    protected void notifyError(final BaseFaceView baseFaceView, final String code, final String message, final boolean sendSensors) {
        // The view callback is posted to the main thread only when a view is given. The tracking
        // event in sendMergeError is sent every time, whatever the value of sendSensors.
        if (baseFaceView != null) {
            AppHandler.post(new AppHandler.RemoveCallbackRunable() {
                @Override
                public void run() {
                    super.run();
                    baseFaceView.onFaceError(code, message, sendSensors);
                }
            });

        }
        sendMergeError(message);
    }

    /**
     * 同步错误
     *
     * @param info
     */
    protected void sendMergeError(String info) {
        // Tracking failures are swallowed so that error reporting never throws back into the
        // download paths.
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put("api", "face_merge");
            map.put("info", info);
            SensorsUtil.trackEvent("mergeError", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空队列
     */
    public void clearQueue() {
        // Only tasks that have not started are dropped; a running task carries on.
        executor.getQueue().clear();
    }

    public int getQueueSize() {
        return executor.getQueue().size();
    }

    /**
     * 同步方法，在非UI线程执行
     *
     * @param currentImage
     * @param styleId
     * @param provider
     * @param cb
     * @param sendError
     */
    public void preMakeFace(String currentImage, String styleId, String
            provider, BaseFaceView cb, boolean sendError) {
        Call<Face> call;
        LogUtil.error("错乱", "preMakeFace--styleId：" + styleId + "=mapStyles.containsKey(styleId)：" + styles.containsKey(styleId));

        // A paid style is rewritten to "0" before the request. Because downloadImage receives the
        // rewritten id, the image is also filed under "0"; for example, a paid style "7" is
        // requested and stored as "0".
        FaceStyle faceStyle = styles.get(styleId);
        //付费风格改用默认风格"0"
        if (!"0".equals(styleId) && styles.containsKey(styleId) && faceStyle != null && faceStyle.isPayStyleTab) {
            LogUtil.error("错乱", "preMakeFace：" + styles.containsKey(styleId) + " ====mapStyles.get(styleId1).isPayStyleTab=true");
            styleId = "0";
        }

        // A null or empty provider selects the plain makeFace request.
        if (TextUtils.isEmpty(provider)) {
            call = faceApi.makeFace(currentImage, styleId);
        } else {
            call = faceApi.makeFaceWithProvider(currentImage, styleId, provider);
        }
        String defaultMsg = "变脸下载失败";
        try {
            Response<Face> response = call.execute();
            // The error body text is kept only as the message used when no Face body comes back.
            ResponseBody body = response.errorBody();
            if (body != null) {
                defaultMsg = body.string();
            }
            Face face = response.body();
            if (face != null) {
                // The returned Face is stamped with the uploaded photo's name so stored records
                // keep that reference.
                face.img_name = currentImage;
                downloadImage(styleId, face, cb, sendError);
            } else {
                notifyError(cb, String.valueOf(response.code()), defaultMsg, sendError);
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyError(cb, "-400", defaultMsg, sendError);
        }
    }

    /**
     * Works like makeFaceAsync, but renders through the emoji API by way of downloadFace.
     */
    public void makeFaceInBackground(final String styleId, final String additionInfo, final BaseFaceView basePresenterCallback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (MainTabManager.hasCache()&&face==null) {
                    face = MainTabManager.getFace();
                }
                if (face != null && face.img_name != null) {
                    downloadFace(face.img_name, styleId, additionInfo, basePresenterCallback);
                }
            }
        });
    }

    /**
     * Runs synchronously on the calling thread. A result counts as success only when msg is "ok",
     * and the image is then filed under styleId with no view and cache false, so neither
     * onFaceResult nor a view error follows a download. A rejected reply calls onFaceError
     * directly, without posting to the main thread.
     */
    public void downloadFace(String currentImage, String styleId, String additionInfo, final BaseFaceView basePresenterCallback) {
        Call<Face> call = emjApi.makeEmoji(currentImage, styleId, additionInfo);
        String defaultMsg = "变脸下载失败";
        try {
            Response<Face> response = call.execute();
            ResponseBody body = response.errorBody();
            if (body != null) {
                defaultMsg = body.string();
            }
            Face face = response.body();
            if (face != null && "ok".equals(face.msg)) {
                face.img_name = currentImage;
                downloadImage(styleId, face, null, false);
            } else {
                basePresenterCallback.onFaceError(String.valueOf(response.code()), face != null ? face.msg : defaultMsg, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyError(basePresenterCallback, "-400", defaultMsg, true);
        }
    }

    /**
     * 下载面照
     *
     * @param face 面照数据，含图片的访问路径
     */
    private void downloadImage(String styleId, Face face, BaseFaceView cb, boolean cache) {
        // The cache flag does two jobs here: it is the sensors flag for errors, and it is the save
        // flag that decides whether addFaceRecord posts onFaceResult.
        if (StringUtil.isEmpty(face.img_url)) {
            notifyError(cb, "-400", "变脸下载失败", cache);
            return;
        }
        LogUtil.debug(TAG, "->downImage(), face:" + face);
        Call<ResponseBody> call = faceApi.download(face.img_url);
        try {
            Response<ResponseBody> response = call.execute();
            ResponseBody responseBody = response.body();
            // The local path comes from the URL, and the file is created there before any bytes
            // are written.
            String path = createImagePath(face.img_url);
            if (!saveResponseBody(responseBody, path)) {
                notifyError(cb, "-400", "变脸下载失败", cache);
                return;
            }

            // Records path to Face JSON and persists the whole map to MainTabManager.
            synchronized (this) {
                imagePaths.put(path, JSON.toJSONString(face));
                MainTabManager.setFaceMap(imagePaths);
            }

            addFaceRecord(styleId, path, face, cache);

        } catch (IOException e) {
            e.printStackTrace();
            notifyError(cb, "-400", "变脸下载失败", cache);
        }
    }

    /**
     * A standalone download: the file is not recorded in imagePaths or imageLists. The callback
     * runs on the executor thread and gets null on any failure.
     */
    public void downloadImageAsync(final String url) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Call<ResponseBody> call = faceApi.download(url);
                try {
                    ResponseBody responseBody = call.execute().body();
                    String path = createImagePath(url);
                    boolean saved = saveResponseBody(responseBody, path);
                    if (callBack != null) {
                        callBack.onImageSaved(saved ? path : null);
                    }
                } catch (Exception e) {
                    LogUtil.debug(TAG, e);
                    if (callBack != null) {
                        callBack.onImageSaved(null);
                    }
                }
            }
        });
    }

    /**
     * 记录添加成功面照结果
     *
     * @param path : 保存本地图片的文件路径
     * @param face : 面照数据结构体
     */
    private void addFaceRecord(String styleId, final String path, final Face face, final boolean save) {
        // Appends the path and persists all lists. onFaceResult is posted to the main thread only
        // when save is true and a callback is set.
        synchronized (imageLists) {
            List<String> list = imageLists.get(styleId);
            if (list == null) {
                list = new ArrayList<>();
                imageLists.put(styleId, list);
            }
            list.add(path);

            MainTabManager.saveImageLists(imageLists);

            if (callBack != null) {
                if (save) {
                    AppHandler.post(new AppHandler.RemoveCallbackRunable() {
                        @Override
                        public void run() {
                            super.run();
                            callBack.onFaceResult(path, face, save);
                        }
                    });
                }

            }
        }
    }

    /**
     * Returns 0 for a missing or empty list.
     */
    public int getImageCount(String key) {
        List<String> list = imageLists.get(key);
        if (CollectionUtils.isEmpty(list)) {
            return 0;
        }
        return list.size();
    }

    /**
     * Hands out the most recently added path and removes it from the list, or returns null if the
     * list is empty. For example, [p1, p2, p3] returns p3 and leaves [p1, p2].
     */
    public String popImage(String styleId) {
        if (MainTabManager.hasCache()&&imageLists.isEmpty()) {
            imageLists = MainTabManager.getImageLists();
        }
        synchronized (imageLists) {
            List<String> list = imageLists.get(styleId);
            if (CollectionUtils.isEmpty(list)) {
                return null;
            }

            removeImage(pendingImage, list);
            if (list.size() > 0) {
                if (list.size() - 1 < list.size()) {
                    pendingImage = list.remove(list.size() - 1);
                }
            }
            return pendingImage;
        }
    }

    /**
     * Returns true only when a non-empty list was removed; an empty list stays in the map.
     */
    public boolean clearImageList(String styleId) {
        List<String> list = imageLists.get(styleId);
        if (list != null && list.size() > 0) {
            imageLists.remove(styleId);
            return true;
        } else {
            return false;
        }
    }

    private void removeImage(String path, List<String> list) {
        list.remove(path);
    }

    /**
     * Decodes the whole body as a bitmap and re-encodes it through BitmapUtils at quality 100, so
     * content that does not decode as an image yields false. It also returns false if anything
     * throws, including a close failure.
     */
    public static boolean saveResponseBody(ResponseBody body, String path) {
        InputStream inputStream = null;
        Bitmap bitmap;
        try {
            inputStream = body.byteStream();
            bitmap = BitmapFactory.decodeStream(inputStream);
            if (bitmap == null) {
                return false;
            }
            BitmapUtils.saveBitmap(bitmap, path, 100, null);
        } catch (Exception e) {
            return false;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    /**
     * The hash input is the URL plus the length of any local file at a path equal to the URL;
     * File.length gives 0 when none exists, so one URL maps to one stable name. The extension
     * comes from the URL, defaulting to jpg; for example, ".../a.png" becomes <md5>.png in
     * faceDir.
     */
    public static String createImagePath(String url) {
        String name = url + new File(url).length();
        String md5 = EncryptUtil.md5(name);
        String type = FileUtils.getFileExtension(url);
        LogUtil.debug("FacePoll", "Download Image type:" + type);
        if (TextUtils.isEmpty(type)) {
            type = "jpg";
        }
        String fileName = AppConstant.faceDir + File.separator + md5 + "." + type;
        FileUtils.createFile(fileName);
        return fileName;
    }

    /**
     * 替换生成的图片信息
     *
     * @param oldName
     * @param newName
     * @param face
     */
    public void replaceFaceInfo(String oldName, String newName, Face face) {
        // Moves an entry from oldName to newName, storing fresh JSON when a face is given. If
        // neither exists, newName maps to null.
        synchronized (this) {
            String str = imagePaths.get(oldName);
            if (imagePaths.containsKey(oldName)) {
                imagePaths.remove(oldName);
            }
            if (face != null) {
                str = JSON.toJSONString(face);
            }
            imagePaths.put(newName, str);
        }
    }

    /**
     * 异步返回照片
     */
    public interface ImageCallBack {
        /**
         * Called on the executor thread with the saved path, or null on failure.
         */
        void onImageSaved(String path);

        /**
         * Posted to the main thread, and only when the record was made with save set to true.
         */
        void onFaceResult(String path, Face face, boolean cache);
    }
}
