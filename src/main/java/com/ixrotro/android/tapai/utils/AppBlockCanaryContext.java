package com.ixrotro.android.tapai.utils;

import com.github.moduth.blockcanary.BlockCanaryContext;
import com.ixrotro.android.tapai.TapaiApplication;

import java.util.Collections;
import java.util.List;

/**
 * 卡顿检测配置：只关注本应用的调用栈，记录网络类型
 */
public class AppBlockCanaryContext extends BlockCanaryContext {

    @Override
    public String provideNetworkType() {
        return NetworkUtil.getNetworkTypeName(NetworkUtil.getNetworkType(TapaiApplication.getInstance()));
    }

    @Override
    public List<String> concernPackages() {
        return Collections.singletonList("com.ixrotro.android.tapai");
    }
}
