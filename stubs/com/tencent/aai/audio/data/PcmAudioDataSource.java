/*
 * Stand-in for the Tencent AAI speech SDK (com.tencent.aai, not served by a registry): the PCM source the
 * recognizer reads (16-bit mono samples). Only the members the app calls.
 */
package com.tencent.aai.audio.data;

import com.tencent.aai.audio.exception.AudioRecognizerException;

public interface PcmAudioDataSource {
    int read(short[] audioData, int sizeInShorts);

    void start() throws AudioRecognizerException;

    void stop();

    int maxLengthOnceRead();
}
