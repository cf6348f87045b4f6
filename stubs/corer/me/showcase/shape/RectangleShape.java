/*
 * Stand-in for the showcase library's RectangleShape (not served by any registry).
 */
package corer.me.showcase.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class RectangleShape implements Shape {

    @Override
    public void draw(Canvas canvas, Paint paint, RectF target) {
        canvas.drawRect(target, paint);
    }
}
