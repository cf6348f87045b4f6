package com.ixrotro.android.tapai.ui.custom.viewPager3DGallery;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 3D 画廊：pages beside the centre one turn away about their inner edge and shrink a little, so the
 * pager looks like a row of cards.
 */
public class RotationPageTransformer implements ViewPager.PageTransformer {
    private static final float MAX_ROTATION = 25f;
    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        float offset = Math.max(-1f, Math.min(1f, position));
        page.setPivotX(offset < 0 ? page.getWidth() : 0);
        page.setPivotY(page.getHeight() / 2f);
        page.setRotationY(-offset * MAX_ROTATION);
        float scale = 1 - Math.abs(offset) * (1 - MIN_SCALE);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
