/*
 * Stand-in for Qiyu's OnBotEventListener (not served by any registry).
 */
package com.qiyukf.unicorn.api;

import android.content.Context;

public abstract class OnBotEventListener {
    public boolean onUrlClick(Context context, String url) {
        return false;
    }
}
