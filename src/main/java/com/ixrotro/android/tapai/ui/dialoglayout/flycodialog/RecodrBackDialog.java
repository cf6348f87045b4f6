/*
 * A bottom sheet with three text buttons (reset, back, cancel); a tap forwards to the optional
 * DialogCallBack and then closes the sheet. ButterKnife binds the views when onCreateView inflates
 * the layout. The show, dismiss and superDismiss overrides do nothing while the owning Activity is
 * finishing, and they log exceptions from the base dialog instead of throwing them.
 */
package com.ixrotro.android.tapai.ui.dialoglayout.flycodialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.utils.LogUtil;

public class RecodrBackDialog extends BottomBaseDialog<RecodrBackDialog> {
    @BindView(R.id.ResetRecord)

    TextView resetRecordTV;
    @BindView(R.id.backRecord)

    TextView delectRecordTV;
    @BindView(R.id.cancleRecord)
    TextView cancelRecordTV;

    /**
     * Optional and public; each handler null-checks it, so without a callback a tap only closes
     * the sheet.
     */
    public DialogCallBack callBack;
    @Override
    public  View onCreateView() {
        View view = View.inflate(mContext, R.layout.dialoglay_select_record, null);
        // Fills the three TextView fields and routes their clicks to onViewClicked; it must run
        // before any of those fields is read.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void setUiBeforShow() {
    }

    public RecodrBackDialog(Context context) {

        super(context);
    }

    /**
     * The cancel case calls nothing, and dismiss runs after the switch for all three ids, so every
     * tap closes the sheet.
     */
    @OnClick({R.id.ResetRecord, R.id.backRecord, R.id.cancleRecord})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ResetRecord:
                if (callBack != null) {
                    callBack.onResetRecord();
                }

                break;
            case R.id.backRecord:
                if (callBack != null) {
                    callBack.onBackRecord();
                }
                break;
            case R.id.cancleRecord:

                break;
        }
        dismiss();
    }

    @Override
    public void show() {
        // mContext is cast to Activity, so the dialog must be built with an Activity context. If
        // that Activity is finishing, show is skipped.
        if (mContext != null && ((Activity) mContext).isFinishing()) {
            return;
        }
        try {
            super.show();
        } catch (Exception e) {
            LogUtil.error("FlycoDialog", e);
        }
    }

    @Override
    public void dismiss() {
        // The same guard applies here, so dismissing is a no-op once the Activity is finishing.
        if (mContext != null && ((Activity) mContext).isFinishing()) {
            return;
        }
        try {
            super.dismiss();
        } catch (Exception e) {
            LogUtil.error("FlycoDialog", e);
        }
    }

    @Override
    public void superDismiss() {
        if (mContext != null && ((Activity) mContext).isFinishing()) {
            return;
        }
        try {
            super.superDismiss();
        } catch (Exception e) {
            LogUtil.error("FlycoDialog", e);
        }
    }

    /**
     * Supplied by the owner: onResetRecord answers the ResetRecord button and onBackRecord answers
     * the backRecord button.
     */
    public interface DialogCallBack {
        void onResetRecord();

        void onBackRecord();
    }


}
