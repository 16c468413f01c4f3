/*
 * Called by TXCVodPlayerNetApi at most once per sent request. The api is passed in so that one
 * listener can serve several instances.
 */
package com.example.LFapp.all_interestClass.video_player_model.net;

/**
 * The answer of a play-info request, on the main thread.
 */
public interface TXCVodPlayerNetListener {
    void onNetSuccess(TXCVodPlayerNetApi api, TXPlayInfoResponse resp);

    void onNetFailed(TXCVodPlayerNetApi api, String errMsg, int code);
}
