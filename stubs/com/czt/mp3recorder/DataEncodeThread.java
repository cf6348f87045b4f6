/*
 * Stand-in for the mp3recorder library's encoder thread (com.czt.mp3recorder; not served by a registry):
 * only the members the app calls, under the names it calls them. The 16-bit PCM handed in is written to the
 * file as a WAV (RIFF) file, whatever its name; there is no MP3 encoder here. addTask(short[], int) queues
 * samples, sendStopMessage(true) ends the recording, isFinished() tells whether the file is complete, and the
 * listener hears when it is.
 */
package com.czt.mp3recorder;

import com.czt.mp3recorder.util.LameUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

public class DataEncodeThread extends Thread {
    private static final short[] END = new short[0];
    private final LinkedBlockingQueue<short[]> queue = new LinkedBlockingQueue<>();
    private final RandomAccessFile out;
    private volatile boolean finished;
    private OnEncodeStatusListener listener;

    public interface OnEncodeStatusListener {
        /** the file is complete */
        void onEncodeFinished();
    }

    public DataEncodeThread(File file) throws FileNotFoundException {
        out = new RandomAccessFile(file, "rw");
    }

    public void setOnEncodeStatusListener(OnEncodeStatusListener listener) {
        this.listener = listener;
    }

    /** Queues that many samples of the buffer. */
    public void addTask(short[] buffer, int length) {
        if (!finished) {
            queue.add(Arrays.copyOf(buffer, Math.min(length, buffer.length)));
        }
    }

    /** Ends the recording: what is queued is written, then the file is closed. */
    public void sendStopMessage(boolean flush) {
        queue.add(END);
    }

    /** Whether the file is complete. */
    public boolean isFinished() {
        return finished;
    }

    @Override
    public void run() {
        long dataBytes = 0;
        try {
            out.setLength(0);
            out.write(new byte[44]);
            while (true) {
                short[] samples = queue.take();
                if (samples == END) {
                    break;
                }
                byte[] bytes = new byte[samples.length * 2];
                for (int i = 0; i < samples.length; i++) {
                    bytes[2 * i] = (byte) samples[i];
                    bytes[2 * i + 1] = (byte) (samples[i] >> 8);
                }
                out.write(bytes);
                dataBytes += bytes.length;
            }
            out.seek(0);
            out.write(header(dataBytes, LameUtil.getSampleRate(), LameUtil.getChannels()));
            out.close();
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
        finished = true;
        if (listener != null) {
            listener.onEncodeFinished();
        }
    }

    private static byte[] header(long dataBytes, int sampleRate, int channels) {
        int byteRate = sampleRate * channels * 2;
        byte[] h = new byte[44];
        put(h, 0, "RIFF");
        putInt(h, 4, (int) (36 + dataBytes));
        put(h, 8, "WAVEfmt ");
        putInt(h, 16, 16);
        h[20] = 1;
        h[22] = (byte) channels;
        putInt(h, 24, sampleRate);
        putInt(h, 28, byteRate);
        h[32] = (byte) (channels * 2);
        h[34] = 16;
        put(h, 36, "data");
        putInt(h, 40, (int) dataBytes);
        return h;
    }

    private static void put(byte[] h, int at, String s) {
        for (int i = 0; i < s.length(); i++) {
            h[at + i] = (byte) s.charAt(i);
        }
    }

    private static void putInt(byte[] h, int at, int v) {
        for (int i = 0; i < 4; i++) {
            h[at + i] = (byte) (v >> (8 * i));
        }
    }
}
