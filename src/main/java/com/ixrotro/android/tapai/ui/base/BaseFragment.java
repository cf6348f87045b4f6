/*
 * Base fragment for the app's screens. The first onCreateView reads the "enterpage_params" map and
 * arguments, creates the root view, binds it and sets up the toolbar before calling initViews.
 * Later calls return the cached root without repeating setup. The toolbar becomes the host
 * activity's support action bar, so the host must be an AppCompatActivity. BaseActivity routes the
 * back key through onKeyDown, and handleBack finishes the host unless it is MainActivity. Page
 * start and end are reported on resume, pause and hidden changes.
 */
package com.ixrotro.android.tapai.ui.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.androidnetworking.AndroidNetworking;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.thirdpart.umeng.UMengAnalyticsUtil;
import com.ixrotro.android.tapai.ui.activity.MainActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

public abstract class BaseFragment extends Fragment {

    /**
     * Argument key whose value, when present, must be a Boolean; it overrides toolbarVisible in
     * initParams.
     */
    public static final String INTENT_PARAM_ISSHOW_TITLEBAR = "isShowTitleBar";//是否显示标题栏
    /**
     * Set on the first onCreateView and used in onDestroy as the AndroidNetworking cancel tag.
     */
    public String LOG_TAG;
    protected HashMap<String, Object> paramValues;
    protected int toolbarBgRes;//toolbar背景色
    protected View rootView;//根view
    protected View toolbarDivider;
    private Unbinder unbinder;
    protected String title;
    protected TextView nextText;

    /**
     * 获取参数
     *
     * @return
     */
    public HashMap<String, Object> getmParamValues() {
        return paramValues;
    }

    /**
     * The parameter map is consulted first, then a raw argument with the same key. Unlike the
     * activity version, this one reads any Bundle value, not only serializable ones.
     */
    protected Object getParam(String paramKey) {
        Object value = null;
        if (null != paramValues && paramValues.size() > 0) {
            value = paramValues.get(paramKey);
        }

        if (value == null && getArguments() != null) {
            value = getArguments().get(paramKey);
        }
        return value;
    }

    protected void initParams() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            // Replaced only when arguments exist; the map is null when they lack
            // "enterpage_params".
            paramValues = (HashMap<String, Object>) bundle.getSerializable("enterpage_params");
        }
        Object isShowTitleBarObj = getParam(INTENT_PARAM_ISSHOW_TITLEBAR);
        if (isShowTitleBarObj != null) {
            // A non-Boolean value here throws ClassCastException; an absent value keeps the
            // default of true.
            toolbarVisible = (boolean) isShowTitleBarObj;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is built only once; setup and initViews do not run again when the
        // fragment's view is recreated.
        if (rootView == null) {
            LOG_TAG = this.getClass().getSimpleName();
            initParams();
            rootView = createView(inflater);
            // Binding happens before initToolbar and initViews so bound fields are usable in both.
            ButterKnife.bind(this, rootView);
            initToolbar();
            initViews();
        }
        return rootView;
    }


    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This binding's unbinder is the one released in onDestroy.
        unbinder = ButterKnife.bind(this, view);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void onDestroy() {
        super.onDestroy();
        AndroidNetworking.cancel(LOG_TAG);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    protected abstract View createView(LayoutInflater inflater);

    protected void initViews() {
    }

    protected String getTitleText() {
        return null;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public boolean isShowBackBtn() {
        return showBackBtn;
    }

    public void setShowBackBtn(boolean showBackBtn) {
        this.showBackBtn = showBackBtn;
    }

    protected View toolbarLayout;
    protected Toolbar toolbar;
    protected TextView toolbarTitle;
    protected boolean toolbarVisible = true;
    protected boolean showBackBtn = true;
    protected boolean btmDividerVisible = true;


    protected void initToolbar() {
        // Looked up in the fragment's own root view; any of them is null when the layout lacks
        // that id.
        toolbarLayout = (View) rootView.findViewById(R.id.toolbar_lay);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbarTitle = (TextView) rootView.findViewById(R.id.toolbar_center_title);
        toolbarDivider = (View) rootView.findViewById(R.id.toolbar_btm_divider);
        nextText = (TextView) ButterKnife.findById(rootView, R.id.nextTv);

        title = getTitleText();
        // Without a toolbar the title is only stored in the field and nothing else is configured.
        if (toolbar == null) {
            return;
        }
        if (!toolbarVisible) {
            showToolbar(false);
            return;
        }
        showToolbar(true);

        // Opts in to options menu callbacks only when the toolbar is shown.
        setHasOptionsMenu(true);
        showBackBtn = shouldShowBackBtn();
        toolbarBgRes = getDefaultToolbarBg();
        showBtmDivider(btmDividerVisible);

        if (toolbarBgRes > 0) {
            onCoverClick(toolbarBgRes);
        }

        // The host must be an AppCompatActivity or this cast throws. Each fragment reaching this
        // point replaces the host's current action bar with its own toolbar.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }


        // The back icon and listener are installed only outside MainActivity.
        if (showBackBtn && !isInMainActivity()) {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationIcon(R.drawable.back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    onBackClick();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * 设置toolbar左边返回按钮图标
     *
     * @param res
     */
    public void setBackBtnRes(int res) {
        if (toolbar != null) {
            toolbar.setNavigationIcon(res);
        }
    }

    /**
     * 设置toolbar左边返回按钮图标
     *
     * @param drawable
     */
    public void setBackBtnDrawable(Drawable drawable) {
        if (toolbar != null) {
            toolbar.setNavigationIcon(drawable);
        }
    }

    /**
     * 改变toolbar覆盖颜色
     *
     * @param coverRes
     */
    public void changeToolbarBg(int coverRes) {
        // Stores the id before applying it so toolbarBgRes matches the visible background.
        toolbarBgRes = coverRes;
        onCoverClick(coverRes);
    }

    private void onCoverClick(int coverRes) {
        if (toolbarLayout != null) {
            toolbarLayout.setBackgroundResource(coverRes);
        }
        if (toolbar != null) {
            toolbar.setBackgroundResource(coverRes);
        }
    }

    /**
     * 顶部返回键显示
     *
     * @param visible
     * @param backRes
     */
    public void showBackBtn(boolean visible, @DrawableRes int backRes) {
        // Hiding swaps in the comm_ripple_bg drawable rather than removing the icon, so the
        // navigation listener stays attached; toolbar must be non-null.
        toolbar.setNavigationIcon(visible ? backRes : R.drawable.comm_ripple_bg);
    }

    protected boolean shouldShowBackBtn() {
        return showBackBtn;
    }

    protected void setTitle(String title) {
        this.title = title;
        if (toolbarTitle != null && toolbarTitle.getVisibility() == View.VISIBLE) {
            toolbarTitle.setText(title);
        } else {
            // When the centred title is absent or hidden, the text goes to the subtitle; toolbar
            // must be non-null on this path.
            toolbar.setSubtitle(title);
        }
    }

    public void showToolbar(boolean visible) {
        this.toolbarVisible = visible;
        if (toolbarLayout != null) {
            toolbarLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (toolbar != null) {
            toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }


    public boolean isShowToolbar() {
        return toolbarVisible;
    }

    public boolean isShowBtmDivider() {
        return btmDividerVisible;
    }

    public void showBtmDivider(boolean visible) {
        this.btmDividerVisible = visible;
        if (toolbarDivider != null) {
            toolbarDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    protected void onBackClick() {
        handleBack();
    }

    protected boolean isInMainActivity() {
        return getActivity() instanceof MainActivity;
    }

    /**
     * Called by BaseActivity.onKeyDown; true means consumed. Inside MainActivity this returns
     * false, so the activity's own back handling runs.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return handleBack();
        }
        return false;
    }

    /**
     * 让ui节目处理返回事件
     *
     * @return
     */
    protected boolean handleBack() {
        if (!isInMainActivity()) {
            finishActivity();
            return true;
        }
        return false;
    }

    /**
     * 关闭当前二级页面
     */
    public void finishActivity() {
        // Skips when the host is MainActivity, already detached or already finishing.
        if (!isInMainActivity() && getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onResume() {
        super.onResume();
        UMengAnalyticsUtil.onPageStart(this.getClass().getSimpleName());
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        UMengAnalyticsUtil.onPageEnd(this.getClass().getSimpleName());
    }

    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Show and hide switches are reported as page end and start, mirroring onPause and
        // onResume for fragments swapped without a lifecycle change.
        if (hidden) {
            UMengAnalyticsUtil.onPageEnd(getClass().getSimpleName());
        } else {
            UMengAnalyticsUtil.onPageStart(getClass().getSimpleName());
        }
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    protected int getDefaultToolbarBg() {
        return R.color.colorPrimary;
    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
