/*
 * Launch screen that either routes a push-notification payload or plays a fade-in and then shows a
 * splash ad before moving to the main screen or a deep link. The flag animating holds back
 * onAdDataLoaded until the fade-in ends, so the ad is only fetched after the animation. The flag
 * resumed makes sure the jump after an ad only happens while the activity is in the foreground.
 * The handler delays the no-ad jump so the screen stays up for a minimum time, and onDestroy
 * clears it.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.magicwindow.MLinkAPIFactory;
import cn.magicwindow.mlink.YYBCallback;

import com.ixrotro.android.tapai.MainPageController;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.presenter.base.BasePresenter;
import com.ixrotro.android.tapai.presenter.splash.SplashContract;
import com.ixrotro.android.tapai.presenter.splash.SplashPresenter;
import com.ixrotro.android.tapai.thirdpart.ad.GDTADHepler;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.ui.base.BasePresenterActivity;
import com.ixrotro.android.tapai.utils.ActivityManager;
import com.ixrotro.android.tapai.utils.AppHandler;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.ixrotro.android.tapai.utils.TextViewLinkSpanUtil;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开屏页面
 */
public class SplashActivity extends BasePresenterActivity<SplashPresenter> implements SplashContract.View, SplashADListener {

    @BindView(R.id.splashRootView)
    RelativeLayout splashRootView;
    @BindView(R.id.countdownTV)
    TextView countdownTV;
    @BindView(R.id.splash_container)
    ViewGroup container;

    private SplashAD splashAd;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public SplashPresenter createPresenter() {
        return createSplashPresenter();
    }

    public SplashPresenter createSplashPresenter() {
        return new SplashPresenter();
    }

    /**
     * Filled in by onAdDataLoaded; an empty value means no ad is shown and the screen moves
     * straight on.
     */
    String adPosId;
    private int minShowTime = 500;  // 无广告时的最短停留时间(ms)
    private long adRequestTime=0L;
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void initViews() {
        String pushmsg = (String) getParam("data");
        if (!StringUtil.isEmpty(pushmsg)) {
            handlePushMessage(pushmsg);
        } else {
            // If another activity of this task is already below this one, the ad is skipped and
            // the screen moves on at once.
            if (!isTaskRoot()) {
                jumpToNextPage();
                return;
            }
            GDTADHepler.loadAdConfigs();
            presenter.loadAdConfig(this.getApplication());
        }
    }

    @Override
    protected boolean isStatusBarDark() {
        return false;
    }

    @Override
    protected boolean isGestureEnabled() {
        return false;
    }

    @Override
    public void onAdDataLoaded(String adPosId) {
        this.adPosId = adPosId;
        if (!animating) {
            if (TextUtils.isEmpty(this.adPosId)) {
                jumpToNextPage();
            } else {
                fetchSplashAd(this, container, countdownTV, this.adPosId, this, 0);
            }
        }
    }

    boolean animating = true;   // 动画是否执行中

    @Override
    public void startSplashAnimation() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_fade_in);
        animation.setDuration(2000);
        if (splashRootView != null) {
            splashRootView.setAnimation(animation);
        }

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                if (isFinishing()) {
                    return;
                }
                // From API 23 the runtime permissions are checked first, and that check leads back
                // to onAdDataLoaded; older versions go straight there.
                if (Build.VERSION.SDK_INT >= 23) {
                    checkAndRequestPermissions();
                } else {
                    onAdDataLoaded(adPosId);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @OnClick(R.id.countdownTV)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.countdownTV:
                jumpToNextPage();
                break;
        }
    }

    /**
     * 跳到下一页：scheme 跳转或进入MainActivity
     */
    private void jumpToNextPage() {
        LogUtil.debug(logTag, "getIntent:" + getIntent());
        // A launch URI takes priority; without one, MagicWindow's checkYYB runs and either of its
        // outcomes ends in finishToMain.
        Uri uri = getIntent() == null ? null : getIntent().getData();
        if (uri != null) {
            //处理URI
            //处理页面跳转参数
            if (uri.toString().startsWith("tapai://tapai.page.jump")) {
                // Links with this prefix are parsed here, and the page named by their pcode opens
                // on top of MainActivity.
                HashMap<String, Object> page = TextViewLinkSpanUtil.parseLinkParams(uri.toString());
                start2(this, MainActivity.class);
                if (page != null) {
                    MainPageController.startPage(this, (String) page.get("pcode"), page);
                }
            } else {
                start2(this, MainActivity.class);
                // Other URIs are handed to the MagicWindow router 500 ms after MainActivity is
                // started.
                AppHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MLinkAPIFactory.createAPI(getBaseContext()).router(getBaseContext(), getIntent().getData());
                    }
                }, 500);
            }
            finish();
        } else {
            MLinkAPIFactory.createAPI(this.getBaseContext()).checkYYB(this, new YYBCallback() {
                @Override
                public void onFailed(Context context) {
                    finishToMain();
                }

                @Override
                public void onSuccess() {
                    finishToMain();
                }
            });
        }
    }

    private void handlePushMessage(String pushmsg) {
        String title = null;
        String msg = null;
        String messageId = null;
        String pcode = null;
        HashMap pageParams = null;
        // Fields read before a JSONException keep their values and the rest stay null; optional
        // keys that are absent or JSON null become null through the isNull checks.
        try {
            JSONObject jsonObject = new JSONObject(pushmsg);
            title = !jsonObject.isNull("title") ? jsonObject.optString("title") : null;
            msg = !jsonObject.isNull("msg") ? jsonObject.optString("msg") : null;
            messageId = !jsonObject.isNull("message_id") ? jsonObject.optString("message_id") : null;
            pcode = !jsonObject.isNull("pcode") ? jsonObject.optString("pcode") : null;
            if (!jsonObject.isNull("pageParams")) {
                JSONObject pageParamJson = jsonObject.optJSONObject("pageParams");
                pageParams = new HashMap<String, String>();
                Iterator<String> keys = pageParamJson.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    pageParams.put(key, pageParamJson.getString(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogUtil.debug(logTag, "jump2DestPage() --> PushMsg：pcode= " + pcode + ", msgId=" + messageId + ", title=" + title + ", msg=" + msg + ", pageParams=" + pageParams);
        // WebPG pages get a fromPage marker, and a parameter map is created first if the payload
        // had none.
        if ("WebPG".equals(pcode)) {
            if (pageParams == null) {
                pageParams = new HashMap();
            }
            pageParams.put("fromPage", "通知栏");
        }
        //获取当前页面
        Activity topActivity = ActivityManager.getInstance().getTopActivity();
        if (topActivity == null && topActivity.getClass() != SplashActivity.class) {
            MainActivity.openPage(pageParams);
        } else {
            MainPageController.startPage(TapaiApplication.getInstance(), pcode, pageParams);
        }

        //通知栏打开，神策点击埋点统计
        SensorsUtil.trackPushMessage(messageId, pcode, title, msg, new Date(System.currentTimeMillis()));
        // The screen closes after routing, whichever page was opened.
        finish();
    }

    private void finishToMain() {
        // MainActivity is started only if it is not already in the activity stack; the splash
        // closes either way.
        if (!ActivityManager.getInstance().hasActivity(MainActivity.class)) {
            start2(this, MainActivity.class);
        }
        finish();
    }

    /******************************** 广点通SDK接入 *******************************************************/

    private void trackAdExposure(String adId) {
        Map<String, Object> params = new HashMap<>();
        params.put("ad_id", adId);
        SensorsUtil.trackEvent("openAdExposure", params);
    }

    private void trackAdClick(String adId) {
        Map<String, Object> params = new HashMap<>();
        params.put("ad_id", adId);
        SensorsUtil.trackEvent("openAdClick", params);
    }

    public boolean resumed = false;

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resumed is normally false here, because onPause clears it. It is only true when
        // jumpIfResumed ran while the activity was paused, so the jump that was put off then
        // happens now.
        if (resumed) {
            jumpIfResumed();
        }
        resumed = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending onNoAD jump so it does not run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 检查并申请缺少的权限，权限都已授予时直接加载广告
     */
    @TargetApi(23)
    private void checkAndRequestPermissions() {
        // Collects every one of the three permissions not yet granted; if none are missing, the
        // flow goes on at once without a request.
        List<String> lackedPermission = new ArrayList<>();
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        // 权限都已经有了，那么直接调用SDK
        if (lackedPermission.size() == 0) {
            onAdDataLoaded(adPosId);
        } else {
            // 请求权限方法
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // Request code 1024 is matched in onRequestPermissionsResult.
            requestPermissions(requestPermissions, 1024); // 这里的requestCode需要在onRequestPermissionsResult中进行判断
        }
    }

    private boolean allPermissionsGranted(int[] grantResults) {
        // An empty grantResults array counts as all granted, because the loop only looks for a
        // DENIED entry.
        boolean hasAllGranted = true;
        for (int i = 0; i < grantResults.length; ++i) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                hasAllGranted = false;
                break;
            }
        }
        return hasAllGranted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denial, or a different request code, shows a toast, opens this app's system settings
        // page and closes the splash.
        if (requestCode == 1024 && allPermissionsGranted(grantResults)) {
            onAdDataLoaded(adPosId);
        } else {
            Toast.makeText(SplashActivity.this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        }
    }

    /**
     * 拉取并展示开屏广告
     *
     * @param activity      展示广告的activity
     * @param adContainer   展示广告的容器
     * @param skipContainer 跳过按钮
     * @param posID         广告位ID
     * @param adListener    广告状态监听器
     * @param fetchDelay    传给SDK的拉取延时
     */
    private void fetchSplashAd(Activity activity, ViewGroup adContainer, View skipContainer, String posID, SplashADListener adListener, int fetchDelay) {
        skipContainer.setVisibility(View.VISIBLE);
        // Stored so that onNoAD can work out how long the failed request took.
        adRequestTime = System.currentTimeMillis();
        splashAd = new SplashAD(activity, skipContainer, posID, adListener, fetchDelay);
        // The SDK shows the ad in adContainer and reports progress through this activity's
        // SplashADListener methods.
        splashAd.fetchAndShowIn(adContainer);
    }

    @Override
    public void onADPresent() {
        LogUtil.info("AD_DEMO", "SplashADPresent");
        trackAdExposure("YOUR_SPLASH_AD_ID");
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
    }

    @Override
    public void onADClicked() {
        // Logs the clickUrl from the ad's ext map when there is one, otherwise an empty string.
        LogUtil.info("AD_DEMO", "SplashADClicked clickUrl: " + (splashAd.getExt() != null ? splashAd.getExt().get("clickUrl") : ""));
        trackAdClick("YOUR_SPLASH_AD_ID");
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        LogUtil.info("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
        // Rounds the remaining time to whole seconds; for example, 4600 ms shows 5 and 400 ms
        // shows 0.
        countdownTV.setText(String.format("跳过 %d s", Math.round(millisUntilFinished / 1000f)));
    }

    @Override
    public void onADExposure() {
        LogUtil.info("AD_DEMO", "SplashADExposure");
    }

    @Override
    public void onADDismissed() {
        LogUtil.info("AD_DEMO", "SplashADDismissed");
        // If the ad ends while the activity is paused, for example after a click leaves the app,
        // the jump waits for the next onResume.
        jumpIfResumed();
    }

    @Override
    public void onNoAD(AdError error) {
        LogUtil.info("AD_DEMO", String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", error.getErrorCode(), error.getErrorMsg()));

        long cost = System.currentTimeMillis() - adRequestTime;
        // Keeps the screen up for at least minShowTime after the request: a failure after 200 ms
        // waits 300 ms more, and one after 800 ms jumps at once.
        long delay = cost > minShowTime ? 0 : minShowTime - cost;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                jumpToNextPage();
            }
        }, delay);
    }

    private void jumpIfResumed() {
        // While in the foreground it jumps now; otherwise it sets the flag so that the next
        // onResume does the jump.
        if (resumed) {
            jumpToNextPage();
        } else {
            resumed = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽返回键和Home键
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
