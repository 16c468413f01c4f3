/*
 * STAND-IN for OPPO's game-center SDK (com.nearme.game.sdk, not served by any registry). It is a
 * payment service, not rebuilt: nothing is paid, every payment is answered with a failure.
 */
package com.nearme.game.sdk;

import android.content.Context;

import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;

public class GameCenterSDK {

    private static final GameCenterSDK INSTANCE = new GameCenterSDK();

    public static GameCenterSDK getInstance() {
        return INSTANCE;
    }

    public void doSinglePay(Context context, PayInfo payInfo, SinglePayCallback callback) {
        // Fails at once (code -1) without starting any payment.
        callback.onFailure("支付服务不可用", -1);
    }
}
