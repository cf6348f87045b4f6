package com.ixrotro.android.tapai.utils;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The click guard of the app's buttons: a quick second tap is a double click, not a second action. */
@RunWith(RobolectricTestRunner.class)
public class OnClickListenerWrapperTest {
    private int singles;
    private int doubles;

    @Test
    public void quickSecondTapIsDoubleClickAndLaterTapActsAgain() {
        View button = new View(RuntimeEnvironment.application);
        button.setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View v) {
                singles++;
            }

            @Override
            protected void onDoubleClick(View v) {
                doubles++;
            }
        });
        button.performClick();
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 100);
        button.performClick();
        assertEquals(1, singles);
        assertEquals(1, doubles);

        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 1000);
        button.performClick();
        assertEquals(2, singles);
    }
}
