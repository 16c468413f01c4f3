/*
 * dp2px multiplies by the display density and adds 0.5 to round: 10 dp at density 2.75 gives 27.5,
 * then 28.
 */
package com.example.LFapp.util;

import android.content.Context;

/**
 * Screen unit conversions.
 */
public class ScreenUtils {

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
