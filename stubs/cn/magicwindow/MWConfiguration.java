/*
 * Stand-in for MagicWindow's MWConfiguration (mLink SDK, not served by any registry): holds the
 * settings the app makes.
 */
package cn.magicwindow;

import android.content.Context;

public class MWConfiguration {
    final Context context;
    boolean logEnabled;

    public MWConfiguration(Context context) {
        this.context = context;
    }

    public void setLogEnable(boolean enabled) {
        logEnabled = enabled;
    }
}
