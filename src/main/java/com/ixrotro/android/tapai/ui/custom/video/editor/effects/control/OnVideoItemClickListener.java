package com.ixrotro.android.tapai.ui.custom.video.editor.effects.control;

public interface OnVideoItemClickListener {
    void onItemClick(EffectInfo effectInfo, int position);
}
