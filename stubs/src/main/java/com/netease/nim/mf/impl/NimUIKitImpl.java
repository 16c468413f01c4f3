/*
 * Stand-in for the NetEase IM UI kit (com.netease.nim.mf, a renamed copy of the kit, never published):
 * only the members this app calls, written from the app's own calls. It keeps what the app registers;
 * it draws no chat screens.
 */
package com.netease.nim.mf.impl;

/**
 * The kit's options.
 */
public class NimUIKitImpl {

    private static final UIKitOptions options = new UIKitOptions();

    public static UIKitOptions getOptions() {
        return options;
    }

    public static class UIKitOptions {
        // the drawable behind received messages; 0 is none
        public int messageLeftBackground;
    }
}
