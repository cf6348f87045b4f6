package com.ixrotro.android.tapai.ui.custom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 录音时的音量波形：一排竖线，高度为各值相对最大音量的比例
 */
public class AudioWaveView extends View {
    private static final int MAX_LINE_COUNT = 20;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> waveData = new ArrayList<>();
    private int maxValue = 1;

    public AudioWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFF5D7C);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public int getMaxLineCount() {
        return MAX_LINE_COUNT;
    }

    public void setWaveData(int max, List<Integer> data) {
        maxValue = Math.max(max, 1);
        waveData.clear();
        waveData.addAll(data);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float step = (float) getWidth() / MAX_LINE_COUNT;
        float centerY = getHeight() / 2f;
        paint.setStrokeWidth(step / 2);
        for (int i = 0; i < waveData.size() && i < MAX_LINE_COUNT; i++) {
            float half = Math.max(1f, centerY * Math.min(1f, waveData.get(i) / (float) maxValue));
            float x = step * i + step / 2;
            canvas.drawLine(x, centerY - half, x, centerY + half, paint);
        }
    }
}
