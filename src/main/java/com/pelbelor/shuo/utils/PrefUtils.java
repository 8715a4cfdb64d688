/*
 * Reads long values from the app's private "shuo_pref" preferences file; a missing key gives 0.
 */
package com.pelbelor.shuo.utils;

import android.content.Context;

/**
 * SharedPreferences读写,键见PrefValues
 */
public class PrefUtils {

    private static final String NAME = "shuo_pref";

    public static long getLong(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getLong(key, 0);
    }
}
