/*
 * Fetches a video's play info over HTTP and reports the result through a single listener, at most
 * once, on the main thread. getPlayInfo starts the request and returns at once. The HTTP callback
 * parses the body into a TXPlayInfoResponse and decides between success and failure. deliver then
 * posts the result to the main Handler and reads the listener at that moment, so a listener set
 * after the answer arrives gets nothing.
 */
package com.example.LFapp.all_interestClass.video_player_model.net;

import android.os.Handler;
import android.os.Looper;

import com.example.LFapp.util.HttpConstant;
import com.example.LFapp.util.HttpUtil;
import com.example.LFapp.util.netutil.CallBack;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Asks the video service for the play info of a fileId (GET /getplayinfo/v2/{appId}/{fileId} on
 * the app's server) and hands the answer to the listener on the main thread. A reply with a
 * non-zero code or without a play URL is a failure.
 */
public class TXCVodPlayerNetApi {
    /**
     * Built on the main looper, so listener calls run on the UI thread whatever thread the HTTP
     * callback uses.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private TXCVodPlayerNetListener listener;

    public void setListener(TXCVodPlayerNetListener listener) {
        this.listener = listener;
    }

    // timeout, us, exper and sign are the signing parameters of protected videos (none here)
    public int getPlayInfo(int appId, String fileId, String timeout, String us, int exper, String sign) {
        // A null or empty fileId returns -1 at once and no callback ever fires. A return of 0
        // means only that the request was sent.
        if (fileId == null || fileId.isEmpty()) {
            return -1;
        }
        HttpUtil.doGet(HttpConstant.baseIp + "/getplayinfo/v2/" + appId + "/" + fileId, new HashMap<String, String>(), new CallBack() {
            @Override
            public void callOnSuccess(Call call, Response response) {
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    TXPlayInfoResponse resp = new TXPlayInfoResponse(json);
                    // A missing code counts as -1. Example: {"code":0} with no URL in
                    // masterPlayList, transcodeList or sourceVideo still fails, reaching
                    // onNetFailed with code 0.
                    if (json.optInt("code", -1) != 0 || resp.playUrl() == null) {
                        deliver(null, json.optString("message"), json.optInt("code", -1));
                    } else {
                        deliver(resp, null, 0);
                    }
                } catch (Exception e) {
                    // A body that cannot be read or parsed as JSON ends here with code -1.
                    deliver(null, String.valueOf(e), -1);
                }
            }

            @Override
            public void callOnFailure(Call call, IOException e) {
                deliver(null, String.valueOf(e), -1);
            }
        });
        return 0;
    }

    // resp on success, else the failure's message and code
    private void deliver(final TXPlayInfoResponse resp, final String msg, final int code) {
        main.post(new Runnable() {
            @Override
            public void run() {
                // A null resp selects the failure path. With no listener set, the result is
                // dropped.
                if (listener != null && resp != null) {
                    listener.onNetSuccess(TXCVodPlayerNetApi.this, resp);
                } else if (listener != null) {
                    listener.onNetFailed(TXCVodPlayerNetApi.this, msg, code);
                }
            }
        });
    }
}
