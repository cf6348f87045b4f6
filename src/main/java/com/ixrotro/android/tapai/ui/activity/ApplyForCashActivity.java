/*
 * Requests a cash withdrawal. When the views are set up, it fetches the withdrawal conditions from
 * "/V1/Cash/draw_condition" and parses them into a CashInfo. It then shows the balance, the bound
 * account and a two-column grid of amount tags. Tapping a tag stores its condition id in
 * selectedConditionId and brightens the submit button. Submitting posts that id to
 * "/V1/Cash/draw"; on success it reloads the conditions and posts a GoldReshEvent. cashInfo keeps
 * the last good response, which the account-binding action needs, and onRestart clears the
 * selection and reloads.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.roundview.RoundTextView;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.HttpConfigs;
import com.ixrotro.android.tapai.data.http.HttpDataProviderImpl;
import com.ixrotro.android.tapai.data.http.httpwrapper.CommResponseHandler;
import com.ixrotro.android.tapai.data.http.httpwrapper.ResultType;
import com.ixrotro.android.tapai.data.http.model.request.BaseRequestParams;
import com.ixrotro.android.tapai.data.http.model.request.PostFormRequestParams;
import com.ixrotro.android.tapai.data.http.model.response.CashInfo;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.eventbus.GoldReshEvent;
import com.ixrotro.android.tapai.ui.adapter.BaseRecycleAdapter;
import com.ixrotro.android.tapai.ui.adapter.CashTagAdapter;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.ui.custom.views.RecylerViewItemDivider;
import com.ixrotro.android.tapai.ui.custom.webview.JSNativeInterface;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.OnClickListenerWrapper;
import com.ixrotro.android.tapai.utils.PixUtils;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.android.tapai.utils.gson.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请提现
 */
public class ApplyForCashActivity extends BaseActivity {

    @BindView(R.id.exchangeHelp)
    RoundTextView exchangeHelp;
    @BindView(R.id.cashNub)
    TextView cashNub;
    @BindView(R.id.toCashName)
    TextView toCashName;
    @BindView(R.id.changeName)
    TextView changeName;
    @BindView(R.id.tagsLay)
    RecyclerView tagsLay;
    @BindView(R.id.goCash)
    LinearLayout goCash;
    @BindView(R.id.tapaiRules)
    TextView tapaiRules;
    /**
     * Last successfully parsed response; it stays null until the first load succeeds, and
     * bindWeChatAccount does nothing while it is null.
     */
    private CashInfo cashInfo;
    private CashTagAdapter tagAdapter;
    private StaggeredGridLayoutManager layoutManager;
    /**
     * Condition id of the tapped amount tag; null or empty means nothing is chosen and blocks
     * submission, and onRestart resets it to "".
     */
    private String selectedConditionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        pageName = "申请提现";
        // loadCashInfo is asynchronous, so initRecordEntry dims the submit button before any
        // conditions arrive.
        loadCashInfo();
        initRecordEntry();
    }

    /**
     * 获取提现信息
     */
    private void loadCashInfo() {
        // Only a non-null parse result is shown and stored, so a malformed response leaves the
        // previous screen state and cashInfo unchanged.
        BaseRequestParams getCashInfo = new BaseRequestParams("/V1/Cash/draw_condition", ResultType.JsonObj);
        getCashInfo.setTag(logTag);
        HttpDataProviderImpl.SINGLETON.request(getCashInfo, new CommResponseHandler() {
            @Override
            public void onSuccess(int code, JSONObject result, Map<String, Object> extras) {
                super.onSuccess(code, result, extras);
                CashInfo info = parseCashInfo(result);
                if (info != null) {
                    showCashInfo(info);
                    cashInfo = info;
                }
            }
        });
    }

    /**
     * 显示提现信息
     */
    private void showCashInfo(CashInfo cashInfo) {
        // A null cash value keeps whatever balance text was shown before.
        if (cashInfo.getCash() != null) {
            cashNub.setText(cashInfo.getCash());
        }
        //绑定的提现账号
        if (cashInfo.getBind_name() == null || TextUtils.isEmpty(cashInfo.getBind_name())) {
            toCashName.setText("尚未设置提现帐号");
            changeName.setText("去微信设置 >");
        } else {
            if (cashInfo.getBind_name() != null)
                toCashName.setText("提现到" + cashInfo.getBind_name());
            changeName.setText("切换提现微信 >");
        }
        showConditions(cashInfo.getCondition());
    }

    /**
     * Fills the amount grid, or hides it when the list is null or empty. The adapter, divider and
     * two-column vertical staggered layout are created only on the first non-empty call. Later
     * calls swap the data through replaceAll2, so the item decoration is not stacked again on each
     * reload.
     */
    private void showConditions(List<CashInfo.Condition> datas) {
        if (datas != null && datas.size() > 0) {
            tagsLay.setVisibility(View.VISIBLE);
            //规则，tag--金额
            if (tagAdapter == null) {
                tagAdapter = new CashTagAdapter(this, datas);
                tagsLay.setHasFixedSize(true);
                tagsLay.addItemDecoration(new RecylerViewItemDivider(
                        this,
                        1,
                        PixUtils.dp2px(this, 15.0F),
                        getResources().getColor(R.color.transparent)));
                //设置布局管理器
                layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                tagsLay.setLayoutManager(layoutManager);
            } else {
                tagAdapter.replaceAll2(datas);
            }
            // The adapter and click listener are attached again on every call, so the listener
            // always reads from the current adapter.
            tagsLay.setAdapter(tagAdapter);
            tagAdapter.setOnItemClickListener(new BaseRecycleAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Raises the submit button from the dimmed alpha 90 set in initRecordEntry to
                    // fully opaque 255 once any tag is chosen.
                    goCash.getBackground().setAlpha(255);
                    selectedConditionId = tagAdapter.getItem(position).getCondition_id();
                    // Keeps a single selection: with four items and position 2 tapped, item 2 is
                    // set true and items 0, 1 and 3 false.
                    for (int i = 0; i < tagAdapter.getItems().size(); i++) {
                        if (i == position) {
                            tagAdapter.getItems().get(i).setSlect(true);
                        } else {
                            tagAdapter.getItems().get(i).setSlect(false);
                        }
                    }
                    // The whole list is refreshed because the previously selected item can be
                    // anywhere.
                    tagAdapter.notifyDataSetChanged();
                }
            });
        } else {
            tagsLay.setVisibility(View.GONE);
        }

    }
    /**
     * Deserializes the JSON object into CashInfo with Gson. A JsonSyntaxException is logged and
     * reported in a toast, and null is returned, so callers must null-check the result.
     */
    @Nullable
    public static CashInfo parseCashInfo(JSONObject data) {
        CashInfo info = null;
        try {
            info = GsonUtil.createGson().fromJson(data.toString(), new TypeToken<CashInfo>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            LogUtil.error("", e);
            ToastUtil.show("数据解析失败，Json格式错误！");
        }
        return info;
    }

    @Override
    protected String getTitleText() {
        return "申请提现";
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_for_cash;
    }

    /**
     * The submit button starts dimmed at alpha 90 out of 255 until a tag is tapped. The title
     * bar's next button is shown as the record entry and opens CashListActivity on a single click.
     */
    private void initRecordEntry() {
        goCash.getBackground().setAlpha(90);
        nextText.setVisibility(View.VISIBLE);
        nextText.setText("提现记录");
        nextText.setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View v) {
                start2(ApplyForCashActivity.this, CashListActivity.class);
            }
        });
    }

    /**
     * The four views are wired to this handler through the generated binding, which routes clicks
     * through a debouncing listener.
     */
    @OnClick({R.id.changeName, R.id.goCash, R.id.tapaiRules, R.id.exchangeHelp})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.changeName:
                bindWeChatAccount();
                break;
            case R.id.goCash://提现
                // Both null and empty are checked because the field starts null but onRestart sets
                // it to "".
                if (selectedConditionId == null || TextUtils.isEmpty(selectedConditionId)) {
                    ToastUtil.show("请选择提现金额");
                    return;
                }
                submitCash();
                break;
            case R.id.tapaiRules:
                // The rules and help pages open in WebViewActivity at the web base URL plus a
                // path, with JSNativeInterface.queryParams appended.
                WebViewActivity.start(StringUtil.appendUrlParams(HttpConfigs.webBaseUrl + HttpConfigs.TAPAI_RULES_URL, JSNativeInterface.queryParams, ""), this, pageName);
                break;
            case R.id.exchangeHelp:
                WebViewActivity.start(StringUtil.appendUrlParams(HttpConfigs.webBaseUrl + HttpConfigs.CASH_HELP_URL, JSNativeInterface.queryParams, ""), this, pageName);
                break;
        }
    }

    /**
     * 提交申请提现
     */
    private void submitCash() {
        // Form POST carrying one field, condition_id, taken from the tag the user selected.
        PostFormRequestParams submitCash = new PostFormRequestParams("/V1/Cash/draw", ResultType.JsonObj);
        Map<String, String> formParams = new HashMap<>();
        formParams.put("condition_id", selectedConditionId);
        submitCash.setFormParamMap(formParams);
        submitCash.setTag(logTag);
        HttpDataProviderImpl.SINGLETON.request(submitCash, new CommResponseHandler() {
            @Override
            public void onSuccess(int code, JSONObject result, Map<String, Object> extras) {
                super.onSuccess(code, result, extras);
                try {
                    // The success body must carry "msg". If it is missing, the JSONException skips
                    // the reload and the event post, because both sit later in the same try block.
                    ToastUtil.show(result.getString("msg"));
                    loadCashInfo();
                    //发event更新
                    EventBus.getDefault().post(new GoldReshEvent(true));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String desc, int code) {
                // 411 opens CashFillInfoActivity. 406 shows the server's description. 410 shows
                // the description, or a default bind-WeChat prompt when it is empty. Any other
                // code falls back to the shared handler.
                if (code == 411) {
                    start2(ApplyForCashActivity.this, CashFillInfoActivity.class);
                }
                //错误弹窗
                else if (code == 406) {
                    ToastUtil.show(desc);
                }
                else if (code == 410) {
                    ToastUtil.show(desc.isEmpty() ? "未绑定提现微信，需要先绑定微信信息" : desc);
                } else super.onFailure(desc, code);
            }
        });
    }

    /**
     * 绑定或切换提现微信
     */
    private void bindWeChatAccount() {
        // Needs both the stored user and a loaded cashInfo; if either is missing the tap does
        // nothing. It passes the bind link, user id, avatar and bind_env to the QR-code page.
        UserInfo userInfo = UserDataManager.getUserInfo2();

        if (userInfo != null && cashInfo != null) {
            //打开微信绑定的二维码页面
            String url, icon, accountId;
            url = cashInfo.getBind_link();
            accountId = userInfo.getUid();
            icon = userInfo.getUser_icon();
            QCodeAuthWeChatActivity.start(this, url, accountId, icon, cashInfo.getBind_env());
        }
    }

    @Override
    protected void onRestart() {
        // Runs when the user comes back from another screen, such as the binding or info pages. It
        // drops the old selection and reloads so the balance and bound account are current.
        super.onRestart();
        selectedConditionId = "";
        loadCashInfo();
    }
}
