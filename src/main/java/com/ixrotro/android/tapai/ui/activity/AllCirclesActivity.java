package com.ixrotro.android.tapai.ui.activity;

import android.content.Context;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.ui.fragments.AllCirclesFragment;

import java.util.HashMap;

/**
 * 全部圈子：按广场分tab的圈子列表
 */
public class AllCirclesActivity extends BaseActivity {

    /**
     * @param circleId 先选中的广场id
     */
    public static void start(Context context, String circleId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("circleId", circleId);
        BaseActivity.startWithParams(params, context, AllCirclesActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_circles;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.all_circles_title);
    }

    @Override
    protected void initViews() {
        AllCirclesFragment fragment = new AllCirclesFragment();
        fragment.setSelectedCircleId((String) getParam("circleId"));
        currentFragment = fragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.all_circles_content, fragment).commit();
    }
}
