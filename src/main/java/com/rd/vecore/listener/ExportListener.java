package com.rd.vecore.listener;

/**
 * 导出回调
 */
public interface ExportListener {

    void onExportStart();

    /**
     * @return false 取消导出
     */
    boolean onExporting(int progress, int max);

    void onExportEnd(int result);
}
