/*
 * STAND-IN for the Tencent SuperPlayer kit's VOD video id (not served by any registry): the fileId to play.
 */
package com.tencent.liteav.demo.play.v3;

public class SuperPlayerVideoId {
    public String fileId;
}
