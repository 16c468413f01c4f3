// TEMPORARY placeholder, not a stand-in: the first commit's RecordCourseDetailsActivity (src/main/java) is still
// on pom.xml's left-out list until the recorded-courses issue (6) makes it compile. MethodLearnFragment names it
// only on a path nothing calls (getRecordBean). DELETE THIS FILE when that work is merged.
package com.example.LFapp.all_interestClass.video_player_activity;

import android.app.Activity;

public class RecordCourseDetailsActivity extends Activity {
}
