/*
 * STAND-IN for Alipay's PayTask (com.alipay.sdk.app). It is a payment service, not rebuilt (it would reach
 * Alipay's servers): nothing is ever paid. Every order is answered with resultStatus 6001 (not paid); only
 * a test's own call to answerForTest may make it answer another status, such as 9000.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile String testStatus;

    public PayTask(Activity activity) {
    }

    /** Pays an order string; the reply holds resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        // Starts no payment and ignores orderInfo; answers 6001 unless a test has set another
        // status.
        String status = testStatus == null ? "6001" : testStatus;
        Map<String, String> reply = new HashMap<>();
        reply.put("resultStatus", status);
        reply.put("result", "");
        reply.put("memo", "9000".equals(status) ? "支付成功" : "支付未完成");
        return reply;
    }

    /** For tests only: the status the next payments answer (null: not paid again). */
    public static void answerForTest(String resultStatus) {
        testStatus = resultStatus;
    }
}
