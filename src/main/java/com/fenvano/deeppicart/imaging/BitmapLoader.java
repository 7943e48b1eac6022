/*
 * Reads only the bounds first, then decodes with the largest power-of-two sample size that keeps
 * both sides at or above the target.
 */
package com.fenvano.deeppicart.imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes picture files at a size that fits the screen.
 */
public class BitmapLoader {

    //decode the file, subsampled by a power of two to no less than widthHeight {width, height}
    public static Bitmap decode(Context context, int[] widthHeight, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Example: 4000 x 3000 with target {1000, 700} goes to 2, then 4 (1000 x 750), and stops
        // because 500 < 1000. Both target entries must be positive.
        while (options.outWidth / (sampleSize * 2) >= widthHeight[0]
                && options.outHeight / (sampleSize * 2) >= widthHeight[1]) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
