/*
 * Stand-in for EasyTransition (com.hzn.lib, not served by any registry): starts an activity with the
 * bounds of the shared views; the new activity animates the views with the same ids from those bounds
 * (enter) and back to them before finishing (exit).
 */
package com.hzn.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;

public class EasyTransition {

    public static void startActivity(Intent intent, EasyTransitionOptions options) {
        intent.putParcelableArrayListExtra(EasyTransitionOptions.EXTRA, options.describeViews());
        options.getActivity().startActivity(intent);
        options.getActivity().overridePendingTransition(0, 0);
    }

    public static void startActivityForResult(Intent intent, int requestCode, EasyTransitionOptions options) {
        intent.putParcelableArrayListExtra(EasyTransitionOptions.EXTRA, options.describeViews());
        options.getActivity().startActivityForResult(intent, requestCode);
        options.getActivity().overridePendingTransition(0, 0);
    }

    private static ArrayList<Bundle> sharedViews(Activity activity) {
        Intent intent = activity.getIntent();
        return intent == null ? null : intent.<Bundle>getParcelableArrayListExtra(EasyTransitionOptions.EXTRA);
    }

    /** Moves and scales a view so that it covers the given screen bounds. */
    private static void placeAt(View view, Bundle from) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        view.setPivotX(0);
        view.setPivotY(0);
        view.setScaleX(view.getWidth() == 0 ? 1 : from.getInt("width") / (float) view.getWidth());
        view.setScaleY(view.getHeight() == 0 ? 1 : from.getInt("height") / (float) view.getHeight());
        view.setTranslationX(from.getInt("left") - location[0]);
        view.setTranslationY(from.getInt("top") - location[1]);
    }

    public static void enter(final Activity activity, final long duration, final TimeInterpolator interpolator,
                             final Animator.AnimatorListener listener) {
        final ArrayList<Bundle> views = sharedViews(activity);
        if (views == null || views.isEmpty()) {
            return;
        }
        final View decor = activity.getWindow().getDecorView();
        decor.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                decor.getViewTreeObserver().removeOnPreDrawListener(this);
                for (Bundle from : views) {
                    View view = activity.findViewById(from.getInt("id"));
                    if (view == null) {
                        continue;
                    }
                    placeAt(view, from);
                    view.animate().scaleX(1).scaleY(1).translationX(0).translationY(0)
                            .setDuration(duration).setInterpolator(interpolator).setListener(listener);
                }
                return true;
            }
        });
    }

    public static void exit(final Activity activity, long duration, TimeInterpolator interpolator) {
        ArrayList<Bundle> views = sharedViews(activity);
        View animated = null;
        if (views != null) {
            for (Bundle to : views) {
                final View view = activity.findViewById(to.getInt("id"));
                if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
                    continue;
                }
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                view.setPivotX(0);
                view.setPivotY(0);
                view.animate().scaleX(to.getInt("width") / (float) view.getWidth())
                        .scaleY(to.getInt("height") / (float) view.getHeight())
                        .translationX(to.getInt("left") - location[0] + view.getTranslationX())
                        .translationY(to.getInt("top") - location[1] + view.getTranslationY())
                        .setDuration(duration).setInterpolator(interpolator);
                animated = view;
            }
        }
        if (animated == null) {
            activity.finish();
            activity.overridePendingTransition(0, 0);
            return;
        }
        animated.animate().setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        });
    }
}
