package com.aliyun.preview.stats;

/**
 * 统计每次 begin 到 end 的耗时，只在 start 与 stop 之间计数
 */
public class TimingMonitor implements PerformanceMonitor {
    private volatile boolean running;
    private long beginNanos;
    private long count;
    private long totalNanos;

    @Override
    public void start() {
        running = true;
        count = 0;
        totalNanos = 0;
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public void begin() {
        beginNanos = System.nanoTime();
    }

    @Override
    public void end() {
        if (running && beginNanos != 0) {
            totalNanos += System.nanoTime() - beginNanos;
            count++;
        }
        beginNanos = 0;
    }
}
