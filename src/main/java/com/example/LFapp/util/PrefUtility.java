/*
 * put writes one boolean into the pref_utility file through MyApplication.getContext(); apply
 * saves it in the background, and this file is separate from the share_data file of
 * SharedPreferencesUtils.
 */
package com.example.LFapp.util;

import android.content.Context;

import com.example.LFapp.MyApplication;

/**
 * Boolean flags in the app's preferences, without a Context.
 */
public class PrefUtility {

    private static final String FILE_NAME = "pref_utility";

    public static void put(String key, boolean value) {
        MyApplication.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean(key, value).apply();
    }
}
