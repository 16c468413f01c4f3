/*
 * Carries two booleans, flag and under, with getters only; each stays false when nothing sets it.
 */
package com.example.LFapp.entity.interestClass;

import java.io.Serializable;

public class GetPayBean implements Serializable {
    private boolean flag;
    private boolean under;

    public boolean isFlag() {
        return flag;
    }

    public boolean isUnder() {
        return under;
    }
}
