/*
 * Shows a centered dialog that tells the user how many unused template cards they have. Clicks on
 * its two action buttons are passed to an OnClickBtnListener, and the close icon dismisses the
 * dialog. The count comes from the constructor and is written into the text view in b(), after
 * onCreateView has set the enter and exit animations and inflated the layout.
 */
package com.ixrotro.android.tapai.ui.dialoglayout.flycodialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.ixrotro.android.tapai.R;

public class UnlockTemplateDialog extends NormFlycoDialog {
    @BindView(R.id.unlock_tv_card_num)
    TextView cardNumTv;
    /**
     * Fixed at construction; b() puts it into the text, so 3 gives "你有3张未使用模版卡".
     */
    int unusedCardCount;
    OnClickBtnListener listener;


    public UnlockTemplateDialog(Context context,int unusedCardCount) {
        super(context);
        this.unusedCardCount = unusedCardCount;
    }
    @Override
    public View onCreateView() {
        widthScale(0.85f);
        BounceTopEnter bounceTopEnter = new BounceTopEnter();
        SlideBottomExit slideBottomExit = new SlideBottomExit();
        showAnim(bounceTopEnter);
        dismissAnim(slideBottomExit);
        View inflate = View.inflate(mContext, R.layout.dialog_unlock_template, null);
        ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        cardNumTv.setText("你有" + unusedCardCount + "张未使用模版卡");
    }
    /**
     * Only the close icon is handled here; the other two buttons just forward to the listener,
     * which has to be set before they are tapped.
     */
    @OnClick({R.id.unlock_iv_off, R.id.unlock_btn_user_card, R.id.unlock_btn_open_card})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.unlock_iv_off:
                dismiss();
                break;
            case R.id.unlock_btn_user_card:
                listener.onUserCardClick();
                break;
            case R.id.unlock_btn_open_card:
                listener.onOpenCardClick();
                break;
        }
    }


    public void setOnClickBtnListener(OnClickBtnListener listener){
        this.listener = listener;
    }
    /**
     * onUserCardClick answers unlock_btn_user_card and onOpenCardClick answers
     * unlock_btn_open_card; the dialog does not close itself for either.
     */
    public interface OnClickBtnListener{
        void onUserCardClick();
        void onOpenCardClick();
    }
}
