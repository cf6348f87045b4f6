/*
 * Stand-in for lrcview's LrcView (me.wcy:lrcview, not served by any registry): shows lyrics given as
 * "[mm:ss.xx]text" lines, centred on the line for the current playback time, highlighted in the
 * current colour.
 */
package me.wcy.lrcview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LrcView extends View {
    private static final Pattern LINE = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?\\](.*)");
    private final List<Long> times = new ArrayList<>();
    private final List<String> texts = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int normalColor = Color.WHITE;
    private int currentColor = Color.YELLOW;
    private int currentLine;

    public LrcView(Context context) {
        this(context, null);
    }

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setCurrentColor(int color) {
        currentColor = color;
        invalidate();
    }

    public void loadLrc(String lrc) {
        times.clear();
        texts.clear();
        currentLine = 0;
        if (lrc != null) {
            for (String line : lrc.split("\\r?\\n")) {
                Matcher m = LINE.matcher(line.trim());
                if (m.matches()) {
                    long millis = Long.parseLong(m.group(1)) * 60000 + Long.parseLong(m.group(2)) * 1000;
                    if (m.group(3) != null) {
                        String frac = (m.group(3) + "00").substring(0, 3);
                        millis += Long.parseLong(frac);
                    }
                    times.add(millis);
                    texts.add(m.group(4));
                }
            }
        }
        invalidate();
    }

    /** @param time playback position in milliseconds */
    public void updateTime(long time) {
        int line = 0;
        for (int i = 0; i < times.size(); i++) {
            if (times.get(i) <= time) {
                line = i;
            }
        }
        if (line != currentLine) {
            currentLine = line;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float lineHeight = paint.getTextSize() * 1.6f;
        float centerY = getHeight() / 2f;
        for (int i = 0; i < texts.size(); i++) {
            paint.setColor(i == currentLine ? currentColor : normalColor);
            canvas.drawText(texts.get(i), getWidth() / 2f, centerY + (i - currentLine) * lineHeight, paint);
        }
    }
}
