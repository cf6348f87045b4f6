package com.ixrotro.lib.ui.pullclose;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The pull-to-close pager: the current page follows the finger down and shrinks; let go far
 * enough (a fifth of the pager's height) and the listener closes the screen, otherwise the page
 * springs back.
 */
public class PullCloseViewPager extends BasePullCloseViewPager {
    private SimplePagePullListener pullListener;

    public PullCloseViewPager(Context context) {
        super(context);
    }

    public PullCloseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPullCloseAnimListener(SimplePagePullListener listener) {
        pullListener = listener;
    }

    @Override
    protected void onPullStart() {
        if (pullListener != null) {
            pullListener.onPullStart();
        }
    }

    @Override
    protected void onPull(View page, float dy) {
        float scale = 1 - Math.min(dy / getHeight(), 0.5f);
        page.setTranslationY(dy);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }

    @Override
    protected void onPullRelease(View page, float dy) {
        if (dy > getHeight() / 5f) {
            if (pullListener != null) {
                pullListener.onPullClose();
            }
            return;
        }
        page.animate().translationY(0).scaleX(1).scaleY(1).start();
        if (pullListener != null) {
            pullListener.onPullCancel();
        }
    }
}
