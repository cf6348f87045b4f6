/*
 * Runs the login screen, where a user signs in with WeChat, QQ or Weibo, or with a mobile number
 * from a menu entry on some channels; it also shows the gender-detection result that
 * LoginPresenter reports. initViews reads the launch flags written by start and may begin a WeChat
 * login at once. onViewClicked allows each platform login only when no user is logged in and the
 * agreement box is ticked. The presenter calls back showScanResult, onLoginFail and finishDelayed,
 * which queue delayed UI steps on AppHandler and finally close the activity. All login paths share
 * one lazily created LoadingDialog.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.flyco.roundview.RoundRelativeLayout;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.HttpConfigs;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.presenter.base.BasePresenter;
import com.ixrotro.android.tapai.presenter.login.LoginContract;
import com.ixrotro.android.tapai.presenter.login.LoginPresenter;
import com.ixrotro.android.tapai.thirdpart.onekeyshare.wrapper.ShareHelper;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.ui.base.BasePresenterActivity;
import com.ixrotro.android.tapai.ui.custom.anim.UserImageAnim;
import com.ixrotro.android.tapai.ui.custom.webview.JSNativeInterface;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.LoadingDialog;
import com.ixrotro.android.tapai.utils.AppHandler;
import com.ixrotro.android.tapai.utils.AppInfoUtil;
import com.ixrotro.android.tapai.utils.DialogUtil;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;

public class LoginActivity extends BasePresenterActivity implements LoginContract.View {

    @BindView(R.id.loginByWXLay)
    RoundRelativeLayout loginByWXLay;
    @BindView(R.id.loginByQQLay)
    RoundRelativeLayout loginByQQLay;
    @BindView(R.id.loginByWBLay)
    RoundRelativeLayout loginByWBLay;
    @BindView(R.id.scanResultTV)
    TextView scanResultTV;
    @BindView(R.id.scanLay)
    View scanLay;
    @BindView(R.id.login_tvWarning)
    TextView tvWarning;
    @BindView(R.id.login_ivImg)
    ImageView loginIvImg;
    @BindView(R.id.login_ivScanLine)
    ImageView loginIvScanLine;
    @BindView(R.id.login_rlScan)
    RelativeLayout loginRlScan;
    @BindView(R.id.login_rlAnim)
    RelativeLayout loginRlAnim;
    @BindView(R.id.login_def_layout)
    LinearLayout defaultLlayout;
    @BindView(R.id.login_tv_user_agreement)
    TextView userAgreement;
    @BindView(R.id.login_tv_privacy_agreement)
    TextView privacyAgreement;
    @BindView(R.id.login_cb_agreement)
    CheckBox agreementCheck;
    /**
     * When true, only WeChat login remains: initViews hides the QQ and Weibo buttons.
     */
    private boolean isHelp;

    /**
     * When true, WeChat login starts with no tap, and scan code 3 closes the activity.
     */
    private boolean isWxLogin;
    /**
     * paused and stopped are set by the lifecycle callbacks and read only by onResume to decide
     * whether to dismiss the loading dialog.
     */
    boolean paused;
    boolean stopped;

    /**
     * The map keys must match the ones initViews passes to getParam, or both flags silently read
     * as false.
     */
    public static void start(Context context, boolean isHelp, boolean isWxLogin) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("isHelp", isHelp);
        paramMap.put("isWxLogin", isWxLogin);
        BaseActivity.startWithParams(paramMap, context, LoginActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected String getTitleText() {
        return "登录";
    }

    @Override
    public BasePresenter createPresenter() {
        return createLoginPresenter();
    }

    @Override
    protected void initViews() {
        userAgreement.setText(Html.fromHtml("<u>悦圈用户协议</u>"));
        privacyAgreement.setText(Html.fromHtml("<u>隐私协议</u>"));
        // A missing parameter falls back to false. The cast expects the Boolean that start stores.
        isHelp = getParam("isHelp") == null ? false : (boolean) getParam("isHelp");
        isWxLogin = getParam("isWxLogin") == null ? false : (boolean) getParam("isWxLogin");
        if (isWxLogin) {//微信登录
            // INVISIBLE hides the buttons but keeps their layout space during the automatic WeChat
            // login.
            defaultLlayout.setVisibility(View.INVISIBLE);
            // Unlike the click path, this skips the logged-in check and checkAgreementAndInit.
            showLoading();
            ((LoginPresenter) presenter).loginByPlatform(Wechat.NAME);
        }
        if (isHelp) {
            loginByQQLay.setVisibility(View.GONE);
            loginByWBLay.setVisibility(View.GONE);
        }
    }

    /**
     * Null until the first showLoading call, so every dismiss first checks it for null.
     */
    LoadingDialog loadingDialog;

    public LoginPresenter createLoginPresenter() {
        return new LoginPresenter();
    }

    @OnClick({R.id.loginByWXLay, R.id.loginByQQLay, R.id.loginByWBLay,
            R.id.scanLay, R.id.login_tv_privacy_agreement, R.id.login_tv_user_agreement})
    public void onViewClicked(View view) {
        // Each platform case returns with no dialog when a user is already logged in or the
        // agreement is unchecked. Otherwise it shows the loading dialog and hands the platform
        // name to the presenter.
        switch (view.getId()) {
            case R.id.loginByWXLay:
                if (UserDataManager.isLogin(null)) {
                    return;
                }
                if (!checkAgreementAndInit()) {
                    return;
                }
                showLoading();
                ((LoginPresenter) presenter).loginByPlatform(Wechat.NAME);
                break;
            case R.id.loginByQQLay:
                if (UserDataManager.isLogin(null)) {
                    return;
                }
                if (!checkAgreementAndInit()) {
                    return;
                }
                showLoading();
                ((LoginPresenter) presenter).loginByPlatform(QQ.NAME);
                break;
            case R.id.loginByWBLay:
                if (UserDataManager.isLogin(null)) {
                    return;
                }
                if (!checkAgreementAndInit()) {
                    return;
                }
                showLoading();
                ((LoginPresenter) presenter).loginByPlatform(SinaWeibo.NAME);
                break;
            case R.id.scanLay:
                if (UserDataManager.isLogin(null)) {
                    return;
                }
                // Tapping the result overlay hides it, but only when no user is logged in.
                scanLay.setVisibility(View.GONE);
                break;
            case R.id.login_tv_privacy_agreement:
                WebViewActivity.start("http://app.example/xieyi/privacy.html", this, pageName);
                break;
            case R.id.login_tv_user_agreement:
                WebViewActivity.start(StringUtil.appendUrlParams(HttpConfigs.webBaseUrl + "xieyi", JSNativeInterface.queryParams, ""), this, pageName);
                break;

        }
    }

    /**
     * Returns true only when the box is ticked. On that path it stores the policy consent once and
     * initializes UMConfigure if that hasn't happened yet. If the box is unticked, it shows a
     * prompt and returns false.
     */
    private boolean checkAgreementAndInit() {
        if (agreementCheck.isChecked()) {
            if (!UserDataManager.isAgreePrivacyPolicy()) {
                UserDataManager.setAgreePrivacyPolicy(true);
            }
            if (!UMConfigure.isInit) {
                UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
            }
            return true;
        } else {
            ToastUtil.show("请勾选同意用户协议和隐私协议");
            return false;
        }
    }

    /**
     * The first call builds the dialog through DialogUtil and makes it cancelable by a touch
     * outside it. Later calls re-show the same instance.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.showLoadingDialog(this, null);
            loadingDialog.setCanceledOnTouchOutside(true);
        } else {
            loadingDialog.show();
        }
    }

    /**
     * Builds a failure toast: the fail icon sits above white text and the secondary message line
     * is hidden. ToastUtil shows it for 3000 ms.
     */
    private void showCustomToast(String text) {
        View toastView = LayoutInflater.from(TapaiApplication.getInstance()).inflate(R.layout.custom_addgold_toast_lay, null, false);
        TextView textView = toastView.findViewById(R.id.custom_toast_text);
        TextView msgView = toastView.findViewById(R.id.custom_toast_msg);
        textView.setText(text);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_fail, 0, 0);
        textView.setTextColor(getResources().getColor(R.color.white));
        msgView.setVisibility(View.GONE);
        ToastUtil.showView(toastView, 3000);
    }

    /**
     * Every code makes the overlay visible first. Code 0 means detection is running: it shows the
     * scan image with a bouncing scan line. Code 1 carries the result in msg. Code 3 hides the
     * overlay and, in automatic WeChat mode, finishes. Other codes only leave the overlay showing.
     */
    @Override
    public void showScanResult(int code, String msg) {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            scanLay.setVisibility(View.VISIBLE);
            loginRlScan.setVisibility(View.VISIBLE);
            if (code == 0) {
                loginIvImg.setImageResource(R.drawable.gender_detection);
                UserImageAnim.bounce(loginIvScanLine);
                scanResultTV.setText("性别检测中… ");
                scanResultTV.setTextColor(getResources().getColor(R.color.colff5d7c));
            } else if (code == 1) {
                showDetectionResult(msg);
            } else if (code == 3) {
                if (isWxLogin) {
                    finish();
                }
                scanLay.setVisibility(View.GONE);
            }
            // For code 1, two 2000 ms tasks are queued, and both hide loginRlScan. Example with
            // msg "0": showDetectionResult shows the female image and queues
            // showWelcomeToast("f"), which fires about 4000 ms after this call.
            // showWelcomeAfterScan passes "0" through, which matches neither "f" nor "m", so it
            // shows no toast.
            if (code == 1) {
                showWelcomeAfterScan(msg);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            scanLay.setVisibility(View.GONE);
            finish();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The channel comes from the UMENG_CHANNEL manifest metadata. Only the two listed values
        // add the mobile-login entry.
        String mChannel = AppInfoUtil.getMetaData(getBaseContext(), "UMENG_CHANNEL");
        if ("tp_mi".equals(mChannel) || "tp_hiapk".equals(mChannel)) {
            // Using menu.size() as the order places the entry after any existing items.
            // SHOW_AS_ACTION_ALWAYS keeps it in the action bar.
            SubMenu subMenu = menu.addSubMenu(0, R.id.menu_id_submit, menu.size(), "账号登录");
            MenuItem loginItem = subMenu.getItem();
            loginItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // After opening mobile login, the call still falls through to super and the analytics
        // tracking, so every selection is reported.
        if (item.getItemId() == R.id.menu_id_submit) {
            BaseActivity.start2(this, LoginByMobileActivity.class);
        }
        boolean handled = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return handled;
    }

    /**
     * scanLay is null-checked before use. After 3000 ms, which matches the toast duration, stored
     * platform accounts are cleared and the activity finishes, unless it is already finishing.
     */
    @Override
    public void onLoginFail(String msg) {
        if (scanLay != null) scanLay.setVisibility(View.GONE);
        showCustomToast(msg);
        AppHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return;
                ShareHelper.removeAllAccounts();
                finish();
            }
        }, 3000);
    }

    /**
     * Waits 4000 ms. The isFinishing check skips a second finish if the activity was closed in the
     * meantime.
     */
    @Override
    public void finishDelayed() {
        AppHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return;
                finish();
            }
        }, 4000);

    }

    /**
     * Only "f" and "m" produce a toast, 2000 ms after the call. Any other value shows nothing.
     */
    private void showWelcomeToast(final String gender) {
        AppHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if ("f".equals(gender)) {
                    Toast.makeText(LoginActivity.this, "女性识别成功！欢迎加入悦圈大家庭，和姐妹们一起玩吧！", Toast.LENGTH_LONG).show();
                } else if ("m".equals(gender)) {
                    Toast.makeText(LoginActivity.this, "悦圈是女性情感社区，可以邀请你的女性朋友来悦圈玩哦！", Toast.LENGTH_LONG).show();
                }
            }
        }, 2000);
    }

    /**
     * After 2000 ms: "1" shows the male image with a shake and queues the "m" toast, and "0" shows
     * the female image animation and queues the "f" toast. Any other value keeps the current
     * image. The warning text and the clearing of platform accounts run for every value.
     */
    private void showDetectionResult(final String gender) {
        AppHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loginRlScan.setVisibility(View.GONE);
                if ("1".equals(gender)) {
                    loginIvImg.setImageResource(R.drawable.detection_men);
                    UserImageAnim.shake(loginRlAnim);
                    scanResultTV.setText("帅气小哥哥");
                    scanResultTV.setTextColor(getResources().getColor(R.color.col67a7f2));
                    showWelcomeToast("m");
                } else if ("0".equals(gender)) {
                    loginIvImg.setImageResource(R.drawable.detection_ms);
                    UserImageAnim.startUserPicAnim(LoginActivity.this, loginRlAnim);
                    scanResultTV.setText("漂亮小姐姐");
                    scanResultTV.setTextColor(getResources().getColor(R.color.colff5d7c));
                    showWelcomeToast("f");
                }
                tvWarning.setVisibility(View.VISIBLE);
                ShareHelper.removeAllAccounts();
            }
        }, 2000);
    }


    private void showWelcomeAfterScan(final String gender) {
        AppHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loginRlScan.setVisibility(View.GONE);
                showWelcomeToast(gender);
            }
        }, 2000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    /**
     * Dismisses the dialog only when the activity was paused without being stopped. The flags are
     * reset only inside this branch, so once stopped is true this dismissal never runs again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (loadingDialog != null && paused && !stopped) {
            loadingDialog.dismiss();
            paused = false;
            stopped = false;
        }
    }

    /**
     * Returns false to turn off the gesture handling that BaseActivity controls with this flag.
     */
    @Override
    protected boolean isGestureEnabled() {
        return false;
    }
}
