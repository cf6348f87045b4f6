package com.rd.recorder;

import android.graphics.Bitmap;

/**
 * 叠加到画面上的自定义图像
 */
interface ICustomData {
    Bitmap getBmp();
}
