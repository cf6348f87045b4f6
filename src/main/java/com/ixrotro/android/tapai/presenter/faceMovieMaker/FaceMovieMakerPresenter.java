package com.ixrotro.android.tapai.presenter.faceMovieMaker;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ixrotro.android.tapai.AppConstant;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.model.request.AlbumCreateReq;
import com.ixrotro.android.tapai.data.http.model.request.ShareRewardGoldReq;
import com.ixrotro.android.tapai.data.http.model.response.AlbumCardBean;
import com.ixrotro.android.tapai.data.http.model.response.AlbumTemplateBean;
import com.ixrotro.android.tapai.data.http.model.response.AlbumTemplateListResp;
import com.ixrotro.android.tapai.data.http.model.response.ServerAlbumPalyUrlBean;
import com.ixrotro.android.tapai.data.network.AlbumApiHelper;
import com.ixrotro.android.tapai.data.network.base.TapaiException;
import com.ixrotro.android.tapai.data.network.model.Base2Resp;
import com.ixrotro.android.tapai.presenter.base.BaseHtppResponseSubscriber;
import com.ixrotro.android.tapai.presenter.base.RxPresenter;
import com.ixrotro.android.tapai.presenter.faceplusresshare.submitTask.SubmitPicTask;
import com.ixrotro.android.tapai.presenter.faceplusresshare.submitTask.SubmitState;
import com.ixrotro.android.tapai.thirdpart.onekeyshare.wrapper.ShareContent;
import com.ixrotro.android.tapai.thirdpart.onekeyshare.wrapper.ShareHelper;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.ui.activity.VideoPublishActivity;
import com.ixrotro.android.tapai.utils.ActivityManager;
import com.ixrotro.android.tapai.utils.AppHandler;
import com.ixrotro.android.tapai.utils.EncryptUtil;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.MediaStoreUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.android.tapai.utils.gson.GsonUtil;
import com.rd.vecore.VirtualVideo;
import com.rd.vecore.exception.InvalidArgumentException;
import com.rd.vecore.listener.ExportListener;
import com.rd.vecore.models.MediaObject;
import com.rd.vecore.models.Scene;
import com.rd.vecore.models.VideoConfig;
import com.rd.veuisdk.ae.model.AETemplateInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 特效相册制作：模板列表与模板卡，服务端渲染的相册（上传照片、生成、播放），本地模板相册的导出，保存、分享、发到她拍
 */
public class FaceMovieMakerPresenter extends RxPresenter<FaceMovieMakerContract.View> implements FaceMovieMakerContract.Presenter {
    private static final String TAG = "FaceMovieMakerPresenter";
    /** 每张照片在相册里停留的秒数 */
    private static final float PICTURE_SECONDS = 2;
    private int page;
    private AlbumCardBean cardInfo = new AlbumCardBean();
    private final Map<Integer, ServerAlbumPalyUrlBean> playUrlMap = new HashMap<>();
    private MediaPlayer player;
    private Surface surface;
    private boolean prepared;
    private VirtualVideo exportVideo;
    private boolean processing;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (view != null && prepared && player.isPlaying() && player.getDuration() > 0) {
                view.setSeekProgress(player.getCurrentPosition() * 100 / player.getDuration());
            }
            AppHandler.postDelayed(this, 500);
        }
    };

    /** 每张照片一个场景 */
    public static List<Scene> buildScenes(List<String> paths) {
        List<Scene> scenes = new ArrayList<>();
        for (String path : paths) {
            try {
                Scene scene = VirtualVideo.createScene();
                scene.addMedia(new MediaObject(path).setIntrinsicDuration(PICTURE_SECONDS));
                scenes.add(scene);
            } catch (InvalidArgumentException e) {
                LogUtil.error(TAG, "bad picture " + path, e);
            }
        }
        return scenes;
    }

    /** AE 模板压缩包的下载位置 */
    public static String getAeTemplatePath(String url) {
        return AppConstant.rdveDir + File.separator + "ae" + File.separator + EncryptUtil.md5(url) + ".zip";
    }

    /** MV 模板压缩包的下载位置 */
    public static String getMvTemplatePath(String url) {
        return AppConstant.rdveDir + File.separator + "mv" + File.separator + EncryptUtil.md5(url) + ".zip";
    }

    public static String getTemplatePath(AlbumTemplateBean bean) {
        String url = AlbumTemplateBean.getAEZipUrl(bean);
        return "1".equals(bean.getMvType()) ? getAeTemplatePath(url) : getMvTemplatePath(url);
    }

    public void init() {
        page = 0;
        cardInfo = new AlbumCardBean();
        playUrlMap.clear();
    }

    public AlbumCardBean getCardInfo() {
        return cardInfo;
    }

    public Map<Integer, ServerAlbumPalyUrlBean> getPlayUrlMap() {
        return playUrlMap;
    }

    /** 同一模板同一组照片做出的是同一个相册 */
    public String getTemplateKey(AlbumTemplateBean template, List<String> paths) {
        return template.getId() + "_" + paths.hashCode();
    }

    public void loadTemplates(final boolean append) {
        page = append ? page + 1 : 1;
        addDisposable(AlbumApiHelper.getInstance().getApi().getTemplateList("1", page, "")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseHtppResponseSubscriber<Base2Resp<AlbumTemplateListResp>>() {
                    @Override
                    public void onSuccess(Base2Resp<AlbumTemplateListResp> resp) {
                        if (view == null) return;
                        if (resp.getData().getCard() != null) {
                            cardInfo = resp.getData().getCard();
                        }
                        view.onTemplatesLoaded(resp.getData().getList(), append);
                    }

                    @Override
                    public void onFailure(TapaiException e) {
                        super.onFailure(e);
                        page--;
                        ToastUtil.show("获取影集模板列表失败");
                    }
                }));
    }

    /** 服务端用已换好脸的图片渲染相册 */
    public void createAlbum(final AlbumCreateReq req) {
        addDisposable(AlbumApiHelper.getInstance().getApi().createAlbum(req)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseHtppResponseSubscriber<Base2Resp<ServerAlbumPalyUrlBean>>() {
                    @Override
                    public void onSuccess(Base2Resp<ServerAlbumPalyUrlBean> resp) {
                        if (view == null) return;
                        playUrlMap.put(req.getTemplate_id(), resp.getData());
                        view.onVideoUrlReady(resp.getData().getVideoUrl());
                    }

                    @Override
                    public void onFailure(TapaiException e) {
                        super.onFailure(e);
                        if (view != null) view.showMakeFailed();
                    }
                }));
    }

    /** 先上传本地照片，再由服务端渲染相册 */
    public void createAlbumWithPictures(final int templateId, final int styleId, List<String> paths) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new SubmitPicTask(new SubmitState() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(String errMsg) {
                AppHandler.post(() -> {
                    if (view != null) view.showMakeFailed();
                });
            }

            @Override
            public void onReadyToUpload(List<String> urls) {
                createAlbum(new AlbumCreateReq(templateId, styleId, urls));
            }
        }, new ArrayList<>(paths)));
        executor.shutdown();
    }

    public void preparePreview(Context context, TextureView textureView, String url) {
        playVideo(context, textureView, url);
    }

    /** 在 TextureView 上播放模板示例或服务端渲染好的相册视频 */
    public void playVideo(Context context, TextureView textureView, String url) {
        releaseVideo();
        if (!textureView.isAvailable()) return;
        player = new MediaPlayer();
        try {
            surface = new Surface(textureView.getSurfaceTexture());
            player.setSurface(surface);
            player.setDataSource(url);
        } catch (Exception e) {
            LogUtil.error(TAG, "setDataSource failed", e);
            ToastUtil.show("视频播放失败");
            return;
        }
        player.setLooping(true);
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (view == null) return;
            view.adjustVideoHeight(mp.getVideoWidth(), mp.getVideoHeight());
            view.setVideoVisible(true);
            view.onProcessingDone(false);
            if (!view.isPaused()) {
                resumeVideo();
            }
        });
        player.setOnBufferingUpdateListener((mp, percent) -> {
            if (view != null) view.setSeekSecondaryProgress(percent);
        });
        player.setOnErrorListener((mp, what, extra) -> {
            ToastUtil.show("视频播放失败");
            return true;
        });
        player.prepareAsync();
        startProgressTimer();
    }

    public void startProgressTimer() {
        AppHandler.removeCallbacks(progressTask);
        AppHandler.postDelayed(progressTask, 500);
    }

    public boolean isVideoPlaying() {
        return prepared && player.isPlaying();
    }

    public void resumeVideo() {
        if (!prepared) return;
        player.start();
        if (view != null) view.onPlayStateChanged(true);
    }

    public void pauseVideo() {
        if (isVideoPlaying()) {
            player.pause();
            if (view != null) view.onPlayStateChanged(false);
        }
    }

    /** @param percent 进度条位置（百分比） */
    public void seekTo(int percent) {
        if (prepared) player.seekTo(player.getDuration() * percent / 100);
    }

    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public void releaseVideo() {
        AppHandler.removeCallbacks(progressTask);
        prepared = false;
        if (player != null) {
            player.release();
            player = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    public boolean isProcessing() {
        return processing;
    }

    private String getAlbumName() {
        return EncryptUtil.md5(getTemplateKey(view.getTemplate(), view.getMaterialPaths()));
    }

    /** 保存到相册的视频文件 */
    public String getSaveFilePath(String action) {
        return AppConstant.cameraPath + "tapai_" + getAlbumName() + ".mp4";
    }

    /** 分享用的视频文件 */
    public String getShareFilePath() {
        return AppConstant.downloadDir + File.separator + "share_" + getAlbumName() + ".mp4";
    }

    public boolean isFileExists(String path) {
        return new File(path).exists();
    }

    /**
     * 用本地模板导出相册视频
     *
     * @param action   "save" 保存，"collect" 收藏，"share" 分享
     * @param inAdvance 预览首次就绪时提前导出，不打扰用户
     */
    public void makeVideo(final String action, final boolean inAdvance) {
        if (view == null || view.getTemplate() == null || processing) return;
        final String path = "share".equals(action) ? getShareFilePath() : getSaveFilePath(action);
        if (isFileExists(path)) {
            onVideoMade(action, path);
            return;
        }
        exportVideo = new VirtualVideo();
        AETemplateInfo aeTemplate = view.getAETemplate();
        if (aeTemplate != null && aeTemplate.getAEFragmentInfo() != null) {
            try {
                exportVideo.addMusic(aeTemplate.getMusic());
            } catch (InvalidArgumentException e) {
                LogUtil.error(TAG, "no music", e);
            }
            exportVideo.addAEFragment(aeTemplate.getAEFragmentInfo());
        } else {
            for (Scene scene : buildScenes(view.getMaterialPaths())) {
                exportVideo.addScene(scene);
            }
            exportVideo.setMV(view.getTemplate().getRegistId());
            exportVideo.removeMVMusic(false);
        }
        processing = true;
        if (!inAdvance) {
            view.showProgress("视频生成中...");
        }
        new File(path).getParentFile().mkdirs();
        exportVideo.export(TapaiApplication.getAppContext(), path, new VideoConfig(), new ExportListener() {
            @Override
            public void onExportStart() {
            }

            @Override
            public boolean onExporting(int progress, int max) {
                if (view != null && !inAdvance) view.updateProgress(progress, max);
                return processing;
            }

            @Override
            public void onExportEnd(int result) {
                processing = false;
                exportVideo = null;
                if (view == null) return;
                view.dismissProgress();
                view.onProcessingDone(false);
                if (result >= VirtualVideo.RESULT_SUCCESS) {
                    if (!inAdvance) onVideoMade(action, path);
                } else if (!inAdvance) {
                    ToastUtil.show("视频生成失败(" + result + ")");
                }
            }
        });
    }

    private void onVideoMade(String action, String path) {
        if ("share".equals(action)) {
            String channel = view.getShareChannel();
            if ("3".equals(channel)) {
                sendToTapai(path, channel);
            } else if ("4".equals(channel)) {
                view.shareToDouyin(path);
            } else {
                ShareContent content = new ShareContent();
                content.shareType = 8;
                content.title = view.getTemplate().getShareDesc();
                content.filePath = path;
                ShareHelper.shareToPlatform(Wechat.NAME, content);
            }
        } else {
            MediaStoreUtil.scanFile(TapaiApplication.getAppContext(), path);
            ToastUtil.show("collect".equals(action) ? "已收藏到相册" : "视频保存成功");
        }
    }

    public void cancelMake(boolean cancel) {
        if (cancel && exportVideo != null) {
            processing = false;
            exportVideo.cancelExport();
        }
    }

    /** 把服务端渲染好的相册分享到微信好友（"1"）或朋友圈（"2"） */
    public void shareToWeChat() {
        AlbumTemplateBean template = view.getTemplate();
        ServerAlbumPalyUrlBean bean = playUrlMap.get(Integer.parseInt(template.getId()));
        if (bean == null) return;
        ShareContent content = new ShareContent();
        content.shareType = 4;
        content.title = template.getShareDesc();
        content.url = bean.getVideoUrl();
        ShareHelper.shareToPlatform("2".equals(view.getShareChannel()) ? WechatMoments.NAME : Wechat.NAME, content);
    }

    /** 发布到她拍 */
    public void sendToTapai(String path, String channel) {
        Map<String, String> extra = new HashMap<>();
        extra.put("mv_id", view.getTemplate().getId());
        VideoPublishActivity.start(ActivityManager.getInstance().getTopActivity(), null, path, null,
                "2", "", "", "", "", false, null, GsonUtil.createGson().toJson(extra), "13", null);
        SensorsUtil.trackButtonClick("特效相册制作", "发到她拍" + channel);
    }

    /** 分享到抖音成功后领取奖励 */
    public void requestShareReward(ShareRewardGoldReq req) {
        addDisposable(AlbumApiHelper.getInstance().getApi().requestShareReward(req)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseHtppResponseSubscriber<Base2Resp>() {
                    @Override
                    public void onSuccess(Base2Resp resp) {
                        if (resp.getCode() == 200) ToastUtil.show("分享成功，奖励已发放");
                    }
                }));
    }

    public void reportShareResult(int code) {
        Map<String, Object> props = new HashMap<>();
        props.put("result", code);
        SensorsUtil.trackEvent("albumShareResult", props);
    }

    /** 看完激励视频，限时解锁模板 */
    public void unlockByAd(String templateId) {
        addDisposable(AlbumApiHelper.getInstance().deleteTemplate(templateId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseHtppResponseSubscriber<Base2Resp>() {
                    @Override
                    public void onSuccess(Base2Resp resp) {
                        if (view != null) view.onAdUnlocked();
                    }
                }));
    }

    @Override
    public void detachView() {
        releaseVideo();
        cancelMake(true);
        super.detachView();
    }
}
