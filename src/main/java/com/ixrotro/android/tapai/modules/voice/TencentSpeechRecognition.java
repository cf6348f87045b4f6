package com.ixrotro.android.tapai.modules.voice;

import android.content.Context;

import com.ixrotro.android.tapai.utils.txAudioRecord.CustomAudioRecordDataSource;
import com.tencent.aai.AAIClient;
import com.tencent.aai.audio.data.PcmAudioDataSource;
import com.tencent.aai.audio.exception.AudioRecognizerException;
import com.tencent.aai.listener.AudioRecognizeListener;

/**
 * 腾讯云语音识别：录音并把识别过程回调给监听(主线程)
 */
public class TencentSpeechRecognition {
    private final AAIClient client;
    private PcmAudioDataSource audioDataSource;
    private TencentSpeechListener listener;
    private boolean running;

    public TencentSpeechRecognition(Context context) {
        client = new AAIClient(context.getApplicationContext());
    }

    public void setListener(TencentSpeechListener listener) {
        this.listener = listener;
    }

    public void setAudioDataSource(CustomAudioRecordDataSource audioDataSource) {
        this.audioDataSource = audioDataSource;
    }

    public void start() {
        if (running || listener == null) {
            return;
        }
        running = true;
        listener.onInit();
        client.startAudioRecognize(audioDataSource != null ? audioDataSource : new CustomAudioRecordDataSource(), resultListener);
    }

    /**
     * 停止录音，回调识别结果
     */
    public void stop() {
        client.stopAudioRecognize();
    }

    /**
     * 取消识别，不回调结果
     */
    public void cancel() {
        client.cancelAudioRecognize();
        if (running) {
            running = false;
            listener.onCancel();
        }
    }

    public void release() {
        cancel();
        client.release();
        if (listener != null) {
            listener.onRelease();
        }
    }

    private final AudioRecognizeListener resultListener = new AudioRecognizeListener() {
        @Override
        public void onStartRecord() {
            listener.onRecordStart();
            listener.onReadyForSpeech();
        }

        @Override
        public void onVoiceVolume(int volume) {
            listener.onVolumeChanged(volume);
        }

        @Override
        public void onNextAudioData(short[] audioData, int length) {
            listener.onRawAudio(audioData, length);
        }

        @Override
        public void onVoiceStart() {
            listener.onSpeechStart();
            listener.onSentenceBegin();
        }

        @Override
        public void onSliceSuccess(String text, int seq) {
            listener.onPartialResult(text, seq);
        }

        @Override
        public void onSegmentSuccess(String text, int seq) {
            listener.onSentenceResult(text);
            listener.onSentenceEnd();
        }

        @Override
        public void onVoiceEnd() {
            listener.onSpeechEnd();
        }

        @Override
        public void onStopRecord() {
            listener.onRecordStop();
        }

        @Override
        public void onSuccess(String text) {
            running = false;
            if (text.isEmpty()) {
                listener.onNoVoice();
            } else {
                listener.onFinalResult(text);
            }
            listener.onRecognitionComplete();
            listener.onRecognizeStop();
        }

        @Override
        public void onFailure(AudioRecognizerException e) {
            running = false;
            listener.onRecordFailed();
            listener.onError(e.getMessage());
        }
    };

    /**
     * 识别过程回调，按需覆盖
     */
    public interface TencentSpeechListener {
        /** 开始识别 */
        default void onInit() {
        }

        default void onRecordStart() {
        }

        /** 可以说话了 */
        default void onReadyForSpeech() {
        }

        /** 检测到说话 */
        default void onSpeechStart() {
        }

        default void onSentenceBegin() {
        }

        /** 一句话识别中的文字 */
        default void onPartialResult(String text, int seq) {
        }

        /** 一句话识别完成的文字 */
        default void onSentenceResult(String text) {
        }

        default void onSentenceEnd() {
        }

        /** 说话结束 */
        default void onSpeechEnd() {
        }

        /** 整段录音没有说话 */
        default void onNoVoice() {
        }

        /** @param volume 0-100 */
        default void onVolumeChanged(int volume) {
        }

        /** 录到的 PCM 数据 */
        default void onRawAudio(short[] buffer, long length) {
        }

        default void onRecordStop() {
        }

        /** 全部识别文字 */
        default void onFinalResult(String text) {
        }

        default void onRecognitionComplete() {
        }

        /** 识别已停止 */
        default void onRecognizeStop() {
        }

        default void onError(String message) {
        }

        /** 录音失败 */
        default void onRecordFailed() {
        }

        default void onCancel() {
        }

        default void onRelease() {
        }
    }
}
