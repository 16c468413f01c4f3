/*
 * Keeps at most one loading dialog alive across the app in a static field. Back presses and
 * outside touches cannot close it, so only cancel() removes it.
 */
package com.example.LFapp.util.loadingview;

import android.content.Context;

import com.example.LFapp.R;

/**
 * The one shared modal loading dialog; cancel() does nothing when none is shown.
 */
public class CustomProgressDialog {

    private static KyLoadingBuilder dialog;

    public static void show(Context context) {
        // Dismissing any earlier dialog first keeps two from stacking when show is called twice
        // without a cancel between.
        cancel();
        dialog = new KyLoadingBuilder(context).setIcon(R.drawable.progress_dialog_icon2).setText("正在加载")
                .setOutsideTouchable(false).setBackTouchable(false);
        dialog.show();
    }

    public static void cancel() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
