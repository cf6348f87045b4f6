/*
 * Shows a purchase-failed prompt whose layout is inflated in onCreateView and bound so that the
 * close, cancel and repay views all call onViewClicked. Close and cancel only dismiss. Repay first
 * calls the listener given to setRePayListener and then dismisses, so that listener must be set
 * before a repay click.
 */
package com.ixrotro.android.tapai.ui.dialoglayout.flycodialog;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixrotro.android.tapai.R;

public class FaceStyleBuyFailedDialog extends NormFlycoDialog {


    public FaceStyleBuyFailedDialog(Context context) {
        super(context);
    }

    // Inflates the dialog content and binds its click handlers.
    @Override
    public View onCreateView() {

        View inflate = View.inflate(mContext, R.layout.dialog_buy_facestyle, null);
        ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // Applies a width scale of 0.72 in this hook; the success dialog leaves the same hook
        // empty.
        widthScale(0.72f);
    }

    @OnClick({R.id.closeBtn,R.id.cancleRepayTV,R.id.repayTV})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.closeBtn:
            case R.id.cancleRepayTV:
                dismiss();
                break;
            case R.id.repayTV:
                // The listener runs before dismiss, so it is notified while the dialog is still
                // showing.
                rePayListener.onRePay();
                dismiss();
                break;

        }
    }


    OnRePayListener rePayListener;

    public void setRePayListener(OnRePayListener listener) {
        this.rePayListener = listener;
    }

    public  interface OnRePayListener{
        void onRePay();
    }
}
