/*
 * Dims the whole layer with a translucent color and cuts a transparent hole for each face frame.
 * It also places a clickable border view over each frame that reports that frame to a listener.
 * addFrame appends to the frame list and adds the child view; onDraw rebuilds the mask from the
 * list; clearFrames drops both. The mask reflects the list as of the next draw pass, so callers
 * trigger a redraw after changing frames.
 */
package com.ixrotro.android.tapai.ui.custom.face;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 人脸框层
 */
public class FaceFrameLayer extends FrameLayout {

    /**
     * Offscreen mask surface. Holes are cleared on this bitmap rather than on the view's canvas,
     * so CLEAR erases only this layer's pixels before it is drawn over whatever lies beneath.
     */
    protected Bitmap bitmap;
    protected Canvas canvas;
    protected List<FrameBean> frames;
    /**
     * Size the bitmap was built for, compared on each draw to decide whether to rebuild it.
     */
    protected int width;
    protected int height;
    /**
     * ARGB string passed to Color.parseColor; the default of 0xCC alpha is about 80 percent opaque
     * black. A string parseColor rejects makes drawing throw.
     */
    protected String outsideColor = "#CC000000";
    OnFaceFrameClickListener clickListener;

    public interface OnFaceFrameClickListener {
        void onFrameClick(FrameBean frameBean);
    }

    public FaceFrameLayer(@NonNull Context context) {
        super(context);
        // A FrameLayout skips onDraw by default; clearing this flag lets the mask be drawn.
        setWillNotDraw(false);
    }

    public FaceFrameLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public FaceFrameLayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FaceFrameLayer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LogUtil.debug("FaceFrameLayer", "====onDraw====");
        int currW = getMeasuredWidth();
        int currH = getMeasuredHeight();
        if (currW > 0 && currH > 0) {
            // The bitmap is rebuilt only on the first draw or after a size change, and the old one
            // is recycled first. At 1080x1920 in ARGB_8888, each bitmap takes 1080 × 1920 × 4 =
            // 8,294,400 bytes.
            if (bitmap == null || this.canvas == null || height != currH || width != currW) {
                if (bitmap != null) {
                    bitmap.recycle();
                }
                bitmap = Bitmap.createBitmap(currW, currH, Bitmap.Config.ARGB_8888);
                this.canvas = new Canvas(bitmap);

            }
            width = currW;
            height = currH;
            // Wiping to fully transparent each pass removes holes from frames since cleared. With
            // no frames, the bitmap stays empty and no mask shows at all.
            this.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            if (frames != null && frames.size() > 0) {
                LogUtil.debug("FaceFrameLayer", "onDraw, FrameShapes");
                // The fill comes first so that each FrameShape's CLEAR paint can punch its
                // rectangle out of it.
                this.canvas.drawColor(Color.parseColor(outsideColor));
                for (int i = 0; i < frames.size(); i++) {
                    FrameShape frameShape = new FrameShape();
                    frameShape.setOutsideColor(outsideColor);
                    frameShape.draw(this.canvas, frames.get(i));
                }
            }
            // Draws onto the view's own canvas, the parameter, not the offscreen one held in the
            // field.
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
    }

    public void addFrame(FrameBean frame) {
        if (frames == null) {
            frames = new ArrayList<>();
        }
        frames.add(frame);
        // Inflated without a parent, so the view has no layout params until addView gives it
        // defaults; that is why the params are read only after addView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_face_position_border, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (clickListener != null) {
                    // The frame captured at add time is reported, so each border view identifies
                    // its own frame.
                    clickListener.onFrameClick(frame);
                }
                // Analytics hook that records the click.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        addView(view);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(layoutParams);
        ImageView ivFrame = view.findViewById(R.id.iv_frame);
        // The cast requires iv_frame's parent in that layout to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) ivFrame.getLayoutParams();
        layoutParams1.width = frame.getWidth();
        layoutParams1.height = frame.getHeight();
        ivFrame.setLayoutParams(layoutParams1);
        // The whole border view is shifted left by 20 and up by 58 AutoSize mm units from the
        // frame's top-left. AutoSizeUtils converts these units to pixels for the current screen.
        float xWidth = frame.getX() - AutoSizeUtils.mm2px(getContext(), 20);
        float yHeight = frame.getY() - AutoSizeUtils.mm2px(getContext(), 58);
        view.setX(xWidth);
        view.setY(yHeight);
    }

    public void setOutsideColor(String outsideColor) {
        this.outsideColor = outsideColor;
    }

    public void setOnFaceFrameClickListener(OnFaceFrameClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void clearFrames() {
        // Only a non-empty list triggers removal; the next addFrame creates a new list.
        if (frames != null && frames.size() > 0) {
            removeAllViews();
            frames.clear();
            frames = null;
        }
    }
}
