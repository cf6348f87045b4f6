/*
 * Stand-in for EasyTransition's EasyTransitionOptions (com.hzn.lib, not served by any registry): the
 * activity that starts the transition and the shared views whose on-screen bounds it passes on.
 */
package com.hzn.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

public class EasyTransitionOptions {
    static final String EXTRA = "easy_transition_views";
    private final Activity activity;
    private final View[] views;

    private EasyTransitionOptions(Activity activity, View[] views) {
        this.activity = activity;
        this.views = views;
    }

    public static EasyTransitionOptions makeTransitionOptions(Activity activity, View... views) {
        return new EasyTransitionOptions(activity, views);
    }

    public Activity getActivity() {
        return activity;
    }

    /** One bundle per shared view: its id and its left/top/width/height on screen. */
    ArrayList<Bundle> describeViews() {
        ArrayList<Bundle> list = new ArrayList<>();
        for (View view : views) {
            if (view == null) {
                continue;
            }
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            Bundle b = new Bundle();
            b.putInt("id", view.getId());
            b.putInt("left", location[0]);
            b.putInt("top", location[1]);
            b.putInt("width", view.getWidth());
            b.putInt("height", view.getHeight());
            list.add(b);
        }
        return list;
    }
}
