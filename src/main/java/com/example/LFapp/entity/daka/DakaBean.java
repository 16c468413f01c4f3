/*
 * A read-only holder for the countinueSign count, which has a getter but no setter.
 */
package com.example.LFapp.entity.daka;

public class DakaBean {
    private int countinueSign;

    public int getCountinueSign() {
        return countinueSign;
    }
}
