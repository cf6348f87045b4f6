/*
 * Stand-in for Tencent Bugly's BetaPatchListener (not served by any registry): the callbacks the
 * app implements for hot-fix patches.
 */
package com.tencent.bugly.beta.interfaces;

public interface BetaPatchListener {
    void onPatchReceived(String patchFileUrl);

    void onDownloadReceived(long savedLength, long totalLength);

    void onDownloadSuccess(String patchFilePath);

    void onDownloadFailure(String reason);

    void onApplySuccess(String msg);

    void onApplyFailure(String msg);

    void onPatchRollback();
}
