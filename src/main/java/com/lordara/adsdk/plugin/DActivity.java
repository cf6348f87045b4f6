package com.lordara.adsdk.plugin;

import android.content.Intent;
import android.os.Bundle;

/**
 * 说明: 插件 Activity 的基类，由 LoaderActivity 承载并转发生命周期
 */
public class DActivity {
    public LoaderActivity mLoaderActivity;
    public String mClassName;
    private Intent intent;

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
