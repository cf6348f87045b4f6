/*
 * Stand-in for AOSP's FrameSequenceDrawable (android.support.rastermill, not served by any registry):
 * draws a FrameSequence frame by frame with Glide's StandardGifDecoder.
 */
package android.support.rastermill;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.nio.ByteBuffer;

public class FrameSequenceDrawable extends Drawable implements Animatable, Runnable {
    /** Plays the number of loops the GIF asks for. */
    public static final int LOOP_FINITE = 1;
    /** Loops forever. */
    public static final int LOOP_INF = 2;
    /** Loops forever unless the GIF gives a loop count. */
    public static final int LOOP_DEFAULT = 3;

    private final FrameSequence frameSequence;
    private final StandardGifDecoder decoder;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap frame;
    private int loopBehavior = LOOP_DEFAULT;
    private int loopsDone;
    private boolean running;

    public FrameSequenceDrawable(FrameSequence frameSequence) {
        this.frameSequence = frameSequence;
        decoder = new StandardGifDecoder(new GifDecoder.BitmapProvider() {
            @Override
            public Bitmap obtain(int width, int height, Bitmap.Config config) {
                return Bitmap.createBitmap(width, height, config);
            }

            @Override
            public void release(Bitmap bitmap) {
            }

            @Override
            public byte[] obtainByteArray(int size) {
                return new byte[size];
            }

            @Override
            public void release(byte[] bytes) {
            }

            @Override
            public int[] obtainIntArray(int size) {
                return new int[size];
            }

            @Override
            public void release(int[] array) {
            }
        }, frameSequence.header, ByteBuffer.wrap(frameSequence.data));
        decoder.advance();
        frame = decoder.getNextFrame();
    }

    public FrameSequence getFramSequence() {
        return frameSequence;
    }

    public void setLoopBehavior(int loopBehavior) {
        this.loopBehavior = loopBehavior;
    }

    @Override
    public int getIntrinsicWidth() {
        return frameSequence.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frameSequence.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        if (frame != null) {
            canvas.drawBitmap(frame, null, getBounds(), paint);
        }
        if (!running && isVisible() && frameSequence.getFrameCount() > 1) {
            start();
        }
    }

    @Override
    public void run() {
        if (!running) {
            return;
        }
        if (decoder.getCurrentFrameIndex() == decoder.getFrameCount() - 1) {
            loopsDone++;
            int gifLoops = decoder.getNetscapeLoopCount();
            boolean finite = loopBehavior == LOOP_FINITE || (loopBehavior == LOOP_DEFAULT && gifLoops > 0);
            if (finite && loopsDone >= Math.max(1, gifLoops)) {
                stop();
                return;
            }
        }
        decoder.advance();
        frame = decoder.getNextFrame();
        invalidateSelf();
        scheduleSelf(this, SystemClock.uptimeMillis() + Math.max(20, decoder.getNextDelay()));
    }

    @Override
    public void start() {
        if (running || frameSequence.getFrameCount() <= 1) {
            return;
        }
        running = true;
        scheduleSelf(this, SystemClock.uptimeMillis() + Math.max(20, decoder.getNextDelay()));
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
