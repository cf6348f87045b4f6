package com.ixrotro.lib.ui.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.ixrotro.android.tapai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Crop opens the crop screen on a picture and returns the square it cut. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropTest {

    private static CropImageActivity openCrop(Uri source, Uri destination) {
        Activity caller = Robolectric.setupActivity(Activity.class);
        Crop.of(source, destination).asSquare().start(caller);
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(CropImageActivity.class, started).setup().get();
    }

    @Test
    public void cropsASquareOutOfThePicture() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File source = new File(dir, "photo.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri destination = Uri.fromFile(new File(dir, "cropped"));

        CropImageActivity crop = openCrop(Uri.fromFile(source), destination);
        crop.findViewById(R.id.crop_done).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Uri output = Crop.getOutput(shadowOf(crop).getResultIntent());
        Bitmap cropped = BitmapFactory.decodeFile(output.getPath());
        assertEquals(200, cropped.getWidth());
        assertEquals(200, cropped.getHeight());
    }

    @Test
    public void aFileThatIsNoPictureComesBackAsAnError() throws Exception {
        File notAPicture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        try (FileOutputStream out = new FileOutputStream(notAPicture)) {
            out.write("hello".getBytes());
        }
        CropImageActivity crop = openCrop(Uri.fromFile(notAPicture), Uri.fromFile(new File(notAPicture + ".jpg")));

        assertEquals(Crop.RESULT_ERROR, shadowOf(crop).getResultCode());
        assertTrue(Crop.getError(shadowOf(crop).getResultIntent()).getMessage().contains("notes.txt"));
    }
}
