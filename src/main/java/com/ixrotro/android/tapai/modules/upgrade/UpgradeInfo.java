package com.ixrotro.android.tapai.modules.upgrade;

import com.ixrotro.android.tapai.data.http.model.Bean;

/**
 * 服务器返回的最新版本信息
 */
public class UpgradeInfo extends Bean {
    private String version;
    private String pkg_url;
    private String information;
    private String force;

    public String getVersion() {
        return version;
    }

    public String getPkg_url() {
        return pkg_url;
    }

    public String getInformation() {
        return information;
    }

    public String getForce() {
        return force;
    }
}
