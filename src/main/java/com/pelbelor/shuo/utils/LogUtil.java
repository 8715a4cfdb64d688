/*
 * Thin wrappers that log every message at error level, under a fixed tag, a given tag, or a tag
 * taken from an object.
 */
package com.pelbelor.shuo.utils;

import android.util.Log;

/**
 * 调试日志
 */
public class LogUtil {

    private static final String TAG = "shuo";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * @param owner 标签字符串,或打日志的对象(取其类名为标签)
     */
    public static void logString(Object owner, String msg) {
        // A null owner fails the instanceof test and then throws NullPointerException on getClass.
        String tag = owner instanceof String ? (String) owner : owner.getClass().getSimpleName();
        Log.e(tag, msg);
    }
}
