/*
 * Converts between dp and px and reads the screen size from the display metrics of the given
 * context; dp to px is handed to DisplayUtil, the other directions divide by density.
 */
package com.xy.qwyymct.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtils {
    public static int dpToPx(Context context, float dp) {
        return DisplayUtil.dp2px(context, dp);
    }

    public static float pxToDp(Context context, float px) {
        // Example: 300 px at density 2.0 gives 150 dp; the result is a float and is not rounded.
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenHeightPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getScreenWidthDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels / metrics.density;
    }

    public static float getScreenHeightDp(Context context) {
        // Height in dp is the pixel height run through pxToDp, so it follows the same density
        // rule.
        return pxToDp(context, getScreenHeightPx(context));
    }
}
