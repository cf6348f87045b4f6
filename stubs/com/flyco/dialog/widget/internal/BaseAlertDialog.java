/*
 * Stand-in for FlycoDialog's BaseAlertDialog (not served by any registry): an alert with a title, a
 * message and up to three buttons, each calling its OnBtnClickL.
 */
package com.flyco.dialog.widget.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseDialog;

public abstract class BaseAlertDialog<T extends BaseAlertDialog<T>> extends BaseDialog<T> {
    protected String mTitle = "";
    protected int mTitleTextColor = Color.parseColor("#333333");
    protected float mTitleTextSize = 18;
    protected boolean mIsTitleShow = true;
    protected String mContent = "";
    protected int mContentGravity = Gravity.CENTER_VERTICAL;
    protected int mContentTextColor = Color.parseColor("#383838");
    protected float mContentTextSize = 15;
    protected int mBtnNum = 2;
    protected String[] mBtnTexts = {"取消", "确定", "继续"};
    protected int[] mBtnTextColors = {Color.parseColor("#383838"), Color.parseColor("#383838"), Color.parseColor("#383838")};
    protected float[] mBtnTextSizes = {15, 15, 15};
    protected int mBtnPressColor = Color.parseColor("#E3E3E3");
    protected int mBgColor = Color.WHITE;
    protected float mCornerRadius = 3;
    protected int mStyle;
    protected OnBtnClickL[] mOnBtnClickLs = new OnBtnClickL[3];
    protected TextView mTvTitle;
    protected TextView mTvContent;
    protected TextView[] mTvBtns = new TextView[3];

    public BaseAlertDialog(Context context) {
        super(context);
        widthScale(0.88f);
    }

    @Override
    public View onCreateView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(mBgColor);
        bg.setCornerRadius(dp2px(mCornerRadius));
        root.setBackground(bg);
        int pad = dp2px(15);
        mTvTitle = new TextView(mContext);
        mTvTitle.setPadding(pad, pad, pad, 0);
        root.addView(mTvTitle);
        mTvContent = new TextView(mContext);
        mTvContent.setPadding(pad, pad, pad, pad);
        root.addView(mTvContent);
        LinearLayout btns = new LinearLayout(mContext);
        btns.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < 3; i++) {
            final int index = i;
            TextView btn = new TextView(mContext);
            btn.setGravity(Gravity.CENTER);
            btn.setPadding(0, pad / 2, 0, pad / 2);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnBtnClickLs[index] != null) {
                        mOnBtnClickLs[index].onBtnClick();
                    } else {
                        dismiss();
                    }
                }
            });
            mTvBtns[i] = btn;
            btns.addView(btn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(btns);
        return root;
    }

    @Override
    public void setUiBeforShow() {
        mTvTitle.setVisibility(mIsTitleShow ? View.VISIBLE : View.GONE);
        mTvTitle.setText(mTitle);
        mTvTitle.setTextColor(mTitleTextColor);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTitleTextSize);
        mTvContent.setText(mContent);
        mTvContent.setGravity(mContentGravity);
        mTvContent.setTextColor(mContentTextColor);
        mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, mContentTextSize);
        for (int i = 0; i < 3; i++) {
            mTvBtns[i].setVisibility(i < mBtnNum ? View.VISIBLE : View.GONE);
            mTvBtns[i].setText(mBtnTexts[i]);
            mTvBtns[i].setTextColor(mBtnTextColors[i]);
            mTvBtns[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, mBtnTextSizes[i]);
        }
    }

    protected int dp2px(float dp) {
        return (int) (dp * mDisplayMetrics.density + 0.5f);
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T title(String title) {
        mTitle = title;
        return self();
    }

    public T titleTextColor(int color) {
        mTitleTextColor = color;
        return self();
    }

    public T titleTextSize(float size) {
        mTitleTextSize = size;
        return self();
    }

    public T isTitleShow(boolean show) {
        mIsTitleShow = show;
        return self();
    }

    public T content(String content) {
        mContent = content;
        return self();
    }

    public T contentGravity(int gravity) {
        mContentGravity = gravity;
        return self();
    }

    public T contentTextColor(int color) {
        mContentTextColor = color;
        return self();
    }

    public T contentTextSize(float size) {
        mContentTextSize = size;
        return self();
    }

    /** @param num 1 to 3 buttons */
    public T btnNum(int num) {
        mBtnNum = Math.max(1, Math.min(3, num));
        return self();
    }

    public T btnText(String... texts) {
        System.arraycopy(texts, 0, mBtnTexts, 0, Math.min(3, texts.length));
        return self();
    }

    public T btnTextColor(int... colors) {
        System.arraycopy(colors, 0, mBtnTextColors, 0, Math.min(3, colors.length));
        return self();
    }

    public T btnTextSize(float... sizes) {
        System.arraycopy(sizes, 0, mBtnTextSizes, 0, Math.min(3, sizes.length));
        return self();
    }

    public T btnPressColor(int color) {
        mBtnPressColor = color;
        return self();
    }

    public T bgColor(int color) {
        mBgColor = color;
        return self();
    }

    public T cornerRadius(float radius) {
        mCornerRadius = radius;
        return self();
    }

    public T style(int style) {
        mStyle = style;
        return self();
    }

    /** Listeners for the buttons, left to right; a button without one closes the dialog. */
    public void setOnBtnClickL(OnBtnClickL... listeners) {
        System.arraycopy(listeners, 0, mOnBtnClickLs, 0, Math.min(3, listeners.length));
    }
}
