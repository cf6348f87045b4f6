/*
 * Tracks the device's network type in shared static fields and reports connectivity changes.
 * register adds a receiver for three connectivity and Wi-Fi actions. Every matching broadcast
 * makes onReceive re-read the type, refresh the name, decide whether the device is connected and
 * hand an EventNetChanged with that flag to EventBus.getDefault().post. Because each of the three actions
 * triggers onReceive, one change can produce several events.
 */
package com.ixrotro.android.tapai.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.modules.eventbus.EventNetChanged;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.NetworkUtil;

import org.greenrobot.eventbus.EventBus;

/**
 *         {@link ConnectivityManager#CONNECTIVITY_ACTION}
 *  android.net.wifi.WIFI_STATE_CHANGED
 *  android.net.wifi.STATE_CHANGE
 */

public class NetworkBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = NetworkBroadcastReceiver.class.getSimpleName();

    /**
     * Set once when the class loads, from the application instance, so readers get a value before
     * any broadcast arrives; onReceive overwrites both fields on every broadcast.
     */
    public static int networkType =NetworkUtil.getNetworkType(TapaiApplication.getInstance());
    public static String networkName = NetworkUtil.getNetworkTypeName(networkType);

    public static void register(Context context){
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        context.registerReceiver(new NetworkBroadcastReceiver(),filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        networkType =NetworkUtil.getNetworkType(context);
        networkName = NetworkUtil.getNetworkTypeName(networkType);
        LogUtil.info(TAG," ->\u5f53\u524d\u7f51\u7edc\u5207\u6362\u4e3a\uff1a"+networkName);
        boolean isConnect;
        // For example, a type of -1 gives EventNetChanged(false) with no further check, and any
        // type other than -1 or 888 counts as connected.
        if (networkType == NetworkUtil.NETWORK_NONE){
            isConnect =false;
        }else if (networkType == 888){
            // 网络类型未知时，再检查网络是否可用
            isConnect = NetworkUtil.isNetworkAvailable(context);
        }else {
            isConnect =true;
        }
        EventBus.getDefault().post(new EventNetChanged(isConnect));
    }
}
