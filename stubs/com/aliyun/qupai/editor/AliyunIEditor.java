/*
 * Stand-in for the Aliyun short-video SDK's editor interface (not served by any registry). Times are
 * in microseconds.
 */
package com.aliyun.qupai.editor;

import android.content.Context;
import android.view.SurfaceView;
import android.view.TextureView;

import com.aliyun.editor.EffectType;
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoParam;
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.effect.EffectBean;

public interface AliyunIEditor {
    void init(SurfaceView surfaceView, Context context);

    void setDisplayView(TextureView textureView);

    void setDisplayMode(VideoDisplayMode mode);

    void setVolume(int volume);

    void setFillBackgroundColor(int color);

    int getVideoWidth();

    int getVideoHeight();

    int getRotation();

    long getDuration();

    long getCurrentPlayPosition();

    boolean isPlaying();

    void play();

    void pause();

    void resume();

    void replay();

    void stop();

    void seek(long time);

    int applyMusic(EffectBean music);

    int getMusicLastApplyId();

    void applyMusicMixWeight(int id, int weight);

    void applyMV(EffectBean mv);

    void resetEffect(EffectType type);

    void compose(AliyunVideoParam param, String outputPath, AliyunIComposeCallBack callback);

    void cancelCompose();

    void onDestroy();
}
