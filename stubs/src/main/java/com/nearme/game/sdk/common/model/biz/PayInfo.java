/*
 * STAND-IN for OPPO's game-center SDK (not served by any registry): one order to pay (amount in fen).
 */
package com.nearme.game.sdk.common.model.biz;

public class PayInfo {
    private final String order;
    private final String attach;
    private final int amount;
    private String productDesc;
    private String productName;

    public PayInfo(String order, String attach, int amount) {
        this.order = order;
        this.attach = attach;
        this.amount = amount;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
