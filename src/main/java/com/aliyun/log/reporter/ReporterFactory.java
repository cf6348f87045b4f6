/*
 * Builds an event reporter from an Android context: it sets up the SDK context, fills a config
 * with the app's label and business type, then creates the reporter and stamps its version
 * strings. A static flag lets only the first reporter created in the process send the once event;
 * a null context returns null.
 */
package com.aliyun.log.reporter;

import android.content.Context;

import com.alivc.conan.AlivcConan;
import com.alivc.conan.AlivcConanBusinessType;
import com.alivc.conan.event.AlivcEventReporter;
import com.alivc.conan.event.AlivcEventReporterConfig;

/**
 * 统计上报工厂类
 */
public class ReporterFactory {
    private static boolean onceEventSent = false;

    public static AlivcEventReporter createReporter(Context context) {
        if (context == null) {
            return null;
        }

        AlivcConan.initSDKContext(context);

        AlivcEventReporterConfig config = new AlivcEventReporterConfig();
        // A labelRes of 0 means the app has no label resource, so "unknown" is used instead of a
        // string lookup.
        config.setApplicationName(context.getApplicationInfo().labelRes == 0 ? "unknown" : context.getString(context.getApplicationInfo().labelRes));
        config.setBusinessType(AlivcConanBusinessType.AlivcConanBusinessSvideo);
        config.setUseExternalAuth(false);

        AlivcEventReporter reporter = new AlivcEventReporter(config);
        reporter.setSDKVersion("3.9.0");
        reporter.setBuildIdCommitIdString("11268245" + " + " + "1029c58" + " + " + "0ee3e6f" + " + " + "cdfb8d0");
        //only send once event
        if (!onceEventSent) {
            onceEventSent = true;
            reporter.sendOnceEvent();
        }

        return reporter;
    }
}
