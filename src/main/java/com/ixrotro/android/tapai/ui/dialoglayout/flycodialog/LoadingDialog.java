package com.ixrotro.android.tapai.ui.dialoglayout.flycodialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrotro.android.tapai.utils.PixUtils;

/**
 * 加载中提示框
 */
public class LoadingDialog extends Dialog {
    private TextView messageTV;
    private String message;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int pad = PixUtils.dp2px(getContext(), 16);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#CC000000"));
        bg.setCornerRadius(PixUtils.dp2px(getContext(), 8));
        root.setBackground(bg);
        root.addView(new ProgressBar(getContext()));
        messageTV = new TextView(getContext());
        messageTV.setTextColor(Color.WHITE);
        messageTV.setPadding(0, pad / 2, 0, 0);
        root.addView(messageTV);
        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setMessage(message);
    }

    public void setMessage(String message) {
        this.message = message;
        if (messageTV != null) {
            messageTV.setText(message);
            messageTV.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        }
    }
}
