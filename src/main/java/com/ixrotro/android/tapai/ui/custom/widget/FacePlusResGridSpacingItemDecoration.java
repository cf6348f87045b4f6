package com.ixrotro.android.tapai.ui.custom.widget;

import com.ixrotro.android.tapai.ui.custom.recyclerview.GridSpacingItemDecoration;
import com.ixrotro.android.tapai.utils.PixUtils;

/**
 * 共享素材网格的间距
 */
public class FacePlusResGridSpacingItemDecoration extends GridSpacingItemDecoration {

    public FacePlusResGridSpacingItemDecoration() {
        super(PixUtils.dp2px(8));
    }
}
