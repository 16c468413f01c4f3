/*
 * A mutable holder whose public fields start as null or 0 until set.
 */
package com.example.LFapp.all_interestClass.video_player_model.view;

/**
 * What the play info says of a video: cover, duration (seconds), play URL and title.
 */
public class VodRspData {
    public String cover;
    public int duration;
    public String url;
    public String title;
}
