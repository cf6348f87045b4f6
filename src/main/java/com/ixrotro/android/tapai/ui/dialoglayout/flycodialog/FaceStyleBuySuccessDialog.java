/*
 * Shows a purchase-success prompt with close and continue actions, both handled in onViewClicked
 * once the layout is inflated and bound. Close only dismisses. Continue calls the listener given
 * to setContinueListener and then dismisses, so that listener must be set beforehand.
 */
package com.ixrotro.android.tapai.ui.dialoglayout.flycodialog;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixrotro.android.tapai.R;

public class FaceStyleBuySuccessDialog extends NormFlycoDialog {


    public FaceStyleBuySuccessDialog(Context context) {
        super(context);
    }

    // Inflates the dialog content and binds its click handlers.
    @Override
    public View onCreateView() {

        View inflate = View.inflate(mContext, R.layout.dialog_buy_facestyle_success, null);
        ButterKnife.bind(this, inflate);
        return inflate;
    }

    /**
     * Left empty: unlike the failed dialog, it makes no widthScale call.
     */
    @Override
    public void setUiBeforShow() {
    }


    @OnClick({R.id.closeBtn, R.id.continueBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.closeBtn:
                dismiss();
                break;
            case R.id.continueBtn:
                // The listener runs before dismiss, while the dialog is still showing.
                continueListener.onContinue();
                dismiss();
                break;

        }
    }

    public  interface OnContinueListener{
        void onContinue();
    }
    OnContinueListener continueListener;

    public void setContinueListener(OnContinueListener listener) {
        this.continueListener = listener;
    }
}
