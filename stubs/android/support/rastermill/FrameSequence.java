/*
 * Stand-in for AOSP's FrameSequence (android.support.rastermill, native, not served by any registry):
 * a GIF parsed with Glide's GIF decoder (served).
 */
package android.support.rastermill;

import com.bumptech.glide.gifdecoder.GifHeader;
import com.bumptech.glide.gifdecoder.GifHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FrameSequence {
    final byte[] data;
    final GifHeader header;

    private FrameSequence(byte[] data, GifHeader header) {
        this.data = data;
        this.header = header;
    }

    /** @return the frame sequence, or null when the stream is not a readable GIF */
    public static FrameSequence decodeStream(InputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[16 * 1024];
        int len;
        while ((len = stream.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        byte[] data = out.toByteArray();
        GifHeader header = new GifHeaderParser().setData(data).parseHeader();
        if (header.getStatus() != 0 || header.getNumFrames() <= 0) {
            return null;
        }
        return new FrameSequence(data, header);
    }

    public int getWidth() {
        return header.getWidth();
    }

    public int getHeight() {
        return header.getHeight();
    }

    public int getFrameCount() {
        return header.getNumFrames();
    }
}
