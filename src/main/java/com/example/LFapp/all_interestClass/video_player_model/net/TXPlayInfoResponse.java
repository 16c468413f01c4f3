/*
 * Wraps a play-info JSON reply and reads its fields on every call rather than up front, so a
 * missing section never throws. Absent objects become empty ones and absent strings become null.
 * playUrl combines the other accessors to pick the one URL to play.
 */
package com.example.LFapp.all_interestClass.video_player_model.net;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The play info of a video: coverInfo.coverUrl, videoInfo.basicInfo (name, description),
 * videoInfo.sourceVideo, videoInfo.transcodeList and videoInfo.masterPlayList.
 */
public class TXPlayInfoResponse {
    private final JSONObject cover;
    private final JSONObject video;

    public TXPlayInfoResponse(JSONObject json) {
        cover = part(json, "coverInfo");
        video = part(json, "videoInfo");
    }

    private static JSONObject part(JSONObject json, String key) {
        JSONObject part = json.optJSONObject(key);
        // Putting an empty object in place of a missing one lets every accessor chain opt calls
        // without null checks.
        return part == null ? new JSONObject() : part;
    }

    public String coverUrl() {
        // The null fallback makes a missing key give null rather than an empty string.
        return cover.optString("coverUrl", null);
    }

    public String name() {
        return part(video, "basicInfo").optString("name", null);
    }

    public String description() {
        return part(video, "basicInfo").optString("description", null);
    }

    public TXPlayInfoStream getSource() {
        JSONObject source = video.optJSONObject("sourceVideo");
        return source == null ? null : new TXPlayInfoStream(source);
    }

    public List<TXPlayInfoStream> getStreamList() {
        List<TXPlayInfoStream> streams = new ArrayList<>();
        JSONArray list = video.optJSONArray("transcodeList");
        // The null check sits in the loop condition, so a missing transcodeList gives an empty
        // list, never null. Each call builds a new list.
        for (int i = 0; list != null && i < list.length(); i++) {
            streams.add(new TXPlayInfoStream(list.optJSONObject(i)));
        }
        return streams;
    }

    // the master playlist, else the first stream, else the source video; null when there is none
    public String playUrl() {
        // Example: with no masterPlayList and a transcodeList of [{url:"a"},{url:"b"}], this
        // returns "a". With neither present, it returns sourceVideo's url, or null.
        String master = part(video, "masterPlayList").optString("url", null);
        if (master != null) {
            return master;
        }
        List<TXPlayInfoStream> streams = getStreamList();
        if (!streams.isEmpty()) {
            return streams.get(0).getUrl();
        }
        return getSource() == null ? null : getSource().getUrl();
    }
}
