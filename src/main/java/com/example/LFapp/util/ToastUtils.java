/*
 * Shows at most one toast at a time from the application context, replacing whichever toast this
 * class showed last.
 */
package com.example.LFapp.util;

import android.widget.Toast;

import com.example.LFapp.MyApplication;

/**
 * Toasts without a Context; with isShort false the toast stays longer.
 */
public class ToastUtils {

    private static Toast toast;

    public static void showToast(String msg, boolean isShort) {
        // Cancelling the previous toast stops quick successive calls from queueing one after
        // another.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(MyApplication.getContext(), msg == null ? "" : msg,
                isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        toast.show();
    }
}
