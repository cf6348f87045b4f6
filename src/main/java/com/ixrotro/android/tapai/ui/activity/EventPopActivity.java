/*
 * Shows an event popup as a transparent web page whose size, click-through target and closing rule
 * come from an EventPopInfo. show() packs the info, its link and a hidden-title flag into the
 * start parameters. initViews reads the info back, sizes the web container and an optional cover
 * view, and hosts a WebViewFragment in the container. The popup closes through its close button, a
 * timer, or the cover view opening the linked page.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.gson.JsonSyntaxException;
import com.ixrotro.android.tapai.MainPageController;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.model.response.EventPopInfo;
import com.ixrotro.android.tapai.data.http.model.response.JumpParams;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.ui.fragments.WebViewFragment;
import com.ixrotro.android.tapai.utils.AppHandler;
import com.ixrotro.android.tapai.utils.OnClickListenerWrapper;
import com.ixrotro.android.tapai.utils.ToastUtil;
import com.ixrotro.android.tapai.utils.gson.GsonUtil;

import java.util.HashMap;
import java.util.Map;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 活动弹窗
 */
public class EventPopActivity extends WebViewActivity {

    private EventPopInfo popInfo;

    /**
     * A single listener serves both the close button and the cover view, and it branches on the
     * clicked view's id.
     */
    View.OnClickListener clickListener = new OnClickListenerWrapper() {
        @Override
        protected void onSingleClick(View v) {
            int id = v.getId();
            if (id == R.id.closeWinBtn) {
                finish();
            } else if (id == R.id.webCoverView) {
                try {
                    // jump_link holds JSON for JumpParams. If parsing yields null, nothing happens
                    // and the popup stays open; malformed JSON shows a toast instead of
                    // navigating.
                    JumpParams jumpParams = GsonUtil.createGson()
                            .fromJson(popInfo.getJump_link(), JumpParams.class);
                    if (jumpParams != null) {
                        MainPageController.attachFromPage(jumpParams, pageName);
                        MainPageController
                                .startPage(EventPopActivity.this, jumpParams.getPcode(),
                                        jumpParams.getPageParams());
                        finish();
                    }
                } catch (JsonSyntaxException e) {
                    ToastUtil.show("页面跳转参数错误");
                }
            }
        }
    };

    public static void show(Context context, EventPopInfo eventPopInfo) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // initViews later reads eventInfo back through getParam.
        params.put("eventInfo", eventPopInfo);
        params.put("webUrl", eventPopInfo.getLink());
        params.put("isShowTitleBar", false);
        BaseActivity.startWithParams(params, context, EventPopActivity.class);
    }

    @Override
    protected Map<String, String> getSensorsParams() {
        Map<String, String> map = new HashMap<>();
        // Reads popInfo, so it relies on initViews having already run.
        map.put("alert_id", popInfo.getPop_id());
        return map;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_eventpop;
    }

    @Override
    protected void initViews() {
        pageName = "活动弹框";
        popInfo = (EventPopInfo) getParam("eventInfo");

        final ViewGroup webContainerLay = (ViewGroup) findViewById(R.id.webviewContainer);
        final View jumpBtn = findViewById(R.id.webCoverView);
        final View closeBtn = findViewById(R.id.closeWinBtn);

        // Jump mode "1" makes the cover view visible and clickable; any other value removes it
        // from the layout.
        if ("1".equals(popInfo.getJump_mode())) {
            jumpBtn.setVisibility(View.VISIBLE);
            jumpBtn.setOnClickListener(clickListener);
        } else {
            jumpBtn.setVisibility(View.GONE);
        }

        RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) webContainerLay
                .getLayoutParams();
        // The cast binds before the multiplication, so the width is truncated to an int and then
        // doubled before mm2px converts it to pixels.
        containerParams.width = AutoSizeUtils
                .mm2px(TapaiApplication.getAppContext(), (int) popInfo.getWidth() * 2);

        RelativeLayout.LayoutParams jumpBtnParams = (RelativeLayout.LayoutParams) jumpBtn
                .getLayoutParams();
        // The cover view takes the container's width and gets its height from the popup height, so
        // it spans the popup's size.
        jumpBtnParams.width = containerParams.width;
        jumpBtnParams.height = AutoSizeUtils
                .mm2px(TapaiApplication.getAppContext(), (int) popInfo.getHeight() * 2);

        WebViewFragment webViewFragment = new WebViewFragment();
        currentFragment = webViewFragment;

        // An alpha of 00 makes the fragment background fully transparent, and WRAP_CONTENT lets
        // the page height follow its content.
        webViewFragment.setBgColorInt(Color.parseColor("#00ffffff"));
        webViewFragment.setPageHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The fragment gets this activity's intent extras as its arguments.
        webViewFragment.setArguments(getIntent().getExtras());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.webviewContainer, this.currentFragment);
        transaction.commit();

        if ("1".equals(popInfo.getClose_mode())) {
            closeBtn.setVisibility(View.VISIBLE);
            closeBtn.setOnClickListener(clickListener);
        } else { //自动消失
            closeBtn.setVisibility(View.GONE);
            // Close time is in seconds: a value of 5 schedules finish after 5000 ms, and 0
            // finishes on the handler's next pass.
            long timeOutMs = popInfo.getClose_time() * 1000;
            AppHandler.postDelayed(new AppHandler.RemoveCallbackRunable() {
                @Override
                public void run() {
                    super.run();
                    finish();
                }
            }, timeOutMs);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish and turns off the exit animation for every way the popup closes.
        overridePendingTransition(0, 0);
    }
}
