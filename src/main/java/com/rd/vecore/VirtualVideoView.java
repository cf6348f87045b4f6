package com.rd.vecore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rd.vecore.models.AspectRatioFitMode;
import com.rd.xpk.editor.EnhancePlaybackView;
import com.rd.xpk.editor.PlayableEditor;
import com.rd.xpk.editor.modal.AnimationEffects;
import com.rd.xpk.editor.modal.AudioObject;
import com.rd.xpk.editor.modal.M;
import com.rd.xpk.editor.modal.SEO;
import com.rd.xpk.editor.modal.TransitionEffect;
import com.rd.xpk.editor.modal.VisualM;

/**
 * 播放{@link VirtualVideo}的View：内含内核播放View与字幕编辑层，时间单位秒
 */
public class VirtualVideoView extends FrameLayout {

    /**
     * 播放回调
     */
    public static abstract class VideoViewListener {
        public void onPlayerPrepared() {
        }

        public boolean onPlayerError(int what, int extra) {
            return false;
        }

        public void onPlayerCompletion() {
        }

        /**
         * @param position 当前播放位置，单位秒
         */
        public void onGetCurrentPosition(float position) {
        }
    }

    private final EnhancePlaybackView player;
    private final FrameLayout wordLayout;
    private VirtualVideo virtualVideo;
    private VideoViewListener listener;
    private AspectRatioFitMode aspectRatioFitMode = AspectRatioFitMode.KEEP_ASPECTRATIO;
    private float previewAspectRatio;
    private int previewMaxWH = 640;

    public VirtualVideoView(Context context) {
        this(context, null);
    }

    public VirtualVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        player = new EnhancePlaybackView(context, attrs);
        addView(player, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        wordLayout = new FrameLayout(context);
        addView(wordLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        player.setOnPlaybackListener(new EnhancePlaybackView.PlaybackListener() {
            @Override
            public void onPlayerPrepared(EnhancePlaybackView p) {
                if (listener != null) listener.onPlayerPrepared();
            }

            @Override
            public boolean onPlayerError(EnhancePlaybackView p, int what, int extra) {
                return listener != null && listener.onPlayerError(what, extra);
            }

            @Override
            public void onPlayerCompletion(EnhancePlaybackView p) {
                if (listener != null) listener.onPlayerCompletion();
            }

            @Override
            public void onGetCurrentPosition(EnhancePlaybackView p, int currentMs) {
                if (listener != null) listener.onGetCurrentPosition(currentMs / 1000f);
            }
        });
    }

    public void setOnPlaybackListener(VideoViewListener listener) {
        this.listener = listener;
    }

    /**
     * 通知播放错误（如内核未初始化）
     */
    public void notifyError(int what, int extra, String message) {
        if (listener != null) {
            listener.onPlayerError(what, extra);
        }
    }

    public VirtualVideo getVirtualVideo() {
        return virtualVideo;
    }

    public void setVirtualVideo(VirtualVideo virtualVideo) {
        this.virtualVideo = virtualVideo;
    }

    public PlayableEditor getEditor() {
        return player;
    }

    /**
     * @return 字幕等编辑控件所在的层
     */
    public FrameLayout getWordLayout() {
        return wordLayout;
    }

    public void addVisual(M visual) {
        player.addDataSource(visual);
    }

    public void addVisual(VisualM visual, VisualM anchor, boolean after, boolean update) {
        player.addOrUpdateSource(visual, anchor, after, update);
    }

    public void removeVisual(VisualM visual, boolean update) {
        player.removePreparedSource(visual, update);
    }

    public void addAnimation(AnimationEffects effects) {
        player.addDataSource(effects);
    }

    public void addAnimation(AnimationEffects effects, VisualM anchor, boolean after, boolean update) {
        player.addOrUpdateSource(effects, anchor, after, update);
    }

    public void removeAnimation(AnimationEffects effects, boolean update) {
        player.removePreparedSource(effects, update);
    }

    public void addSeo(SEO seo) {
        player.addDataSource(seo);
    }

    public void addSeo(SEO seo, VisualM anchor, boolean after, boolean update) {
        player.addOrUpdateSource(seo, anchor, after, update);
    }

    public void removeSeo(SEO seo, boolean update) {
        player.removePreparedSource(seo, update);
    }

    public void addTransition(TransitionEffect transition) {
        player.addDataSource(transition);
    }

    public void addAudio(AudioObject audio) {
        player.addAudioSource(audio, false);
    }

    /**
     * @param clear true 先清除已有音频
     */
    public void updateAudio(AudioObject audio, boolean clear) {
        player.addAudioSource(audio, clear);
    }

    public void setAspectRatioFitMode(AspectRatioFitMode mode) {
        aspectRatioFitMode = mode;
        player.setLayoutMode(mode.ordinal());
    }

    public AspectRatioFitMode getAspectRatioFitMode() {
        return aspectRatioFitMode;
    }

    /**
     * @param ratio 预览宽高比，0表示自适应
     */
    public void setPreviewAspectRatio(float ratio) {
        previewAspectRatio = ratio;
        player.setFixedAspectRatio(ratio);
    }

    public float getPreviewAspectRatio() {
        return previewAspectRatio;
    }

    public int getPreviewMaxWH() {
        return previewMaxWH;
    }

    /**
     * @param maxWH 预览最大边
     */
    public void setPreview(int maxWH, float aspectRatio, boolean calcSquare) {
        previewMaxWH = maxWH;
        player.setMaximumWH(maxWH);
        setPreviewAspectRatio(aspectRatio);
        player.setCalcSquare(calcSquare);
    }

    public void setPreviewFrameRate(int frameRate) {
        player.setPreviewFrameRate(frameRate);
    }

    public void setSWDecoderSize(int size) {
        player.setSWDecoderSize(size);
    }

    public void setAudioNsLevel(int level) {
        player.setAudioNsLevel(level);
    }

    public void setAutoRepeat(boolean repeat) {
        player.setAutoRepeat(repeat);
    }

    /**
     * 加载已添加的素材，表面就绪后开始准备
     */
    public void prepare() {
        player.seekTo(0, 0);
    }

    public void refresh() {
        player.refresh();
    }

    public void reset() {
        player.reset();
        virtualVideo = null;
    }

    public void cleanUp() {
        player.cleanUp();
        virtualVideo = null;
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    /**
     * @param position 单位秒
     */
    public void seekTo(float position) {
        player.seekTo((int) (position * 1000), 1);
    }

    public float getCurrentPosition() {
        return player.getCurrentPosition() / 1000f;
    }

    public float getDuration() {
        return player.getDuration() / 1000f;
    }

    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        player.setOnClickListener(l);
    }
}
