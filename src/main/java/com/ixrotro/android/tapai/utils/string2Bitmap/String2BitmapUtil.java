/*
 * Draws lists of text entries into a Bitmap and stacks two bitmaps vertically. createStringBitmap
 * first cuts every entry into pieces that fit the picture width. It then sizes the bitmap from the
 * piece count and the font's row height and draws each piece with its own alignment. The two
 * concat methods differ in which bitmap is centered and whether transparency survives.
 */
package com.ixrotro.android.tapai.utils.string2Bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.ColorInt;

import java.util.ArrayList;

/**
 * 单纯的创建一张文字图片
 */
public class String2BitmapUtil {


    /**
     *
     *
     * @param lstStr  容器 参考StringBitmapParameter
     * @param picWidth 图片宽度
     * @param textSize 文字字号
     * @param bgColor 背景颜色
     * @param textColor 文字颜色
     * @return
     */

    public static Bitmap createStringBitmap(Context context,ArrayList<StringBitmapParameter> lstStr,int picWidth, int textSize, @ColorInt int bgColor, @ColorInt int textColor) {

        //初始化参数
        if (lstStr.size()<=0){
            return null;
        }
        ArrayList<StringBitmapParameter> lstStrInfo=new ArrayList<>();
        Paint textPaint = new Paint();


        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setDither(true);


        for (StringBitmapParameter param:lstStr
             ) {
            // breakText returns how many leading characters fit in picWidth. Entries that fit are
            // kept whole; longer ones are cut into pieces that each keep the entry's alignment.
            final int len = textPaint.breakText(param.getText(), true, picWidth, null);
            final int len2 = param.getText().length();
            if (len < len2) {
                int start = 0;
                int n = len;
                String lstString = new String();
                String remainString=new String();
                // Suppose 10 characters fit per row and the text has 25. The loop emits 0-10 and
                // 10-20, and the tail 20-25 is added after it. Math.max(1, ...) moves at least one
                // character forward even when none fits.
                while (start + n < len2) {
                    lstString = param.getText().substring(start, start + n);
                    lstStrInfo.add(new StringBitmapParameter(lstString, param.getAlignment()));
                    start += n;
                    n = Math.max(1, textPaint.breakText(param.getText(), start, len2, true, picWidth, null));
                }
                remainString =param.getText().substring(start, param.getText().length());
                lstStrInfo.add(new StringBitmapParameter(remainString, param.getAlignment()));
            }else {
                lstStrInfo.add(param);
            }
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int spacing=(int)Math.abs(fm.leading);
        // A row is ascent plus leading plus descent, taken as absolute values because FontMetrics
        // gives ascent as a negative number.
        int w = (int) Math.abs(fm.ascent)+ spacing +(int)Math.abs( fm.descent);
        float x=0; //水平左起点
        float y = (int) Math.abs(fm.leading) + (int) Math.abs(fm.ascent); //垂直方向起点坐标
        int NumOfEnter=0;

        for (StringBitmapParameter param:lstStrInfo
                ) {
            String str=param.getText();
            // An empty piece, or one containing a newline, uses two rows, so it is counted again
            // for the height. For example, 3 pieces with one empty give a height of 4 rows.
            if (str.isEmpty()|str.contains("\n")){
                NumOfEnter++;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(picWidth,  (lstStrInfo.size()+NumOfEnter)*w, Bitmap.Config.ARGB_4444);
        eraseBackground(bgColor, bitmap);
        Canvas canvas = new Canvas(bitmap);


        for (StringBitmapParameter param:lstStrInfo
                ) {
            String str=param.getText();
            // An alignment code other than 100, 101 or 102 leaves x as it was for the previous
            // piece; x starts at 0.
            textPaint.setTextSize(textSize);
            // 100: 靠右, 101: 靠左, 102: 水平居中
            if (param.getAlignment() == 100) {
               x=picWidth - textPaint.measureText(str) ;
            } else if (param.getAlignment() == 101) {
               x=0;
            } else if (param.getAlignment() == 102) {
                x=(picWidth - textPaint.measureText(str)) / 2;
            }
            if (str.isEmpty()|str.contains("\n")) {
                // Such a piece is drawn half a row lower, and y gets an extra row to match the
                // doubled height set aside above.
                canvas.drawText(str, x, w /2 +y, textPaint);
                y=y+w;
            }else {
                canvas.drawText(str, x, y, textPaint);
            }
            y=y+w;
        }
        canvas.save();
        canvas.restore();
        return bitmap;
    }

    private static void eraseBackground(@ColorInt int bgColor, Bitmap bitmap) {
        bitmap.eraseColor(bgColor);
    }

    /**
     * 上下拼接 不适用于透明背景
     * @param first
     * @param second
     * @return
     */
    public static Bitmap concatVerticalCenterFirst(Bitmap first, Bitmap second) {
        int resultWidth = Math.max(first.getWidth(), second.getWidth());
        int paddingLeft = 0;
        // Only first is centered: with widths 100 and 300 it is offset by (300 - 100) / 2 = 100,
        // while second starts at the left edge.
        paddingLeft = (resultWidth - first.getWidth()) / 2;
        int resultHeight = first.getHeight() + second.getHeight();
        Bitmap result = Bitmap.createBitmap(resultWidth, resultHeight,
                Bitmap.Config.RGB_565);
        // RGB_565 has no alpha, so every pixel is first set to white; transparent areas of the
        // inputs then show white instead of the zeroed black.
        for(int i=0;i<result.getWidth();i++){
            for (int j=0;j<result.getHeight();j++){
                result.setPixel(i,j, Color.WHITE);
            }
        }
        Canvas canvas = new Canvas(result);

        canvas.drawBitmap(first, paddingLeft, 0.0f, null);
        canvas.drawBitmap(second, 0.0f, first.getHeight(), null);
        return result;
    }

    /**
     * 上下拼接 解决透明部分
     * @param first
     * @param second
     * @return
     */
    public static Bitmap concatVerticalCenterSecond(Bitmap first, Bitmap second) {
        int resultWidth = Math.max(first.getWidth(), second.getWidth());
        int paddingLeft=0;
        paddingLeft = (resultWidth - second.getWidth()) / 2;
        int resultHeight = first.getHeight() + second.getHeight();
        // ARGB_8888 keeps alpha, so transparent areas stay transparent; here second is centered
        // and first starts at the left edge.
        Bitmap result = Bitmap.createBitmap(resultWidth, resultHeight,
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);

        canvas.drawBitmap(first, 0.0f, 0.0f, null);
        canvas.drawBitmap(second,paddingLeft,  first.getHeight(), null);
        return result;
    }
}
