package com.ixrotro.android.tapai.modules.eventbus;

/**
 * 安装未知来源应用权限的申请结果
 */
public class InstallPermGrantResultEvent {
    private final boolean granted;

    public InstallPermGrantResultEvent(boolean granted) {
        this.granted = granted;
    }

    public boolean isGranted() {
        return granted;
    }
}
