/*
 * STAND-IN for OPPO's game-center SDK (not served by any registry): the result of one payment.
 */
package com.nearme.game.sdk.callback;

import com.nearme.game.sdk.common.model.biz.PayInfo;

public interface SinglePayCallback {
    void onSuccess(String resultMsg);

    void onFailure(String resultMsg, int resultCode);

    void onCallCarrierPay(PayInfo payInfo, boolean isCallCarrierSuccess);
}
