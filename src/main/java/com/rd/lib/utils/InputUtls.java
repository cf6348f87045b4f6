/*
 * Shows and hides the soft keyboard for a view through InputMethodManager, and guesses whether it
 * is open. All methods are static and hold no state.
 */
package com.rd.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class InputUtls {
    public static void showInput(View et) {
        if (et != null) {
            InputMethodManager inputManager = (InputMethodManager) et
                    .getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            // The view takes focus first, so that the keyboard has a target to attach to.
            et.requestFocus();
            inputManager.showSoftInput(et, 0);
        }
    }

    public static void hideKeyboard(View v) {
        if (v != null) {
            InputMethodManager inputManager = (InputMethodManager) v.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);// 强制隐藏键盘
            v.clearFocus();
        }
    }

    /**
     * An estimate, not a measurement: reports true when a decor view exists, the input method
     * manager is active and the window has a focused view.
     */
    public static boolean isSoftInputShow(Activity activity) {
        View decorView = activity.getWindow().peekDecorView();
        if (null != decorView) {
            InputMethodManager inputmanger = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            return inputmanger.isActive() && activity.getWindow().getCurrentFocus() != null;
        }
        return false;
    }
}
