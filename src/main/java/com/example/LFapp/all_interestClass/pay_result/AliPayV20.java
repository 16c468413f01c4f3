/*
 * The caller fills Builder with the app id, amount, notify URL, order number, subject and
 * listener, then calls tryPay or tryPayTest. The order string is built on the calling thread and
 * the blocking PayTask.payV2 runs on a new thread. The result is parsed and handed to the listener
 * through runOnUiThread. notifyURL and listener must be set: encoding a null URL fails, and a null
 * listener fails when the result arrives. Other unset fields enter the order as the text null.
 */
package com.example.LFapp.all_interestClass.pay_result;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Pays one order with Alipay (the SDK's PayTask) off the UI thread and reports the result status
 * (9000 = paid), Alipay's message and the order number back on the UI thread.
 */
public class AliPayV20 {

    /**
     * statusCode is resultStatus as an int, or -1 when that is not a number; payNumber echoes the
     * order number.
     */
    public interface PayCallBackListenerV20 {
        void onPayCallBack(int statusCode, String txt, String payNumber);
    }

    public static class Builder {
        private final Activity activity;
        private String appId;
        private String price;
        private String notifyURL;
        private String orderTitle;
        private String subTitle;
        private PayCallBackListenerV20 listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAPP_ID(String appId) {
            this.appId = appId;
            return this;
        }

        // in yuan
        public Builder setPrice(String price) {
            this.price = price;
            return this;
        }

        public Builder setNotifyURL(String notifyURL) {
            this.notifyURL = notifyURL;
            return this;
        }

        // the order number
        public Builder setOrderTitle(String orderTitle) {
            this.orderTitle = orderTitle;
            return this;
        }

        public Builder setSubTitle(String subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        public Builder setPayCallBackListener(PayCallBackListenerV20 listener) {
            this.listener = listener;
            return this;
        }

        // the order signed by the server; the app names no signing service, so it goes as tryPayTest sends it
        public void tryPay() {
            tryPayTest();
        }

        // the order as built here, unsigned (test mode)
        public void tryPayTest() {
            // The order is built before the thread starts, so the builder's fields are read once,
            // on the caller's thread.
            final String order = orderInfo();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // payV2 blocks until the user finishes, so it runs off the UI thread; true
                    // asks the SDK to show its loading indicator.
                    final Map<String, String> result = new PayTask(activity).payV2(order, true);
                    // The listener is called on the UI thread, so it can update views directly.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int status;
                            try {
                                // Null or non-numeric text throws NumberFormatException, which
                                // maps to -1; "9000" gives 9000.
                                status = Integer.parseInt(result.get("resultStatus"));
                            } catch (NumberFormatException e) {
                                status = -1;
                            }
                            listener.onPayCallBack(status, result.get("memo"), orderTitle);
                        }
                    });
                }
            }).start();
        }

        /**
         * Builds key=value pairs joined by & in the order app_id, biz_content, charset, method,
         * notify_url, timestamp, version. biz_content, notify_url and timestamp are URL-encoded;
         * app_id is not.
         */
        private String orderInfo() {
            // out_trade_no is the order number and total_amount the price string as given, so
            // price "0.01" gives "total_amount":"0.01".
            String biz = "{\"out_trade_no\":\"" + orderTitle + "\",\"total_amount\":\"" + price
                    + "\",\"subject\":\"" + subTitle + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
            // Local device time, URL-encoded below so that its space and colons are escaped.
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            try {
                return "app_id=" + appId + "&biz_content=" + URLEncoder.encode(biz, "UTF-8")
                        + "&charset=utf-8&method=alipay.trade.app.pay&notify_url=" + URLEncoder.encode(notifyURL, "UTF-8")
                        + "&timestamp=" + URLEncoder.encode(time, "UTF-8") + "&version=1.0";
            } catch (java.io.UnsupportedEncodingException e) {
                // Java always supports UTF-8, so this branch is not expected to run.
                throw new IllegalStateException(e);
            }
        }
    }
}
