/*
 * A bottom-sheet dialog offering two share channels and a cancel button. Clicks reach
 * onViewClicked, which reports the chosen channel to an optional listener and then dismisses on
 * every click. show, dismiss and superDismiss each do nothing while the hosting Activity is
 * finishing, and they log exceptions from the base dialog instead of propagating them.
 */
package com.ixrotro.android.tapai.ui.dialoglayout.flycodialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.utils.LogUtil;

public class AlbumMakeShareDialog extends BottomBaseDialog<AlbumMakeShareDialog> {

    ShareChannelListener listener;

    public AlbumMakeShareDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.dialoglay_album_make_share, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void setUiBeforShow() {

    }

    @OnClick({R.id.wxFriendTV,R.id.wxFriendCircleTV,R.id.dialog_tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.wxFriendTV:
            case R.id.wxFriendCircleTV:
                // wxFriendTV gives "1" and wxFriendCircleTV gives "2". The cancel id matches no
                // case, so it skips the listener and only dismisses. A null listener still
                // dismisses.
                String type = view.getId() == R.id.wxFriendTV ?"1":"2";
                if(listener != null){
                    listener.onChannelSelected(type);
                }
                break;
        }
        dismiss();
    }

    @Override
    public void show() {
        // mContext is cast to Activity, so this dialog must be built from an Activity context.
        // Showing on a finishing Activity is skipped rather than attempted.
        if (mContext != null && ((Activity) mContext).isFinishing())
            return;
        try {
            super.show();
        } catch (Exception e) {
            LogUtil.error("FlycoDialog", e);
        }
    }

    @Override
    public void dismiss() {
        if (mContext != null && ((Activity) mContext).isFinishing())
            return;
        try {
            super.dismiss();
        } catch (Exception e) {
            LogUtil.error("FlycoDialog", e);
        }
    }

    @Override
    public void superDismiss() {
        if (mContext != null && ((Activity) mContext).isFinishing())
            return;
        try {
            super.superDismiss();
        } catch (Exception e) {
            LogUtil.error("FlycoDialog", e);
        }
    }

    public void setShareChannelListener(ShareChannelListener listener){
        this.listener = listener;
    }

    public interface ShareChannelListener{
        /*
        * 渠道 1:好友，2：朋友圈
        *
        * */
        void onChannelSelected(String channel);
    }
}
