/*
 * Decodes a Glide input stream into a rastermill FrameSequence and wraps it as a Glide resource.
 * Glide calls handles() to ask whether this decoder takes a stream, then decode() to read it. Both
 * public methods only delegate to same-named helpers. The check helper accepts every stream
 * without reading from it.
 */
package cn.solmemex.glidegif;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.rastermill.FrameSequence;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.IOException;
import java.io.InputStream;

public class GifDecoder implements ResourceDecoder<InputStream, FrameSequence> {
    @Nullable
    @Override
    public Resource<FrameSequence> decode(@NonNull InputStream source, int width, int height, @NonNull Options options) throws IOException {
        return decodeGif(source, width, height, options);
    }

    @Nullable
    public Resource<FrameSequence> decodeGif(@NonNull InputStream source, int width, int height, @NonNull Options options) throws IOException {
        try {
            FrameSequence frameSequence = FrameSequence.decodeStream(source);
            return new SimpleResource<>(frameSequence);
        } catch (Exception e) {
            // Any failure from decodeStream, runtime exceptions included, is rethrown as the
            // IOException that decode declares, with the original kept as its cause.
            throw new IOException("Cannot load gif from stream", e);
        }
    }

    @Override
    public boolean handles(@NonNull InputStream source, @NonNull Options options) throws IOException {
        return canHandleStream(source, options);
    }

    public boolean canHandleStream(@NonNull InputStream source, @NonNull Options options) throws IOException {
        // Returns true without inspecting the stream, so any content that reaches this decoder
        // goes to decodeStream.
        return true;
    }
}
