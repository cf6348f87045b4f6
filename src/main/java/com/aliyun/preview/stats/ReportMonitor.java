package com.aliyun.preview.stats;

/**
 * 上报用的耗时统计
 */
public class ReportMonitor extends TimingMonitor {
}
