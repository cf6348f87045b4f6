/*
 * Stand-in for the Aliyun short-video SDK's editor (not served by any registry). Playback is a
 * renderer: it draws nothing and keeps a clock over the project's clips (in microseconds), ending
 * with onEnd. Compose writes the clips' source files one after another into the output file, then
 * the applied music's file (its mix).
 */
package com.aliyun.qupai.editor.impl;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;
import android.view.TextureView;

import com.aliyun.editor.EditorCallBack;
import com.aliyun.editor.EffectType;
import com.aliyun.editor.NativeEditor;
import com.aliyun.qupai.editor.AliyunIComposeCallBack;
import com.aliyun.qupai.editor.AliyunIEditor;
import com.aliyun.qupai.import_core.AliyunImportCreator;
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoClip;
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoParam;
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.effect.EffectBean;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class AliyunEditorFactory {
    /** a project clip whose source file is missing */
    public static final int ERROR_SOURCE = -100002;
    /** the composed file could not be written */
    public static final int ERROR_COMPOSE = -100001;

    /** null when the project file cannot be read */
    public static AliyunIEditor creatAliyunEditor(Uri projectUri, EditorCallBack callback) {
        JSONObject project = AliyunImportCreator.readProject(projectUri.getPath());
        return project == null ? null : new Editor(project, AliyunImportCreator.readClips(projectUri.getPath()), callback);
    }

    static class Editor implements AliyunIEditor {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final List<AliyunVideoClip> clips;
        private final EditorCallBack callback;
        private final int width;
        private final int height;
        private final long duration;
        /** the native side, looked up by name by the app */
        private final NativeEditor mEditor = new NativeEditor();
        private boolean playing;
        private long position;
        private long playStart;
        private int lastMusicId;
        private EffectBean music;
        private EffectBean mv;
        private Runnable composeTask;
        private final Runnable endTask = new Runnable() {
            @Override
            public void run() {
                position = duration;
                playing = false;
                if (callback != null) callback.onEnd(0);
            }
        };

        Editor(JSONObject project, List<AliyunVideoClip> clips, EditorCallBack callback) {
            this.clips = clips;
            this.callback = callback;
            width = project.optInt("width");
            height = project.optInt("height");
            long total = 0;
            for (AliyunVideoClip clip : clips) {
                total += clip.getEndTime() - clip.getStartTime();
            }
            duration = total * 1000;
        }

        @Override
        public void init(SurfaceView surfaceView, Context context) {
            if (callback != null) callback.onDataReady();
        }

        @Override
        public void setDisplayView(TextureView textureView) {
        }

        @Override
        public void setDisplayMode(VideoDisplayMode mode) {
        }

        @Override
        public void setVolume(int volume) {
        }

        @Override
        public void setFillBackgroundColor(int color) {
        }

        @Override
        public int getVideoWidth() {
            return width;
        }

        @Override
        public int getVideoHeight() {
            return height;
        }

        @Override
        public int getRotation() {
            return 0;
        }

        @Override
        public long getDuration() {
            return duration;
        }

        @Override
        public long getCurrentPlayPosition() {
            if (!playing) {
                return position;
            }
            return Math.min(duration, position + (SystemClock.uptimeMillis() - playStart) * 1000);
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public void play() {
            if (playing) {
                return;
            }
            if (position >= duration) {
                position = 0;
            }
            playing = true;
            playStart = SystemClock.uptimeMillis();
            handler.postDelayed(endTask, (duration - position) / 1000);
        }

        @Override
        public void pause() {
            position = getCurrentPlayPosition();
            playing = false;
            handler.removeCallbacks(endTask);
        }

        @Override
        public void resume() {
            play();
        }

        @Override
        public void replay() {
            stop();
            play();
        }

        @Override
        public void stop() {
            pause();
            position = 0;
        }

        @Override
        public void seek(long time) {
            boolean wasPlaying = playing;
            pause();
            position = Math.max(0, Math.min(duration, time));
            if (wasPlaying) {
                play();
            }
        }

        @Override
        public int applyMusic(EffectBean music) {
            this.music = music;
            lastMusicId = music.getId();
            return lastMusicId;
        }

        @Override
        public int getMusicLastApplyId() {
            return lastMusicId;
        }

        @Override
        public void applyMusicMixWeight(int id, int weight) {
        }

        @Override
        public void applyMV(EffectBean mv) {
            this.mv = mv;
        }

        @Override
        public void resetEffect(EffectType type) {
            if (type == EffectType.EFFECT_TYPE_MV) {
                mv = null;
            } else if (type == EffectType.EFFECT_TYPE_MIX) {
                lastMusicId = 0;
                music = null;
            }
        }

        @Override
        public void compose(AliyunVideoParam param, final String outputPath, final AliyunIComposeCallBack composeCallback) {
            pause();
            composeTask = new Runnable() {
                @Override
                public void run() {
                    composeTask = null;
                    composeCallback.onComposeProgress(0);
                    byte[] buffer = new byte[8192];
                    try (OutputStream out = new FileOutputStream(outputPath)) {
                        List<String> sources = new ArrayList<>();
                        for (AliyunVideoClip clip : clips) {
                            sources.add(clip.getSource());
                        }
                        if (music != null) sources.add(music.getPath());
                        for (String source : sources) {
                            if (!new File(source).isFile()) {
                                composeCallback.onComposeError(ERROR_SOURCE);
                                return;
                            }
                            try (InputStream in = new FileInputStream(source)) {
                                for (int n; (n = in.read(buffer)) > 0; ) {
                                    out.write(buffer, 0, n);
                                }
                            }
                        }
                    } catch (IOException e) {
                        composeCallback.onComposeError(ERROR_COMPOSE);
                        return;
                    }
                    composeCallback.onComposeProgress(100);
                    composeCallback.onComposeCompleted();
                }
            };
            handler.post(composeTask);
        }

        @Override
        public void cancelCompose() {
            if (composeTask != null) {
                handler.removeCallbacks(composeTask);
                composeTask = null;
            }
        }

        @Override
        public void onDestroy() {
            stop();
            cancelCompose();
        }
    }
}
