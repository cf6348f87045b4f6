package com.ixrotro.android.tapai.presenter.facetemplatepreview;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

import com.ixrotro.android.tapai.data.http.model.response.AlbumCardInfoResp;
import com.ixrotro.android.tapai.data.http.model.response.Face;
import com.ixrotro.android.tapai.data.network.AlbumApiHelper;
import com.ixrotro.android.tapai.data.network.base.TapaiException;
import com.ixrotro.android.tapai.data.network.model.Base2Resp;
import com.ixrotro.android.tapai.presenter.base.BaseHtppResponseSubscriber;
import com.ixrotro.android.tapai.presenter.base.RxPresenter;
import com.ixrotro.android.tapai.presenter.face.FacePool;
import com.ixrotro.android.tapai.utils.AppHandler;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

/**
 * 收费模板预览：播放示例视频，查询模板卡和模板的解锁状态，用卡解锁模板，把人脸照换进模板素材
 */
public class TemplatePreviewPresenter extends RxPresenter<TemplatePreviewContract.View>
        implements TemplatePreviewContract.Presenter, FacePool.ImageCallBack {
    private static final String TAG = "TemplatePreviewPresenter";
    private final FacePool facePool = new FacePool();
    private MediaPlayer player;
    private Surface surface;
    private boolean prepared;
    private Context context;
    private TextureView textureView;
    private String url;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (view != null && prepared && player.isPlaying() && player.getDuration() > 0) {
                view.setSeekProgress(player.getCurrentPosition() * 100 / player.getDuration());
            }
            AppHandler.postDelayed(this, 500);
        }
    };

    public TemplatePreviewPresenter() {
        facePool.setCallBack(this);
    }

    /** @param templateId 模板 id，查它是否已解锁 */
    public void loadCardInfo(String uid, String templateId) {
        addDisposable(AlbumApiHelper.getInstance().getApi().getCardInfo(uid, templateId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseHtppResponseSubscriber<Base2Resp<AlbumCardInfoResp>>() {
                    @Override
                    public void onSuccess(Base2Resp<AlbumCardInfoResp> resp) {
                        if (view != null && resp.getData() != null) {
                            view.onCardInfoLoaded(resp.getData());
                        }
                    }

                    @Override
                    public void onFailure(TapaiException e) {
                        super.onFailure(e);
                        ToastUtil.show(e.message);
                    }
                }));
    }

    /** 用一张模板卡解锁模板 */
    public void unlockTemplate(String templateId) {
        addDisposable(AlbumApiHelper.getInstance().unlockCard(templateId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseHtppResponseSubscriber<Base2Resp>() {
                    @Override
                    public void onSuccess(Base2Resp resp) {
                        if (view == null || resp.getCode() != 200) return;
                        Map data = (Map) resp.getData();
                        view.onUnlockSuccess(((Number) data.get("limitless")).longValue(),
                                ((Number) data.get("is_first")).intValue());
                    }

                    @Override
                    public void onFailure(TapaiException e) {
                        super.onFailure(e);
                        ToastUtil.show(e.message);
                    }
                }));
    }

    /** 一键换脸：把人脸照换进模板的每张素材图 */
    public void submitFaceMaking(String facePath, List<String> materialIds, int count) {
        pause();
        facePool.generateFaceBatch(facePath, view, null, materialIds, count);
    }

    @Override
    public void onFaceResult(final String path, final Face face, boolean cache) {
        AppHandler.post(() -> {
            if (view != null) view.onFaceMade(path, face);
        });
    }

    @Override
    public void onImageSaved(String path) {
    }

    public void startPreview(Context context, TextureView textureView, String url) {
        this.context = context;
        this.textureView = textureView;
        this.url = url;
        initPlayer();
        startPlayback();
    }

    /** 在预览画面上准备示例视频，准备好后开始播放 */
    public void initPlayer() {
        releasePlayer();
        if (textureView == null || !textureView.isAvailable()) return;
        player = new MediaPlayer();
        try {
            surface = new Surface(textureView.getSurfaceTexture());
            player.setSurface(surface);
            player.setDataSource(url);
        } catch (Exception e) {
            LogUtil.error(TAG, "setDataSource failed", e);
            ToastUtil.show("视频不存在或已损坏");
            return;
        }
        player.setLooping(true);
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (view == null) return;
            view.adjustVideoHeight(mp.getVideoWidth(), mp.getVideoHeight());
            view.setVideoVisible(true);
            view.setCoverVisible(false);
            mp.start();
        });
        player.setOnErrorListener((mp, what, extra) -> {
            ToastUtil.show("视频播放失败");
            return true;
        });
        player.prepareAsync();
    }

    /** 开始更新播放进度 */
    public void startPlayback() {
        AppHandler.removeCallbacks(progressTask);
        AppHandler.postDelayed(progressTask, 500);
    }

    public void stopPlayback() {
        AppHandler.removeCallbacks(progressTask);
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public void pause() {
        if (isPlaying()) player.pause();
    }

    public void resume() {
        if (prepared) player.start();
    }

    public void seekTo(int position) {
        if (prepared) player.seekTo(position);
    }

    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    private void releasePlayer() {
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

    public void release() {
        stopPlayback();
        releasePlayer();
    }
}
