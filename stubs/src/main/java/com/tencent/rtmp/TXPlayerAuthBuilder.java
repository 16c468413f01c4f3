/*
 * STAND-IN for the Tencent LiteAV SDK's play authorisation (com.tencent.rtmp, not served by any registry):
 * the app id and fileId a VOD play is asked for; only the members the app and the player stand-in call.
 */
package com.tencent.rtmp;

public class TXPlayerAuthBuilder {
    private int appId;
    private String fileId;

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public int getAppId() {
        return appId;
    }

    public String getFileId() {
        return fileId;
    }
}
