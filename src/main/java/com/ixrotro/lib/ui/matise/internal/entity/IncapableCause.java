package com.ixrotro.lib.ui.matise.internal.entity;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * Why an item cannot be selected, and how the user is told: a toast, a dialog or not at all.
 */
public class IncapableCause {
    public static final int TOAST = 0;
    public static final int DIALOG = 1;
    public static final int NONE = 2;

    private final int form;
    private final String message;

    public IncapableCause(int form, String message) {
        this.form = form;
        this.message = message;
    }

    public static void handleCause(Context context, IncapableCause cause) {
        if (cause == null) {
            return;
        }
        if (cause.form == DIALOG) {
            new AlertDialog.Builder(context).setMessage(cause.message)
                    .setPositiveButton(android.R.string.ok, null).show();
        } else if (cause.form == TOAST) {
            Toast.makeText(context, cause.message, Toast.LENGTH_SHORT).show();
        }
    }
}
