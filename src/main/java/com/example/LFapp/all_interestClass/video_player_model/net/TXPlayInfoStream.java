/*
 * An immutable view of one stream object. The package-private constructor lets only the play-info
 * classes build it. A missing url is null and a missing duration is 0.
 */
package com.example.LFapp.all_interestClass.video_player_model.net;

import org.json.JSONObject;

/**
 * One stream of a video in the play info: its URL and duration in seconds.
 */
public class TXPlayInfoStream {
    private final String url;
    private final int duration;

    TXPlayInfoStream(JSONObject json) {
        url = json.optString("url", null);
        duration = json.optInt("duration");
    }

    public String getUrl() {
        return url;
    }

    public int getDuration() {
        return duration;
    }
}
