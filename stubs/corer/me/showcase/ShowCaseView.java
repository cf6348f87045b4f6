/*
 * Stand-in for the showcase library's ShowCaseView (not served by any registry): a layer over the
 * activity's content that outlines the target view and places the tip view beside it; it hides on a
 * touch (unless disabled) or after the given time.
 */
package corer.me.showcase;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import corer.me.showcase.layout.LayoutController;
import corer.me.showcase.shape.Shape;

public class ShowCaseView extends FrameLayout {
    private LayoutController layoutController;
    private Shape shape;
    private View target;
    private boolean touchHide = true;
    private HideInnerCallBack hideInnerCallBack;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoHide = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public interface HideInnerCallBack {
        void onHide(boolean isHidden);
    }

    private ShowCaseView(Context context) {
        super(context);
        setWillNotDraw(false);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public static class Builder {
        private final ShowCaseView view;

        public Builder(Activity activity) {
            view = new ShowCaseView(activity);
        }

        public Builder setLayoutController(LayoutController controller) {
            view.layoutController = controller;
            return this;
        }

        public Builder setShape(Shape shape) {
            view.shape = shape;
            return this;
        }

        public Builder setBackgroundColor(String color) {
            view.setBackgroundColor(Color.parseColor(color));
            return this;
        }

        public ShowCaseView build(View target) {
            view.target = target;
            return view;
        }
    }

    public void setOnTouchHide(boolean touchHide) {
        this.touchHide = touchHide;
    }

    public void setHideInnerCallBack(HideInnerCallBack callBack) {
        hideInnerCallBack = callBack;
    }

    /** Shows the guide if it has not been shown yet. */
    public void show(Activity activity, String id) {
        show(activity, id, 1, 0);
    }

    /**
     * Shows the guide if it has been shown fewer than maxCount times, and hides it after
     * autoHideMillis (0: stays until hidden).
     */
    public void show(Activity activity, String id, int maxCount, long autoHideMillis) {
        ShowCaseManager manager = ShowCaseManager.getInstance(activity);
        if (!manager.shouldShow(id, maxCount) || isShowing()) {
            return;
        }
        manager.increaseShowCount(id);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (layoutController != null && layoutController.tipView != null && layoutController.tipView.getParent() == null) {
            addView(layoutController.tipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        manager.onShown(activity.getClass().getSimpleName(), this);
        if (autoHideMillis > 0) {
            handler.postDelayed(autoHide, autoHideMillis);
        }
    }

    public boolean isShowing() {
        return getParent() != null;
    }

    public void hide() {
        handler.removeCallbacks(autoHide);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
            if (hideInnerCallBack != null) {
                hideInnerCallBack.onHide(true);
            }
        }
    }

    private RectF targetRect() {
        int[] self = new int[2];
        int[] pos = new int[2];
        getLocationOnScreen(self);
        target.getLocationOnScreen(pos);
        float left = pos[0] - self[0];
        float top = pos[1] - self[1];
        return new RectF(left, top, left + target.getWidth(), top + target.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (target == null || layoutController == null || layoutController.tipView == null) {
            return;
        }
        View tip = layoutController.tipView;
        RectF rect = targetRect();
        int x = (int) rect.left;
        int y = (int) rect.bottom;
        switch (layoutController.gravity) {
            case Gravity.TOP:
                y = (int) rect.top - tip.getMeasuredHeight();
                break;
            case Gravity.LEFT:
                x = (int) rect.left - tip.getMeasuredWidth();
                y = (int) rect.top;
                break;
            case Gravity.RIGHT:
                x = (int) rect.right;
                y = (int) rect.top;
                break;
            default:
                break;
        }
        tip.layout(x, y, x + tip.getMeasuredWidth(), y + tip.getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (target != null && shape != null) {
            shape.draw(canvas, paint, targetRect());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchHide && event.getAction() == MotionEvent.ACTION_UP) {
            hide();
        }
        return true;
    }
}
