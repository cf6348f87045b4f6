package com.ixrotro.android.tapai.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.MainPostsInfo;
import com.ixrotro.lib.ui.photoview.PhotoView;
import com.ixrotro.lib.ui.pullclose.BasePullCloseViewPager;
import com.ixrotro.lib.ui.pullclose.PullCloseViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Pictures full screen: one zoomable page each in the pull-to-close pager; a long pull closes, a short one springs back. */
@RunWith(RobolectricTestRunner.class)
public class PictureBrowserAdpterTest {
    private final List<String> events = new ArrayList<>();

    @Test
    public void browsesZoomsAndClosesOnAPull() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        PullCloseViewPager pager = new PullCloseViewPager(activity);
        activity.setContentView(pager);
        List<MainPostsInfo.Info.Imgs> images = new ArrayList<>(Arrays.asList(
                new MainPostsInfo.Info.Imgs(), new MainPostsInfo.Info.Imgs()));
        PictureBrowserAdpter adapter = new PictureBrowserAdpter(activity, images);
        pager.setAdapter(adapter);
        pager.setPullCloseAnimListener(new BasePullCloseViewPager.SimplePagePullListener() {
            @Override
            public void onPullStart() {
                events.add("start");
            }

            @Override
            public void onPullCancel() {
                events.add("cancel");
            }

            @Override
            public void onPullClose() {
                events.add("close");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, adapter.getCount());

        // the page's photo zooms on a double tap, and a zoomed photo keeps the pull for itself
        PhotoView photo = adapter.getCurrentView().findViewById(R.id.adbar_img);
        // (no url here: the image loader leaves it at once; this stands for the loaded picture)
        photo.setImageDrawable(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));
        doubleTap(photo);
        assertTrue(photo.getScale() > 1);
        drag(pager, pager.getHeight() / 2f);
        assertEquals(Arrays.asList(), events);
        doubleTap(photo);

        drag(pager, pager.getHeight() / 10f);
        drag(pager, pager.getHeight() / 2f);
        assertEquals(Arrays.asList("start", "cancel", "start", "close"), events);
    }

    private static void doubleTap(PhotoView photo) {
        long t = SystemClock.uptimeMillis();
        for (long at : new long[]{t, t + 100}) {
            photo.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 100, 100, 0));
            photo.dispatchTouchEvent(MotionEvent.obtain(at, at + 20, MotionEvent.ACTION_UP, 100, 100, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One finger from near the top straight down by dy, in steps. */
    private static void drag(PullCloseViewPager pager, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = pager.getWidth() / 2f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 5; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 10 + dy * i / 5, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, 10 + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
