package com.ixrotro.android.tapai.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

/**
 * 共享素材海报
 */
public class BitmapUtilFaceTest {
    private static final int AVATAR_SIZE = 108;

    /**
     * 头像缩放为海报上的圆形头像
     */
    public static Bitmap scaleBitmap(Bitmap avatar) {
        if (avatar == null) {
            return null;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(avatar, AVATAR_SIZE, AVATAR_SIZE, true);
        Bitmap round = Bitmap.createBitmap(AVATAR_SIZE, AVATAR_SIZE, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(round).drawCircle(AVATAR_SIZE / 2f, AVATAR_SIZE / 2f, AVATAR_SIZE / 2f, paint);
        return round;
    }

    /**
     * 背景图上左下角画头像和名字
     */
    public static Bitmap createPoster(Context context, Bitmap background, Bitmap avatar, String name) {
        if (background == null) {
            return null;
        }
        Bitmap poster = background.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(poster);
        int margin = poster.getWidth() / 20;
        int top = poster.getHeight() - margin - AVATAR_SIZE;
        if (avatar != null) {
            canvas.drawBitmap(avatar, margin, top, null);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(AVATAR_SIZE / 3f);
        canvas.drawText(name == null ? "" : name, margin * 2 + AVATAR_SIZE, top + AVATAR_SIZE * 0.6f, paint);
        return poster;
    }

    /**
     * 把 view 画成图片保存到 dir/fileName
     *
     * @return 保存的路径
     */
    public static String saveViewBitmap(View view, String dir, String fileName) {
        Bitmap bitmap = BitmapUtils.fromView(view);
        String path = BitmapUtils.saveBitmap(bitmap, dir, fileName).getPath();
        bitmap.recycle();
        return path;
    }
}
