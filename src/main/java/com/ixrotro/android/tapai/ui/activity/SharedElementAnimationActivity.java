package com.ixrotro.android.tapai.ui.activity;

import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.base.BaseActivity;

/**
 * 表情大图：共享元素 "emoticon" 转场放大显示表情，点击返回
 */
public class SharedElementAnimationActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shared_element;
    }

    @Override
    protected void initViews() {
        ImageView emoticonImg = (ImageView) findViewById(R.id.emoticonImg);
        ViewCompat.setTransitionName(emoticonImg, "emoticon");
        Glide.with(this).load(getIntent().getStringExtra("emoticon")).into(emoticonImg);
        emoticonImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                supportFinishAfterTransition();
            }
        });
    }
}
