/*
 * Stand-in for the Tencent AAI speech SDK (com.tencent.aai, not served by a registry): the audio format the
 * recognizer takes.
 */
package com.tencent.aai.config;

public class ClientConfiguration {
    private static final int AUDIO_SAMPLE_FREQUENCY = 16000;

    public static int getAudioSampleFrequency() {
        return AUDIO_SAMPLE_FREQUENCY;
    }
}
