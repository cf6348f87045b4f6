package com.ixrotro.android.tapai;

import com.squareup.leakcanary.internal.LeakCanaryInternals;

/**
 * The application Robolectric starts in tests (it finds it by this name): the app itself, started
 * afresh for each test within one JVM, where LeakCanary, installed once per process on a device,
 * would refuse its second install.
 */
public class TestTapaiApplication extends TapaiApplication {
    @Override
    public void onCreate() {
        LeakCanaryInternals.installedRefWatcher = null;
        super.onCreate();
    }
}
