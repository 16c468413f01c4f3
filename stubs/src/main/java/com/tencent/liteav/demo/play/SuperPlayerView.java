/*
 * STAND-IN for the Tencent SuperPlayer kit's player view (com.tencent.liteav.demo.play, not served by any
 * registry). A player is a device: this plain view decodes and shows no video. It keeps what it was given to
 * play, shows it as a line of text and reports its state, with only the members the app's players call.
 */
package com.tencent.liteav.demo.play;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.rtmp.TXPlayerAuthBuilder;

public class SuperPlayerView extends TextView {

    public static final int PLAYSTATE_PLAYING = 1;
    public static final int PLAYSTATE_PAUSE = 2;
    public static final int PLAYSTATE_END = 4;
    public static final int PLAYMODE_WINDOW = 1;

    private SuperPlayerModel model;
    private int playState = PLAYSTATE_END;
    /**
     * Stored but never called, since this view has no controls, whereas the kit's player calls the
     * full-screen and floating-window methods from its own buttons.
     */
    private OnSuperPlayerViewCallback callback;

    /** What the screens hosting the player hear from it. */
    public interface OnSuperPlayerViewCallback {
        void onStartFullScreenPlay();

        void onStopFullScreenPlay();

        void onClickFloatCloseBtn();

        void onClickSmallReturnBtn();

        void onStartFloatWindowPlay();

        void onSelectTurn(RecyclerView view);

        // the "next" button; only one of the app's players takes it
        default void onNextTurn() {
        }
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
        this.callback = callback;
    }

    public void playWithModel(SuperPlayerModel model) {
        this.model = model;
        setState(PLAYSTATE_PLAYING);
    }

    public void playFileID(TXPlayerAuthBuilder auth) {
        SuperPlayerModel model = new SuperPlayerModel();
        model.appId = auth.getAppId();
        model.videoId = new com.tencent.liteav.demo.play.v3.SuperPlayerVideoId();
        model.videoId.fileId = auth.getFileId();
        playWithModel(model);
    }

    public int getPlayState() {
        return playState;
    }

    // the stand-in has no floating window or full screen of its own
    public int getPlayMode() {
        return PLAYMODE_WINDOW;
    }

    public void onResume() {
        if (model != null) {
            setState(PLAYSTATE_PLAYING);
        }
    }

    public void onPause() {
        if (playState == PLAYSTATE_PLAYING) {
            setState(PLAYSTATE_PAUSE);
        }
    }

    public void resetPlayer() {
        model = null;
        setState(PLAYSTATE_END);
    }

    public void release() {
        callback = null;
    }

    private void setState(int state) {
        playState = state;
        if (model == null) {
            setText("");
            return;
        }
        String source = model.url != null ? model.url
                : model.videoId != null ? "fileId " + model.videoId.fileId : "";
        setText((state == PLAYSTATE_PLAYING ? "正在播放 " : "已暂停 ")
                + (model.title != null ? model.title + " " : "") + source);
    }
}
