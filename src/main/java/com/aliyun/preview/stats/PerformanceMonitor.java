package com.aliyun.preview.stats;

/**
 * 渲染耗时统计
 */
public interface PerformanceMonitor {
    void start();

    void stop();

    void begin();

    void end();
}
