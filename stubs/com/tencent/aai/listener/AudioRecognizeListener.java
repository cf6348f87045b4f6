/*
 * Stand-in for the Tencent AAI speech SDK (com.tencent.aai, not served by a registry): what a recognition
 * reports, in this order: recording started, per read the volume and the samples, voice start, partial text,
 * the text of a voiced segment, voice end, recording stopped, the whole text (or a failure).
 */
package com.tencent.aai.listener;

import com.tencent.aai.audio.exception.AudioRecognizerException;

public interface AudioRecognizeListener {
    void onStartRecord();

    void onVoiceVolume(int volume);

    void onNextAudioData(short[] audioData, int length);

    void onVoiceStart();

    void onSliceSuccess(String text, int seq);

    void onSegmentSuccess(String text, int seq);

    void onVoiceEnd();

    void onStopRecord();

    void onSuccess(String text);

    void onFailure(AudioRecognizerException e);
}
