package com.ixrotro.android.tapai.utils.crash;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.ixrotro.android.tapai.AppConfig;
import com.ixrotro.android.tapai.AppConstant;
import com.ixrotro.android.tapai.ui.activity.SeeCrashInfoActivity;
import com.ixrotro.android.tapai.utils.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 未捕获异常：写入崩溃日志；调试包打开崩溃信息页；再交给系统默认处理
 */
public class AppCrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String CRASH_LOG_DIR = AppConstant.appDir + File.separator + "crash";
    private final Context context;
    private final Thread.UncaughtExceptionHandler defaultHandler;

    public AppCrashHandler(Context context) {
        this.context = context.getApplicationContext();
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        String info = "time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date())
                + "\ndevice: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                + "\nthread: " + thread.getName() + "\n" + Log.getStackTraceString(throwable);
        FileUtils.writeFile(CRASH_LOG_DIR + File.separator + "crash-" + System.currentTimeMillis() + ".log", info);
        if (AppConfig.debugMode) {
            Intent intent = new Intent(context, SeeCrashInfoActivity.class);
            intent.putExtra("KEY_CRASH_EXCTION_INFO", info);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

    /**
     * 崩溃日志文件名，新的在前
     */
    public static List<String> listCrashLogs() {
        String[] names = new File(CRASH_LOG_DIR).list();
        List<String> logs = names == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(names));
        Collections.sort(logs, Collections.<String>reverseOrder());
        return logs;
    }
}
