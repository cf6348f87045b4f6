/*
 * Stand-in for Alibaba Cloud's Conan event-report SDK (not served by any registry): reporter settings.
 */
package com.alivc.conan.event;

import com.alivc.conan.AlivcConanBusinessType;

public class AlivcEventReporterConfig {
    String applicationName;
    AlivcConanBusinessType businessType;
    boolean useExternalAuth;

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public void setBusinessType(AlivcConanBusinessType businessType) {
        this.businessType = businessType;
    }

    public void setUseExternalAuth(boolean useExternalAuth) {
        this.useExternalAuth = useExternalAuth;
    }
}
