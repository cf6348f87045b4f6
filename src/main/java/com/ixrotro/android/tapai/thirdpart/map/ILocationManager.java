/*
 * Wraps one AMap location client in a process-wide singleton, and passes location results to
 * listeners that wait for them. requestLocation registers a listener and calls startLocation,
 * which restarts the client. The SDK callback records the last good fix, stops the client after a
 * success, and calls notifyListeners. notifyListeners clears the list after each pass, so every
 * listener is called once. startLocation itself passes 0x42 and a null location to the waiting
 * listeners without removing them, so they still receive the result.
 */
package com.ixrotro.android.tapai.thirdpart.map;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ILocationManager {

    private static final String TAG = "ILocationManager";

    private AMapLocationClient locationClient = null;

    private AMapLocationClientOption locationOption = null;

    //最近一次成功的定位结果
    private AMapLocation lastLocation  = null;

    /**
     * Holds -1 until the first start. After that it is 0x42 when a start begins, 0xc8 after a
     * successful callback, and 0x190 after an error or a null callback.
     */
    private int locationState = -1;

    /**
     * Created on first addListener; until then notifyListeners returns without doing anything.
     */
    List<ILocationListener> listeners;

    /**
     * The holder class is initialised on the first getInstance call, so the manager and its client
     * are built lazily, and JVM class initialisation builds them only once.
     */
    private static final class SingltonHolder {

        private static final ILocationManager INSTANCE = new ILocationManager();
    }

    private ILocationManager() {
        initLocationClient();
    }

    public static final ILocationManager getInstance() {
        return SingltonHolder.INSTANCE;
    }

    private void initLocationClient() {
        // Both privacy calls run before the client is constructed, on every init, including the
        // re-init from startLocation.
        AMapLocationClient.updatePrivacyShow(TapaiApplication.getInstance(), true, true);
        AMapLocationClient.updatePrivacyAgree(TapaiApplication.getInstance(), true);
        // Any exception is printed and swallowed, which leaves locationClient null. startLocation
        // retries init when it finds the client null.
        try {
            locationClient = new AMapLocationClient(TapaiApplication.getInstance());
            locationOption = createClientOption();
            locationClient.setLocationOption(locationOption);
            locationClient.setLocationListener(locationListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 构建定位客户端参数， 高德定位SDK相关配置参数
     * 生成默认的定位参数选项
     */
    private AMapLocationClientOption createClientOption() {
        // Built once here and reapplied by startLocation on every start.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置gps优先
        mOption.setGpsFirst(true);
        //设置网络请求超时时间为30秒
        mOption.setHttpTimeOut(30000L);
        //设置定位间隔为2秒
        mOption.setInterval(2000L);
        //设置返回逆地理地址信息
        mOption.setNeedAddress(true);
        //设置为持续定位
        mOption.setOnceLocation(false);
        //设置等待wifi刷新
        mOption.setOnceLocationLatest(true);
        //设置网络请求的协议为HTTPS
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);
        //设置使用传感器
        mOption.setSensorEnable(true);
        //设置开启wifi扫描
        mOption.setWifiScan(true);
        //设置使用缓存定位
        mOption.setLocationCacheEnable(true);
        return mOption;
    }


    public void startLocation() {
        locationState = 0x42;
        notifyStarting();
        if (locationClient == null) initLocationClient();
        locationClient.setLocationOption(locationOption);
        // A client that is already running is stopped and started again, so each start asks for a
        // new fix and does not just keep the current session.
        if (!locationClient.isStarted()) {
            locationClient.startLocation();
        } else {
            locationClient.stopLocation();
            locationClient.startLocation();
        }
    }

    private void notifyStarting() {
        if (listeners == null) {
            return;
        }
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onLocationResult(0x42, null);
        }
    }

    public void requestLocation(ILocationListener listener) {

        addListener(listener);
        startLocation();
    }

    public void stopLocation() {
        locationClient.stopLocation();
    }

    /**
     * Calls each listener in order with the same state and location, then empties the list. Unlike
     * addListener it is not synchronized.
     */
    public void notifyListeners(int state, AMapLocation location) {
        if (listeners == null) {
            return;
        }
        for (int i = 0; ; i++) {
            if (i >= listeners.size()) {
                break;
            }
            ((ILocationListener) listeners.get(i)).onLocationResult(state, location);
        }
        listeners.clear();
    }

    /**
     * A null listener is ignored, and a listener already in the list (by equals) is not added
     * twice.
     */
    public synchronized void addListener(ILocationListener listener) {
        if (listener == null) {
            return;
        }
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public AMapLocation getLastLocation() {
        return lastLocation;
    }

    /**
     * Returns null until some callback has reported error code 0.
     */
    public String getCity() {
        return lastLocation != null ? lastLocation.getCity() : null;
    }

    public static abstract interface ILocationListener {

        /**
         * Receives 0x42 with a null location at start, 0xc8 with the fix, or 0x190 with the
         * failing location or null.
         */
        public abstract void onLocationResult(int state, AMapLocation location);
    }

    AMapLocationListener locationListener = new AMapLocationListener() {

        /**
         * 高德定位SDK的定位回调
         * @param location 定位信息
         */
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (null != location) {
                // Error code 0 is treated as success. The client is stopped right after, so
                // although the option asks for continuous updates, each start delivers one good
                // fix.
                if (location.getErrorCode() == 0) {
                    //定位成功，每一次定位成功就对之前的定位数据进行覆盖
                    lastLocation = location;
                    locationState = 0xc8;
                    LogUtil.info(TAG, location.toString());
                    stopLocation();
                } else {
                    //定位失败，记录错误码和错误信息
                    locationState = 0x190;
                    StringBuffer sb = new StringBuffer();
                    sb.append("定位失败" + "\n");
                    sb.append("错误码:" + location.getErrorCode() + "\n");
                    sb.append("错误信息:" + location.getErrorInfo() + "\n");
                    sb.append("错误描述:" + location.getLocationDetail() + "\n");
                    LogUtil.info(TAG, sb.toString());
                }
            } else {
                // A null callback counts as a failure, and listeners still get called with a null
                // location.
                locationState = 0x190;
            }
            //得到定位信息，并回传
            notifyListeners(locationState, location);
        }
    };
}
