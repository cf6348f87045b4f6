/*
 * Shows the cash reward after an invite code has been accepted and lets the user share to collect
 * it. The FillCodeInfo passed to start is read back in initViews under the same key and fills in
 * the reward text and amount. Tapping the share button picks a platform from the share info,
 * tracks one analytics event before sharing and another when the share completes, and then reports
 * the share to /V1/Invite/share. The page closes once that report returns, or when a share fails
 * or is cancelled.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.content.Context;
import android.view.View;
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

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.HttpDataProviderImpl;
import com.ixrotro.android.tapai.data.http.httpwrapper.CommResponseHandler;
import com.ixrotro.android.tapai.data.http.httpwrapper.ResultType;
import com.ixrotro.android.tapai.data.http.model.request.PostFormRequestParams;
import com.ixrotro.android.tapai.data.http.model.response.FillCodeInfo;
import com.ixrotro.android.tapai.data.http.model.response.JsShareParams;
import com.ixrotro.android.tapai.thirdpart.onekeyshare.wrapper.ShareContent;
import com.ixrotro.android.tapai.thirdpart.onekeyshare.wrapper.ShareHelper;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.ShareDialog;
import com.ixrotro.android.tapai.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请码验证成功后的页面
 */
public class InviteCompleActivity extends BaseActivity {
    @BindView(R.id.fillShare)
    LinearLayout fillShare;
    @BindView(R.id.inviteComple)
    TextView inviteComple;
    @BindView(R.id.inviteCash)
    TextView inviteCash;
    @BindView(R.id.fillShareTv)
    TextView fillShareTv;
    /**
     * Taken from the launch parameters in initViews. Clicks are ignored while it is null.
     */
    private FillCodeInfo fillCodeInfo;
    /**
     * Set from the share extras just before a share starts, so that the completion event carries
     * the same id as the start event.
     */
    private String actId;
    /**
     * The key "INTENT_KEY_DATA" must match the one read by getParam in initViews.
     */
    public static void start(Context context, FillCodeInfo info) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("INTENT_KEY_DATA", info);
        startWithParams(params, context, InviteCompleActivity.class);
    }
    /**
     * Platform shares send their result here; an SMS share never calls it.
     */
    private ShareDialog.SimpleOnShareListener shareListener = new ShareDialog.SimpleOnShareListener() {

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> res) {
            if (isFinishing()) {
                return;
            }
            // The report request closes the page when it finishes. The completion event is tracked
            // with flag "1", while the start event in handleShare uses "0".
            reportShare();
            SensorsUtil.trackShareActivity(SensorsUtil.getPagePath(), "输入邀请码", platform.getName(), actId, "1");
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            if (isFinishing()) {
                return;
            }
            // A failed or cancelled share closes the page without reporting or tracking a
            // completion.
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

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_comple;
    }

    @Override
    protected String getTitleText() {
        return "她拍现金";
    }

    @Override
    protected void initViews() {
        pageName = "邀请码验证成功";

        // The cast assumes the object stored by start is a FillCodeInfo.
        fillCodeInfo = (FillCodeInfo) getParam("INTENT_KEY_DATA");

            inviteComple.setText("她拍现金奖励");
            inviteComple.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.invitecomple_a, 0, 0);
            inviteComple.setTextColor(inviteComple.getResources().getColor(R.color.col999999));
            // Float.valueOf throws for a non-numeric money value. The amount is shown only when it
            // is above zero, for example "3.5" becomes "￥3.5".
            if (Float.valueOf(fillCodeInfo.getMoney()) > 0) {
                inviteCash.setVisibility(View.VISIBLE);
                inviteCash.setText("￥" + fillCodeInfo.getMoney());
            }
            fillShareTv.setText("分享朋友圈成功即可到账");


    }

    @OnClick
    public void onViewClicked(View view) {
        if (fillCodeInfo==null){
            return;
        }
        switch (view.getId()) {
            case (R.id.fillShare):
                    // fillShare is the only handled view, and the share always uses the share info
                    // from the info passed to start.
                    handleShare(fillCodeInfo.getShare_info());
                break;

            default:
                break;

        }
    }

    private void handleShare(JsShareParams extInfo) {
        ShareContent content = com.ixrotro.android.tapai.thirdpart.onekeyshare.wrapper.ShareHelper.buildShareContent(extInfo);

        // Reads act_id from the share extras. The cast fails if that value is not a String.
        actId = (String) extInfo.getExtData().get("act_id");
        switch (extInfo.getShareType()) {
            case "shareByWXFriend":
                // Each platform case records a start event with flag "0" before handing the
                // content to ShareHelper.
                SensorsUtil.trackToShareActivity(SensorsUtil.getPagePath(), "输入邀请码", Wechat.NAME, actId, "0");
                com.ixrotro.android.tapai.thirdpart.onekeyshare.wrapper.ShareHelper.shareToPlatform(Wechat.NAME, content, shareListener);
                break;
            case "shareByWXMass":
                break;
            case "shareWXCIRCLE":
                SensorsUtil.trackToShareActivity(SensorsUtil.getPagePath(), "输入邀请码", WechatMoments.NAME, actId, "0");
                com.ixrotro.android.tapai.thirdpart.onekeyshare.wrapper.ShareHelper.shareToPlatform(WechatMoments.NAME, content, shareListener);
                break;
            case "shareByQQFriend":
                SensorsUtil.trackToShareActivity(SensorsUtil.getPagePath(), "输入邀请码", QQ.NAME, actId, "0");
                com.ixrotro.android.tapai.thirdpart.onekeyshare.wrapper.ShareHelper.shareToPlatform(QQ.NAME, content, shareListener);
                break;
            case "shareByQZone":
                SensorsUtil.trackToShareActivity(SensorsUtil.getPagePath(), "输入邀请码", QZone.NAME, actId, "0");
                com.ixrotro.android.tapai.thirdpart.onekeyshare.wrapper.ShareHelper.shareToPlatform(QZone.NAME, content, shareListener);
                break;
            case "shareBySina":
                SensorsUtil.trackToShareActivity(SensorsUtil.getPagePath(), "输入邀请码", SinaWeibo.NAME, actId, "0");
                com.ixrotro.android.tapai.thirdpart.onekeyshare.wrapper.ShareHelper.shareToPlatform(SinaWeibo.NAME, content, shareListener);
                break;
            case "shareBymessage":
                // The SMS path sends title, text and url joined without separators, and records no
                // analytics event.
                com.ixrotro.android.tapai.thirdpart.onekeyshare.wrapper.ShareHelper.sendSms(this, content.title +content.text + content.url);
                break;
            case "shareByDialog":
                // shareByDialog shares to WechatMoments, the same as shareWXCIRCLE.
                SensorsUtil.trackToShareActivity(SensorsUtil.getPagePath(), "输入邀请码", WechatMoments.NAME, actId, "0");
                com.ixrotro.android.tapai.thirdpart.onekeyshare.wrapper.ShareHelper.shareToPlatform(WechatMoments.NAME, content, shareListener);
                break;
        }
    }

    /**
     * Posts with the fixed tag "cantCancel" and closes the page on success, on a JSON read error
     * and on failure alike.
     */
    private void reportShare() {
        PostFormRequestParams params = new PostFormRequestParams("/V1/Invite/share", ResultType.None);
        params.setTag("cantCancel");
        HttpDataProviderImpl.SINGLETON.request(params, new CommResponseHandler() {
            @Override
            public void onSuccess(int what, JSONObject response, Map<String, Object> extra) {
                super.onSuccess(what, response, extra);
                try {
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
}
