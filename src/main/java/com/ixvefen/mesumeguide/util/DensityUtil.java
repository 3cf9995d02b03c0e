/*
 * Scales a dp length by the display density and rounds it to whole pixels: at density 2.0, 10.3 dp
 * gives 20.6 plus 0.5, truncated to 21.
 */
package com.ixvefen.mesumeguide.util;

import android.content.Context;

/**
 * Converts density-independent pixels to screen pixels.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
