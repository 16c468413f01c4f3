/*
 * All fields are public and unchecked; appid is an int, so it reads 0 when unset, and
 * multiVideoURLs stays null unless a caller fills it.
 */
package com.example.LFapp.entity.interestClass;

import java.util.List;

/**
 * What a player screen is to play: a URL (with other qualities) or a VOD fileid of an app id.
 */
public class VideoModel {
    public int appid;
    public String fileid;
    public String videoURL;
    public String title;
    public List<VideoPlayerURL> multiVideoURLs;

    public static class VideoPlayerURL {
        public String title;
        public String url;
    }
}
