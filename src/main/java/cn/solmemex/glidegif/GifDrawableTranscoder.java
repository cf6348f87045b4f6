/*
 * Turns the FrameSequence resource that GifDecoder produces into a FrameSequenceDrawable resource
 * that a view can display.
 */
package cn.solmemex.glidegif;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.rastermill.FrameSequence;
import android.support.rastermill.FrameSequenceDrawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

public class GifDrawableTranscoder implements ResourceTranscoder<FrameSequence, FrameSequenceDrawable> {

    @Nullable
    @Override
    public Resource<FrameSequenceDrawable> transcode(@NonNull Resource<FrameSequence> toTranscode, @NonNull Options options) {
        // Each call builds a new drawable around the sequence held by the input resource; nothing
        // is cached here.
        return new SimpleResource<>(new FrameSequenceDrawable(toTranscode.get()));
    }
}
