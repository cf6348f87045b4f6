package com.ixrotro.android.tapai.utils.androidBugFix;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * 规避 AudioManager 持有 Activity 造成的泄漏：音频服务改从 Application 取
 */
public class AudioServiceActivityLeak {

    public static Context preventLeakOf(Context base) {
        return new ContextWrapper(base) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        };
    }
}
