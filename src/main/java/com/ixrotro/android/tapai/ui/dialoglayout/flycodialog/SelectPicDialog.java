/*
 * Shows a bottom sheet with three text buttons: one opens a media picker, one opens the camera
 * first, and one just closes. Butter Knife is bound in onCreateView and delivers taps to
 * onViewClicked. Both picker paths first check the camera permissions and otherwise ask the
 * Activity for them, and every tap then dismisses the dialog. show, dismiss and superDismiss do
 * nothing when the owning Activity is finishing, and they log any exception instead of throwing.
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
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.PermissUtils;
import com.ixrotro.lib.ui.matise.Matisse;
import com.ixrotro.lib.ui.matise.MimeType;
import com.ixrotro.lib.ui.matise.engine.impl.GlideEngine;
import com.ixrotro.lib.ui.matise.internal.entity.CaptureStrategy;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 选择图片
 */

public class SelectPicDialog extends BottomBaseDialog<SelectPicDialog> {
    @BindView(R.id.selectPicTV)
    TextView selectPicTV;
    @BindView(R.id.takePicTV)
    TextView takePicTV;
    @BindView(R.id.cancelTV)
    TextView cancelTV;
    /**
     * Upper limit on how many items the picker allows; it stays 0 unless setMaxSelectable is
     * called before a button is tapped.
     */
    private int maxSelectable;
    /**
     * The same context the base class receives. It is cast to Activity for permission requests and
     * for Matisse, so callers must pass an Activity.
     */
    Context context;

    public void setMaxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
    }

    public SelectPicDialog(Context context) {
        super(context);
        this.context = context;
    }


    @Override
    public void setUiBeforShow() {

    }


    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.dialoglay_select_pictrue, null);
        // Binding here fills selectPicTV, takePicTV and cancelTV and routes their clicks to
        // onViewClicked.
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick({R.id.selectPicTV, R.id.takePicTV, R.id.cancelTV})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.selectPicTV:
                // Any exception from the permission check, the Activity cast or the picker launch
                // is printed and swallowed, so the dismiss below still runs.
                try {
                    if (PermissUtils.hasPermissions(getContext(), PermissUtils.CAMERA_PERMISSIONS))
                        selectPicture();
                    else PermissUtils.requestPermissions((Activity) context, PermissUtils.CAMERA_PERMISSIONS, 1008);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.takePicTV:
                try {
                    if (PermissUtils.hasPermissions(context, PermissUtils.CAMERA_PERMISSIONS))
                        takePicture();
                    else PermissUtils.requestPermissions((Activity) context, PermissUtils.CAMERA_PERMISSIONS, 1003);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        // Runs for all three buttons, which is why cancel has no case of its own. If a permission
        // request was just started, the dialog closes without waiting for the user's answer.
        this.dismiss();
    }

    private void selectPicture() {
        // Unlike takePicture, this opens the picker grid rather than the camera. Captured files
        // are exposed through the given FileProvider authority, and the result goes to the
        // Activity under request code 66.
        Matisse.from((Activity) context)
                .choose(MimeType.ofAll())
                .showSingleMediaType(true)
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.ixrotro.android.tapai.fileProvider"))
                .maxSelectable(maxSelectable)
                .gridExpectedSize(AutoSizeUtils.mm2px(TapaiApplication.getAppContext(), 186))
                .spanCount(1)
                .thumbnailScale(0.8f)
                .imageEngine(new GlideEngine())
                .forResult(66);
    }

    public void takePicture() {
        // Same configuration as selectPicture plus openCameraFirst. Both paths report under
        // request code 66, so the code alone does not tell the Activity which button was used.
        Matisse.from((Activity) context)
                .choose(MimeType.ofAll())
                .countable(true)
                .capture(true)
                .openCameraFirst(true)
                .captureStrategy(new CaptureStrategy(true, "com.ixrotro.android.tapai.fileProvider"))
                .maxSelectable(maxSelectable)
                .gridExpectedSize(AutoSizeUtils.mm2px(TapaiApplication.getAppContext(), 186))
                .spanCount(1)
                .thumbnailScale(0.8f)
                .imageEngine(new GlideEngine())
                .forResult(66);
    }


    @Override
    public void show() {
        // mContext must be an Activity, because this cast sits outside the try. A finishing
        // Activity turns show into a no-op.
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
}
