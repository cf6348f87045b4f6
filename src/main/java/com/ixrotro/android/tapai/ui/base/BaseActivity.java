/*
 * Base screen for the app's activities. onCreate first reads the parameter map from the launching
 * intent and registers the activity with ActivityManager. It then inflates and binds the subclass
 * layout and sets up the status bar, then the toolbar, then calls initViews, in that order.
 * Subclasses shape this by assigning protected fields or overriding the getters that onCreate
 * reads. Back presses and toolbar navigation go through goBack, which ignores MainActivity and
 * otherwise calls finish. finish runs its cleanup once and may relaunch MainActivity. The static
 * start helpers put parameters under the same "enterpage_params" extra that getParam reads back.
 */
package com.ixrotro.android.tapai.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.magicwindow.Session;

import com.androidnetworking.AndroidNetworking;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.modules.voice.VoicePlayerManager;
import com.ixrotro.android.tapai.thirdpart.sensors.SensorsUtil;
import com.ixrotro.android.tapai.thirdpart.umeng.UMengAnalyticsUtil;
import com.ixrotro.android.tapai.ui.activity.MainActivity;
import com.ixrotro.android.tapai.utils.ActivityManager;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.OnClickListenerWrapper;
import com.ixrotro.android.tapai.utils.StatusBarUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import corer.me.showcase.ShowCaseManager;

import java.util.HashMap;
import java.util.Map;

import me.jessyan.autosize.AutoSizeCompat;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Applied in onCreate only below API 26; a value of -2 leaves the orientation untouched, so a
     * subclass must assign this before super.onCreate runs.
     */
    protected int requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    protected boolean statusBarDark = true;
    protected boolean statusBarTransparent = false;
    protected int statusBarColor = R.color.colorPrimaryStatusBar;
    /**
     * Set to the simple class name in onCreate; finish also uses it as the AndroidNetworking
     * cancel tag, so requests tagged with this name are dropped when the screen closes.
     */
    public String logTag;
    protected int backIconRes = R.drawable.selector_back;
    protected boolean toolbarVisible = true;
    protected boolean dividerVisible = true;
    /**
     * Guards finish so its cleanup (unregistering, tracking, cancelling) runs at most once per
     * instance; onCreate resets it to false.
     */
    protected boolean finished = false;
    private Unbinder unbinder;
    protected View toolbarDivider;
    protected View toolbarLayout;
    protected TextView toolbarTitle;
    protected Toolbar toolbar;
    protected TextView nextText;
    protected ImageView nextImage;
    protected View customBackBtn;
    protected boolean customBackShown;
    protected int toolbarBgRes;
    /**
     * When set, this fragment gets the first chance to consume the back key in onKeyDown before
     * goBack runs.
     */
    protected BaseFragment currentFragment;
    protected Menu optionsMenu;
    protected String title;
    /**
     * When non-empty, onCreate registers the page with SensorsUtil and starts the "pageView"
     * timer, and finish reports the page view and removes the page again.
     */
    public String pageName;
    /**
     * 存放跳转页面的参数
     */
    protected HashMap<String, Object> paramValues;

    public HashMap<String, Object> getParamValues() {
        return paramValues;
    }

    /**
     * 获取参数
     * Object可以是基本数据类型以及基本数据类型的包装类,母亲哈实现序列化接口的类对象
     *
     * @param paramKey
     * @return
     */
    protected Object getParam(String paramKey) {
        // Lookup order is the "enterpage_params" map first, then a top-level serializable extra
        // with the same key. A key present in both resolves to the map value, and a key mapped to
        // null falls back to the extra.
        Object value = null;
        if (null != paramValues && paramValues.size() > 0) {
            value = paramValues.get(paramKey);
        }

        if (value == null && getIntent() != null) {
            value = getIntent().getSerializableExtra(paramKey);
        }
        return value;
    }

    /**
     * 带参数的页面跳转
     *
     * @param paramsKeyValue
     * @param fromClass
     * @param toClass
     */
    public static void startWithParams(HashMap<String, Object> paramsKeyValue, Context fromClass, Class toClass) {
        // Stored under the same key loadParamsFromIntent reads, so the target screen sees the map
        // through getParam.
        Intent intent = new Intent(fromClass, toClass);
        intent.putExtra("enterpage_params", paramsKeyValue);

        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
        // context such as the Application. setFlags replaces any flags already on the intent.
        if (!(fromClass instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        fromClass.startActivity(intent);
    }

    /**
     * 带返回值的跳转页面
     *
     * @param paramsKeyValue
     * @param activity
     * @param toClass
     * @param requestCode
     */
    public static void startForResult(HashMap<String, Object> paramsKeyValue, Activity activity, Class toClass, int requestCode) {
        // The target's result comes back to activity.onActivityResult with this requestCode; no
        // NEW_TASK flag is added because the caller is always an Activity.
        Intent intent = new Intent(activity, toClass);
        intent.putExtra("enterpage_params", paramsKeyValue);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Plain launch without parameters; finish calls this with the Application context, which is
     * why the NEW_TASK branch is needed.
     */
    public static void start2(final Context context, final Class clazz) {
        final Intent intent = new Intent(context, clazz);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    protected HashMap<String, Object> loadParamsFromIntent() {
        // Unchecked cast of the extra; yields null when the intent carries no "enterpage_params".
        // It also assigns the field, so callers get both the return value and the stored map.
        HashMap<String, Object> paramValues = (HashMap<String, Object>) getIntent().getSerializableExtra("enterpage_params");
        this.paramValues = paramValues;
        return paramValues;
    }


    @Override
    public Resources getResources() {
        // Re-applies the AutoSize global density conversion on every lookup, so anything measured
        // through these resources uses the adapted density even if the system metrics were reset.
        AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources());
        return super.getResources();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logTag = getClass().getSimpleName();
        finished = false;
        // 8.0以下设置屏幕方向
        if (Build.VERSION.SDK_INT < 26 && requestedOrientation != -2) {
            setRequestedOrientation(requestedOrientation);
        }
        // Loaded before the layout is inflated and initViews runs, so subclasses can call getParam
        // from both.
        paramValues = loadParamsFromIntent();
        // Registration here is what finish's activity count and MainActivity check rely on; finish
        // removes the entry again.
        ActivityManager.getInstance().addActivity(this);
        // Returns null when getLayoutId() is 0 or negative; subclasses needing a view built in
        // code override inflateContentView instead.
        View contentView = inflateContentView();
        if (contentView == null) {
            new RuntimeException("Activity content view is null！");
        }
        setContentView(contentView);
        ButterKnife.bind(this);
        unbinder = ButterKnife.bind(this);
        // Status bar and toolbar setup need the content view already set, and initViews comes last
        // so the toolbar fields are populated when subclasses touch them.
        initStatusBar();
        initToolbar();
        initViews();
        // The timer starts only for named pages; finish uses the same pageName to report the view.
        if (!TextUtils.isEmpty(pageName)) {
            SensorsUtil.addPage(pageName);
            SensorsDataAPI.sharedInstance().trackTimerBegin("pageView");
        }
    }

    protected View inflateContentView() {
        View view = null;
        if (getLayoutId() > 0) {
            view = View.inflate(this, getLayoutId(), null);
        }
        return view;
    }

    /*
     * toobar导航图标
     * */
    public void setNavigationIcon(int resId) {
        if (null != toolbar) {
            toolbar.setNavigationIcon(resId);
        }
    }

    protected boolean isStatusBarDark() {
        return statusBarDark;
    }

    protected boolean isStatusBarTransparent() {
        return statusBarTransparent;
    }

    protected void initStatusBar() {
        // Values are re-read through the getters, so a subclass overriding getStatusBarColor,
        // isStatusBarDark or isStatusBarTransparent wins over the field values.
        statusBarColor = getStatusBarColor();
        statusBarDark = isStatusBarDark();
        statusBarTransparent = isStatusBarTransparent();
        // Four cases follow. Dark and transparent uses setTransparentColor with the color, dark
        // and opaque uses setColor, light and transparent uses setTransparent, and light and
        // opaque uses setDefault. statusBarColor is a color resource id resolved only in the two
        // dark cases.
        if (statusBarDark) {
            if (statusBarTransparent) {
                StatusBarUtil.setTransparentColor(this, getResources().getColor(statusBarColor));
            } else {
                StatusBarUtil.setColor(this, getResources().getColor(statusBarColor));
            }
        } else {
            if (statusBarTransparent) {
                StatusBarUtil.setTransparent(this);
            } else {
                StatusBarUtil.setDefault(this);
            }
        }
    }

    protected int getStatusBarColor() {
        return statusBarColor;
    }

    protected boolean isCustomBackShown() {
        return customBackShown;
    }

    protected void initToolbar() {
        title = getTitleText();
        // Each lookup yields null when the layout lacks that id, which is why every later use of
        // these views is null-checked.
        toolbarLayout = ButterKnife.findById(this, R.id.toolbar_lay);
        toolbar = ButterKnife.findById(this, R.id.toolbar);
        toolbarTitle = ButterKnife.findById(this, R.id.toolbar_center_title);
        toolbarDivider = ButterKnife.findById(this, R.id.toolbar_btm_divider);
        nextText = ButterKnife.findById(this, R.id.nextTv);
        nextImage = ButterKnife.findById(this, R.id.nextImg);
        customBackBtn = ButterKnife.findById(this, R.id.customBackBtn);

        // 主界面不初始化Toolbar
        if (isMainActivity()) {
            return;
        }

        // A hidden toolbar skips background, title and back-button setup; setToolbarVisible stores
        // the flag as well as hiding the views.
        if (!toolbarVisible) {
            setToolbarVisible(false);
            return;
        }
        setToolbarVisible(true);

        backIconRes = getBackIconRes();
        toolbarBgRes = getDefaultToolbarBg();
        // Zero means no background override, so a subclass returning 0 from getDefaultToolbarBg
        // keeps the layout's own background.
        if (toolbarBgRes > 0) {
            setToolbarBackground(toolbarBgRes);
        }
        setDividerVisible(dividerVisible);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        // Read after setTitle and before the action bar setup; this decides which back control the
        // branches below wire and which one setBackVisible and setBackIcon later address.
        customBackShown = isCustomBackShown();
        if (null != toolbar) {
            // Home-as-up is enabled only when the custom back button is not used, so just one back
            // control is shown.
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(!customBackShown);
        }
        if (customBackShown) {
            if (null == customBackBtn) {
                return;
            }
            customBackBtn.setVisibility(View.VISIBLE);
            setBackIcon(backIconRes);
            // A tap on the custom back view routes through goBack, the same path as the hardware
            // back key.
            customBackBtn.setOnClickListener(new OnClickListenerWrapper() {
                @Override
                protected void onSingleClick(View view) {
                    goBack();
                }
            });
        } else {
            if (null == toolbar) {
                return;
            }
            if (null != customBackBtn) {
                customBackBtn.setVisibility(View.GONE);
            }
            if (backIconRes > 0) {
                toolbar.setNavigationIcon(backIconRes);
            }
            // Navigation taps go through goBack, so a root activity ignores them just as it
            // ignores the back key.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    goBack();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Same test as isRootActivity but overridable separately: this one skips toolbar setup, the
     * other blocks goBack.
     */
    protected boolean isMainActivity() {
        return this instanceof MainActivity;
    }

    protected int getBackIconRes() {
        return backIconRes;
    }

    /**
     * On the custom path an ImageView gets the image and any other view gets it as background, and
     * resId of 0 or less is ignored. On the toolbar path the icon is set only when a toolbar
     * exists and the stored backIconRes is positive.
     */
    protected void setBackIcon(@DrawableRes int resId) {
        if (customBackShown) {
            if (resId > 0) {
                if (customBackBtn instanceof ImageView) {
                    ((ImageView) customBackBtn).setImageResource(resId);
                } else {
                    customBackBtn.setBackgroundResource(resId);
                }
            }
        } else {
            if (null != toolbar && backIconRes > 0) {
                toolbar.setNavigationIcon(resId);
            }
        }
    }

    /**
     * Default background is colorPrimary; override to change it or return 0 to leave the layout's
     * background in place.
     */
    protected int getDefaultToolbarBg() {
        return R.color.colorPrimary;
    }

    protected void setToolbarBackground(int bgRes) {
        // The id is kept so toolbarBgRes always reflects the background last applied.
        toolbarBgRes = bgRes;
        if (toolbarLayout != null) {
            toolbarLayout.setBackgroundResource(bgRes);
        }
        if (toolbar != null) {
            toolbar.setBackgroundResource(bgRes);
        }
    }

    protected void setTitle(String title) {
        this.title = title;
        // The centred TextView is used only while it is visible; otherwise the text goes to the
        // Toolbar's own title.
        if (toolbarTitle != null && toolbarTitle.getVisibility() == View.VISIBLE) {
            toolbarTitle.setText(title);
        } else if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    protected void setCenterTitleColor(int res) {
        // Expects the layout to contain toolbar_center_title and res to be a color resource id.
        toolbarTitle.setTextColor(getResources().getColor(res));
    }

    public void setDividerVisible(boolean dividerVisible) {
        this.dividerVisible = dividerVisible;
        if (toolbarDivider != null) {
            toolbarDivider.setVisibility(dividerVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setToolbarVisible(boolean visible) {
        this.toolbarVisible = visible;
        if (toolbarLayout != null) {
            toolbarLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (toolbar != null) {
            toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置返回键的显示/隐藏
     *
     * @param visible
     */
    public void setBackVisible(boolean visible) {
        // Targets whichever back control initToolbar set up, based on the customBackShown value
        // stored there.
        if (customBackShown) {
            if (null != customBackBtn) {
                customBackBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        } else {
            if (toolbar != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(visible);
                if (visible && backIconRes > 0) {
                    toolbar.setNavigationIcon(backIconRes);
                }
            }
        }
    }

    protected void goBack() {
        // The root screen never closes itself through this path, so back on MainActivity does
        // nothing here.
        if (isRootActivity()) {
            return;
        }
        finish();
    }

    protected String getTitleText() {
        // Returning null or empty skips the setTitle call in initToolbar.
        return null;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    public boolean isRootActivity() {
        return this instanceof MainActivity;
    }

    @Override
    public void finish() {
        // Returns early when the system is already finishing the activity or cleanup has already
        // run.
        if (isFinishing() || finished) {
            return;
        }
        LogUtil.debug(logTag, ">>>>>>>>finish()");
        // Example: a screen opened alone from outside the app gives a count of 1 and no
        // MainActivity, so MainActivity is started before this one closes. With two or more
        // tracked activities nothing is launched.
        if (ActivityManager.getInstance().getActivityCount() < 2 && !ActivityManager.getInstance().hasActivity(MainActivity.class)) {
            BaseActivity.start2(getApplication(), MainActivity.class);
        }
        super.finish();
        // Unregistered only after super.finish, matching the registration made in onCreate.
        ActivityManager.getInstance().removeActivity(this);
        if (!TextUtils.isEmpty(pageName)) {
            // getSensorsParams returns null by default; subclasses override it to attach
            // properties to the page view.
            SensorsUtil.trackPageView(pageName, getSensorsParams());
            SensorsUtil.removePage(pageName);
        }
        // Playback, tagged network requests and the ShowCaseManager entry keyed by the class name
        // are released when the screen closes.
        VoicePlayerManager.getInstance().stop();
        AndroidNetworking.cancel(logTag);
        ShowCaseManager.getInstance(getBaseContext()).release(this.getClass().getSimpleName());
        finished = true;
    }

    protected Map<String, String> getSensorsParams() {
        return null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.debug(this.logTag, ">>>>>>>>onStart()");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.debug(this.logTag, ">>>>>>>>onRestart()");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.debug(this.logTag, ">>>>>>>>onPause()");
        // Page end and start are keyed by the simple class name and pair with onResume's calls.
        UMengAnalyticsUtil.onPageEnd(this.getClass().getSimpleName());
        UMengAnalyticsUtil.onPause(this);
        Session.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.debug(this.logTag, ">>>>>>>>onResume()");
        UMengAnalyticsUtil.onPageStart(this.getClass().getSimpleName());
        UMengAnalyticsUtil.onResume(this);
        Session.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.debug(this.logTag, ">>>>>>>>onDestroy()");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here. The fragment may handle it first, and otherwise
        // goBack runs, which does nothing on the root activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // fragment处理返回事件
            if (currentFragment != null && currentFragment.onKeyDown(keyCode, event)) {
                return true;
            }
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // Keeps the latest menu the system prepared so subclasses can change items later.
        this.optionsMenu = menu;
        return super.onPrepareOptionsMenu(menu);
    }

    public static String getPageNameOrDefault(Context context, String defaultName) {
        // Example: a BaseActivity with pageName null or "" returns defaultName, as does any
        // context that is not a BaseActivity.
        if (context instanceof BaseActivity) {
            String name = ((BaseActivity) context).getPageName();
            if (TextUtils.isEmpty(name)) {
                return defaultName;
            } else {
                return name;
            }
        } else {
            return defaultName;
        }
    }

    public String getPageName() {
        return pageName;
    }

}
