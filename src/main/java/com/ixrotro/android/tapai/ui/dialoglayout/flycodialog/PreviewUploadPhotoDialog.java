package com.ixrotro.android.tapai.ui.dialoglayout.flycodialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.lib.ui.matise.Matisse;
import com.ixrotro.lib.ui.matise.MimeType;
import com.ixrotro.lib.ui.matise.engine.impl.GlideEngine;
import com.ixrotro.lib.ui.matise.internal.entity.CaptureStrategy;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 制作相册前选照片的方式：一键变脸（一张人脸照）或上传本地照片（模板所需张数），选后打开相册，结果回到页面的
 * onActivityResult（请求码 66）
 */
public class PreviewUploadPhotoDialog extends BottomBaseDialog<PreviewUploadPhotoDialog> {
    private int photoCount = 1;
    private boolean faceOptionVisible;
    private OnClickDialogItem onClickDialogItem;

    public PreviewUploadPhotoDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.dialog_preview_upload_photo, null);
        view.findViewById(R.id.upload_tv_face).setOnClickListener(v -> choose(true));
        view.findViewById(R.id.upload_tv_local).setOnClickListener(v -> choose(false));
        view.findViewById(R.id.upload_tv_cancel).setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void setUiBeforShow() {
        ((TextView) mOnCreateView.findViewById(R.id.upload_tv_count)).setText(mContext.getString(R.string.face_upload_count, photoCount));
        mOnCreateView.findViewById(R.id.upload_tv_face).setVisibility(faceOptionVisible ? View.VISIBLE : View.GONE);
    }

    private void choose(boolean oneKeyFace) {
        if (onClickDialogItem != null) {
            onClickDialogItem.onItemChosen(oneKeyFace);
        }
        Matisse.from((Activity) mContext)
                .choose(MimeType.ofImage())
                .showSingleMediaType(true)
                .countable(!oneKeyFace)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.ixrotro.android.tapai.fileProvider"))
                .restrictOrientation(1)
                .gridExpectedSize(AutoSizeUtils.mm2px(TapaiApplication.getAppContext(), 186))
                .maxSelectable(oneKeyFace ? 1 : photoCount)
                .thumbnailScale(0.8f)
                .imageEngine(new GlideEngine())
                .forResult(66);
        dismiss();
    }

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }

    public void setFaceOptionVisible(boolean visible) {
        this.faceOptionVisible = visible;
    }

    public void setOnClickDialogItem(OnClickDialogItem onClickDialogItem) {
        this.onClickDialogItem = onClickDialogItem;
    }

    public interface OnClickDialogItem {
        /** @param oneKeyFace true：一键变脸，false：上传本地照片 */
        void onItemChosen(boolean oneKeyFace);
    }
}
