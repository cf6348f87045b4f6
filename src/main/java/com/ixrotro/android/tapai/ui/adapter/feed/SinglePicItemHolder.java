package com.ixrotro.android.tapai.ui.adapter.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrotro.android.tapai.R;

/**
 * 单图帖子：多图条目只显示一张图
 */
public class SinglePicItemHolder extends MultiPicItemHolder {

    public SinglePicItemHolder(View view) {
        super(view);
    }

    public static SinglePicItemHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_multi_pic, parent, false);
        return new SinglePicItemHolder(view);
    }
}
