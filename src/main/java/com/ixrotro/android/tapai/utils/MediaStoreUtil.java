package com.ixrotro.android.tapai.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;

/**
 * 保存到系统相册
 */
public class MediaStoreUtil {

    public static void saveBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "tapai_" + System.currentTimeMillis(), null);
        ToastUtil.show(url != null ? "已保存到相册" : "保存失败");
    }

    /**
     * 让系统相册扫描到新文件
     */
    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
