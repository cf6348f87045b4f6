package com.ixrotro.android.tapai.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.modules.pictureselector.PhotoInfo;
import com.ixrotro.android.tapai.ui.activity.ImgTxtPostPublishActivity;
import com.ixrotro.android.tapai.ui.activity.TPMatisseActivity;
import com.ixrotro.android.tapai.ui.adapter.BaseRecycleAdapter;
import com.ixrotro.lib.ui.matise.MatisseTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Pictures picked for an image-text post: the app's picker lists the device's pictures, and the picked one joins the post. */
@RunWith(RobolectricTestRunner.class)
public class MediaPickTest {

    @Before
    public void setUp() {
        AppProcess.start();
        Robolectric.setupContentProvider(MatisseTest.FakeMediaStore.class, "media");
        String[] names = {"old.jpg", "new.jpg"};
        for (int i = 0; i < names.length; i++) {
            ContentValues values = new ContentValues();
            values.put("_data", "/sdcard/DCIM/" + names[i]);
            values.put("mime_type", "image/jpeg");
            values.put("_size", 100);
            values.put("duration", 0);
            values.put("date_modified", i);
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
        }
    }

    @After
    public void tearDown() {
        AppProcess.end();
    }

    @Test
    public void aPictureFromTheDeviceJoinsThePost() throws Exception {
        ImgTxtPostPublishActivity.start(Robolectric.setupActivity(Activity.class), null, "今天天气真好呀", null, null,
                0, null, false, null, null, null);
        ImgTxtPostPublishActivity publish = AppProcess.open(ImgTxtPostPublishActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView pics = publish.findViewById(R.id.picsRecyclerView);
        lay(pics);
        pics.findViewHolderForAdapterPosition(0).itemView.performClick();

        ShadowActivity.IntentForResult picking = shadowOf(publish).getNextStartedActivityForResult();
        TPMatisseActivity picker = AppProcess.open(TPMatisseActivity.class, picking.intent);
        RecyclerView grid = picker.findViewById(R.id.recyclerview);
        lay(grid);
        // the camera first, then the newest picture
        ((ViewGroup) grid.findViewHolderForAdapterPosition(1).itemView).getChildAt(1).performClick();
        picker.findViewById(R.id.button_apply).performClick();

        shadowOf(publish).receiveResult(picking.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        BaseRecycleAdapter<?> shown = (BaseRecycleAdapter<?>) pics.getAdapter();
        assertEquals(2, shown.getItemCount());
        assertEquals("/sdcard/DCIM/new.jpg", ((PhotoInfo) shown.getItem(0)).getPhotoPath());
    }

    private static void lay(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }
}
