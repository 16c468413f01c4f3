/*
 * Process-wide static fields for the signed-in account, read by screens when they build requests.
 */
package com.example.LFapp.util;

/**
 * The signed-in account; USER_PHONE is set by the Application at start.
 */
public class UserConstant {
    public static String USER_PHONE;
    public static String coverUrl;
}
