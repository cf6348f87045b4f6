package com.lordara.adsdk.plugin;

import ad.ksadapter.PluginLoader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;

public class LoaderActivity extends Activity {
    public DActivity pluginActivity;
    public boolean forbidBack;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String className = intent.getStringExtra("_className");
        forbidBack = intent.getBooleanExtra("_forbidBack", false);
        try {
            Class<? extends DActivity> pluginClass = (Class<? extends DActivity>) PluginLoader.classLoader.loadClass(className);
            pluginActivity = pluginClass.getConstructor().newInstance();
            pluginActivity.setIntent(getIntent());
            pluginActivity.mLoaderActivity = this;
            pluginActivity.mClassName = className;
            pluginActivity.onCreate(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pluginActivity != null) {
            pluginActivity.onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (forbidBack && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pluginActivity != null) {
            pluginActivity.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pluginActivity != null) {
            pluginActivity.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (pluginActivity != null) {
            pluginActivity.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (pluginActivity != null) {
            pluginActivity.onStop();
        }
    }
}
