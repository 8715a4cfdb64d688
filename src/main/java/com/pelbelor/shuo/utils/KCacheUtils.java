/*
 * Makes sure the application's cache directory exists, creating it and any missing parents; the
 * result of mkdirs is not checked.
 */
package com.pelbelor.shuo.utils;

import android.content.Context;

import java.io.File;

/**
 * 缓存目录
 */
public class KCacheUtils {

    public static void init(Context context) {
        File cacheDir = context.getApplicationContext().getCacheDir();
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }
}
