/*
 * Makes an activity's status bar fully transparent, lays the page out underneath it and switches
 * the status icons to their dark variant so they stay visible over a light page.
 */
package com.example.LFapp.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar helpers.
 */
public class StatusUtil {

    // transparent status bar with the content drawn beneath it, dark icons on the light pages
    public static void immersiveNotificationBar(Activity activity) {
        Window window = activity.getWindow();
        // Translucent status would draw its own tinted scrim over the bar, so it is cleared before
        // the colour is set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Takes effect only because FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS was added and the
        // translucent flag removed above.
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
