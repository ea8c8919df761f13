package com.lorvotor.pastel.monster.doll.util;

import android.content.Context;

/**
 * dp to pixels, and the base screen width (px) the layout was designed for.
 */
public class DensityUtil {
    public static int baseWidth;

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 1 dp at density
        // 1.5 is 1.5 + 0.5 = 2 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void setBaseWidth(Context context, int width) {
        // Only the width is kept; context is not read.
        baseWidth = width;
    }
}
