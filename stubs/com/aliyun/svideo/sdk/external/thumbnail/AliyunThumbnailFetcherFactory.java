/*
 * Stand-in for the Aliyun short-video SDK's thumbnail fetcher (not served by any registry): frames
 * come from the platform's MediaMetadataRetriever, scaled to the requested size; where the platform
 * decodes no frame (as under a test host) the thumbnail is a plain dark frame of that size.
 */
package com.aliyun.svideo.sdk.external.thumbnail;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.qupai.import_core.AliyunImportCreator;
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoClip;
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AliyunThumbnailFetcherFactory {
    /** no source, or the source file is missing */
    public static final int ERROR_SOURCE = -1;

    public static AliyunIThumbnailFetcher createThumbnailFetcher() {
        return new Fetcher();
    }

    static class Fetcher implements AliyunIThumbnailFetcher {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final List<AliyunVideoClip> sources = new ArrayList<>();
        private int width = 1;
        private int height = 1;
        private boolean released;

        @Override
        public void addVideoSource(String path) {
            sources.add(new AliyunVideoClip.Builder().source(path).build());
        }

        @Override
        public void fromConfigJson(String projectPath) {
            sources.addAll(AliyunImportCreator.readClips(projectPath));
        }

        @Override
        public void setParameters(int width, int height, CropMode cropMode, VideoDisplayMode displayMode, int cacheSize) {
            this.width = Math.max(1, width);
            this.height = Math.max(1, height);
        }

        @Override
        public long getTotalDuration() {
            long total = 0;
            for (AliyunVideoClip clip : sources) {
                long end = clip.getEndTime();
                if (end <= 0) {
                    end = readDuration(clip.getSource());
                }
                total += end - clip.getStartTime();
            }
            return total;
        }

        private static long readDuration(String path) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                return value == null ? 0 : Long.parseLong(value);
            } catch (RuntimeException e) {
                return 0;
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }

        @Override
        public void requestThumbnailImage(final long[] times, final OnThumbnailCompletion callback) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (released) {
                        return;
                    }
                    if (sources.isEmpty() || !new File(sources.get(0).getSource()).isFile()) {
                        callback.onError(ERROR_SOURCE);
                        return;
                    }
                    for (long time : times) {
                        callback.onThumbnailReady(frameAt(sources.get(0).getSource(), time), time);
                    }
                }
            });
        }

        private Bitmap frameAt(String path, long time) {
            Bitmap frame = null;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                frame = retriever.getFrameAtTime(time * 1000);
            } catch (RuntimeException ignored) {
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
            if (frame == null) {
                frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                frame.eraseColor(Color.DKGRAY);
                return frame;
            }
            return Bitmap.createScaledBitmap(frame, width, height, true);
        }

        @Override
        public void release() {
            released = true;
            sources.clear();
        }
    }
}
