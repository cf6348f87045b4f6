/*
 * Sends each HTTP log message to LogUtil.debug under the httpLog tag.
 */
package com.ixrotro.android.tapai.data.network.base;

import com.ixrotro.android.tapai.utils.LogUtil;

/**
 * OKHttp打印日志实现类
 */
public class LoggerImpl implements LoggingInterceptor.Logger {
    @Override
    public void log(String content) {
        LogUtil.debug("httpLog: ", content);
    }
}
