/*
 * Plain stand-in for the share SDK's log helper (com.umeng.socialize.utils.Log), which some screens
 * import in place of android.util.Log: it writes to android.util.Log.
 */
package com.umeng.socialize.utils;

public class Log {

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
