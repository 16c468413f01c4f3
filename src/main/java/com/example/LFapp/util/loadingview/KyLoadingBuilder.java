/*
 * Builds a plain Dialog whose content is a vertical, centred layout holding an ImageView above a
 * TextView. The setters change that dialog or its two views and return the builder, so they chain.
 * show and dismiss check isShowing first, which makes repeated calls do nothing.
 */
package com.example.LFapp.util.loadingview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A loading dialog: an icon over a line of text.
 */
public class KyLoadingBuilder {

    private final Dialog dialog;
    private final ImageView icon;
    private final TextView text;

    public KyLoadingBuilder(Context context) {
        dialog = new Dialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 24 dp converted to pixels: on a screen with density 2.0 the padding is 48 px on every
        // side, and the cast drops any fraction.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        icon = new ImageView(context);
        text = new TextView(context);
        layout.addView(icon);
        layout.addView(text);
        // The layout is built once here; later setters only change the icon, the text or the
        // cancel rules, never the structure.
        dialog.setContentView(layout);
    }

    public KyLoadingBuilder setIcon(int resId) {
        icon.setImageResource(resId);
        return this;
    }

    public KyLoadingBuilder setText(String msg) {
        text.setText(msg);
        return this;
    }

    public KyLoadingBuilder setOutsideTouchable(boolean touchable) {
        dialog.setCanceledOnTouchOutside(touchable);
        return this;
    }

    /**
     * With false, the back key does not close the dialog, so callers must dismiss it themselves.
     */
    public KyLoadingBuilder setBackTouchable(boolean touchable) {
        dialog.setCancelable(touchable);
        return this;
    }

    public void show() {
        // A second show on a dialog that is already open does nothing.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        // Dismissing a closed dialog does nothing, so cancel paths can call this freely.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
