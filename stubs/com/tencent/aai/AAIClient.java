/*
 * Stand-in for the Tencent AAI speech SDK (com.tencent.aai, not served by a registry). Plain: it records from
 * the PCM source at the source's own rate (one read every 100 ms on the main looper), reports the volume and
 * the samples, and finds the voiced segments by their loudness. It can't recognise words: each voiced segment
 * comes back as a plain marker with its length, e.g. "[语音1.5秒]"; a recording without voice gives no text.
 */
package com.tencent.aai;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.aai.audio.data.PcmAudioDataSource;
import com.tencent.aai.audio.exception.AudioRecognizerException;
import com.tencent.aai.config.ClientConfiguration;
import com.tencent.aai.listener.AudioRecognizeListener;

import java.util.Locale;

public class AAIClient {
    private static final int READ_INTERVAL_MS = 100;
    /** RMS of 16-bit samples above which a read counts as voice. */
    private static final double VOICE_RMS = 1000;
    /** Silence that ends a voiced segment. */
    private static final int SEGMENT_END_SILENCE_MS = 800;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PcmAudioDataSource source;
    private AudioRecognizeListener listener;
    private short[] buffer;
    private int seq;
    private long voicedSamples;
    private long silentSamples;
    private boolean inVoice;
    private final StringBuilder text = new StringBuilder();

    public AAIClient(Context context) {
    }

    private final Runnable readTask = new Runnable() {
        @Override
        public void run() {
            if (source == null) {
                return;
            }
            int read = source.read(buffer, buffer.length);
            if (read > 0) {
                onSamples(read);
            }
            handler.postDelayed(this, READ_INTERVAL_MS);
        }
    };

    public void startAudioRecognize(PcmAudioDataSource source, AudioRecognizeListener listener) {
        if (this.source != null) {
            return;
        }
        this.listener = listener;
        try {
            source.start();
        } catch (AudioRecognizerException e) {
            listener.onFailure(e);
            return;
        }
        this.source = source;
        int perRead = ClientConfiguration.getAudioSampleFrequency() * READ_INTERVAL_MS / 1000;
        buffer = new short[Math.min(perRead, Math.max(1, source.maxLengthOnceRead()))];
        seq = 0;
        inVoice = false;
        voicedSamples = 0;
        silentSamples = 0;
        text.setLength(0);
        listener.onStartRecord();
        handler.postDelayed(readTask, READ_INTERVAL_MS);
    }

    private void onSamples(int length) {
        double sum = 0;
        for (int i = 0; i < length; i++) {
            sum += (double) buffer[i] * buffer[i];
        }
        double rms = Math.sqrt(sum / length);
        int volume = (int) Math.max(0, Math.min(100, 20 * Math.log10(rms + 1) * 100 / 90));
        short[] copy = new short[length];
        System.arraycopy(buffer, 0, copy, 0, length);
        listener.onVoiceVolume(volume);
        listener.onNextAudioData(copy, length);
        if (rms >= VOICE_RMS) {
            if (!inVoice) {
                inVoice = true;
                voicedSamples = 0;
                listener.onVoiceStart();
            }
            voicedSamples += length + silentSamples;
            silentSamples = 0;
            listener.onSliceSuccess(marker(), seq);
        } else if (inVoice) {
            silentSamples += length;
            if (silentSamples * 1000 >= (long) SEGMENT_END_SILENCE_MS * ClientConfiguration.getAudioSampleFrequency()) {
                endSegment();
            }
        }
    }

    private String marker() {
        return String.format(Locale.US, "[语音%.1f秒]", voicedSamples / (double) ClientConfiguration.getAudioSampleFrequency());
    }

    private void endSegment() {
        inVoice = false;
        silentSamples = 0;
        String segment = marker();
        text.append(text.length() > 0 ? "，" : "").append(segment);
        listener.onSegmentSuccess(segment, seq++);
        listener.onVoiceEnd();
    }

    private boolean stopRecording() {
        if (source == null) {
            return false;
        }
        handler.removeCallbacks(readTask);
        source.stop();
        source = null;
        return true;
    }

    /** Stops recording and gives the text of what was heard. */
    public void stopAudioRecognize() {
        if (!stopRecording()) {
            return;
        }
        if (inVoice) {
            endSegment();
        }
        listener.onStopRecord();
        listener.onSuccess(text.toString());
    }

    /** Stops recording without a result. */
    public void cancelAudioRecognize() {
        if (stopRecording()) {
            listener.onStopRecord();
        }
    }

    public void release() {
        cancelAudioRecognize();
        listener = null;
    }
}
