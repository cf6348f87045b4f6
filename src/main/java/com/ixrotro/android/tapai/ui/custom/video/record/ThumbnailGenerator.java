package com.ixrotro.android.tapai.ui.custom.video.record;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 在后台生成视频缩略图并显示到 ImageView 上（ImageView 的 tag 为视频路径，复用后不再显示旧图）
 */
public class ThumbnailGenerator {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private final List<Future<?>> tasks = new ArrayList<>();

    public ThumbnailGenerator(Context context) {
    }

    public void generateThumbnail(final String videoPath, final ImageView imageView) {
        imageView.setTag(videoPath);
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
        tasks.add(executor.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
                if (bitmap == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (videoPath.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }));
    }

    public void cancelAllTask() {
        for (Future<?> task : tasks) {
            task.cancel(true);
        }
        tasks.clear();
        executor.shutdown();
    }
}
