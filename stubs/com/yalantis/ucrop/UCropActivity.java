/*
 * Stand-in for uCrop's crop screen (com.yalantis.ucrop), which no registry serves. It has no
 * controls: it cuts the largest centred part of the source with the chosen aspect ratio, scales
 * it down to the maximum result size, writes it to the destination in the chosen format and
 * quality, and returns at once.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT);
        try {
            Bitmap source;
            try (InputStream in = getContentResolver().openInputStream((Uri) intent.getParcelableExtra(UCrop.EXTRA_INPUT))) {
                source = BitmapFactory.decodeStream(in);
            }
            if (source == null) {
                throw new IOException("Not a picture");
            }
            float ax = intent.getFloatExtra(UCrop.EXTRA_ASPECT_X, source.getWidth());
            float ay = intent.getFloatExtra(UCrop.EXTRA_ASPECT_Y, source.getHeight());
            int w = (int) Math.min(source.getWidth(), source.getHeight() * ax / ay);
            int h = (int) (w * ay / ax);
            Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - w) / 2, (source.getHeight() - h) / 2, w, h);
            float fit = Math.min(1f, Math.min(intent.getIntExtra(UCrop.EXTRA_MAX_WIDTH, w) / (float) w,
                    intent.getIntExtra(UCrop.EXTRA_MAX_HEIGHT, h) / (float) h));
            if (fit < 1f) {
                cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, (int) (w * fit)), Math.max(1, (int) (h * fit)), true);
            }
            String format = intent.getStringExtra(UCrop.EXTRA_FORMAT);
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                cropped.compress(format == null ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.valueOf(format),
                        intent.getIntExtra(UCrop.EXTRA_QUALITY, 90), out);
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT, output));
        } catch (IOException | RuntimeException e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }
}
