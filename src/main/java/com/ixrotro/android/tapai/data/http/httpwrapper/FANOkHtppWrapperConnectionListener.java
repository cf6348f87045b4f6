/*
 * Receives connection quality change notifications from the networking library, along with the
 * current bandwidth; onChange only branches on whether the quality is neither EXCELLENT nor POOR.
 */
package com.ixrotro.android.tapai.data.http.httpwrapper;

import com.androidnetworking.common.ConnectionQuality;
import com.androidnetworking.interfaces.ConnectionQualityChangeListener;

/**
 * 网络质量变化监听器
 */

class FANOkHtppWrapperConnectionListener implements ConnectionQualityChangeListener {
    @Override
    public void onChange(ConnectionQuality currentConnectionQuality, int currentBandwidth) {
        if (currentConnectionQuality != ConnectionQuality.EXCELLENT
                && currentConnectionQuality != ConnectionQuality.POOR) {
            ConnectionQuality unknownQuality = ConnectionQuality.UNKNOWN;
        }
    }
}
