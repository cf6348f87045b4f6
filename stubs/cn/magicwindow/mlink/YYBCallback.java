/*
 * Stand-in for MagicWindow's YYBCallback (not served by any registry): the answer to checkYYB.
 */
package cn.magicwindow.mlink;

import android.content.Context;

public interface YYBCallback {
    void onFailed(Context context);

    void onSuccess();
}
