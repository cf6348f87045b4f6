/*
 * Collects a phone number, real name and ID card number, checks that none is empty, and posts them
 * to bind a card for cash withdrawal. Only a click on goWrite starts this. On success the page
 * shows the server's message and closes; on failure it stays open for correction.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.HttpDataProviderImpl;
import com.ixrotro.android.tapai.data.http.httpwrapper.CommResponseHandler;
import com.ixrotro.android.tapai.data.http.httpwrapper.ResultType;
import com.ixrotro.android.tapai.data.http.model.request.PostFormRequestParams;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CashFillInfoActivity extends BaseActivity {

    @BindView(R.id.phoneNubEt)
    EditText phoneNubEt;
    @BindView(R.id.cardNameEt)
    EditText cardNameEt;
    @BindView(R.id.cardNubEt)
    EditText cardNubEt;
    @BindView(R.id.goWrite)
    LinearLayout goWrite;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cash_fill_info;
    }

    @Override
    protected String getTitleText() {
        return "填写身份证信息";
    }

    @Override
    protected void initViews() {
        pageName = "身份认证信息";
    }


    /**
     * Checks phone, then name, then card number, and stops at the first empty one with its own
     * toast, so each click shows at most one prompt. Text is not trimmed, so a value of only
     * spaces passes the check.
     */
    @OnClick({R.id.goWrite})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.goWrite:
                String phone = phoneNubEt.getText().toString();
                String real_name = cardNameEt.getText().toString();
                String id_card_number = cardNubEt.getText().toString();
                if (phone.isEmpty()) {
                    ToastUtil.show("请输入手机号码");
                    return;
                }
                if (real_name.isEmpty()) {
                    ToastUtil.show("请输入提现身份证的姓名");
                    return;
                }
                if (id_card_number.isEmpty()) {
                    ToastUtil.show("请输入提现身份证的卡号");
                    return;
                }
                bindCard(phone, real_name, id_card_number);
                break;
        }
    }

    /**
     * Sends the values as form fields named mobile, card_number and card_name; the ID number goes
     * under card_number. On success the page closes even when the body has no msg key; only the
     * toast is skipped.
     */
    private void bindCard(String phone, String real_name, String id_card_number) {
        PostFormRequestParams request = new PostFormRequestParams("/V1/Cash/bind_card", ResultType.JsonObj);
        Map<String, String> data = new HashMap<>();
        data.put("mobile", phone);
        data.put("card_number", id_card_number);
        data.put("card_name", real_name);
        request.setFormParamMap(data);
        request.setTag(logTag);
        HttpDataProviderImpl.SINGLETON.request(request, new CommResponseHandler() {
            @Override
            public void onJsonObjectSuccess(int responseCode, JSONObject response, Map<String, Object> resultMap) {
                super.onJsonObjectSuccess(responseCode, response, resultMap);
                try {
                    String msg = response.getString("msg");
                    ToastUtil.show(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                finish();
            }

            // For status 406 the server's error text is shown as it is; other codes go to the base
            // handler. In both cases the page stays open so the user can edit and retry.
            @Override
            public void onFailure(String errMsg, int responseCode) {
                if (responseCode == 406) {
                    ToastUtil.show(errMsg);
                } else {
                    super.onFailure(errMsg, responseCode);
                }
            }
        });

    }
}
