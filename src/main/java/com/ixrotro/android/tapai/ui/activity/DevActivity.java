/*
 * A developer screen that switches the app between the test and online backends with a radio
 * group. On opening, it checks the button that matches the current API base URL. Changing the
 * choice logs the user out and repoints the HTTP helper, the face API helper, the base host and
 * the web base URL together.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.ixrotro.android.tapai.AppConfig;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.HttpConfigs;
import com.ixrotro.android.tapai.data.network.FaceApiHelper;
import com.ixrotro.android.tapai.data.network.HttpApiHelper;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DevActivity extends GestureBackActivity
        implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.rg_host)
    RadioGroup devHost;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dev;
    }

    @Override
    protected void initViews() {
        if (HttpApiHelper.baseUrl.equals("https://api-test.example")) {
            devHost.check(R.id.rb_test);
        } else {
            devHost.check(R.id.rb_online);
        }
        // The listener is attached after the initial check, so showing the current choice does not
        // trigger switchHost and its logout.
        devHost.setOnCheckedChangeListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group == devHost) {
            switchHost(checkedId);
        }
        // Reports the selection to the Sensors Data analytics SDK for every group, not only
        // devHost.
        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
    }

    private void switchHost(int checkedId) {
        // Logout comes first, so no login session carries over from the previous backend.
        UserDataManager.logout();

        if (checkedId == R.id.rb_test) {
            AppConfig.debugMode = true;
            HttpApiHelper.getInstance().switchEnvironment(true);
            FaceApiHelper.getInstance().switchEnvironment(true);

            HttpConfigs.baseHost = "https://api-test.example";
            HttpConfigs.webBaseUrl = HttpConfigs.testSetting;

        } else {
            AppConfig.debugMode = false;
            HttpApiHelper.getInstance().switchEnvironment(false);
            FaceApiHelper.getInstance().switchEnvironment(false);

            HttpConfigs.baseHost = "https://api-online.example";
            HttpConfigs.webBaseUrl = HttpConfigs.onlineSetting;

        }
    }

    /**
     * 测试投票发布页
     */
    public void testVote(View view) {
        // Opens the vote post publishing screen directly, for testing.
        Intent intent = new Intent(this, VotePostPublishActivity.class);
        startActivity(intent);
    }

    public void testCrop(View view) {
    }
}
