/*
 * A plain holder for the two strings that identify a video to play.
 */
package com.example.LFapp.all_interestClass.video_player_model;

/**
 * The app id and fileId of a VOD play.
 */
public class TXPlayerAuthParam {
    public String appId;
    public String fileId;
}
