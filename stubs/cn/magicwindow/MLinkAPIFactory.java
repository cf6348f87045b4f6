/*
 * Stand-in for MagicWindow's mLink API (not served by any registry). The real service resolves a
 * link through MagicWindow's servers; there is none here, so router opens nothing and checkYYB
 * finds no deferred link.
 */
package cn.magicwindow;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import cn.magicwindow.mlink.YYBCallback;

public class MLinkAPIFactory {

    public static MLinkAPIFactory createAPI(Context context) {
        return new MLinkAPIFactory();
    }

    public void router(Context context, Uri uri) {
    }

    public void checkYYB(Activity activity, YYBCallback callback) {
        callback.onFailed(activity);
    }
}
