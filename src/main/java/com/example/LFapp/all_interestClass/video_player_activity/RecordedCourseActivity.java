package com.example.LFapp.all_interestClass.video_player_activity;

/**
 * The replay player under the name the method library, check-in and payment screens start it by
 * (extras fileId and className): the same screen as VideoCourseActivity.
 */
public class RecordedCourseActivity extends VideoCourseActivity {
}
