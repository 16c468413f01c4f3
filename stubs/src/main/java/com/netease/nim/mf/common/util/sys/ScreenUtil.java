/*
 * Stand-in for the NetEase IM UI kit (com.netease.nim.mf, a renamed copy of the kit, never published):
 * only the members this app calls, written from the app's own calls. It keeps what the app registers;
 * it draws no chat screens.
 */
package com.netease.nim.mf.common.util.sys;

import android.content.res.Resources;

public class ScreenUtil {

    public static int dip2px(float dipValue) {
        return (int) (dipValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
