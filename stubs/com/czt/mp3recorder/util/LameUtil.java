/*
 * Stand-in for the mp3recorder library's LAME binding (com.czt.mp3recorder; not served by a registry): only
 * the members the app calls. It keeps the input format for DataEncodeThread, which writes the recorded PCM
 * as a WAV file; there is no MP3 encoder here.
 */
package com.czt.mp3recorder.util;

public class LameUtil {
    static int sampleRate = 16000;
    static int channels = 1;

    public static void init(int inSampleRate, int inChannels, int outSampleRate, int outBitrate, int quality) {
        sampleRate = inSampleRate;
        channels = inChannels;
    }

    public static int getSampleRate() {
        return sampleRate;
    }

    public static int getChannels() {
        return channels;
    }
}
