/*
 * STAND-IN for the Tencent LiteAV SDK's global settings (com.tencent.rtmp, not served by any registry).
 * The SDK is a player engine, not rebuilt: the app id is only kept.
 */
package com.tencent.rtmp;

public class TXLiveBase {
    private static String appId;

    public static void setAppID(String id) {
        appId = id;
    }
}
