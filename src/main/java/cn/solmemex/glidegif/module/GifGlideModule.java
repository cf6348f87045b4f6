package cn.solmemex.glidegif.module;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.rastermill.FrameSequence;
import android.support.rastermill.FrameSequenceDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

import cn.solmemex.glidegif.GifDecoder;
import cn.solmemex.glidegif.GifDrawableTranscoder;

/**
 * 注册 GIF 解码（FrameSequence）与转码（FrameSequenceDrawable）
 */
@GlideModule
public class GifGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        registry.append(Registry.BUCKET_GIF, InputStream.class, FrameSequence.class, new GifDecoder())
                .register(FrameSequence.class, FrameSequenceDrawable.class, new GifDrawableTranscoder());
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
