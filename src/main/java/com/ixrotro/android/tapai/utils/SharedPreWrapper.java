package com.ixrotro.android.tapai.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixrotro.android.tapai.TapaiApplication;

/**
 * SharedPreferences 封装
 */
public class SharedPreWrapper {
    private static final String DEFAULT_NAME = "SP_TAPAI_APP";
    private static SharedPreWrapper instance;
    private final String name;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public SharedPreWrapper(String name) {
        this.name = name;
    }

    public static synchronized SharedPreWrapper getInstance() {
        if (instance == null) {
            instance = new SharedPreWrapper(DEFAULT_NAME);
        }
        return instance;
    }

    private synchronized SharedPreferences prefs() {
        if (prefs == null) {
            prefs = TapaiApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
            editor = prefs.edit();
        }
        return prefs;
    }

    private SharedPreferences.Editor editor() {
        prefs();
        return editor;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public boolean putBoolean(String key, boolean value) {
        return editor().putBoolean(key, value).commit();
    }

    public boolean putInt(String key, int value) {
        return editor().putInt(key, value).commit();
    }

    public boolean putLong(String key, long value) {
        return editor().putLong(key, value).commit();
    }

    public boolean putString(String key, String value) {
        return editor().putString(key, value).commit();
    }

    public boolean remove(String key) {
        return editor().remove(key).commit();
    }

    public boolean clear() {
        return editor().clear().commit();
    }

    public boolean commit() {
        return editor().commit();
    }
}
