package com.ixrotro.android.tapai.utils;

/**
 * PCM 16 位小端字节转为 short 采样
 */
public class AudioEncode {

    public static short[] encode(byte[] bytes) {
        short[] samples = new short[bytes.length / 2];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) ((bytes[2 * i] & 0xff) | (bytes[2 * i + 1] << 8));
        }
        return samples;
    }
}
