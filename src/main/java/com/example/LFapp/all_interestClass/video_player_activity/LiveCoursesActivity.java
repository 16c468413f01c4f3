/*
 * Plays a live stream in a SuperPlayerView for as long as the screen lives. initData builds a
 * player model from the livelink extra and starts play. The lifecycle callbacks then pass resume,
 * pause and teardown on to that same view.
 */
package com.example.LFapp.all_interestClass.video_player_activity;

import android.os.Bundle;

import com.example.LFapp.R;
import com.example.LFapp.base.activity.BaseActivity;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;

/**
 * The live room: plays the stream at livelink in the player; the title names the room (roomid).
 */
public class LiveCoursesActivity extends BaseActivity {

    private SuperPlayerView mSuperPlayerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_courses;
    }

    @Override
    protected void initData(Bundle bundle) {
        // The bundle must not be null here. A missing roomid comes back as null, so the title
        // reads "直播间 null".
        setTitle("直播间 " + bundle.getString("roomid"));
        mSuperPlayerView = findViewById(R.id.superVodPlayerView);
        SuperPlayerModel model = new SuperPlayerModel();
        model.url = bundle.getString("livelink");
        mSuperPlayerView.playWithModel(model);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This relies on initData having set mSuperPlayerView before the first resume.
        mSuperPlayerView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSuperPlayerView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released and then reset, after the activity's own teardown has run.
        mSuperPlayerView.release();
        mSuperPlayerView.resetPlayer();
    }
}
