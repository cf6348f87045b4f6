package com.ixrotro.android.tapai.ui.dialoglayout.flycodialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.HttpDataProviderImpl;
import com.ixrotro.android.tapai.data.http.httpwrapper.CommResponseHandler;
import com.ixrotro.android.tapai.data.http.httpwrapper.ResultType;
import com.ixrotro.android.tapai.data.http.model.request.PostFormRequestParams;
import com.ixrotro.android.tapai.modules.message.PollGetNewMsgUtil;
import com.ixrotro.android.tapai.utils.DialogUtil;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InformDialog extends BottomBaseDialog<InformDialog> {

    @BindView(R.id.deleteTV)
    TextView deleteTV;
    @BindView(R.id.informLay)
    LinearLayout informLay;
    @BindView(R.id.informSelect)
    TextView informSelect;
    @BindView(R.id.informTypeTV)
    TextView informTypeTV;
    @BindView(R.id.informType1TV)
    TextView informTypeTV1;
    @BindView(R.id.informType2TV)
    TextView informTypeTV2;
    @BindView(R.id.informType3TV)
    TextView informTypeTV3;
    @BindView(R.id.informType4TV)
    TextView informTypeTV4;
    @BindView(R.id.informType5TV)
    TextView informTypeTV5;
    @BindView(R.id.informType6TV)
    TextView informTypeTV6;
    @BindView(R.id.informType7TV)
    TextView informTypeTV7;
    @BindView(R.id.cancelTV)
    TextView cancelTV;
    @BindView(R.id.informType2View)
    View type2View;

    private String type, mixedId;//type：1--视频，2--评论
    private boolean isOwner = false;
    private Context context;

    public DialogCallback callback;

    public InformDialog(Context context, String type, String mixedId, boolean isOwner) {
        super(context);
        this.type = type;
        this.mixedId = mixedId;
        this.isOwner = isOwner;
        this.context = context;
    }

    @Override
    public View onCreateView() {
        View v = View.inflate(context, R.layout.dialoglay_inform_video, null);
        ButterKnife.bind(this, v);
        checkReportState(!"1".equals(type) && !"4".equals(type) && !"5".equals(type) ? type : "1", mixedId);
        return v;
    }

    @Override
    public void setUiBeforShow() {
        if ("1".equals(type) || "4".equals(type) || "5".equals(type)) {
            if (isOwner) {
                deleteTV.setVisibility(View.VISIBLE);
                informLay.setVisibility(View.GONE);
            } else {
                deleteTV.setVisibility(View.GONE);
                informLay.setVisibility(View.VISIBLE);
            }
        }
        if ("1".equals(type) || "2".equals(type) || "4".equals(type) || "5".equals(type)) {
            informTypeTV2.setVisibility(View.VISIBLE);
            type2View.setVisibility(View.VISIBLE);
        } else if ("3".equals(type)) {
            informTypeTV2.setVisibility(View.GONE);
            type2View.setVisibility(View.GONE);
        }
    }

    /**
     * 更新举报弹框状态
     *
     * @param isCanReport 是否可以举报 能为true 不能为false
     */
    private void updateInformState(boolean isCanReport) {
        if (isCanReport) {
            if ("1".equals(type)) {
                informSelect.setText("请选择视频举报理由");
            } else if ("2".equals(type)) {
                informSelect.setText(" 请选择评论举报理由");
            } else if ("3".equals(type)) {
                informSelect.setText("请选择举报理由");
            } else if ("4".equals(type)) {
                informSelect.setText("请选择图文帖举报理由");
            } else if ("5".equals(type)) {
                informSelect.setText("请选择投票帖举报理由");
            } else {
                informSelect.setText("请选择举报理由");
            }
            informSelect.setTextColor(informSelect.getResources().getColor(R.color.col333333));
            informSelect.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            informTypeTV.setEnabled(true);
            informTypeTV1.setEnabled(true);
            informTypeTV2.setEnabled(true);
            informTypeTV3.setEnabled(true);
            informTypeTV4.setEnabled(true);
            informTypeTV5.setEnabled(true);
            informTypeTV6.setEnabled(true);
            informTypeTV7.setEnabled(true);
            cancelTV.setText("取消");
        } else {
            informSelect.setText("已被举报，举报处理中...");
            informSelect.setTextColor(informSelect.getResources().getColor(R.color.colff4444));
            informSelect.setCompoundDrawablesWithIntrinsicBounds(R.drawable.no_inform, 0, 0, 0);
            informTypeTV.setEnabled(false);
            informTypeTV1.setEnabled(false);
            informTypeTV2.setEnabled(false);
            informTypeTV3.setEnabled(false);
            informTypeTV4.setEnabled(false);
            informTypeTV5.setEnabled(false);
            informTypeTV6.setEnabled(false);
            informTypeTV7.setEnabled(false);
            cancelTV.setText("关闭");
        }
    }

    @OnClick({R.id.informTypeTV, R.id.informType1TV, R.id.informType2TV, R.id.informType3TV
            , R.id.informType4TV, R.id.informType5TV, R.id.informType6TV, R.id.informType7TV, R.id.deleteTV
            , R.id.cancelTV})
    public void onViewClicked(View view) {
        if (PollGetNewMsgUtil.getInstance().getUserStatus() != null && "2".equals(PollGetNewMsgUtil.getInstance().getUserStatus().getStatus())) {
            DialogUtil.showTipDialog(context, "", PollGetNewMsgUtil.getInstance().getUserStatus().getMsg(), "确定");
            return;
        }
        switch (view.getId()) {
            case R.id.deleteTV:
                if (callback != null) {
                    callback.onReportFinished();
                }
                break;
            case R.id.informTypeTV:
                submitReport("1", ((TextView) view).getText().toString());
                break;
            case R.id.informType1TV:
                submitReport("2", ((TextView) view).getText().toString());
                break;
            case R.id.informType2TV:
                submitReport("3", ((TextView) view).getText().toString());
                break;
            case R.id.informType3TV:
                submitReport("4", ((TextView) view).getText().toString());
                break;
            case R.id.informType4TV:
                submitReport("5", ((TextView) view).getText().toString());
                break;
            case R.id.informType5TV:
                submitReport("6", ((TextView) view).getText().toString());
                break;
            case R.id.informType6TV:
                submitReport("7", ((TextView) view).getText().toString());
                break;
            case R.id.informType7TV:
                submitReport("8", ((TextView) view).getText().toString());
                break;
        }
        dismiss();
    }

    private void submitReport(String reportID, String content) {
        PostFormRequestParams params = new PostFormRequestParams("/V1/Report",
                ResultType.JsonObj);
        params.addFormParam("type", "5".equals(type) ? "4" : type);
        params.addFormParam("mixed_id", mixedId);
        params.addFormParam("content", reportID);
        HttpDataProviderImpl.SINGLETON.request(params, new CommResponseHandler() {

            @Override
            public void onSuccess(int requestCode, JSONObject json, Map<String, Object> extra) {
                super.onSuccess(requestCode, json, extra);
                showReportToast();
            }

            @Override
            public void onFailure(String error, int code) {
                if (code == 402) {
                    DialogUtil.showTipDialog(context, "", error, "确定");
                } else {
                    ToastUtil.show(error);
                }
            }
        });

        try {
            if (callback != null) {
                callback.onReportTypeSelected(content, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkReportState(String type, String mixedId) {
        PostFormRequestParams params = new PostFormRequestParams("/V1/Report/check",
                ResultType.JsonObj);
        params.addFormParam("type", type);
        params.addFormParam("mixed_id", mixedId);
        HttpDataProviderImpl.SINGLETON.request(params, new CommResponseHandler() {
            @Override
            public void onSuccess(int requestCode, JSONObject json, Map<String, Object> extra) {
                super.onSuccess(requestCode, json, extra);
                try {
                    updateInformState("1".equals(json.getString("result")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public interface DialogCallback {
        void onReportTypeSelected(String content, String type);

        void onReportFinished();
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    private void showReportToast() {
        ToastUtil.showView(LayoutInflater.from(TapaiApplication.getInstance())
                .inflate(R.layout.custom_inform_toast_lay, null, false), 3000);
    }

    @Override
    public void show() {
        if (mContext != null && ((Activity) mContext).isFinishing()) {
            return;
        }
        try {
            super.show();
        } catch (Exception e) {
            LogUtil.error("InformDialog", e);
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
            LogUtil.error("InformDialog", e);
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
