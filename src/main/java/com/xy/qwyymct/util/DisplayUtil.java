/*
 * Converts dp to whole pixels by screen density, rounding: 10dp at density 1.5 gives 15.
 */
package com.xy.qwyymct.util;

import android.content.Context;

public class DisplayUtil {
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
