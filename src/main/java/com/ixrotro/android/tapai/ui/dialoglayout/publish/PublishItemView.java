package com.ixrotro.android.tapai.ui.dialoglayout.publish;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;

/**
 * 发布列表中的一行：封面、状态文字、进度，以及删除、重试、查看按钮
 */
public class PublishItemView extends FrameLayout {
    public ImageView coverIMG;
    public BlurView blurView;
    public TextView coverTxtTV;
    public View voteVSIMG;
    public View pushSucceed;
    public ImageView stateIcon;
    public TextView upStatusTV;
    public ProgressBar uploadProgressBar;
    public View deleteIMG;
    public View reUploadIMG;
    public View imageNext;
    public boolean isReleased;
    public Runnable rewardTask;

    public PublishItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_publish_state, this, true);
        coverIMG = findViewById(R.id.coverIMG);
        blurView = findViewById(R.id.blurView);
        coverTxtTV = findViewById(R.id.coverTxtTV);
        voteVSIMG = findViewById(R.id.voteVSIMG);
        pushSucceed = findViewById(R.id.pushSucceed);
        stateIcon = findViewById(R.id.stateIcon);
        upStatusTV = findViewById(R.id.upStatusTV);
        uploadProgressBar = findViewById(R.id.uploadProgressBar);
        deleteIMG = findViewById(R.id.deleteIMG);
        reUploadIMG = findViewById(R.id.reUploadIMG);
        imageNext = findViewById(R.id.imageNext);
    }

    public void loadCover(String path) {
        ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(coverIMG, path)
                .placeholder(R.drawable.comm_img_def_bg).error(R.drawable.comm_img_def_bg).build());
    }

    public void loadCover(int resId) {
        coverIMG.setImageResource(resId);
    }

    /**
     * 盖在封面上的一层颜色
     */
    public static class BlurView extends View {
        public BlurView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setOverlayColor(int color) {
            setBackgroundColor(color);
        }
    }
}
