/*
 * Shows a mobile-number and password login form. Tapping the button checks that both fields are
 * filled and posts them as a form to /V1/Mobile. On success it parses the JSON into UserInfo,
 * saves it with the mobile number as the name, then asks UserHelper for the user's details and
 * closes the screen only after that second request succeeds. Failure responses get no override
 * here and fall to CommResponseHandler.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.HttpDataProviderImpl;
import com.ixrotro.android.tapai.data.http.httpwrapper.CommResponseHandler;
import com.ixrotro.android.tapai.data.http.httpwrapper.ResultType;
import com.ixrotro.android.tapai.data.http.model.request.PostFormRequestParams;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.data.prefs.userdata.UserHelper;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.android.tapai.utils.gson.GsonUtil;
import com.ixrotro.android.tapai.utils.qiyu.UnicornManage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginByMobileActivity extends BaseActivity {
    @BindView(R.id.mobileET)
    AppCompatEditText mobileET;
    @BindView(R.id.pwET)
    AppCompatEditText pwET;
    @BindView(R.id.loginBtn)
    TextView loginBtn;


    @OnClick(R.id.loginBtn)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.loginBtn:
                login();
                break;
        }
    }

    /**
     * Nothing is sent when either field is empty. The request body carries the raw text of both
     * fields.
     */
    private void login() {
        if (!validateInput()) return;
        // Declared final because the success handler captures it to use as the saved name.
        final String mobile = mobileET.getText().toString();
        String password = pwET.getText().toString();
        PostFormRequestParams params = new PostFormRequestParams("/V1/Mobile", ResultType.JsonObj);
        Map<String, String> body = new HashMap<>();
        body.put("password", password);
        body.put("mobile", mobile);
        params.setFormParamMap(body);
        HttpDataProviderImpl.SINGLETON.request(params, new CommResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response, Map<String, Object> paramMap) {
                super.onSuccess(statusCode, response, paramMap);
                ToastUtil.show("登录成功");
                UserInfo userInfo = GsonUtil.createGson().fromJson(response.toString(),
                        new TypeToken<UserInfo>() {
                        }.getType());
                // The name from the response is replaced with the typed mobile number before
                // saving.
                userInfo.setName(mobile);
                // The stored face uid is cleared before the new user's info is saved.
                UserDataManager.removeFaceUid();
                UserDataManager.saveUserInfo2(userInfo);
                UnicornManage.updateUserInfo();
                // The screen stays open until this request succeeds. If it fails, the user is
                // already saved but the activity is not closed.
                UserHelper.requestOtherUser(true, userInfo.getUid(), LoginByMobileActivity.this, new CommResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response, Map<String, Object> paramMap) {
                        super.onSuccess(statusCode, response, paramMap);
                        // The response can arrive after the user has already left, so finish runs
                        // only if the activity isn't finishing.
                        if (!isFinishing()) {
                            finish();
                        }
                    }
                });
            }
        });
    }

    /**
     * Checks only that neither field is empty, not the format of the mobile number.
     */
    private boolean validateInput() {
        if (StringUtil.isEmpty(mobileET.getText().toString())
                || StringUtil.isEmpty(pwET.getText().toString())) {
            ToastUtil.show("请输入账号和密码");
            return false;
        }
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_by_mobile;
    }

    /**
     * Left empty because every view comes from the binding class.
     */
    @Override
    public void initViews() {

    }

    @Override
    protected String getTitleText() {
        return "账号登录";
    }
}
