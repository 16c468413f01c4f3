/*
 * Stand-in for the sign-in service, which the app does not have: it signs in the account that
 * the setting "lfapp.phone" names (a JVM system property) and keeps new passwords in memory.
 */
package com.example.LFapp.signin;

import java.util.HashMap;
import java.util.Map;

public class SignInStandIn {

    public static final String DEFAULT_PHONE = "13800138000";
    private static final Map<String, String> passwords = new HashMap<>();

    // the account that a sign-in leaves behind
    public static String signIn() {
        return System.getProperty("lfapp.phone", DEFAULT_PHONE);
    }

    public static synchronized void setPassword(String phone, String password) {
        passwords.put(phone, password);
    }

    public static synchronized String getPassword(String phone) {
        return passwords.get(phone);
    }
}
