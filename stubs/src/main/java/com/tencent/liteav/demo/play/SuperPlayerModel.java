/*
 * STAND-IN for the Tencent SuperPlayer kit's play model (com.tencent.liteav.demo.play, not served by any
 * registry): what to play, a URL (with other qualities) or a VOD fileId; only the fields the app sets.
 */
package com.tencent.liteav.demo.play;

import com.tencent.liteav.demo.play.v3.SuperPlayerVideoId;

import java.util.List;

public class SuperPlayerModel {
    public int appId;
    public String title;
    public String url;
    public String qualityName;
    public List<SuperPlayerURL> multiURLs;
    public SuperPlayerVideoId videoId;

    public static class SuperPlayerURL {
        public String url;
        public String qualityName;

        public SuperPlayerURL(String url, String qualityName) {
            this.url = url;
            this.qualityName = qualityName;
        }
    }
}
