/*
 * Stand-in for FlycoDialog's MaterialDialog (not served by any registry): the alert dialog in material style.
 */
package com.flyco.dialog.widget;

import android.content.Context;

import com.flyco.dialog.widget.internal.BaseAlertDialog;

public class MaterialDialog extends BaseAlertDialog<MaterialDialog> {

    public MaterialDialog(Context context) {
        super(context);
    }
}
