/*
 * Stand-in for the showcase library's Shape (not served by any registry): the outline drawn around the
 * highlighted view.
 */
package corer.me.showcase.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public interface Shape {
    void draw(Canvas canvas, Paint paint, RectF target);
}
