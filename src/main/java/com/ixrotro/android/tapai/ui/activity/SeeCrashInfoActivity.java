/*
 * Shows crash text: the report passed in the intent if there is one, otherwise the contents of
 * every saved crash log file.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.utils.FileUtils;
import com.ixrotro.android.tapai.utils.crash.AppCrashHandler;

import java.io.File;

public class SeeCrashInfoActivity extends BaseActivity {

    String crashInfo;

    @Override
    protected String getTitleText() {
        return "崩溃报告";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_see_crashinfo;
    }

    @Override
    protected void initViews() {
        // A missing or empty extra sends buildCrashText to the saved-log branch.
        crashInfo = getIntent().getStringExtra("KEY_CRASH_EXCTION_INFO");
        TextView crashTv = (TextView) findViewById(R.id.seecrashinfo_et);
        crashTv.setText(buildCrashText());
    }

    /**
     * 构造崩溃信息
     */
    private String buildCrashText() {
        // Each log is read as UTF-8 from CRASH_LOG_DIR and preceded by three \n\r pairs as a
        // separator; its path and content also go to logcat.
        StringBuilder sb1 = new StringBuilder();
        if (!TextUtils.isEmpty(crashInfo)) {
            sb1.append(crashInfo);
        } else {
            for (String log : AppCrashHandler.listCrashLogs()) {
                String path = AppCrashHandler.CRASH_LOG_DIR + File.separator + log;
                String content = FileUtils.readFile(path, "UTF-8").toString();
                sb1.append("\n\r\n\r\n\r" + content);
                Log.i("SeeCrashInfoActivity", "Crash log file path->" + path);
                Log.e("SeeCrashInfoActivity", content);
            }
        }
        return sb1.toString();
    }
}
