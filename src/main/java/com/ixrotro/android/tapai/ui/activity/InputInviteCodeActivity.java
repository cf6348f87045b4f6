/*
 * Lets the user enter an invite code, or, once a code has been applied, shows the reward state
 * with a share or jump action. initViews fetches the invite status from /V1/Invite/status, stores
 * the parsed FillCodeInfo in a field, and lets its numeric type choose which of two layouts is
 * visible. Clicks do nothing until that status has arrived. After that, the image and share
 * buttons either open a page described by the link JSON or start a share, and the submit button
 * posts the typed code to /V1/Invite/fillCode. A successful submission opens InviteCompleActivity
 * and closes this page, while a completed share is reported to /V1/Invite/share before the page
 * closes.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.reflect.TypeToken;
import com.ixrotro.android.tapai.MainPageController;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.HttpDataProviderImpl;
import com.ixrotro.android.tapai.data.http.httpwrapper.CommResponseHandler;
import com.ixrotro.android.tapai.data.http.httpwrapper.ResultType;
import com.ixrotro.android.tapai.data.http.model.request.BaseRequestParams;
import com.ixrotro.android.tapai.data.http.model.request.PostFormRequestParams;
import com.ixrotro.android.tapai.data.http.model.response.FillCodeInfo;
import com.ixrotro.android.tapai.data.http.model.response.JsShareParams;
import com.ixrotro.android.tapai.data.http.model.response.JumpParams;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderClient;
import com.ixrotro.android.tapai.modules.imageloader.ImageLoaderOptions;
import com.ixrotro.android.tapai.thirdpart.onekeyshare.wrapper.ShareContent;
import com.ixrotro.android.tapai.thirdpart.onekeyshare.wrapper.ShareHelper;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.ShareDialog;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.android.tapai.utils.gson.GsonUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填写邀请码
 */
public class InputInviteCodeActivity extends BaseActivity {
    /**
     * Views bound by InputInviteCodeActivity_ViewBinding from the layout returned by getLayoutId.
     * They are set back to null when the binding is unbound.
     */
    @BindView(R.id.fillCodeLay)
    LinearLayout fillCodeLay;
    @BindView(R.id.inviteImage)
    ImageView inviteImage;
    @BindView(R.id.inviteCodeEt)
    EditText inviteCodeEt;
    @BindView(R.id.fillCode)
    LinearLayout fillCode;
    @BindView(R.id.fillCodeComLay)
    LinearLayout fillCodeComLay;
    @BindView(R.id.inviteComple)
    TextView inviteComple;
    @BindView(R.id.inviteCash)
    TextView inviteCash;
    @BindView(R.id.fillShare)
    LinearLayout fillShare;
    @BindView(R.id.fillShareTv)
    TextView fillShareTv;
    /**
     * Stays null until the status request succeeds, and onViewClicked returns early while it is
     * null. A successful fillCode response is parsed into a separate object and does not replace
     * it.
     */
    private FillCodeInfo fillCodeInfo;
    /**
     * Passed to ShareHelper for every platform share started by handleShare. The SMS path does not
     * use it, so an SMS share is never reported.
     */
    private ShareDialog.SimpleOnShareListener shareListener = new ShareDialog.SimpleOnShareListener() {

        // The isFinishing guard stops the share report from starting for a page that is already
        // closing. The report callback itself closes the page.
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> res) {
            if (isFinishing()) {
                return;
            }
            reportShareDone();
        }

        // Failure and cancel both close the page without reporting a share.
        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            if (isFinishing()) {
                return;
            }
            finish();
        }

        @Override
        public void onCancel(Platform platform, int action) {
            if (isFinishing()) {
                return;
            }
            finish();
        }
    };


    /**
     * The status request is only started here, so the layouts keep their layout-file visibility
     * until its response arrives.
     */
    @Override
    protected void initViews() {
        pageName = "输入邀请码";
        // Alpha 90 of 255 dims the submit button while the input is empty. watchInviteCodeInput
        // raises it to full opacity once text is typed.
        fillCode.getBackground().setAlpha(90);
        loadInviteStatus();
        watchInviteCodeInput();

    }

    /**
     * Tagged with logTag, the same tag used for the code submission request.
     */
    private void loadInviteStatus() {

        BaseRequestParams params = new BaseRequestParams("/V1/Invite/status", ResultType.JsonObj);
        params.setTag(logTag);
        HttpDataProviderImpl.SINGLETON.request(params, new CommResponseHandler() {
            @Override
            public void onSuccess(int what, JSONObject response, Map<String, Object> extra) {
                super.onSuccess(what, response, extra);
                // The whole response object is mapped onto FillCodeInfo, and the result is stored
                // before it is displayed so that the click handlers can read its type and link.
                FillCodeInfo info = GsonUtil.createGson().fromJson(response.toString(),
                        new TypeToken<FillCodeInfo>() {
                        }.getType());
                fillCodeInfo=info;
                showInviteInfo(info);
            }
        });
    }

    private void watchInviteCodeInput()   {

        inviteCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the length matters, so whitespace counts as input. Example: typing "A" sets
                // alpha to 255, and deleting it sets alpha back to 90.
                if (inviteCodeEt.getText().toString().length() > 0) {
                    fillCode.getBackground().setAlpha(255);
                } else if (inviteCodeEt.getText().toString().length() == 0) {
                    fillCode.getBackground().setAlpha(90);
                }
            }
        });
    }

    /**
     * The try block catches the NumberFormatException that Integer.valueOf throws for a
     * non-numeric type and the one Float.valueOf throws for a non-numeric money value. In either
     * case the layouts stay unchanged. Numeric types outside 1–4 match no case, so nothing changes
     * for them either.
     */
    private void showInviteInfo(FillCodeInfo info) {
        if (info == null) {
            return;
        }
        try{
        switch (Integer.valueOf(info.getType())) {
            case 1:
                if (fillCodeLay != null) {
                    fillCodeLay.setVisibility(View.VISIBLE);
                }
                if (fillCodeComLay != null) {
                    fillCodeComLay.setVisibility(View.GONE);
                }
                // Type 1 shows the input layout. Its image is loaded from img_url, with the
                // default background used as both placeholder and error image.
                ImageLoaderClient.getInstance().loadImage(new ImageLoaderOptions.Builder(inviteImage, info.getImg_url()).crossFade(true).
                        placeholder(R.drawable.comm_img_def_bg).error(R.drawable.comm_img_def_bg).build());

                break;
            case 2:
            case 3:
            case 4:
                if (fillCodeLay != null) {
                    fillCodeLay.setVisibility(View.GONE);
                }
                if (fillCodeComLay != null) {
                    fillCodeComLay.setVisibility(View.VISIBLE);
                }
                // Types 2–4 all show the completed layout. Only type 2 shows the cash reward, and
                // 3 and 4 share the server-supplied content text.
                if (Integer.valueOf(info.getType()) == 2) {
                    inviteComple.setText("她拍现金奖励");
                    inviteComple.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.invitecomple_a, 0, 0);
                    inviteComple.setTextColor(inviteComple.getResources().getColor(R.color.col999999));
                    // The amount is shown only when it is above zero; otherwise inviteCash keeps
                    // its layout visibility. Example: money "5.00" is displayed as "￥5.00".
                    if (Float.valueOf(info.getMoney()) > 0) {
                        inviteCash.setVisibility(View.VISIBLE);
                        inviteCash.setText("￥" + info.getMoney());
                    }
                    fillShareTv.setText("分享朋友圈成功即可到账");
                    setTitle("她拍现金");
                } else {
                    // Types 3 and 4 always hide the amount and use the alternate icon and colour.
                    inviteCash.setVisibility(View.GONE);
                    inviteComple.setText("你已经是我们的老朋友啦 快邀请新伙伴去拿现金奖");
                    inviteComple.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.invitecomple_b, 0, 0);
                    inviteComple.setTextColor(inviteComple.getResources().getColor(R.color.col383838));
                    fillShareTv.setText(info.getContent());
                }
                break;
        }
    }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Butter Knife wires this handler to inviteImage, fillCode and fillShare through the binding
     * class.
     */
    @OnClick
    public void onViewClicked(View view) {
        if (fillCodeInfo==null){
            return;
        }
        switch (view.getId()) {
            case(R.id.inviteImage):
                // The image opens a page only in the type 1 state. The jump target is tagged with
                // this page's name before it starts.
                if (Integer.valueOf(fillCodeInfo.getType()) ==1){
                    JumpParams params = getJumpParams();
                    if (params != null) {
                        MainPageController.attachFromPage(params,pageName);
                        MainPageController.startPage(this, params.getPcode(), params.getPageParams());
                    }
                }
                break;
            case (R.id.fillCode):
                // An empty input shows a toast and sends no request. Any non-empty text is
                // submitted as typed.
                if (inviteCodeEt.getText().toString().isEmpty()) {
                    ToastUtil.show("请输入邀请码");
                    break;
                }
                submitInviteCode(inviteCodeEt.getText().toString());
                break;
            case (R.id.fillShare):
                // The type picks the action: type 2 starts a share from share_info, while 3 and 4
                // open the page described by the link. Other types do nothing.
                if (Integer.valueOf(fillCodeInfo.getType()) ==2){
                    handleShare(fillCodeInfo.getShare_info());
                }
                if (Integer.valueOf(fillCodeInfo.getType()) ==3 || Integer.valueOf(fillCodeInfo.getType()) ==4){
                    JumpParams params = getJumpParams();
                    if (params != null) {
                        MainPageController.attachFromPage(params,pageName);
                        MainPageController.startPage(this, params.getPcode(), params.getPageParams());
                    }
                }
                break;
            default:
                break;

        }
    }
    /**
     * Returns null when the link is empty; otherwise the link string is parsed as JSON into
     * JumpParams. Callers skip the jump on null.
     */
    @Nullable
    private JumpParams getJumpParams() {
        String jumpInfo = fillCodeInfo.getLink();
        JumpParams params = null;
        if (!StringUtil.isEmpty(jumpInfo)) {
            params = GsonUtil.createGson().fromJson(jumpInfo, JumpParams.class);
        }
        return params;
    }

    private void handleShare(JsShareParams extInfo) {
        ShareContent content = ShareHelper.buildShareContent(extInfo);

        // Maps the server's share type to a platform. shareByDialog also goes to WechatMoments,
        // and shareByWXMass starts nothing.
        switch (extInfo.getShareType()) {
            case "shareByWXFriend":
                ShareHelper.shareToPlatform(Wechat.NAME,
                        content, shareListener);
                break;
            case "shareByWXMass":
                break;
            case "shareWXCIRCLE":
                ShareHelper.shareToPlatform(WechatMoments.NAME,
                        content, shareListener);
                break;
            case "shareByQQFriend":
                ShareHelper.shareToPlatform(QQ.NAME,
                        content, shareListener);
                break;
            case "shareByQZone":
                ShareHelper.shareToPlatform(QZone.NAME,
                        content, shareListener);
                break;
            case "shareBySina":
                ShareHelper.shareToPlatform(SinaWeibo.NAME,
                        content, shareListener);
                break;
            case "shareBymessage":
                // The SMS body joins title, text and url with no separators between them.
                ShareHelper.sendSms(this, content.title +content.text + content.url);
                break;
            case "shareByDialog":
                ShareHelper.shareToPlatform(WechatMoments.NAME,
                        content, shareListener);
                break;
        }
    }


    /**
     * Sends the code as the form field inv_code. Unlike the status request, the response handler
     * is built with this activity.
     */
    private void submitInviteCode(final String stringCode) {

        PostFormRequestParams params = new PostFormRequestParams("/V1/Invite/fillCode", ResultType.JsonObj);
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("inv_code",stringCode);
        params.setFormParamMap(paramMap);
        params.setTag(logTag);
        HttpDataProviderImpl.SINGLETON.request(params, new CommResponseHandler(this) {
            @Override
            public void onSuccess(int what, JSONObject response, Map<String, Object> extra) {
                super.onSuccess(what, response, extra);
                try {// 请求成功
                    // The serialized response is searched for the text "msg". If it is found, the
                    // server message is shown as a toast and the user stays on this page.
                    if (response.toString().contains("msg")) {
                        ToastUtil.show(response.getString("msg"));
                    } else {
                        // getString throws when inv_level is absent. The outer catch then ends the
                        // handler without recording the level or opening the result page.
                        String inv_level = response.getString("inv_level");
                        if (inv_level != null) {
                            try {
                                JSONObject properties = new JSONObject();
                                properties.put("inv_level", inv_level);
                                // Records the returned invite level as a user profile property in
                                // the analytics SDK.
                                SensorsDataAPI.sharedInstance().profileSet(properties);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // This page is closed only after the result page has been started with the
                        // parsed info.
                        FillCodeInfo info = GsonUtil.createGson().fromJson(response.toString(),
                                new TypeToken<FillCodeInfo>() {
                                }.getType());
                        InviteCompleActivity.start(InputInviteCodeActivity.this,info);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errMsg, int errCode) {
                // For error code 406 the server's message is shown directly as a toast; every
                // other code falls back to the handler's default failure behaviour.
                if (errCode == 406) {
                    ToastUtil.show(errMsg);
                } else {
                    super.onFailure(errMsg, errCode);
                }
            }
        });
    }

    /**
     * The page closes whatever the outcome: on success, when reading msg fails, and on failure.
     */
    private void reportShareDone() {
        PostFormRequestParams params = new PostFormRequestParams("/V1/Invite/share", ResultType.None);
        // Uses the fixed tag "cantCancel" rather than logTag.
        params.setTag("cantCancel");
        HttpDataProviderImpl.SINGLETON.request(params, new CommResponseHandler() {
            @Override
            public void onSuccess(int what, JSONObject response, Map<String, Object> extra) {
                super.onSuccess(what, response, extra);
                try {
                    // A msg in the response is only logged at debug level and does not change the
                    // flow.
                    if (response.toString().contains("msg")) {
                        LogUtil.debug("msg" , "======"+response.getString("msg"));
                    }
                    finish();
                } catch (JSONException e) {
                    finish();
                }
            }

            @Override
            public void onFailure(String errMsg, int errCode) {
                super.onFailure(errMsg, errCode);
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    /**
     * Title shown by BaseActivity for this page.
     */
    @Override
    protected String getTitleText() {
        return "输入邀请码";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fill_code;
    }
}
