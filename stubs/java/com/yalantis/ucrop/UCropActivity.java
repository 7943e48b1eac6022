/*
 * Crop screen of the uCrop replacement (see UCrop): it shows the asked colour, takes the largest
 * centred area of the asked ratio from the source picture, scales it down to at most the maximum
 * size, writes it in the asked format to the destination Uri and returns that Uri.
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

/**
 * Unlike uCrop's activity, where the user pans, zooms and confirms the frame, this stub shows no
 * crop controls and finishes inside onCreate with RESULT_OK or UCrop.RESULT_ERROR.
 */
public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        getWindow().getDecorView().setBackgroundColor(intent.getIntExtra(UCrop.EXTRA_TOOLBAR_COLOR, 0xFF000000));
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            crop(intent, output);
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (Exception e) {
            setResult(UCrop.RESULT_ERROR);
        }
        finish();
    }

    private void crop(Intent intent, Uri output) throws IOException {
        Bitmap source;
        try (InputStream in = getContentResolver().openInputStream(intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI))) {
            source = BitmapFactory.decodeStream(in);
        }
        if (source == null) throw new IOException("Cannot decode the picture");
        int width = source.getWidth(), height = source.getHeight();
        float ratio = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0) / intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 1);
        if (ratio > 0) {
            if (width > height * ratio) {
                width = Math.round(height * ratio);
            } else {
                height = Math.round(width / ratio);
            }
        }
        Bitmap result = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
        int maxWidth = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0), maxHeight = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0);
        if (maxWidth > 0 && maxHeight > 0 && (width > maxWidth || height > maxHeight)) {
            float scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
            result = Bitmap.createScaledBitmap(result, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
        }
        String format = intent.getStringExtra(UCrop.EXTRA_COMPRESSION_FORMAT);
        try (OutputStream out = getContentResolver().openOutputStream(output)) {
            // Quality is fixed at 90 here, whereas uCrop honours the caller's compression quality
            // option.
            result.compress(format == null ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.valueOf(format), 90, out);
        }
    }
}
