/*
 * Shows a short message in a dialog. setMessage stores the text, onCreateView inflates the layout
 * and keeps its text view, and setUiBeforShow copies the stored text into that view.
 */
package com.ixrotro.android.tapai.ui.dialoglayout;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.NormFlycoDialog;

public class SBToast extends NormFlycoDialog {
   TextView msgText;
   private String message;
    private Context context;


    public SBToast(Context context) {
        super(context);

    }

    public void setMessage(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public void setUiBeforShow() {
       // Relies on onCreateView having run first. A message set after this point does not appear
       // until this method runs again.
       msgText.setText(message);
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.sb_toast_lay, null);
        msgText = (TextView) inflate.findViewById(R.id.msgTV);
        return inflate;
    }

    @Override
    public void dismiss() {

        super.dismiss();

    }
}
