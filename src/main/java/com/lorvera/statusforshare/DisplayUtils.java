/*
 * Converts dp to whole pixels with the density of the given Resources; for example, 16 dp at
 * density 2.0 gives 32.
 */
package com.lorvera.statusforshare;

import android.content.res.Resources;
import android.util.TypedValue;

public class DisplayUtils {

    /** Density-independent pixels to pixels, rounded. */
    public static int dpToPx(Resources resources, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }
}
