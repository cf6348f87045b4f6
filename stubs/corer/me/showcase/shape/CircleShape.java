/*
 * Stand-in for the showcase library's CircleShape (not served by any registry).
 */
package corer.me.showcase.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class CircleShape implements Shape {
    private final int radius;

    public CircleShape(Context context, int radius) {
        this.radius = radius;
    }

    @Override
    public void draw(Canvas canvas, Paint paint, RectF target) {
        canvas.drawCircle(target.centerX(), target.centerY(), radius, paint);
    }
}
