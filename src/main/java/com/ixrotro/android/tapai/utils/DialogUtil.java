package com.ixrotro.android.tapai.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.flyco.dialog.widget.NormalDialog;
import com.ixrotro.android.tapai.ui.activity.LoginActivity;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.LoadingDialog;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.SelectPicDialog;

/**
 * 常用对话框
 */
public class DialogUtil {

    private static boolean canShow(Context context) {
        return context != null && !(context instanceof Activity && ((Activity) context).isFinishing());
    }

    /**
     * 显示加载中对话框
     */
    public static LoadingDialog showLoadingDialog(Context context, String message) {
        if (!canShow(context)) {
            return null;
        }
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setMessage(message);
        dialog.show();
        return dialog;
    }

    /**
     * 一个按钮的提示框
     */
    public static NormalDialog showTipDialog(Context context, String title, String content, String btnText) {
        if (!canShow(context)) {
            return null;
        }
        final NormalDialog dialog = new NormalDialog(context);
        dialog.isTitleShow(!StringUtil.isEmpty(title)).title(title).content(content).btnNum(1).btnText(btnText);
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * 变脸等操作失败的提示（带错误码）
     */
    public static void showErrorDialog(Context context, String errCode, String errMsg) {
        showTipDialog(context, "", StringUtil.isEmpty(errCode) ? errMsg : errMsg + "(" + errCode + ")", "确定");
    }

    /**
     * 提示登录，确定后打开登录页
     */
    public static void showLoginTipDialog(final Context context, String title, String content) {
        if (!canShow(context)) {
            return;
        }
        final NormalDialog dialog = new NormalDialog(context);
        dialog.isTitleShow(!StringUtil.isEmpty(title)).title(title).content(content).btnNum(2).btnText("取消", "去登录");
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                BaseActivity.start2(context, LoginActivity.class);
            }
        });
        dialog.show();
    }

    /**
     * 在当前页面上提示网络不可用，duration 毫秒后自动关闭
     */
    public static void showNoNetworkDialog(int duration) {
        Activity activity = ActivityManager.getInstance().getTopActivity();
        final NormalDialog dialog = showTipDialog(activity, "", "网络不可用，请检查网络设置", "确定");
        if (dialog != null) {
            AppHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }, duration);
        }
    }

    /**
     * 两个按钮的 Material 风格对话框（未显示，由调用者设置按钮事件后显示）
     */
    public static MaterialDialog createMaterialDialog(Context context, String title, String content) {
        MaterialDialog dialog = new MaterialDialog(context);
        dialog.isTitleShow(!StringUtil.isEmpty(title)).title(title).content(content).btnNum(2).btnText("取消", "确定");
        return dialog;
    }

    public static AlertDialog showConfirmDialog(Context context, String title, String message, String positiveText,
                                                String negativeText, DialogInterface.OnClickListener positiveListener,
                                                DialogInterface.OnClickListener negativeListener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .create();
        if (canShow(context)) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * 选择图片（拍照 / 相册）对话框
     */
    public static SelectPicDialog showSelectPicDialog(Context context, int maxSelectable) {
        SelectPicDialog dialog = new SelectPicDialog(context);
        dialog.setMaxSelectable(maxSelectable);
        if (canShow(context)) {
            dialog.show();
        }
        return dialog;
    }
}
