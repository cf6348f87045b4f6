/*
 * Shows a two-button consent dialog. onCreateView inflates the layout and binds both buttons, and
 * their taps reach onViewClicked through the view binding. Either button notifies the optional
 * listener and then dismisses the dialog, so a caller that wants the outcome must call setListener
 * before the user taps.
 */
package com.ixrotro.android.tapai.ui.dialoglayout;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.NormFlycoDialog;

public class IsAgreeTpAgreementDialog extends NormFlycoDialog {

    @BindView(R.id.tv_unagree)
    TextView tv_unagree;
    @BindView(R.id.tv_agree)
    TextView tv_agree;
    private IsAgreeDialogListener listener;

    public IsAgreeTpAgreementDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {

        View view = View.inflate(mContext, R.layout.dialog_is_agree, null);
        // Binding here is what attaches the click handlers; without it neither button reacts.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void setUiBeforShow() {

    }

    @OnClick({R.id.tv_unagree, R.id.tv_agree})
    public void onViewClicked(View view) {
        // The listener runs before dismiss. With a null listener the dialog still closes.
        switch (view.getId()) {
            case R.id.tv_unagree:
                if (listener != null) {
                    listener.onDisagree();
                }
                dismiss();
                break;
            case R.id.tv_agree:
                if (listener != null) {
                    listener.onAgree();
                }
                dismiss();
                break;
        }
    }

    public void setListener(IsAgreeDialogListener listener) {
        this.listener = listener;
    }

    public interface IsAgreeDialogListener {
        void onDisagree();

        void onAgree();
    }
}
