/*
 * Reads display metrics: width in pixels, and dp rounded to pixels, so 10 dp at density 2.625
 * gives 26.
 */
package com.fenvano.deeppicart.util;

import android.content.Context;

/**
 * Screen sizes in pixels.
 */
public class ScreenUtil {
    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
