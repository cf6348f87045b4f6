/*
 * Stand-in for Sensors Analytics' SensorsDataAutoTrackHelper (not served by any registry): the auto-track
 * hooks the app calls; each writes the tracked element to the log.
 */
package com.sensorsdata.analytics.android.sdk;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

public class SensorsDataAutoTrackHelper {
    private static final String TAG = "SensorsAutoTrack";

    private static void log(String what, Object target) {
        Log.d(TAG, what + " " + (target == null ? "" : target.getClass().getSimpleName()));
    }

    public static void trackViewOnClick(View view) {
        log("click", view);
    }

    public static void trackListView(AdapterView<?> parent, View view, int position) {
        log("itemClick " + position, parent);
    }

    public static void trackDialog(DialogInterface dialog, int which) {
        log("dialogClick " + which, dialog);
    }

    public static void trackMenuItem(Object object, MenuItem item) {
        log("menuItem " + item.getItemId(), object);
    }

    public static void trackRadioGroup(RadioGroup group, int checkedId) {
        log("radio " + checkedId, group);
    }

    public static void trackTabLayoutSelected(Object object, Object tab) {
        log("tab", object);
    }

    public static void onFragmentViewCreated(Object fragment, View rootView, Bundle savedInstanceState) {
        log("fragmentViewCreated", fragment);
    }

    public static void trackFragmentResume(Object fragment) {
        log("fragmentResume", fragment);
    }

    public static void trackOnHiddenChanged(Object fragment, boolean hidden) {
        log("fragmentHidden " + hidden, fragment);
    }

    public static void trackFragmentSetUserVisibleHint(Object fragment, boolean isVisibleToUser) {
        log("fragmentVisible " + isVisibleToUser, fragment);
    }
}
