/*
 * Stand-in for com.current.ops.OpsMain (an outside SDK no registry serves): the init call the app
 * makes; it does nothing.
 */
package com.current.ops;

import android.content.Context;

public class OpsMain {
    public static void init(Context context) {
    }
}
